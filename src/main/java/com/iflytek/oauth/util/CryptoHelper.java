/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, so the same seed and text
 * always give the same output. encrypt encodes the text as UTF-8, encrypts it and Base64-encodes
 * the result. decrypt reverses those steps and throws when the input cannot be decoded or
 * unpadded.
 */
package com.iflytek.oauth.util;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存账号名的加解密：AES-128，密钥取 md5(seed) 的前 16 字节，结果 Base64
 */
public class CryptoHelper {

    public static String encrypt(Context context, String seed, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(seed));
        // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String seed, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(seed));
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    private static SecretKeySpec key(String seed) throws Exception {
        // A null seed is hashed the same as an empty one. MD5 gives exactly 16 bytes, so the whole
        // digest becomes the key.
        byte[] digest = MessageDigest.getInstance("MD5").digest((seed == null ? "" : seed).getBytes("UTF-8"));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
