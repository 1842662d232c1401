/*
 * Wraps a topic pack: its question list, homework name and type, counts of undone, done and doing
 * students, an isJieLing flag and a sent flag. It has no logic beyond accessors; the counts are
 * stored as given and are not computed from topicList.
 */
package com.iflytek.homework.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 对多个作业题的封装类
 */
public class HomeworkCheckInfos {
	private String topicPackId = null; // 作业题编号
	private List<HomeworkCheckInfo> topicList = null; // 作业题信息
	private String homeworkName = null; // 作业名称
	private int undoStudents = 0; // 未做/迟到
	private int doneStudents = 0; // 已经交卷
	private int doingStudents = 0; // 做作业/提交中
	private boolean isJieLing = false; // 是否是接龙
	private String homeworkType = null; // 作业类型
	/**
	 * A primitive with no initializer, so it is false until set.
	 */
	private boolean hasSend;//是否已发放

	public String getTopicPackId() {
		return topicPackId;
	}

	public void setTopicPackId(String topicPackId) {
		this.topicPackId = topicPackId;
	}

	public List<HomeworkCheckInfo> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<HomeworkCheckInfo> topicList) {
		this.topicList = topicList;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public int getUndoStudents() {
		return undoStudents;
	}

	public void setUndoStudents(int undoStudents) {
		this.undoStudents = undoStudents;
	}

	public int getDoneStudents() {
		return doneStudents;
	}

	public void setDoneStudents(int doneStudents) {
		this.doneStudents = doneStudents;
	}

	public int getDoingStudents() {
		return doingStudents;
	}

	public void setDoingStudents(int doingStudents) {
		this.doingStudents = doingStudents;
	}

	/**
	 * Without the name, fastjson would derive the key "jieLing" from isJieLing(); the annotation
	 * keeps "isJieLing" for both reading and writing.
	 */
	@JSONField(name = "isJieLing")
	public boolean isJieLing() {
		return isJieLing;
	}

	@JSONField(name = "isJieLing")
	public void setJieLing(boolean isJieLing) {
		this.isJieLing = isJieLing;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public boolean isHasSend() {
		return hasSend;
	}

	public void setHasSend(boolean hasSend) {
		this.hasSend = hasSend;
	}

	/**
	 * An inner class that holds only constant strings, read as
	 * HomeworkCheckInfos.HomeworkType.SCAN without an instance; its values equal the "scan",
	 * "offline" and "jiaofu" strings in HomeworkConstants.
	 */
	public class HomeworkType {
		/* 扫码作业 */
		public static final String SCAN = "scan";
		/* 纸质作业 */
		public static final String JIELING_OF = "offline";
		/* 在线接龙 */
		public static final String JIELING_JF = "jiaofu";
	}
}
