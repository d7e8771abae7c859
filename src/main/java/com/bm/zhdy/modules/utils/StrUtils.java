package com.bm.zhdy.modules.utils;

/**
 * 描述：字符串工具
 */
public class StrUtils {

    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 把文本中的 \\uXXXX 转义还原成对应字符，其他内容原样保留
     */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '\\' && i + 1 < str.length()) {
                // 其他转义（如 \" \\）原样保留两个字符，避免把 \\u 误当成转义
                sb.append(c).append(str.charAt(i + 1));
                i += 2;
            } else {
                // A lone trailing backslash lands here and is copied as it is.
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Four characters always exist past from, because the i + 5 bound is checked before this is
     * called.
     */
    private static boolean isHex(String str, int from) {
        for (int i = from; i < from + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
