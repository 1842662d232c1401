package com.iflytek.app.framework.cache;

/**
 * What a CacheManager entry holds: the class name of the stored element type and the entry's
 * name. Modules subclass it with their type names and a Builder.
 */
public class CacheType {
    protected String type;
    protected String name;

    public static String getClassName(Class<?> clazz) {
        return clazz.getName();
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static class BaseBuilder<T extends CacheType> {
        protected T mCacheType;

        public T setType(String type, String name) {
            mCacheType.type = type;
            mCacheType.name = name;
            return mCacheType;
        }
    }
}
