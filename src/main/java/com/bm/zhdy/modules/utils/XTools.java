/*
 * Sets a TextView's text, skipping a null view and showing null text as empty.
 */
package com.bm.zhdy.modules.utils;

import android.widget.TextView;

/**
 * 描述：控件工具
 */
public class XTools {

    /**
     * 设置文字，null显示为空
     */
    public static void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text == null ? "" : text);
    }
}
