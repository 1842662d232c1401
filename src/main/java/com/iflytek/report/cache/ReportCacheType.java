/*
 * Defines cache-type keys for the report module, each derived from a class through the inherited
 * getClassName, plus a Builder that starts from a new ReportCacheType. The six string fields all
 * pass String.class to getClassName.
 */
package com.iflytek.report.cache;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.MyRemark;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;

public class ReportCacheType extends CacheType {
    public static String myRemarkCacheType = getClassName(MyRemark.class);
    public static String examRecordCacheType = getClassName(ExamRecordInfo.class);

    /**
     * These fields are static but not final, so any code can reassign them.
     */
    public static String stringCacheTypeOne = getClassName(String.class);
    public static String stringCacheTypeTwo = getClassName(String.class);
    public static String stringCacheTypeThree = getClassName(String.class);
    public static String stringCacheTypeFour = getClassName(String.class);
    public static String stringCacheTypeFive = getClassName(String.class);
    public static String stringCacheTypeSix = getClassName(String.class);


    public static String selectedEntityCacheType = getClassName(SYResultSelectedEntity.class);


    public static class Builder extends BaseBuilder<ReportCacheType> {
        public Builder() {
            // mCacheType is inherited from BaseBuilder; setting it here gives each Builder its own
            // new ReportCacheType to configure.
            mCacheType = new ReportCacheType();
        }
    }
}
