/*
 * Signs a string in two stages: SHA-256 to a lowercase hex string, then SHA256withRSA over that
 * hex text with the given private key. The result is returned as unwrapped Base64.
 */
package com.bm.zhdy.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * 开放银行接口签名（sign_type = HASHANDSHA256）
 */
public class SignUtil {

    /**
     * 先对待签串取SHA-256（小写十六进制），再用应用私钥做SHA256withRSA签名，结果Base64（不换行）
     *
     * @param content    待签串 appid@biz_data@nonce@HASHANDSHA256@timestamp
     * @param privateKey 应用私钥
     */
    public static String hashSignSHA256RSA(String content, PrivateKey privateKey) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] hash = md.digest(content.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // b & 0xff passes a value in 0–255, so each byte becomes two lowercase digits and the
            // hex text is always 64 characters long.
            hex.append(String.format("%02x", b & 0xff));
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        // The RSA signature covers the UTF-8 bytes of the 64-character hex text, not the raw
        // 32-byte hash, so a verifier must hash the same way.
        signature.update(hex.toString().getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
