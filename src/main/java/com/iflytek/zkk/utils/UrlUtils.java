/*
 * Returns the text after the last slash, or the whole string when there is none.
 */
package com.iflytek.zkk.utils;

public class UrlUtils {

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

}
