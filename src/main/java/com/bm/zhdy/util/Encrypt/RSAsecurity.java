/*
 * Encrypts a string with a fixed RSA public key and returns Base64 text. DESAndRSAEncrypt turns
 * the text into UTF-8 bytes, RSAEncrypt builds the key from decimal modulus and exponent strings,
 * and doEncrypt runs a Bouncy Castle PKCS#1 v1.5 cipher. The system property zhdy.rsaModulus can
 * replace the built-in modulus. getPublicKey is a separate route that builds a key from Base64
 * X.509 bytes.
 */
package com.bm.zhdy.util.Encrypt;

import com.bm.zhdy.util.Encrypt.jre.BASE64Decoder;
import com.bm.zhdy.util.Encrypt.jre.BASE64Encoder;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * @Description: 用RSA公钥加密，结果再做Base64编码
 * @ClassName: RSAsecurity
 */
public class RSAsecurity {
    /*RSA公钥模和指数*/
    static String Exponent = "65537";
    static String Modulus = "116567201416048257279189414507682070250969627764353068285495160047373209290954740957440920415245139035119072183151861236522213363922014180160292683606720360163047869689162684787705348768561195748205028281525925910274098637948324693817189746822443020330344006967256545076432012791486991646274893304974685434313";
    static String RSA = "RSA";

    static String encode = "UTF-8";
    static BASE64Decoder decoder = new BASE64Decoder();
    static BASE64Encoder encoder = new BASE64Encoder();


    /**
     * Both strings are parsed as base-10 integers, the first as modulus and the second as
     * exponent. A malformed number throws NumberFormatException before the try, while a KeyFactory
     * failure prints the trace and returns null.
     */
    public static PublicKey bytes2PK(String skString, String vString) {
        BigInteger m = new BigInteger(skString, 10);
        BigInteger e = new BigInteger(vString, 10);

        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);

        try {
            KeyFactory keyFact = KeyFactory.getInstance("RSA");
            return keyFact.generatePublic(keySpec);
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    public static String DESAndRSAEncrypt(String content) throws Exception {
        // PKCS#1 v1.5 padding takes 11 bytes, so the UTF-8 content must fit in the modulus length
        // minus 11 bytes, or doFinal throws.
        byte[] encryptRsa = RSAEncrypt(content.getBytes(encode));
        return encoder.encode(encryptRsa);
    }

    public static byte[] RSAEncrypt(byte[] source) throws Exception {
        // The property is read on every call, so a changed value takes effect at the next
        // encryption.
        Key keyPublic = bytes2PK(System.getProperty("zhdy.rsaModulus", Modulus), Exponent);
        return doEncrypt(source, keyPublic, RSA);
    }

    public static byte[] doEncrypt(byte[] data, Key key, String type) throws Exception {
        // The algorithm comes from the transformation string, not the type argument. The provider
        // instance is passed directly, so no registration is needed. The random padding makes
        // repeated encryptions of the same token differ.
        Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
        cp.init(Cipher.ENCRYPT_MODE, key);
        return cp.doFinal(data);
    }

    public static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        // The input must be Base64 of a DER X.509 SubjectPublicKeyInfo; malformed text throws from
        // the decoder or from generatePublic.
        keyBytes = decoder.decodeBuffer(key);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return keyFactory.generatePublic(keySpec);
    }

    public static void main(String[] args) throws Exception {
        String token = "76d09-b9aa-441c-a35d-097";
        System.out.println("token--" + token);
        String pwd = DESAndRSAEncrypt(token);

        System.out.println("pwd RSA加密密文是：" + pwd);
    }

}
