/*
 * Cache types of the framework; DEFAULT names String for CacheManager's Class.forName, and Builder
 * supplies a fresh FrameType for setType to fill.
 */
package com.iflytek.app.framework.cache;

/**
 * Cache types of the framework itself.
 */
public class FrameType extends CacheType {
    public static String DEFAULT = getClassName(String.class);

    public static class Builder extends BaseBuilder<FrameType> {
        public Builder() {
            mCacheType = new FrameType();
        }
    }
}
