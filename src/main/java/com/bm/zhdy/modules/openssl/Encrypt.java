/*
 * Wraps Triple DES in CBC mode with PKCS5 padding around a fixed IV, plus hex helpers that carry
 * the bytes as text. Encryption and decryption share one private routine, which builds the key,
 * sets up the cipher and runs it in one step, so no call depends on an earlier one. getPwd
 * supplies the current session token for use as the key material.
 */
package com.bm.zhdy.modules.openssl;

import com.bm.zhdy.network.Urls;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC/PKCS5Padding，向量 Urls.keyiv），与 ThreeDESUtils 相同；密钥为会话令牌
 */
public class Encrypt {

    /**
     * 3DES 密钥：本次登录的会话令牌（24 位），未登录时为空
     */
    public static String getPwd() {
        return Urls.Token;
    }

    /**
     * 加密，失败返回 null
     */
    public static byte[] encryptMode(byte[] key, byte[] src) {
        return des3(Cipher.ENCRYPT_MODE, key, src);
    }

    /**
     * CBC 解密，失败返回 null
     */
    public static byte[] des3DecodeCBC(byte[] key, byte[] data) {
        return des3(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] des3(int mode, byte[] key, byte[] data) {
        try {
            // DESedeKeySpec needs at least 24 key bytes. A shorter key, or any other failure,
            // lands in the catch, and the caller gets null.
            SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key));
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(mode, deskey, new IvParameterSpec(Urls.keyiv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字节转大写十六进制，null 为空串
     */
    public static String byte2Hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b != null) {
            for (byte x : b) {
                // Masking with 0xff turns a negative byte into 0–255, so -1 prints as FF and every
                // byte takes exactly two characters.
                sb.append(String.format("%02X", x & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * 十六进制转字节
     */
    public static byte[] HexString2Bytes(String hex) {
        // An odd-length string drops its last character, e.g. "ABC" gives the single byte 0xAB; a
        // non-hex pair throws NumberFormatException.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
