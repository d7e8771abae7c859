/*
 * Checks each edit of a money field by building the text the edit would produce and testing it
 * against a pattern. A lone leading "." is rewritten to "0.". Returning null keeps the edit, and
 * "" drops it.
 */
package com.bm.zhdy.business.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 本类的主要作用：金额输入过滤，只能输入数字和一个小数点，小数点后最多两位，不能以多个0开头
 */

public class MoneyInputFilter2 implements InputFilter {

    /** 小数位数 */
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Deletions are accepted as they are. The pattern check below runs only for inserted text.
        if (input.length() == 0) {
            // 删除
            return null;
        }
        // The would-be text is the part before the edit, plus the new input, plus the part after
        // the replaced range.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // 首位输入小数点时补0
        if (".".equals(input) && result.equals(".")) {
            return "0.";
        }
        // Example: "12.3" plus "4" gives "12.34", which passes. Adding "5" gives "12.345", which
        // fails the two-decimal limit. "0" plus "0" gives "00", which fails the leading-zero rule.
        // "5" plus "." gives "5.", which passes because zero decimals are allowed. A pasted string
        // is checked as a whole and is dropped entirely if it fails.
        if (!result.matches("^(0|[1-9]\\d*)(\\.\\d{0," + DECIMAL_DIGITS + "})?$")) {
            return "";
        }
        return null;
    }
}
