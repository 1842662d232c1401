package com.iflytek.elpmobile.marktool.cache;

/**
 * 自定义缓存
 *
 */
public enum CustomCacheType {
    /**
     * 章节区域
     */
    Catalog,
    /**
     * 教材列表区域
     */
    PressList,
    /**
     * 版本区域
     */
    Press,
    /**
     * 书本区域
     */
    Book
}
