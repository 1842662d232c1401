/*
 * Holds the base locations and route paths used to build web page URLs for the teacher and student
 * views. The hosts are mutable statics that the init methods can overwrite at runtime. The paths
 * are constants meant to be appended to a host. Teacher paths are mostly hash routes on one index
 * page, while student paths are separate HTML pages.
 */
package com.fenbevel.lib_h5;

public class H5RouterUrls {
    public static String TEA_HOST = "file:///android_asset/teacher_dist/dist";
    public static String STU_HOST = "file:///android_asset/student_dist/dist";
    /**
     * This host has no usable default, so initTeaCoreHost must be called before any URL is built
     * from it.
     */
    public static String TEA_CORE_HOST = "";
    //个性化规划
    public static final String TEA_C_PERSONALIZE = "/views/index.html#/personalize";
    //个性化规划 - 锚点详情
    public static final String TEA_ANCHOR_DETAIL = "/views/index.html#/report/anchor-detail";
    //个性化规划 - 试题详情
    public static final String TEA_C_TOPIC_DETAIL = "/views/index.html#/topic-original";
    //智慧词
    public static final String TEA_RE_ARRANGE = "/views/index.html#/ReAssign/ReAssignDetails";
    /**
     * Like the other teacher routes, this one only becomes a full URL when joined to a host.
     */
    public static final String TEA_DRAFT_DETAIL = "/views/index.html#/Draft/DraftDetails";
    public static final String TEA_SINGLE_STU_REPORT = "/views/index.html#/wisdom-essay/single-stu-hw-report";

    //----------------------- 核心同步    -----------------------
    // 核心同步页
    public static final String TEA_C_SYNC_SELECTION = "/views/index.html#/sync-class";

    //个性化规划 - 个人报告
    public static final String TEA_C_REPORT_PREVIEW = "/views/index.html#/report/topic-preview?hwType=%s&hwId=%s";

    //统编同步页
    public static final String TEA_ARR_SYNC_CLASS = "/views/index.html#/sync-class";

    //智慧词
    public static final String TEA_ARR_SMART_ARTICLE = "/views/index.html#/wisdom-essay";

    //个性化规划
    public static final String TEA_ARR_PERSONALIZE = "/views/index.html#/personalize";

    //个性化规划 - 锚点详情
    public static final String TEA_ARR_ANCHOR_POINTS_PREVIEW = "/views/index.html#/personalize/anchorPointsPreview";

    //听说写
    public static final String TEA_ARR_LISTENING_SPEAKING = "/views/index.html#/listening-speaking";

    //校本作业
    public static final String TEA_ARR_SCHOOL_BASE = "/views/index.html#/school-base";

    //个人中心 - 知识图谱
    public static final String TEA_KNOWLEDGE = "/views/index.html#/my/knowledgeMap";
    //个人中心 - 我的收藏
    public static final String TEA_MY_COLLECTION = "/views/index.html#/my/collection";
    //个人中心 - 班级管理 - 个别高频词
    public static final String TEA_INDIVIDUAL_HIGH_WRONG = "/views/index.html#/high-frequency-wrong-topic?";
    /**
     * Teacher routes here are hash fragments on the shared index page, so they load that page and
     * select a view inside it.
     */
    public static final String TEA_TOPIC_DETAIL = "/views/index.html#/view-topic-detail";
    //校本同步
    //    核心同步
    public static final String TEA_CORE_SCHOOL_WORK_DETAIL = "/views/index.html#/school-base?hwType=11";
    //    统编班级（学生作业详情）
    public static final String TEA_CORE_SCHOOL_WORK_STUDENT_REPORT = "/views/index.html#/report/response-detail";
    //学生作业详情
    public static final String TEA_STU_HW_DETAIL = "/views/index.html#/report/stu-homework-detail";
    //薄弱点同步 - 同步出题列表
    public static final String TEA_CORE_WEAK_POINT_TITLES = "/views/index.html#/school-base/ChooseTopic?hwType=12";
    //    全学生列表
    public static final String TEA_CORE_SCHOOL_WORK_STUDENT_ALL_REPORT = "/views/index.html#/report/stu-homework-report?stuHwId=%s&homeWorkId=%s&topicIndex=%s&stuName=%s&hwType=syncReport";

    // 学生自学网
    // 智慧词
    public static final String STU_SMART_ARTICLE = "/views/wisdom-essay/respondence.html";
    // 检查作业
    public static final String STU_CHECK = "/views/respondence/OverdueWork.html";
    // 标改作答
    public static final String STU_MARK_RESPONDENCE = "/views/wisdom-essay/respondence.html";
    // 订正答案
    public static final String STU_CORRECTANSWER = "/views/respondence/CorrectAnswer.html";
    // 再练一次
    public static final String STU_REDO = "/views/respondence/redo.html";
    // 错题复练
    public static final String STU_WRONG_BOOK = "/views/wrongtopicbook/wrong-topic-main.html#/";
    /**
     * The student pages are separate HTML files and are joined to STU_HOST rather than the teacher
     * host.
     */
    public static final String STU_WRONG_RETRY = "/views/respondence/wrongExercises.html";
    public static final String STU_KNOWLEDGE_MAP = "/views/knowledgemap/my-knowledgemap.html";
    /**
     * Ends in a bare hash route, so a fragment path can be appended to select a view inside the
     * page.
     */
    public static final String STU_STUDY_SITUATION = "/views/knowledgemap/learning-situation.html#/";
    public static final String STU_PERSONALIZE = "/views/respondence/personalize.html";
    public static final String STU_SYNC_REPORT = "/views/respondence/view-report.html";
    public static final String STU_SYNC_CLASS = "/views/respondence/sync-class-topic.html";

    public static final String PUBLISH_WORK_SHARE_URL = "/mhwpublic/sharehomeworkinfo/sharehomeworkinfo.html?hwId=@hwId&type=@type";

    /**
     * Host fields are read whenever a URL is built, so these setters must run before any URL that
     * uses them is assembled; later calls change only the URLs built afterward.
     */
    public static void initStuHost(String host) {
        STU_HOST = host;
    }

    public static void initTeaHost(String host) {
        TEA_HOST = host;
    }

    public static void initTeaCoreHost(String host) {
        TEA_CORE_HOST = host;
    }

}
