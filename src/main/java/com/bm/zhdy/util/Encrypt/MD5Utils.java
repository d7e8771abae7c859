/*
 * Computes an MD5 digest of a string's UTF-8 bytes and renders the 16 bytes as 32 uppercase hex
 * characters.
 */
package com.bm.zhdy.util.Encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Utils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字符串按UTF-8取MD5，返回32位大写十六进制
     */
    public static String MD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte b : digest) {
                // The byte is sign-extended to an int, so the mask keeps only the high nibble. For
                // b = -1 (0xFF), b >>> 4 is 0x0FFFFFFF, and & 0xf gives 15, which is 'F'.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // Callers get null, not an exception, if MD5 or UTF-8 is unavailable. A null s throws
            // NullPointerException instead.
            return null;
        }
    }
}
