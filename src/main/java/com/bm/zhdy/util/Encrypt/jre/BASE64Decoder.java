/*
 * Decodes standard Base64 text into bytes. It first drops all whitespace, then reads
 * four-character groups and stops at '=' padding, which it accepts only in the final group.
 * Malformed input throws CEFormatException rather than being skipped.
 */
package com.bm.zhdy.util.Encrypt.jre;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * BASE64解码，忽略空白字符（换行、空格等）
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String inputString) throws IOException {
        // 去掉空白
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputString.length(); i++) {
            char ch = inputString.charAt(i);
            if (!Character.isWhitespace(ch)) {
                sb.append(ch);
            }
        }
        String s = sb.toString();
        // After whitespace removal the length must be a multiple of four. Empty or all-whitespace
        // input passes this check and yields an empty array.
        if (s.length() % 4 != 0) {
            throw new CEFormatException("BASE64Decoder: Incomplete atom of " + (s.length() % 4) + " characters.");
        }
        // Sized for three bytes per group; padded groups write fewer.
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() / 4 * 3);
        for (int i = 0; i < s.length(); i += 4) {
            int a = value(s.charAt(i));
            int b = value(s.charAt(i + 1));
            char c3 = s.charAt(i + 2), c4 = s.charAt(i + 3);
            // An '=' in either of the first two positions maps to -1 and is reported as a bad
            // character.
            if (a < 0 || b < 0) {
                throw new CEFormatException("BASE64Decoder: Bad character in atom.");
            }
            // Trace of "TWE=": T is 19 and W is 22, so the first byte is 76 | 1 = 77 ('M'). E is
            // 4, giving (352 & 0xf0) | 1 = 97 ('a'). Then c4 is '=', so decoding stops with "Ma".
            out.write((a << 2) | (b >>> 4));
            // Padding in the third slot requires '=' in the fourth slot as well, and no groups
            // after this one; otherwise it throws Bad padding.
            if (c3 == '=') {
                // 结尾补齐：xx==
                if (c4 != '=' || i + 4 != s.length()) {
                    throw new CEFormatException("BASE64Decoder: Bad padding.");
                }
                break;
            }
            int c = value(c3);
            if (c < 0) {
                throw new CEFormatException("BASE64Decoder: Bad character in atom.");
            }
            out.write(((b << 4) & 0xf0) | (c >>> 2));
            // A single trailing '=' must likewise end the input.
            if (c4 == '=') {
                // 结尾补齐：xxx=
                if (i + 4 != s.length()) {
                    throw new CEFormatException("BASE64Decoder: Bad padding.");
                }
                break;
            }
            int d = value(c4);
            if (d < 0) {
                throw new CEFormatException("BASE64Decoder: Bad character in atom.");
            }
            out.write(((c << 6) & 0xc0) | d);
        }
        return out.toByteArray();
    }

    /**
     * Maps the 64-character alphabet to 0–63; anything else, including '=', returns -1.
     */
    private static int value(char ch) {
        if (ch >= 'A' && ch <= 'Z') return ch - 'A';
        if (ch >= 'a' && ch <= 'z') return ch - 'a' + 26;
        if (ch >= '0' && ch <= '9') return ch - '0' + 52;
        if (ch == '+') return 62;
        if (ch == '/') return 63;
        return -1;
    }
}
