/*
 * Encrypts bytes with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * unwrapped Base64; any failure yields an empty string.
 */
package com.bm.zhdy.util.Encrypt;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密（DESede/CBC/PKCS5Padding）
 */
public class ThreeDESUtils {

    /**
     * CBC加密
     *
     * @param key   密钥（24字节，会话令牌的UTF-8字节）
     * @param keyiv 向量（8字节）
     * @param data  明文
     * @return Base64密文（不换行），失败返回空串
     */
    public static String des3EncodeCBC(byte[] key, byte[] keyiv, byte[] data) {
        try {
            // DESedeKeySpec needs at least 24 key bytes and uses only the first 24. A shorter key
            // throws here and ends in the empty result.
            DESedeKeySpec spec = new DESedeKeySpec(key);
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            Key deskey = keyfactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // The IV must be exactly 8 bytes, the DES block size, or init throws.
            IvParameterSpec ips = new IvParameterSpec(keyiv);
            cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
            byte[] bOut = cipher.doFinal(data);
            return Base64.encodeToString(bOut, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Padding always adds at least one block, so a real result is never empty and "" can
            // only mean failure.
            return "";
        }
    }
}
