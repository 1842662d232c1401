/*
 * Groups the parts of one topic: its TopicDetail, a TopicItemInfo, marking scores, marking step
 * records and trace info, all null until their setters run, with no copying on get or set.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicInfo {
	private TopicDetail detail = null;
	private TopicItemInfo item = null;
	private TopicMarkingScoresInfo markingScores = null;
	/**
	 * markingStepRecords uses the same TopicMarkingScoresInfo type as markingScores, so both are
	 * read through that type's accessors.
	 */
	private TopicMarkingScoresInfo markingStepRecords = null;
	private TopicTraceInfo trace = null;

	public TopicDetail getDetail() {
		return detail;
	}

	public void setDetail(TopicDetail detail) {
		this.detail = detail;
	}

	public TopicItemInfo getItem() {
		return item;
	}

	public void setItem(TopicItemInfo item) {
		this.item = item;
	}

	public TopicMarkingScoresInfo getMarkingScores() {
		return markingScores;
	}

	public void setMarkingScores(TopicMarkingScoresInfo markingScores) {
		this.markingScores = markingScores;
	}

	public TopicMarkingScoresInfo getMarkingStepRecords() {
		return markingStepRecords;
	}

	public void setMarkingStepRecords(
			TopicMarkingScoresInfo markingStepRecords) {
		this.markingStepRecords = markingStepRecords;
	}

	public TopicTraceInfo getTrace() {
		return trace;
	}

	public void setTrace(TopicTraceInfo trace) {
		this.trace = trace;
	}

}
