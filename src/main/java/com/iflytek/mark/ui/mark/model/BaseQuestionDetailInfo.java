/*
 * Mutable holder for what one marking view needs about a question: step scoring data, two image
 * path strings, navigation flags, counters, the teacher's topic list, the current topic, the
 * paper's topic list, a cut block and a list of topic entries. Each field is read and written only
 * through a plain getter and setter, with no checks or copying, so callers share the lists and
 * objects they pass in. Fields start as null, empty string, false or 0, so steps, markingCropPath,
 * the lists, topicInfo and cutBlock need null checks until their setters have run.
 */
package com.iflytek.mark.ui.mark.model;

import java.util.List;

public class BaseQuestionDetailInfo {
	/**
	 * Null until setSteps runs; getSteps hands back that same instance, so changes made through it
	 * show up here.
	 */
	private MarkStep steps = null;
	/**
	 * basePath starts as an empty string while markingCropPath starts as null, so code that joins
	 * them must test the two differently.
	 */
	private String basePath = "";
	private String markingCropPath = null;
	/**
	 * hasNext and hasPrev both default to false, so until they are set neither direction reports
	 * as available.
	 */
	private boolean hasNext = false;
	private boolean hasPrev = false;
	/**
	 * markingCount, normalPaper and taskLimit are ints starting at 0, so 0 also stands for a value
	 * that was never set.
	 */
	private int markingCount = 0;
	private int normalPaper = 0;
	private List<TeacherTopicItemInfo> teacherTopic = null;
	private TopicInfo topicInfo = null;
	private String topicNum = "";
	private List<PaperTopicsItem> paperTopics = null;
	private CutBlock cutBlock = null;

	private List<TopicInfoListItem> topicInfoList = null;

	/**
	 * The accessors drop the prefix, isShowMarkingTask() and setShowMarkingTask(), so bean tools
	 * see this property as showMarkingTask.
	 */
	private boolean isShowMarkingTask = false;

	private int taskLimit = 0;

	public MarkStep getSteps() {
		return steps;
	}

	public void setSteps(MarkStep steps) {
		this.steps = steps;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getMarkingCropPath() {
		return markingCropPath;
	}

	public void setMarkingCropPath(String markingCropPath) {
		this.markingCropPath = markingCropPath;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isHasPrev() {
		return hasPrev;
	}

	public void setHasPrev(boolean hasPrev) {
		this.hasPrev = hasPrev;
	}

	public int getMarkingCount() {
		return markingCount;
	}

	public void setMarkingCount(int markingCount) {
		this.markingCount = markingCount;
	}

	public int getNormalPaper() {
		return normalPaper;
	}

	public void setNormalPaper(int normalPaper) {
		this.normalPaper = normalPaper;
	}

	public List<TeacherTopicItemInfo> getTeacherTopic() {
		return teacherTopic;
	}

	public void setTeacherTopic(List<TeacherTopicItemInfo> teacherTopic) {
		this.teacherTopic = teacherTopic;
	}

	public TopicInfo getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(TopicInfo topicInfo) {
		this.topicInfo = topicInfo;
	}

	public String getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(String topicNum) {
		this.topicNum = topicNum;
	}

	public List<PaperTopicsItem> getPaperTopics() {
		return paperTopics;
	}

	public void setPaperTopics(List<PaperTopicsItem> paperTopics) {
		this.paperTopics = paperTopics;
	}

	public CutBlock getCutBlock() {
		return cutBlock;
	}

	public void setCutBlock(CutBlock cutBlock) {
		this.cutBlock = cutBlock;
	}

	/**
	 * @return the topicInfoList
	 */
	public List<TopicInfoListItem> getTopicInfoList() {
		return topicInfoList;
	}

	/**
	 * @param topicInfoList
	 *            the topicInfoList to set
	 */
	public void setTopicInfoList(List<TopicInfoListItem> topicInfoList) {
		this.topicInfoList = topicInfoList;
	}

	public boolean isShowMarkingTask() {
		return isShowMarkingTask;
	}

	public void setShowMarkingTask(boolean isShowMarkingTask) {
		this.isShowMarkingTask = isShowMarkingTask;
	}

	public int getTaskLimit() {
		return taskLimit;
	}

	public void setTaskLimit(int taskLimit) {
		this.taskLimit = taskLimit;
	}
}
