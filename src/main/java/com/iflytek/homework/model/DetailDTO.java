/*
 * Carries the detail of one homework question: the Topic itself, an answer count, the user's
 * answer and log text, sub-question numbers, a class statistic string and attached video entries.
 * It only stores values; HomeworkCheckInfo reads getTopicDetail and then the section's category
 * code to classify choice questions.
 */
package com.iflytek.homework.model;

import java.util.List;

/**
 * 作业题详细信息
 */
public class DetailDTO {
	/**
	 * Null by default, and while it is null HomeworkCheckInfo.isSingleChoice and isMultiChoice
	 * both return false.
	 */
	private Topic topicDetail = null; // 题目
	private int answerCount = 0; // 选择题答案个数
	private String topicLogOfUser = null; // 答案
	private List<String> seqtNoOfTopicPack = null; // 子题目的序号
	private String userAnswer = null; // 用户答案
	/**
	 * A raw String here, separate from the TopicStatOfClassDTO object that HomeworkCheckInfo
	 * holds.
	 */
	private String topicStatOfClass = null; // 班级作业数据统计
	private LeLeVideo leLeKnowledgeDTO = null; // 乐乐课堂视频讲解
	/**
	 * This list and the single microVideo field are independent; setting one does not fill the
	 * other.
	 */
	private List<MicroVideo> microVideos = null; // 微课列表
	private MicroVideo microVideo = null; // 微课

	public Topic getTopicDetail() {
		return topicDetail;
	}

	public void setTopicDetail(Topic topicDetail) {
		this.topicDetail = topicDetail;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public String getTopicLogOfUser() {
		return topicLogOfUser;
	}

	public void setTopicLogOfUser(String topicLogOfUser) {
		this.topicLogOfUser = topicLogOfUser;
	}

	public List<String> getSeqtNoOfTopicPack() {
		return seqtNoOfTopicPack;
	}

	public void setSeqtNoOfTopicPack(List<String> seqtNoOfTopicPack) {
		this.seqtNoOfTopicPack = seqtNoOfTopicPack;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getTopicStatOfClass() {
		return topicStatOfClass;
	}

	public void setTopicStatOfClass(String topicStatOfClass) {
		this.topicStatOfClass = topicStatOfClass;
	}

	public LeLeVideo getLeLeKnowledgeDTO() {
		return leLeKnowledgeDTO;
	}

	public void setLeLeKnowledgeDTO(LeLeVideo leLeKnowledgeDTO) {
		this.leLeKnowledgeDTO = leLeKnowledgeDTO;
	}

	public List<MicroVideo> getMicroVideos() {
		return microVideos;
	}

	public void setMicroVideos(List<MicroVideo> microVideos) {
		this.microVideos = microVideos;
	}

	public MicroVideo getMicroVideo() {
		return microVideo;
	}

	public void setMicroVideo(MicroVideo microVideo) {
		this.microVideo = microVideo;
	}

}
