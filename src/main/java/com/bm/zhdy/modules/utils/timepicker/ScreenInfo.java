/*
 * Reads the display's pixel height once, at construction, so a later rotation is not reflected
 * until a new instance is made.
 */
package com.bm.zhdy.modules.utils.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息，供时间选择器按屏幕高度调整滚轮
 */
public class ScreenInfo {
    /** 屏幕高度（px） */
    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
