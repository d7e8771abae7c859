/*
 * Callback for a photo tap, passing the view, its position and the camera flag.
 */
package com.bm.zhdy.view.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View mView, int position, boolean showCamera);
}
