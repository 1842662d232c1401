/*
 * Creates a CacheType by passing the store name and version key to a new ZTCacheType builder's
 * setType.
 */
package com.iflytek.ztf.utils;

import com.iflytek.app.framework.cache.CacheType;

public class CacheTypes {
    public static CacheType buildCacheType(String storeName, String versionKey) {
        return new ZTCacheType.Builder().setType(storeName, versionKey);
    }
}
