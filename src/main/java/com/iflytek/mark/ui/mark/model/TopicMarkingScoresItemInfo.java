/*
 * A mutable holder for one score entry, made of fields with getter and setter pairs and no logic.
 * Strings default to empty, the time and both scores to zero, topicNum to 0 and subTopicNum to -1.
 * Two paper-id fields, markPaperId and markingPaperId, are stored separately. The total score and
 * the step score are two independent floats, and nothing in this class keeps the two pairs
 * consistent.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicMarkingScoresItemInfo {

	/**
	 * 批阅评论时间（插入日期）
	 */
	private long createTime = 0;

	/**
	 * 批阅得分表的ID
	 */
	private String id = "";

	/**
	 * Defaults to an empty string and is read and written only through its accessors.
	 */
	private String itemId = "";

	/**
	 * Separate from markingPaperId below, so setting one leaves the other unchanged.
	 */
	private String markPaperId = "";

	/**
	 * MarkingPaper.id
	 */
	private String markingPaperId = "";

	/**
	 * 老师ID
	 */
	private String markingTeacherId = "";

	/**
	 * 老师姓名
	 */
	private String markingTeacherName = "";

	/**
	 * 老师角色
	 */
	private String role = "";

	/**
	 * 批阅项详情ID
	 */
	private String scanRecordDetailId = "";

	/**
	 * 扫描记录ID
	 */
	private String scanRecordId = "";

	/**
	 * 批阅总得分
	 */
	private float score = 0;

	/**
	 * 得分
	 */
	private float stepScore = 0;

	/**
	 * 小大题索引号
	 */
	private int subTopicNum = -1;

	/**
	 * 大题索引号
	 */
	private int topicNum = 0;

	/**
	 * traceId and userCode default to empty strings and are reached only through their accessors.
	 */
	private String traceId = "";

	private String userCode = "";

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getMarkPaperId() {
		return markPaperId;
	}

	public void setMarkPaperId(String markPaperId) {
		this.markPaperId = markPaperId;
	}

	public String getMarkingPaperId() {
		return markingPaperId;
	}

	public void setMarkingPaperId(String markingPaperId) {
		this.markingPaperId = markingPaperId;
	}

	public String getMarkingTeacherId() {
		return markingTeacherId;
	}

	public void setMarkingTeacherId(String markingTeacherId) {
		this.markingTeacherId = markingTeacherId;
	}

	public String getMarkingTeacherName() {
		return markingTeacherName;
	}

	public void setMarkingTeacherName(String markingTeacherName) {
		this.markingTeacherName = markingTeacherName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getScanRecordDetailId() {
		return scanRecordDetailId;
	}

	public void setScanRecordDetailId(String scanRecordDetailId) {
		this.scanRecordDetailId = scanRecordDetailId;
	}

	public String getScanRecordId() {
		return scanRecordId;
	}

	public void setScanRecordId(String scanRecordId) {
		this.scanRecordId = scanRecordId;
	}

	public float getScore() {
		return score;
	}

	/**
	 * Setting score leaves stepScore unchanged, so a caller that updates both must call both
	 * setters.
	 */
	public void setScore(float score) {
		this.score = score;
	}

	public float getStepScore() {
		return stepScore;
	}

	public void setStepScore(float stepScore) {
		this.stepScore = stepScore;
	}

	public int getSubTopicNum() {
		return subTopicNum;
	}

	/**
	 * No range check is made; the -1 default stays until a value is set.
	 */
	public void setSubTopicNum(int subTopicNum) {
		this.subTopicNum = subTopicNum;
	}

	public int getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
