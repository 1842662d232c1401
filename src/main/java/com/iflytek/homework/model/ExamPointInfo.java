/*
 * Serializable pair of an anchor topic id and a comment. The only constructor sets the comment, so
 * the id stays null until setAnchorTopicId is called.
 */
package com.iflytek.homework.model;

import java.io.Serializable;

public class ExamPointInfo implements Serializable {
	private String anchorTopicId = null;
	private String anchorComment = null;

	/**
	 * No no-argument constructor exists, so every instance needs a comment argument.
	 */
	public ExamPointInfo(String anchorComment) {
		this.anchorComment = anchorComment;
	}

	public String getAnchorTopicId() {
		return anchorTopicId;
	}

	public void setAnchorTopicId(String anchorTopicId) {
		this.anchorTopicId = anchorTopicId;
	}

	public String getAnchorComment() {
		return anchorComment;
	}

	public void setAnchorComment(String anchorComment) {
		this.anchorComment = anchorComment;
	}
}
