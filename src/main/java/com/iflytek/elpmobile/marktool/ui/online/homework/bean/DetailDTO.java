/*
 * Carries the data for one student's view of one topic: the topic itself, the count of correct
 * answers, the student's answer log and answer, class statistics and related video entries. Every
 * reference field starts null and answerCount starts at zero, so readers must check for null
 * before use.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import java.util.List;

/**
 * 学生个人做题情况页面返回数据 Bean
 */
public class DetailDTO {
    private Topic topicDetail = null; // 题目详情
    private int answerCount ; // 正确答案数目
    private String topicLogOfUser = null; // 该学生做题日志
    /**
     * A list of strings for the topic package; it stays null rather than empty until set.
     */
    private List<String> seqtNoOfTopicPack = null;
    private String userAnswer = null; // 学生对下次作答结果对应的答案
    /**
     * Class statistics are kept here as a raw string, unlike the TopicStatOfClassDTO object that
     * HomeworkCheckInfo holds.
     */
    private String topicStatOfClass = null;
    private LeLeVideo leLeKnowledgeDTO = null;
    /**
     * This list and the single microVideo below are separate fields; setting one leaves the other
     * unchanged.
     */
    private List<MicroVideo> microVideos = null;
    private MicroVideo microVideo = null;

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
