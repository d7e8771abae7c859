// Stand-in for PermissionX (served only for androidx; this app uses the support library): runtime permission request through a headless support Fragment.
package com.permissionx.guolindev;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionX {
    private static final String TAG = "PermissionX.RequestFragment";
    private final FragmentActivity activity;
    private List<String> permissions = new ArrayList<String>();

    private PermissionX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionX init(FragmentActivity activity) {
        return new PermissionX(activity);
    }

    /**
     * In PermissionX, init gives a PermissionMediator and permissions gives a PermissionBuilder;
     * in this stub both return this PermissionX.
     */
    public PermissionX permissions(String... permissions) {
        this.permissions = new ArrayList<String>(Arrays.asList(permissions));
        return this;
    }

    /** 已全部授予时直接回调，否则向系统申请未授予的权限，结果到达后回调 */
    public void request(RequestCallback callback) {
        // Unlike PermissionX, this stub has no steps to explain a reason or forward to settings,
        // and it treats special permissions such as SYSTEM_ALERT_WINDOW as ordinary runtime ones.
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            boolean ok = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(p);
        }
        if (denied.isEmpty()) {
            callback.onResult(true, granted, denied);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.granted = granted;
        fragment.callback = callback;
        fragment.requestPermissions(denied.toArray(new String[0]), 1);
    }

    /** 无界面的 Fragment，只接收权限申请结果 */
    public static class RequestFragment extends Fragment {
        List<String> granted;
        RequestCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (callback == null) {
                return;
            }
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(permissions[i]);
            }
            RequestCallback cb = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            cb.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
