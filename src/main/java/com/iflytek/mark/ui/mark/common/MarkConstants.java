/*
 * Compile-time constants shared by the marking screens: a feature switch, a default page size,
 * storage and type keys, two event codes and the Chinese prompt texts shown to markers. Every
 * field is a static final primitive or String, so Java copies the values into the classes that use
 * them, and a changed value takes effect only once those classes are recompiled.
 */
package com.iflytek.mark.ui.mark.common;

public class MarkConstants {
	public static final boolean FEATURE_ENABLED = true;
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**
	 * Keys are plain strings matched literally, so their exact spelling, including digits such as
	 * the trailing 1 or 0, must stay the same everywhere they are used; NORMAL_KEY is passed by
	 * QuestionPaperDialog to ExamExceptionHelper.setParams.
	 */
	public static final String RECORDS_KEY = "mark_records";
	public static final String PAINT_KEY = "mark_paint";
	public static final String EXCELLENT_KEY = "mark_excellent";
	public static final String SUPERIORITY_KEY = "superiority1";
	public static final String TYPICAL_ERROR_KEY = "typicalError";
	public static final String NORMAL_KEY = "normal0";

	/**
	 * Two distinct integer event codes; nothing here gives them a meaning beyond differing from
	 * each other.
	 */
	public static final int EVENT_LOAD_PAINT = 1000;
	public static final int EVENT_SAVE_PAINT = 1001;

	/**
	 * Empty-state hints for lists of marking records and marking history.
	 */
	public static final String NO_READ_RECORD = "还没有阅卷记录哟！";
	public static final String NO_HISTORY_READ_PAPER = "还没有阅卷历史记录哟！";
	
	public static final String NO_MATCHING_PAPER_RECORD = "没有搜索到相关阅卷记录哟！";
	public static final String SEARCH_NUMBER_EXCEEDS_READ = "搜索编号不能大于已阅的试卷份数";
	/**
	 * Contains a %d placeholder, so it must go through String.format with an int; for example,
	 * String.format(SEARCH_PAPER_ORDER_EXCEEDS_DIGITS, 6) puts 6 into the message, while showing
	 * the raw text shows the literal %d.
	 */
	public static final String SEARCH_PAPER_ORDER_EXCEEDS_DIGITS = "搜索阅卷序号不能大于%d位数";
	public static final String SEARCH_CONTENT_EMPTY = "搜索内容不能为空";
	public static final String SEARCH_CONTENT_INVALID = "输入的搜索内容无效";
	public static final String SEARCH_FAILED_CHECK_NETWORK = "搜索失败，请检查您的网络！";
	
	public static final String QUESTION_IMAGE_LOAD_FAILED = "试题图片加载失败！";
	/**
	 * Both prompts confirm a submission and then ask whether to continue reviewing, so they need a
	 * yes/no choice rather than a plain toast.
	 */
	public static final String QUESTION_SUBMIT_CONTINUE_REVIEW = "问题试卷原因提交成功，是否继续回评？";
	public static final String SCORE_SUBMIT_CONTINUE_REVIEW = "分数提交成功，是否继续回评？";
	
	/**
	 * An English identifier rather than display text, so it is meant for comparison, not for
	 * showing to the user.
	 */
	public static final String COMPOSITION_SUBJECT = "Composition";
	public static final String ALL_LOADED_HINT = "已加载完毕！";
	public static final String NO_REVIEW_RECORDS_HINT = "暂无回评记录！";
	public static final String LAST_PAGE_HINT = "已经是最后一页！";
	public static final String FIRST_PAGE_HINT = "已经是第一页！";
	public static final String INCOMPLETE_SUBMIT_HINT = "没有阅完所有的题目，无法提交哦！";
	public static final String SEARCHING_PAPER_WAIT = "小智正在找试卷，老师请稍等…";
	public static final String SEARCHING_PAPER_REST = "小智正在找试卷，老师休息一下！…";
	public static final String LOADING_PAINT_WAIT = "正在加载阅卷痕迹，老师休息一下！…";
	public static final String PAINT_LOAD_FAILED = "阅卷痕迹加载失败…";
	/**
	 * QuestionPaperDialog's failure toast repeats this exact text as its own literal, so a wording
	 * change has to be made in both places.
	 */
	public static final String NETWORK_BROKEN_HINT = "断网啦，快检查网络连接吧!";
	public static final String SCORE_SUBMIT_SUCCESS = "分数提交成功！";
	public static final String SCORE_ABOVE_FULL = "超过满分啦!";
	public static final String SCORE_BELOW_MIN = "低于最低分啦!";
	public static final String SCORE_NOT_SELECTED = "请先选择分数 !";
	public static final String SCORE_SUBMITTING = "正在提交分数…";
	public static final String FETCH_REVIEW_RECORDS_FAILED = "获取回评记录失败！";
	public static final String NO_EXAM_ENDED_HINT = "没有一场考试结束，小智也很着急！";
	public static final String CLEAR_ALL_NOTES_CONFIRM = "要清空所有笔迹吗?";
}
