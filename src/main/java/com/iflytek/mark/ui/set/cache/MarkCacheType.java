/*
 * Cache key constants; panelListKey is taken from the PanelListSetInfo class, and Builder hands
 * the base builder a fresh MarkCacheType.
 */
package com.iflytek.mark.ui.set.cache;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.mark.ui.set.model.PanelListSetInfo;

/**
 * 各种缓存键值常量
 */

public class MarkCacheType extends CacheType{
    public static String panelListKey = getClassName(PanelListSetInfo.class);

    public static class Builder extends CacheType.BaseBuilder<MarkCacheType> {
        public Builder(){
            mCacheType = new MarkCacheType();
        }
    }
}
