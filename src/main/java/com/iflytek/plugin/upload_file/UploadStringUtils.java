/*
 * Static string helpers: escape '+' and spaces in a URL, and convert strings to and from Base64
 * using the platform default charset.
 */
package com.iflytek.plugin.upload_file;

import android.util.Base64;

/**
 * 转义字符相关的工具类
 */

public class UploadStringUtils {

    /**
     * ‘+’ → ‘%2B’
     * 空格 → ’%20‘
     * @param originalUrl
     */
    public static String escapeUrlChars(String originalUrl){
        String newUrl = originalUrl;
        newUrl = newUrl.replace("+","%2B");
        newUrl = newUrl.replace(" ","%20");
        return newUrl;
    }


    /**
     * base64 转码
     * @return
     */
    public static String decodeBase64(String encodedUrl){
        return new String(Base64.decode(encodedUrl.getBytes(),Base64.DEFAULT));
    }

    public static String encodeBase64(String encodedUrl){
        // Base64.DEFAULT breaks lines at 76 characters and ends with a newline.
        return Base64.encodeToString(encodedUrl.getBytes(),Base64.DEFAULT);
    }
}
