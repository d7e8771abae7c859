/*
 * Creates short random tokens and returns them RSA-encrypted and Base64-encoded through
 * RSAsecurity, giving null if encryption throws.
 */
package com.bm.zhdy.util.Encrypt;

import java.util.UUID;

public class EncryptUtils {

    public static String getToken() {
        // Keeps characters 3 to 26 of the 36-character UUID string, giving a 24-character token
        // that still contains hyphens.
        return UUID.randomUUID().toString().substring(3, 27);
    }

    //RSA加密token----base64->
    public static String getRSA_Base64_Token(String token) {
        String encrypted_token = null;
        try {
            encrypted_token = RSAsecurity.DESAndRSAEncrypt(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("encrypted token->" + encrypted_token);
        return encrypted_token;
    }
}
