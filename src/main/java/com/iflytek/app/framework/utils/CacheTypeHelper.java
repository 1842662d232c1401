/*
 * Builds a cache type from a type name and a name through the frame-type builder; createCacheType
 * just calls getCacheType.
 */
package com.iflytek.app.framework.utils;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.cache.FrameType;

/**
 * Descriptions: 按元素类型名与名称生成缓存类型
 */
public class CacheTypeHelper {

    public static CacheType getCacheType(String type, String name) {
        return new FrameType.Builder().setType(type, name);
    }

    public static CacheType createCacheType(String type, String name) {
        return getCacheType(type, name);
    }
}
