/*
 * Holds the endpoint addresses of the teacher-side homework service used across this module, as
 * compile-time string constants with no logic. Every constant is a complete URL written out in
 * full instead of being built from BASE_URL, so moving to another server means editing each string
 * rather than a single prefix. The UNCHECK_* entries use a different host and path prefix from the
 * rest, so they need changing separately from their counterparts.
 */
package com.iflytek.homework.constant;

/**
 * The endings differ and callers depend on them: constants ending in "?" or "/?" already carry the
 * query separator, so a caller only appends name=value pairs, while constants with no trailing "?"
 * expect the caller to add one before any parameters, or to send parameters another way. Adding a
 * slash or question mark to an existing constant changes every URL built from it, so such edits
 * must be matched at each call site.
 */
public class ApiUrls {
	
	/**
	 * 获取作业篮内容
	 */
	public static final String HOMEWORK_BOX_TOPICS = "http://app.homework-service.example/apphomework/teaapp/getHomeworkBoxTopics/?";
	
	/**
	 * 添加到作业篮
	 */
	public static final String ADD_TOPIC_TO_HOMEWORK_BOX = "http://app.homework-service.example/apphomework/teaapp/addTopicToHomeworkBox/?";
	
	/**
	 * 删除作业篮里习题
	 */
	public static final String DELETE_HOMEWORK_BOX_TOPIC = "http://app.homework-service.example/apphomework/teaapp/deleteHomeworkBoxTopic/?";

	/**
	 * 保存学生答案图片
	 */
	public static final String SAVE_STU_ANSWER_PICTURE = "http://app.homework-service.example/apphomework/teaapp/correct/saveStuAnswerPicture";
	
	
	/**
	 * 锚点作业
	 */
	/*** 教师作业信息 */
	public static final String TEA_HOMEWORK_INFO = "http://app.homework-service.example/apphomework/teaapp/getTeaHomeworkInfo";
	/*** 学生的习题信息 */
	public static final String POINT_STUDENTS_TOPICS_INFO = "http://app.homework-service.example/apphomework/teaapp/singlePoint/pointStudentsTopicsInfo";
	/*** 学生信息 */
	public static final String STUDENTS_INFO = "http://app.homework-service.example/apphomework/teaapp/getStudentsInfo";
	/*** 锚点作业信息 */
	public static final String TEACHING_ANCHOR_INFO = "http://app.homework-service.example/apphomework/teaapp/getTeachingAnchorInfo";
	
	/*** 教材版本信息 */
	public static final String BOOK_VERSION_INFO = "http://app.homework-service.example/apphomework/teaapp/getBookVersionInfo";
	
	/*** 映射知识点信息 */
	public static final String MAPPING_INFO = "http://app.homework-service.example/apphomework/teaapp/getMappingInfo";
	
	/*** 学生章节掌握度 */
	public static final String STU_CHAPTERS_MASTERY = "http://app.homework-service.example/apphomework/teaapp/getStuChaptersMastery";
	
	/*** 放入作业篮 */
	public static final String TOPIC_BOX_PUT_IN = "http://app.homework-service.example/apphomework/teaapp/topicBox/putIn";
	
	/*** 获取作业篮习题 */
	public static final String TOPIC_BOX_TOPICS = "http://app.homework-service.example/apphomework/teaapp/topicBox/getTopics";
	
	/*** 作业篮移除习题 */
	public static final String TOPIC_BOX_REMOVE_TOPIC = "http://app.homework-service.example/apphomework/teaapp/topicBox/removeTopic";
	
	/*** 收藏习题 */
	public static final String COLLECT_TOPIC = "http://app.homework-service.example/apphomework/teaapp/collectTopic";
	
	/*** 清空作业篮 */
	public static final String TOPIC_BOX_CLEAR = "http://app.homework-service.example/apphomework/teaapp/topicBox/clear";

	/*** 布置作业篮作业 */
	public static final String TOPIC_BOX_HOMEWORK_ARRANGE= "http://app.homework-service.example/apphomework/teaapp/topicBoxHomework/arrange";
	
	/*** 班级进度 */
	public static final String CLAZZ_PROGRESS = "http://app.homework-service.example/apphomework/teaapp/clazzProgress";
	
	/*** 掌握度低的学生 */
	public static final String MASTERY_LOW_STUS = "http://app.homework-service.example/apphomework/teaapp/getMasteryLowStus";

	
	/*** 教师所教班级所选学科信息 */
	public static final String TEACHING_SUBJECT_CLAZZS = "http://app.homework-service.example/apphomework/teaapp/getTeachingTheSubjectClazzs";
	
	/*** 单点知识点列表 */
	public static final String POINT_LIST = "http://app.homework-service.example/apphomework/teaapp/getPointList";
	
	/*** 知识点习题列表 */
	public static final String POINT_TOPIC_LIST = "http://app.homework-service.example/apphomework/teaapp/getPointTopicList";
	
	/*** 学生掌握度进度信息 */
	public static final String STU_PROGRESS = "http://app.homework-service.example/apphomework/teaapp/getStuProgress";
	
	/*** 布置锚点作业 */
	public static final String ANCHOR_GROUP_ARRANGE = "http://app.homework-service.example/apphomework/teaapp/anchorGroup/arrange";
	
	/*** 删除资源习题 */
	public static final String DEL_SOURCE_TOPIC = "http://app.homework-service.example/apphomework/teaapp/delSourceTopic";
	
	/*** 布置在线作业 */
	public static final String ONLINE_HOMEWORK_GROUP_ARRANGE = "http://app.homework-service.example/apphomework/teaapp/onLineHomeworkGroup/arrange";
	
	/*** 基础URL */
	public static final String BASE_URL = "http://app.homework-service.example/apphomework/teaapp/";
	

	
	
	/*** 单点知识点习题信息 */
	public static final String STU_SINGLE_POINT_TOPICS_INFO = "http://app.homework-service.example/apphomework/teaapp/stuSinglePoint/topicsInfo";
	
	/*** 获取需要纠错的题信息 */
	public static final String CORRECT_TOPIC_INFO = "http://app.homework-service.example/apphomework/teaapp/getCorrectTopicInfo";
	
	/*** 纠错 */
	public static final String CORRECT_TOPIC = "http://app.homework-service.example/apphomework/teaapp/correctTopic";
	
	/*** 是否为示例 */
	public static final String IS_DEMO = "http://app.homework-service.example/apphomework/teaapp/isDemo";
	
	/*** 评分 */
	public static final String ADD_SCORE = "http://app.homework-service.example/apphomework/teaapp/addScore";
	
	/*** 更新作答状态 */
	public static final String UPDATE_ANSWER_STATE = "http://app.homework-service.example/apphomework/teaapp/updateAnswerState";
	
	/*** 添加或修改小组 */
	public static final String ADD_OR_UPDATE_GROUP_INFO = "http://app.homework-service.example/apphomework/teaapp/addOrUpdateGroupInfo";
	
	/** 班级与小组信息 */
	public static final String CLAZZS_AND_GROUPS_INFO = "http://app.homework-service.example/apphomework/teaapp/getClazzsAndGroupsInfo";
	
	/** 按小组获取学生信息 */
	public static final String STUDENT_INFO_BY_GROUP_ID = "http://app.homework-service.example/apphomework/teaapp/getStudentInfoByGroupId";
	
	/** 删除小组 */
	public static final String DEL_GROUP = "http://app.homework-service.example/apphomework/teaapp/delGroup";
	
	/** 布置小组作业 */
	public static final String ARRANGE_GROUP_HOMEWORK = "http://app.homework-service.example/apphomework/teaapp/arrangeGroupHomework";
	
	/** 重新智能批改 */
	public static final String REFRESH_INTELLECT_CORRECT = "http://app.homework-service.example/apphomework/teaapp/refresh/intellectCorrect";

	
	/**
	 * 获取作业列表
	 */
	public static final String HOMEWORK_LIST = "http://app.homework-service.example/apphomework/teaapp/getHomeworkList?";

	/**
	 * 题目栏目列表
	 */
	public static final String SECTIONS = "http://app.homework-service.example/apphomework/teaapp/getSections?";
	
	/**
	 * 题目栏目列表[未批改]
	 */
	public static final String UNCHECK_SECTIONS = "http://www.homework-service.example/apphomework/teaUncheck/getSections?";
	
	
	/**
	 * 题目列表
	 */
	public static final String TOPICS = "http://app.homework-service.example/apphomework/teaapp/getTopics?";
	
	/**
	 * 题目列表[未批改]
	 */
	public static final String UNCHECK_TOPICS = "http://www.homework-service.example/apphomework/teaUncheck/getTopics?";

	/**
	 * 按来源获取题目
	 */
	public static final String TOPICS_BY_SOURCE = "http://app.homework-service.example/apphomework/teaapp/getTopicsBySource";
	
	/**
	 * 获取作业统计
	 */
	public static final String HOMEWORK_STAT = "http://app.homework-service.example/apphomework/teaapp/getHomeworkStat?";
	
	/**
	 * 发送作业
	 */
	public static final String PUSH_HOMEWORK = "http://app.homework-service.example/apphomework/teaapp/pushHomework?";
	
	/**
	 * 主观题批改页
	 */
	public static final String SUBJECTIVE_PAGE = "http://app.homework-service.example/apphomework/teaapp/subjectivePage?";
	
	/**
	 * 新增作业
	 */
	public static final String ADD_HOMEWORK = "http://app.homework-service.example/apphomework/teaapp/addHomework?";
	
	/**
	 * 乐乐视频目录
	 */
	public static final String LELE_CATEGORIES = "http://app.homework-service.example/apphomework/teaapp/getLeLeCategories?";
	
	/**
	 * 乐乐视频列表
	 */
	public static final String LELE_VIDEOS = "http://app.homework-service.example/apphomework/teaapp/getLeLeVideos?";
	
	/**
	 * 教师微视频列表
	 */
	public static final String MICRO_VIDEOS_TEA = "http://app.homework-service.example/apphomework/teaapp/showTeaMicroVideos?";
	
	/** 微视频列表 */
	public static final String MICRO_VIDEOS = "http://app.homework-service.example/apphomework/teaapp/getMicroVideos?";
	
	/**
	 * 删除作业
	 */
	public static final String DEL_HOMEWORK = "http://app.homework-service.example/apphomework/teaapp/delHomework?";
	
	/**
	 * 知识点列表
	 */
	public static final String KNOWLEDGES = "http://app.homework-service.example/apphomework/teaapp/knowledge/getKnowledges?";
	
	/**
	 * 知识点列表[未批改]
	 */
	public static final String UNCHECK_KNOWLEDGES = "http://www.homework-service.example/apphomework/teaUncheck/knowledge/getKnowledges?";
	
	/**
	 * 知识点题目列表
	 */
	public static final String KNOWLEDGE_TOPICS = "http://app.homework-service.example/apphomework/teaapp/knowledge/getTopics?";

	/**
	 * 知识点题目列表[未批改]
	 */
	public static final String UNCHECK_KNOWLEDGE_TOPICS = "http://www.homework-service.example/apphomework/teaUncheck/knowledge/getTopics?";
	
	/**
	 * 按来源获取知识点题目列表
	 */
	public static final String KNOWLEDGE_TOPICS_BY_SOURCE = "http://app.homework-service.example/apphomework/teaapp/knowledge/getTopicsBySource?";
	
	/**
	 * 批改作业
	 */
	public static final String CHECK_HOMEWORK = "http://app.homework-service.example/apphomework/teaapp/checkHomework";
	
	/**
	 * 批改作业主观题
	 */
	public static final String CHECK_HOMEWORK_SUBJECT = "http://app.homework-service.example/apphomework/teaapp/checkHomeworkSubject?";
	
	/**
	 * 暂存批改结果
	 */
	public static final String SAVE_CORRECT_RESULT = "http://app.homework-service.example/apphomework/teaapp/correct/saveCorrectResult/?";
	
	/**
	 * 提交批改结果
	 */
	public static final String SUBMIT_CORRECT_RESULT = "http://app.homework-service.example/apphomework/teaapp/correct/submitCorrectResult/?";
	
	/**
	 * 获取教师初始化信息
	 */
	public static final String TEACHER_INIT_INFO = "http://app.homework-service.example/apphomework/teaapp/getTeacherInitInfo/?";
    
}
