/*
 * Wraps the framework's Rc4Utils. It encrypts text to a hex string with either the default key
 * constant or a given key, and decrypts such hex text back with a key.
 */
package com.iflytek.icola.lib_utils;

import com.iflytek.app.framework.utils.Rc4Utils;

/**
 * RC4 of the login fields, as hex text (the framework's Rc4Utils).
 */
public class EncryptUtil {

    public static final String ENCRYPT_KEY = "icola_rc4";

    public static String encryRC4String(String plainText) {
        return encryRC4String(plainText, ENCRYPT_KEY);
    }

    public static String encryRC4String(String plainText, String key) {
        return Rc4Utils.encryptToHex(plainText, key);
    }

    public static String decryRC4(String hex, String key) {
        return Rc4Utils.decryptHex(hex, key);
    }
}
