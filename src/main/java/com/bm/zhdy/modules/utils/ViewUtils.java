/*
 * Converts dp and sp to pixels with the display's density factors, and reads the screen size from
 * the window manager's default display.
 */
package com.bm.zhdy.modules.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 描述：尺寸与屏幕工具
 */
public class ViewUtils {

    /**
     * dp转px
     */
    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The extra 0.5 makes a later int cast round to the nearest pixel, e.g. 3 dp at density
        // 1.5 gives 5.0, so 5 px.
        return dpValue * scale + 0.5f;
    }

    /**
     * sp转px
     */
    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also includes the user's font size setting, so sp values grow with it.
        return spValue * fontScale + 0.5f;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidthPixels(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 窗口高度（px）
     */
    public static int getWindowHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service, the resources' display metrics are used instead.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }
}
