/*
 * Holds a homework tip together with the file lists for a question and for its answer, through
 * plain getters and setters that store and return the lists as given.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model;

import java.util.List;

public class TopicModel {
	private String                      hwTip;
	private List<FileModel> questionList;//题目的文件列表
	private List<FileModel> answerList;//答案的文件列表

	public String getHwTip() {
		return hwTip;
	}

	public void setHwTip(String hwTip) {
		this.hwTip = hwTip;
	}

	public List<FileModel> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<FileModel> questionList) {
		this.questionList = questionList;
	}

	public List<FileModel> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<FileModel> answerList) {
		this.answerList = answerList;
	}


}
