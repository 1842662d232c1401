/*
 * A mutable record for one marked item on a paper, holding private fields behind public getter and
 * setter pairs with no checks or other logic. Every field starts at a non-null default: empty
 * strings for the identifiers and status, zero for the times, score and start number, false for
 * both flags, and -1 for the index. A fresh instance therefore never returns null until a setter
 * stores one.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicItemInfo {

	/**
	 * 题目批阅用时
	 */
	private long markingTime = 0;

	/**
	 * 记录ID
	 */
	private String id = "";

	/**
	 * 题目在试卷的索引号
	 */
	private int subTopicIndex = -1;

	/**
	 * 大题得分
	 */
	private float subTopicScore = 0;

	/**
	 * 创建日期
	 */
	private long createTime = 0;

	/**
	 * 批阅状态
	 */
	private String status = "";

	/**
	 * 是否发起仲裁
	 * 默认为false
	 */
	private boolean arbitration = false;

	/**
	 * 批阅卷ID
	 */
	private String markingPaperId = "";

	/**
	 * A plain flag that defaults to false; in this class only its own getter and setter touch it.
	 */
	private boolean diplomark = false;

	/**
	 * 阅卷老师ID
	 */
	private String teacherId = "";

	/**
	 * 批阅流水号
	 */
	private String step = "";

	/**
	 * 试卷详情ID
	 */
	private String detailId = "";

	/**
	 * 大题起始题号
	 */
	private int topicStartNum = 0;

	public int getTopicStartNum() {
		return topicStartNum;
	}

	public void setTopicStartNum(int topicStartNum) {
		this.topicStartNum = topicStartNum;
	}

	public long getMarkingTime() {
		return markingTime;
	}

	public void setMarkingTime(long markingTime) {
		this.markingTime = markingTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSubTopicIndex() {
		return subTopicIndex;
	}

	/**
	 * No range check is made, so any int is stored as given, including the -1 default.
	 */
	public void setSubTopicIndex(int subTopicIndex) {
		this.subTopicIndex = subTopicIndex;
	}

	public float getSubTopicScore() {
		return subTopicScore;
	}

	/**
	 * The score is stored as given, with no rounding and no bounds.
	 */
	public void setSubTopicScore(float subTopicScore) {
		this.subTopicScore = subTopicScore;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Setters accept null and it replaces the empty-string default, so code that reads a field
	 * after a set cannot assume the value is non-null.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isArbitration() {
		return arbitration;
	}

	public void setArbitration(boolean arbitration) {
		this.arbitration = arbitration;
	}

	public String getMarkingPaperId() {
		return markingPaperId;
	}

	public void setMarkingPaperId(String markingPaperId) {
		this.markingPaperId = markingPaperId;
	}

	public boolean isDiplomark() {
		return diplomark;
	}

	public void setDiplomark(boolean diplomark) {
		this.diplomark = diplomark;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
}
