/*
 * Lists the cache keys the app uses, grouped by feature, and ties each key to the class of the
 * value stored under it. The class is fixed when the constant is built and is read back through
 * getDataType, so code that holds only the key can find the expected value type. Many keys use
 * plain String, while bean classes such as Topic, LeLeVideo and MicroVideo are each shared by two
 * keys.
 */
package com.iflytek.elpmobile.marktool.cache;

import com.iflytek.elpmobile.marktool.pointstore.model.MySocreDetail;
import com.iflytek.elpmobile.marktool.ui.main.entity.AppConfig;
import com.iflytek.elpmobile.marktool.ui.notice.banner.BannerInfo;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.notification.bean.Notification;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeWorkInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkStat;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.LeLeVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.MicroVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Section;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.SubjectivePage;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TeacherInitInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.personal.bean.Parent;
import com.iflytek.elpmobile.marktool.ui.report.bean.ExamRecordInfo;
import com.iflytek.elpmobile.marktool.ui.report.bean.MyRemark;

/**
 * 缓存器类型
 * 
 */
public enum CacheType {

	/********************* 通用部分*****************************/

	/**
	 * 更新
	 */
	Update(String.class),

	/**
	 * App配置
	 */
	AppConfig(AppConfig.class),

	/**
	 * 启动页
	 */
	StartPage(String.class),

	/**
	 * 校园公告
	 */
	Notice(NoticeInfo.class),

	/**
	 * 学生列表
	 */
	ClassReportList(ExamRecordInfo.class),

	/************************* 成绩分析 *****************************/
	/**
	 * 成绩分析
	 */
	AnalysisInfo(String.class),

	/**
	 * 成绩汇总
	 */
	SummaryInfo(String.class),

	/**
	 * 答题情况
	 */
	UserSheetInfo(String.class),

	/**
	 * 家长信息-vip学生数
	 */
	ParentsInfoVipCounts(String.class),

	/**
	 * 家长信息-vip学生比例
	 */
	ParentsInfoVipRates(String.class),

	/**
	 * 家长信息-家长活跃度
	 */
	ParentsInfoParentLiveness(String.class),

	/************************ 消息 ******************************/

	/**
	 * 消息
	 */
	Notifications(Notification.class),

	/**
	 * 检查分数当前班级
	 */
	CheckScoreCurClass(String.class),

	/**
	 * 家长信息
	 */
	ParentInfoList(Parent.class),

	/************************ 积分商城 ******************************/

	/**
	 * 新版积分商城，在线模块，banner
	 */
	Banner(BannerInfo.class),

	/**
	 * 我的积分明细
	 */
	MyScoreDetail(MySocreDetail.class),

	/************************* 学生端答题详情 *********************/
	AnswerRecords(String.class),

	/************************* 学生端我的点评 ********************/
	MyRemark(MyRemark.class),

	/************************* 学生端积分 ********************/
	PointSocre(String.class),

	/*************************************** 在线阅卷和作业 *******************************/
	Catalog(String.class),

	/**
	 * Like most keys here it stores a String. The enum only records this type and never checks
	 * stored values against it.
	 */
	BookId(String.class),

	Sections(Section.class),

	Topic(Topic.class),

	/**
	 * Uses the same Topic class as the Topic key but is a separate constant, so the two entries
	 * stay apart.
	 */
	TopicBasket(Topic.class),

	/************************************乐乐课堂**********************************/
	Video(LeLeVideo.class),
	
	/************************************微课**********************************/
	MicroVideo(MicroVideo.class),
	
	/************************************乐乐课堂篮篮**********************************/
	VideoBasket(LeLeVideo.class),
	
	/************************************微课篮篮**********************************/
	MicroVideoBasket(MicroVideo.class),

	/************************************作业*********************************/

	HomeWorkList(HomeWorkInfo.class),

	/********************************在线阅卷*******************************/
	CatalogFoldingPostion(String.class),

	/**
	 * Several constants reuse the name of the bean class they store. Inside a class literal the
	 * name still resolves to the imported type, not to the constant.
	 */
	SubjectivePage(SubjectivePage.class),

	Subjects(String.class),

	AnswerB(String.class),

	HomeworkStat(HomeworkStat.class),

	/***************************************老师端侧滑菜单***********************************/

	TeacherInitInfo(TeacherInitInfo.class),

	/*********************************作业统计去批卷********************************/

	KnowledgeList(String.class),

	/**
	 * BooleanKey, the last constant, also declares String as its type.
	 */
	ClassList(String.class),
	
	/**
	 * 布尔值保存
	 */
	BooleanKey(String.class);

	/**
	 * 缓存值的类型
	 */
	private Class<?> dataType = null;

	/**
	 * Every constant passes a class literal, so dataType is never null once the enum is loaded.
	 */
	private CacheType(Class<?> dataType) {
		this.dataType = dataType;
	}

	/**
	 * Returns the class given at construction: Banner yields BannerInfo.class and Update yields
	 * String.class.
	 */
	public Class<?> getDataType() {
		return this.dataType;
	}
}
