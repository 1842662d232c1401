/*
 * Small helpers for the gateway SDK. The non-empty checks for strings and byte arrays treat null
 * as empty, and closeQuietly swallows any exception thrown by close.
 */
package com.iflytek.fsp.shield.android.sdk.util;

import java.io.Closeable;

public class CommonUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isNotEmpty(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
