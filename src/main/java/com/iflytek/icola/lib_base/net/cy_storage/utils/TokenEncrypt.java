/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of the content, keyed with the UTF-8 bytes of
 * key.toString(), and returns it Base64-encoded.
 */
package com.iflytek.icola.lib_base.net.cy_storage.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TokenEncrypt {

    public final static String TAG = "TokenEncrypt";

    private static final Charset UTF8 = Charset.forName("UTF-8");


    public static String create(String content, Object key) {

        String tokenValue = null;

        try {

            // key must be non-null; any object is accepted and its toString() is used as the
            // secret.
            byte[] kBytes = key.toString().getBytes(UTF8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(kBytes, "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);

            byte[] contentBytes = content.getBytes(UTF8);
            mac.update(contentBytes);

            byte[] hmacSha1Bytes = mac.doFinal();
            tokenValue = Base64.encodeToString(hmacSha1Bytes, 10);

        } catch (GeneralSecurityException gse) {

            // On a security exception the error is logged and the method returns null instead of
            // throwing.
            Log.e(TAG, gse.getMessage());

        }

        return tokenValue;
    }

}
