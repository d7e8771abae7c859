/*
 * Provides two size helpers: the screen width in pixels of the activity's default display, and a
 * dp-to-pixel conversion that uses the context's density.
 */
package com.bm.zhdy.view.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 图片选择用到的尺寸工具。
 */
public class ViewUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidthPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * dp转px，例如密度3时10dp为30px
     */
    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is for rounding when the caller truncates to int. The float returned keeps it,
        // so density 3 and 10 dp return 30.5.
        return dpValue * scale + 0.5f;
    }
}
