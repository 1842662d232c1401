/*
 * Shared intent and bundle keys, status messages, image size bounds and module ids used across the
 * app.
 */
package com.iflytek.app.framework.model;

public class CommonConstants {
	
	public static final String WITH_BACK_FLAG = "withBack";
	public static final String KEY_MOUDLE = "module";
	public static final String TITLE_BUDNLE_KEY = "title";
	public static final String LOAD_LODING = "加载中...";
	/**
	 * Same text as AppErrorConstants' UNKOWN_ERROR message, so the two must be changed together to
	 * stay the same.
	 */
	public static final String LOAD_FAILED = "数据加载失败，请稍后重试！";
    public static final String LOAD_End = "已加载完毕！";
	/**
	 * The display bounds are 1920 by 1080 and the upload bounds 1080 by 720; both pairs have the
	 * width above the height.
	 */
	public static final int SHOW_IMAGE_WIDTH = 1920;
	public static final int SHOW_IMAGE_HEIGHT = 1080;
	public static final int UPLOAD_IMAGE_WIDTH = 1080;
	public static final int UPLOAD_IMAGE_HEIGHT = 720;

	// ===========================【报告单moudleid】
	public static final String REPORT_HOME = "ksbg_home";	    //报告单模块
	public static final String REVIEW_REPORT = "ksbg_review_report"; //往次考试查询

	public static final String SELF_STUDY = "selfStudy";		//自主学习
	public static final String NEW_SCHOOL_REPORT = "ksbg_new_schoolReport";	//校本报告


	public static final String TYPICAL_SUBJECT_MODULE_ID = "zx_xqbk_classReport_typicalSubject";


}
