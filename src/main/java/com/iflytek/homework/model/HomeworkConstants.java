/*
 * Holds string constants for homework types, school stages, share modes, report preconditions,
 * English homework codes, history time tags and a third-party source. Values are compared as text,
 * so equal strings from different constant classes match each other.
 */
package com.iflytek.homework.model;

/**
 * 作业相关的常量
 */
public class HomeworkConstants {

	// 作业类型
	public static final String SCAN_HOMEWORK = "scan"; // 扫码作业
	/**
	 * Same value as HomeworkCheckInfos.HomeworkType.JIELING_OF, so a check against either constant
	 * matches.
	 */
	public static final String OFFLINE_PAPER_HOMEWORK = "offline"; // 纸质作业
	public static final String JIAOFU_HOMEWORK = "jiaofu"; // 交付作业
	public static final String ZHUANTI_HOMEWORK = "zhuanti"; // 专题作业
	public static final String ZHONGKAO_HOMEWORK = "zhongkao"; // 中考作业
	public static final String SUMMER_HOMEWORK ="summer";// 暑假作业
	public static final String WINTER_HOMEWORK ="winter";// 寒假作业

	/* 微课 */
	public static final String MICRO_VIDEO_HOMEWORK = "microVideo";

	/* 初中 */
	public static final String JUNIOR = "04";
	/* 高中 */
	public static final String SENIOR = "05";

	/* 分享协议类型 */
	public static final String HOMEWORK_END_OPEN = "homeworkEndOpen";// 提交截止后分享
	public static final String MANUAL_OPEN = "manualOpen";// 手动分享
	public static final String STUDENT_SUBMIT_OPEN = "studentSubmitOpen";// 学生交卷后分享

	/* 微课学生答题器报告前置条件 */
	public static final String HOMEWORK_CUSTOM_ON = "custom_on";// 仅限定制成功
	/**
	 * Four on/off strings in two pairs; nothing in code links a pair's two values, so each is
	 * checked by plain string comparison.
	 */
	public static final String HOMEWORK_CUSTOM_OFF = "custom_off";// 不限制
	public static final String HOMEWORK_AFTER_EXAM_ON = "after_exam_on";// 需要定制成功且作答后
	public static final String HOMEWORK_AFTER_EXAM_OFF = "after_exam_off";// 仅限作答后

	/* 英语作业类型 */
	public static final String JUNIOR_ENGLISH = "030410";// 初中
	public static final String SENIOR_ENGLISH = "030508";// 高中

	// 作业历史记录时间标签
	public static final String AFTER_HOMEWORK = "after";
	/**
	 * Paired with AFTER_HOMEWORK as a time tag for history records; both are plain strings with no
	 * behavior attached.
	 */
	public static final String ENWEEK_HOMEWORK = "enweek";// 本周作业记录

	// 第三方答题
	public static final String FROM_THIRD ="third";
	
}
