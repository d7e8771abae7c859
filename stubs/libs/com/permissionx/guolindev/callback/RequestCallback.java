// Stand-in for PermissionX's RequestCallback (PermissionX is served only for androidx; this app uses the support library): the result of a permission request.
package com.permissionx.guolindev.callback;

import java.util.List;

public interface RequestCallback {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
