/*
 * Encodes bytes as Base64 text in lines of 57 input bytes (76 characters) joined by newlines,
 * padding the last group with '='.
 */
package com.bm.zhdy.util.Encrypt.jre;

/**
 * BASE64编码：每57个字节编成一行76个字符，整行后接"\n"，最后不足一行的不接
 */
public class BASE64Encoder {

    private static final char[] PEM_ARRAY = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
    };

    /** 每行编码的字节数 */
    private static final int BYTES_PER_LINE = 57;

    public String encode(byte[] aBuffer) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        while (true) {
            // Each pass takes up to 57 bytes. Atoms within a pass take three bytes each, and the
            // last atom may take only one or two.
            int len = Math.min(BYTES_PER_LINE, aBuffer.length - pos);
            for (int i = 0; i < len; i += 3) {
                encodeAtom(sb, aBuffer, pos + i, Math.min(3, len - i));
            }
            pos += len;
            // A short pass ends the loop, so empty input gives "". Input of exactly 57 bytes gives
            // one full line followed by "\n", because a second, empty pass is needed to stop the
            // loop.
            if (len < BYTES_PER_LINE) {
                break;
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    /** 编码1~3个字节为4个字符，不足3字节用'='补齐 */
    private void encodeAtom(StringBuilder sb, byte[] data, int offset, int len) {
        // Masking with 0xff turns signed bytes into 0–255 before shifting.
        int a = data[offset] & 0xff;
        int b = len > 1 ? data[offset + 1] & 0xff : 0;
        int c = len > 2 ? data[offset + 2] & 0xff : 0;
        sb.append(PEM_ARRAY[a >>> 2]);
        // Example: the single byte 77 gives 77 >>> 2 = 19 ('T'), then (77 << 4) & 0x30 = 16 ('Q'),
        // then two '=', so "TQ==".
        sb.append(PEM_ARRAY[((a << 4) & 0x30) | (b >>> 4)]);
        sb.append(len > 1 ? PEM_ARRAY[((b << 2) & 0x3c) | (c >>> 6)] : '=');
        sb.append(len > 2 ? PEM_ARRAY[c & 0x3f] : '=');
    }
}
