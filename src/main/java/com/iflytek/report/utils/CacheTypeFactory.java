/*
 * Wraps ReportCacheType.Builder so callers get a CacheType for a report type and exam id in one
 * call.
 */
package com.iflytek.report.utils;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.report.cache.ReportCacheType;

/**
 * 提供报表缓存类型的工厂类
 *
 */
public class CacheTypeFactory {

    /**
     * 根据类型生成对应的ReportCacheType实例
     */
    public static CacheType buildReportCacheType(String type, String examId) {
        return new ReportCacheType.Builder().setType(type, examId);
    }
}
