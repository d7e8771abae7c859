/*
 * Gathers static helpers: regex checks for phone numbers and decimal strings, and a call that
 * hides the soft keyboard for an activity. The checks return false for null or empty input instead
 * of throwing.
 */
package com.bm.zhdy.business.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 本类的主要作用：商户端常用校验与输入法工具
 */

public class Utils {

    /**
     * 是否合法的手机号（11位，1开头，第二位3-9）
     */
    public static boolean checkPhone(String phone) {
        // Requires exactly 11 digits with "1" first and 3 to 9 second. A second digit of 2, spaces
        // or a "+" prefix all fail.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否数字（整数或小数），如 "12"、"12.5"
     */
    public static boolean isDecimal(String str) {
        // Accepts "12" and "12.5". It rejects "12.", ".5", "-1" and exponent forms, because both
        // sides of the point need digits.
        return !TextUtils.isEmpty(str) && str.matches("^\\d+(\\.\\d+)?$");
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still identifies the window for
            // the keyboard call.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
