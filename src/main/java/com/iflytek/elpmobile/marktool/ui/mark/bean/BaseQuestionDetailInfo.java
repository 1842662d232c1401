/*
 * Holds the details of one question shown for marking: a step breakdown, image paths, neighbour
 * flags, counters and several topic lists. Each value is kept in a private field behind a plain
 * getter and setter with no checks. QuestionDetailInfo extends it with one further TopicInfo
 * field. Reference fields start null except basePath and topicNum, which start empty. Readers must
 * therefore null-check steps, markingCropPath, the three lists, topicInfo and cutBlock before use.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import java.util.List;

public class BaseQuestionDetailInfo {
	private MarkStep steps = null;
	private String basePath = "";
	private String markingCropPath = null;
	/**
	 * hasNext and hasPrev start false, so a newly built instance reports no neighbouring item in
	 * either direction until a setter runs.
	 */
	private boolean hasNext = false;
	private boolean hasPrev = false;
	private int markingCount = 0;
	private int normalPaper = 0;
	private List<TeacherTopicItemInfo> teacherTopic = null;
	private TopicInfo topicInfo = null;
	private String topicNum = "";
	private List<PaperTopicsItem> paperTopics = null;
	private CutBlock cutBlock = null;
	private List<TopicInfoListItem> topicInfoList = null;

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
	/**
	 * Returns the stored list reference itself, so changes made to the returned list are seen by
	 * this object; getPaperTopics and getTopicInfoList behave the same way.
	 */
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
	public List<TopicInfoListItem> getTopicInfoList() {
		return this.topicInfoList;
	}
	public void setTopicInfoList(List<TopicInfoListItem> topicInfoList) {
		this.topicInfoList = topicInfoList;
	}
}
