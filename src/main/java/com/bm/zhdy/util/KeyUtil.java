/*
 * Loads an RSA private key, of the kind SignUtil's signing method takes, from an assets file that
 * holds PKCS#8 data either as PEM or as bare Base64.
 */
package com.bm.zhdy.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 开放银行接口的应用私钥
 */
public class KeyUtil {

    /** assets下的私钥文件（PKCS#8，PEM或纯Base64）；随代码的是为替身服务器生成的占位密钥，不是银行发的 */
    private static final String PRIVATE_KEY_FILE = "openbank_private_key.pem";

    /**
     * 读取应用私钥；文件不存在时抛出异常，由调用方处理
     */
    public PrivateKey GetPrivateKey(Context context) throws Exception {
        // A missing file makes open throw, and the exception propagates to the caller.
        InputStream is = context.getAssets().open(PRIVATE_KEY_FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        is.close();
        // Removes the "-----BEGIN ...-----" and "-----END ...-----" markers, then all whitespace,
        // so PEM and plain Base64 both leave the same Base64 body.
        String pem = out.toString("UTF-8")
                .replaceAll("-----[A-Z ]+-----", "")
                .replaceAll("\\s", "");
        byte[] keyBytes = Base64.decode(pem, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The bytes must be PKCS#8. A PKCS#1 "RSA PRIVATE KEY" body decodes from Base64 but fails
        // here with InvalidKeySpecException.
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }
}
