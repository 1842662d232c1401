/*
 * Holds one process-wide H5UrlsEntity in a static field, null until assigned.
 */
package com.iflytek.ztf.utils;

import com.iflytek.ztf.model.H5UrlsEntity;

public class H5UrlsHolder {
    public static H5UrlsEntity cachedH5Urls;
}
