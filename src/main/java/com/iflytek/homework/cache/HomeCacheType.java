/*
 * Extends CacheType with public static cache-type keys for homework data. Each key is computed
 * once at class load by getClassName on a model class. A Builder starts from a fresh
 * HomeCacheType.
 */
package com.iflytek.homework.cache;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.model.Section;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.homework.model.HomeworkStat;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.model.SubjectivePage;
import com.iflytek.homework.model.Topic;

public class HomeCacheType extends CacheType {
    /**
     * stringType, stringType2 and stringType3 come from the identical call
     * getClassName(String.class), as do the two topic keys and the two micro-video keys.
     */
    public static String stringType = getClassName(String.class);
    public static String stringType2 = getClassName(String.class);
    public static String stringType3 = getClassName(String.class);

    public static String sectionType = getClassName(Section.class);
    public static String topicType = getClassName(Topic.class);
    public static String topicType2 = getClassName(Topic.class);
    public static String leLeVideoType = getClassName(LeLeVideo.class);
    public static String microVideoType = getClassName(MicroVideo.class);
    public static String microVideoType2 = getClassName(MicroVideo.class);
    public static String homeWorkInfoType = getClassName(HomeWorkInfo.class);
    public static String subjectivePageType = getClassName(SubjectivePage.class);
    public static String HOMEWORK_STAT = getClassName(HomeworkStat.class);
    public static String teacherInitInfoType = getClassName(TeacherInitInfo.class);

    /**
     * Storing the new instance in mCacheType lets the inherited BaseBuilder configure a
     * HomeCacheType rather than a plain CacheType.
     */
    public static class Builder extends BaseBuilder<HomeCacheType> {
        public Builder() {
            mCacheType = new HomeCacheType();
        }
    }
}
