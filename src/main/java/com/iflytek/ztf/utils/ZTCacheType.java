/*
 * Extends CacheType with a key derived from CorrectErrorDtoBean and a Builder whose base builder
 * works on a new ZTCacheType.
 */
package com.iflytek.ztf.utils;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.ztf.model.CorrectErrorDtoBean;

public class ZTCacheType extends CacheType {

    public static final String CORRECT_ERROR_KEY = ZTCacheType.getClassName(CorrectErrorDtoBean.class);

    public static class Builder extends CacheType.BaseBuilder<ZTCacheType> {
        public Builder() {
            mCacheType = new ZTCacheType();
        }
    }
}
