/*
 * Unchecked exception that RequestUtil throws when body encryption or signing fails, keeping the
 * cause.
 */
package com.iflytek.fsp.shield.android.sdk.exception;

public class SdkClientException extends RuntimeException {

    public SdkClientException(String message) {
        super(message);
    }

    public SdkClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
