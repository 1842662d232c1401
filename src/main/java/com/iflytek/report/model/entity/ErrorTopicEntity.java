/*
 * Carries one wrong question's details. These are the question, answer and analysis as HTML text,
 * the scores and score rate as Strings, and the exam name and time. It also holds the user's
 * answer and answer images, knowledge point names, image infos, material, accessories, and
 * collected and open flags. Only the knowledge name getter guards against null; every other getter
 * returns the stored value unchanged.
 */
package com.iflytek.report.model.entity;

import com.iflytek.report.model.Accessorie;
import com.iflytek.report.ui.widget.nineGirdImage.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题详情实体类
 */
public class ErrorTopicEntity implements Serializable {

    private String topicId;
    private String topicSetId;
    private String topicSetName;
    private String contentHtml;
    private String scoreRate;
    /**
     * Scores and the rate are plain Strings, and nothing here converts them or checks that
     * userScore stays within standardScore.
     */
    private String standardScore;
    private String userScore;
    private String analysisHtml;
    private String answerHtml;
    private String answerType;//答题卡类型
    private String examName;//考试名称
    private String userAnswer;
    private List<String>knowledgeNames;//知识点
    /**
     * Per the field comment, holds image links of the answer. It may be null, since
     * getImageAnswers does not substitute an empty list.
     */
    private List<String>imageAnswers;//作答图片答案. 图片链接.
    /**
     * Stored as a long with no unit fixed by this class, and it is 0 until setExamTime is called.
     */
    private long examTime;
    private boolean collected;
    /**
     * Starts false and changes only through setOpen. Unlike collected it has an explicit initial
     * value, though both begin false.
     */
    private boolean isOpen = false;
    /**
     * Kept separate from imageAnswers, and no setter fills or syncs one from the other.
     */
    private List<ImageInfo> imageInfos;
    private String material;
    private ArrayList<Accessorie> accessories;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public ArrayList<Accessorie> getAccessories() {
        return accessories;
    }

    public void setAccessories(ArrayList<Accessorie> accessories) {
        this.accessories = accessories;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }
    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }
    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getTopicSetName() {
        return topicSetName;
    }

    public void setTopicSetName(String topicSetName) {
        this.topicSetName = topicSetName;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(String standardScore) {
        this.standardScore = standardScore;
    }

    public String getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(String scoreRate) {
        this.scoreRate = scoreRate;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public List<String> getKnowledgeNames() {
        // Returns a fresh empty ArrayList each time knowledgeNames is null, so adding to that
        // result stores nothing. The field stays null and the next call returns another empty
        // list.
        return null == knowledgeNames ? new ArrayList<String>() : knowledgeNames;
    }

    public void setKnowledgeNames(List<String> knowledgeNames) {
        this.knowledgeNames = knowledgeNames;
    }

    public List<String> getImageAnswers() {
        return imageAnswers;
    }

    public void setImageAnswers(List<String> imageAnswers) {
        this.imageAnswers = imageAnswers;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }
}
