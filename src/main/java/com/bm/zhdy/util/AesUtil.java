/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Both encrypt and decrypt first call initialize, which registers the Bouncy
 * Castle provider once and uses the static initialized flag to skip later calls. The key and IV
 * strings are turned into bytes with the platform default charset, so AES needs a key of 16, 24 or
 * 32 bytes and CBC needs an IV of 16 bytes. Decryption passes the IV through generateIV as
 * AlgorithmParameters, while encryption passes an IvParameterSpec directly.
 */
package com.bm.zhdy.util;

import java.security.AlgorithmParameters;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesUtil {
	public static String algorithmStr = "AES/CBC/PKCS5Padding";  //默认的加密算法
    public static String KEY_ALGORITHM = "AES";
    public static boolean initialized = false;
    /**
     * 加密
     * @param content 需要加密的内容
     * @param key 秘钥
     * @return
     */
    public static String encrypt(String content, String key, String IV) {
	    initialize();
		try{
			Cipher cipher = Cipher.getInstance(algorithmStr);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
	        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(IV.getBytes()));
	        // Plaintext bytes use the platform default charset, and decrypt decodes with the same
	        // default, so both sides must run with matching charsets to recover non-ASCII text.
	        byte[] result = cipher.doFinal(content.getBytes());
	        return Base64.encode(result);
		}catch(Exception e){
			// Any checked crypto failure, such as a wrong key length or IV size, is rethrown
			// unchecked with the cause kept.
			throw new RuntimeException(e);
		}
    }
     
    /**
     * 解密
     * @param content 待解密内容
     * @param key 解密秘钥
     * @return
     */
    public static String decrypt(String content, String key, String IV) {
	    initialize();
		try{
			byte[] c_content = Base64.decode(content);
			Cipher cipher = Cipher.getInstance(algorithmStr);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
	        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, generateIV(IV.getBytes()));
	        // doFinal strips the PKCS5 padding; a wrong key or IV usually fails here with a
	        // padding error, which is then wrapped in a RuntimeException.
	        byte[] result = cipher.doFinal(c_content);
	        return new String(result);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
    }
    
    /**
     * 初始化
     */
    public static void initialize(){
    	if (initialized)
            return;
        Security.addProvider(new BouncyCastleProvider());
        initialized = true;
    }
    
    public static AlgorithmParameters generateIV(byte[] iv) throws Exception{
    	AlgorithmParameters params = AlgorithmParameters.getInstance(KEY_ALGORITHM);
        params.init(new IvParameterSpec(iv));
    	return params;
    }
    
    public static void main(String[] args) throws Exception {
    	String IV=
                "".substring(24);
    	String key=
                "".substring(0, 24);
        String content = "{data:[{'name':'你好','age':20},{'name':'zd','age':18}]}";
        System.out.println(content);
 
        long startTime = System.currentTimeMillis();
        String encryptString = AesUtil.encrypt(content, key , IV);
        System.out.println("加密后的字串是：" + encryptString);
        long endTime = System.currentTimeMillis();
        long costTime = (endTime - startTime);  
        // 毫秒
        long msecondTime = costTime ;
        System.out.println("" + msecondTime + "");

        long startTime1 = System.currentTimeMillis();
        String decryptString = AesUtil.decrypt(encryptString, key , IV);
        System.out.println("解密后的字串是：" + decryptString);
        long endTime1 = System.currentTimeMillis();
        long costTime1 = (endTime1 - startTime1);  
        // 毫秒
        long msecondTime1 = costTime1 ;
        System.out.println("" + msecondTime1 + "");
    }

}
