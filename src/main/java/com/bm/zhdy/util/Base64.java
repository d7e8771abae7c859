/*
 * Thin wrappers over android.util.Base64: encoding never inserts line breaks, and decoding uses
 * the DEFAULT flags.
 */
package com.bm.zhdy.util;

/**
 * Base64编解码（不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
