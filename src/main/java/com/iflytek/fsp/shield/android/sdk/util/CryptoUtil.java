/*
 * Crypto helpers used by RequestUtil. deriveKey builds a per-request text key from the shared key
 * and a random key, treating null parts as empty. encrypt and decrypt run AES with that key's
 * UTF-8 bytes. hmacSha256 returns a lowercase hex signature.
 */
package com.iflytek.fsp.shield.android.sdk.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128（ECB/PKCS5Padding）加解密；报文密钥由加密密钥和每次的随机密钥派生
 */
public class CryptoUtil {

    /**
     * md5(encryptKey + randomKey) 的前 16 个十六进制字符
     */
    public static String deriveKey(String encryptKey, String randomKey) throws Exception {
        String md5 = toHex(MessageDigest.getInstance("MD5").digest(
                ((encryptKey == null ? "" : encryptKey) + (randomKey == null ? "" : randomKey)).getBytes("UTF-8")));
        // MD5 gives 32 hex characters. Keeping the first 16 yields 16 ASCII characters, which are
        // 16 UTF-8 bytes, the 128-bit key size that encrypt passes to SecretKeySpec.
        return md5.substring(0, 16);
    }

    public static byte[] encrypt(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }

    public static String hmacSha256(String secret, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes("UTF-8"), "HmacSHA256"));
        return toHex(mac.doFinal(data.getBytes("UTF-8")));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes positive, so the byte -1 prints as ff rather
            // than a sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
