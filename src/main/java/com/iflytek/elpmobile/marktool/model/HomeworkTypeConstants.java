/*
 * Homework type identifiers and phase or phase-subject codes kept as string constants. Leading
 * zeros are part of the codes, so "04" and "4" are different values.
 */
package com.iflytek.elpmobile.marktool.model;

public class HomeworkTypeConstants {

    public final static String JUNIOR = "04";

    public final static String SENIOR = "05";

    public final static String SCAN_HOMEWORK = "scan";

    public final static String ENWEEK_HOMEWORK = "enweek";

    public final static String MICRO_VIDEO_HOMEWORK = "microVideo";

    public final static String ZHUANTI_HOMEWORK = "zhuanti";

    public final static String ZHONGKAO_HOMEWORK = "zhongkao";

    public final static String WINTER_HOMEWORK = "winter";

    public final static String SUMMER_HOMEWORK = "summer";

    public final static String VIDEO_HOMEWORK = "video";

    public final static String OFFLINE_PAPER_HOMEWORK = "offline";

    /**
     * The after-exam and custom homework types each have two separate values, one ending in _on
     * and one in _off.
     */
    public final static String HOMEWORK_AFTER_EXAM_ON = "after_exam_on";

    public final static String HOMEWORK_AFTER_EXAM_OFF = "after_exam_off";

    public final static String HOMEWORK_CUSTOM_ON = "custom_on";

    public final static String HOMEWORK_CUSTOM_OFF = "custom_off";

    public final static String AFTER_HOMEWORK = "after";//大考后作业

    public final static String JUNIOR_ENGLISH = "030410";// 初中英语

    public final static String SENIOR_ENGLISH = "030508";// 高中英语
    //教辅
    public final static String JIAOFU_HOMEWORK = "jiaofu";
}
