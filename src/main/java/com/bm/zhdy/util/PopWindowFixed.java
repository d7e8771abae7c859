/*
 * A PopupWindow subclass that adds nothing: it only forwards the content view, width and height to
 * the superclass.
 */
package com.bm.zhdy.util;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 购物车弹窗用的PopupWindow
 */
public class PopWindowFixed extends PopupWindow {

    public PopWindowFixed(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
