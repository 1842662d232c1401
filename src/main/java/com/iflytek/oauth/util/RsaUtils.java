/*
 * Encrypts bytes with an RSA public key built from a hex modulus and exponent, returning lowercase
 * hex. Callers build the key with getPublicKey or createPublicKey, turn text into UTF-8 with
 * toBytes, then call encrypt. Each failure returns null instead of throwing.
 */
package com.iflytek.oauth.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS1），结果为十六进制
 */
public class RsaUtils {

    /**
     * @param modulus  十六进制模数
     * @param exponent 十六进制公钥指数
     */
    public static RSAPublicKey getPublicKey(String modulus, String exponent) {
        try {
            // Both strings are read as base 16; a null or non-hex string throws inside the try and
            // gives null.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            return null;
        }
    }

    public static RSAPublicKey createPublicKey(String modulus, String exponent) {
        return getPublicKey(modulus, exponent);
    }

    public static byte[] toBytes(String text) {
        // Null text becomes an empty array, so encrypt still gets non-null data.
        return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
    }

    public static String encrypt(RSAPublicKey key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS1 padding takes 11 bytes, so a 1024-bit (128-byte) key accepts at most 117
            // bytes; longer data throws here and the method returns null.
            byte[] out = cipher.doFinal(data);
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // Masking gives 0..255 so each byte is exactly two hex digits, e.g. -1 becomes
                // "ff"; a 1024-bit key yields 256 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
