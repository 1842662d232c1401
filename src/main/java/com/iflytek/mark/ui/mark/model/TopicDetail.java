/*
 * Details of one answer record for a topic: creation time, ids, marking status, scan record id,
 * user code, a starting topic number and three lists of one-field wrappers for paper images, topic
 * images and topic numbers. Strings start empty and numbers at 0, but the three lists start null,
 * so they need null checks before use.
 */
package com.iflytek.mark.ui.mark.model;

import java.util.List;

public class TopicDetail {
	/**
	 * createTime is a long, wide enough for a millisecond timestamp; this class does not fix the
	 * unit.
	 */
	private long createTime = 0L;
	private String id = "";
	private String markingPaperId = "";
	/**
	 * markingStatus is a free String; no set of allowed values is enforced here.
	 */
	private String markingStatus = "";
	/**
	 * Each element wraps one String, so reading an image id takes getPaperImgIds() on this object
	 * and then getPaperImgIds() on each element.
	 */
	private List<TopicDetailPaperImgIds> paperImgIds = null;
	private String scanRecordId = "";
	private List<TopicDetailTopicImageIds> topicImageIds = null;
	private List<TopicDetailTopicNums> topicNums = null;
	private int topicStartNum = 0;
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

	public String getMarkingPaperId() {
		return markingPaperId;
	}

	public void setMarkingPaperId(String markingPaperId) {
		this.markingPaperId = markingPaperId;
	}

	public String getMarkingStatus() {
		return markingStatus;
	}

	public void setMarkingStatus(String markingStatus) {
		this.markingStatus = markingStatus;
	}

	public List<TopicDetailPaperImgIds> getPaperImgIds() {
		return paperImgIds;
	}

	public void setPaperImgIds(List<TopicDetailPaperImgIds> paperImgIds) {
		this.paperImgIds = paperImgIds;
	}

	public String getScanRecordId() {
		return scanRecordId;
	}

	public void setScanRecordId(String scanRecordId) {
		this.scanRecordId = scanRecordId;
	}

	public List<TopicDetailTopicImageIds> getTopicImageIds() {
		return topicImageIds;
	}

	public void setTopicImageIds(List<TopicDetailTopicImageIds> topicImageIds) {
		this.topicImageIds = topicImageIds;
	}

	public List<TopicDetailTopicNums> getTopicNums() {
		return topicNums;
	}

	public void setTopicNums(List<TopicDetailTopicNums> topicNums) {
		this.topicNums = topicNums;
	}

	public int getTopicStartNum() {
		return topicStartNum;
	}

	public void setTopicStartNum(int topicStartNum) {
		this.topicStartNum = topicStartNum;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

}
