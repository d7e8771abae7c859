/*
 * Wraps one Toast so that a caller can keep it and later change its text, show it again or cancel
 * it.
 */
package com.bm.zhdy.modules.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：提示框，makeText(context, text) 直接显示；makeText(context, text, duration) 返回后由调用方show
 */
public class XToast {

    private Toast mToast;

    private XToast(Context context, CharSequence text, int duration) {
        // A null text is replaced by an empty string, here and in setText, so callers may pass
        // null.
        mToast = Toast.makeText(context, text == null ? "" : text, duration);
    }

    public static XToast makeText(Context context, CharSequence text, int duration) {
        return new XToast(context, text, duration);
    }

    /**
     * 短时显示
     */
    public static XToast makeText(Context context, CharSequence text) {
        // Unlike the three-argument form, this one shows the toast at once, and it still returns
        // it so the caller can cancel it.
        XToast toast = new XToast(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public void show() {
        mToast.show();
    }

    public void cancel() {
        mToast.cancel();
    }

    public void setText(CharSequence text) {
        mToast.setText(text == null ? "" : text);
    }
}
