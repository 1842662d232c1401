/*
 * Holds the lesson coaching endpoints as compile-time constants. Each is built by appending a
 * path, ending in "?", to BASE_URL, so changing BASE_URL moves all four endpoints together.
 */
package com.iflytek.lessoncoach.config;

public class LessonCoachUrls {

	/**
	 * 基地址
	 */
	public static final String BASE_URL = "https://api.lessons.example/appprecision/";

	/***********************课堂精讲模块start******************************/
	/** 获取年级班级科目信息 */
	public static final String GRADE_CLASS_SUBJECT_INFO_URL = BASE_URL + "precision/getGradeClassSubjectInfo?";
	/** 获取用户和symbol信息 */
	public static final String USER_AND_SYMBOL_INFO_URL = BASE_URL + "precision/getUserAndSymbolInfo?";
	/** 添加关注 */
	public static final String ADD_ATTENTION_URL = BASE_URL + "precision/addAttention?";
	/** 获取学生详情 */
	public static final String STU_DETAILS_URL = BASE_URL + "precision/getStuDetails?";
	/**********************课堂精讲模块end******************************/
}
