/*
 * Holds one question record as plain strings, with a getter and setter for each field and no
 * checks or defaults, so any unset field reads as null. GetSmartDetailResponse carries a single
 * instance, and GetSmartQuestionResponse carries a list of them filled from the server reply.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java computes the stream version
 * from the class shape. Adding, removing or retyping a field makes instances serialized earlier
 * fail to deserialize.
 */
public class SmartQuestionModel implements Serializable {
    private String topicId;
    private String topicNum;
    private String paperName;
    /**
     * Kept as the string received; nothing here parses or escapes it.
     */
    private String rawHtml;
    private String ideasExpliciting;
    private String essayAppreciating;
    private String outstandingVocabulary;
    private String excellentSentences;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getRawHtml() {
        return rawHtml;
    }

    public void setRawHtml(String rawHtml) {
        this.rawHtml = rawHtml;
    }

    public String getIdeasExpliciting() {
        return ideasExpliciting;
    }

    public void setIdeasExpliciting(String ideasExpliciting) {
        this.ideasExpliciting = ideasExpliciting;
    }

    public String getEssayAppreciating() {
        return essayAppreciating;
    }

    public void setEssayAppreciating(String essayAppreciating) {
        this.essayAppreciating = essayAppreciating;
    }

    public String getOutstandingVocabulary() {
        return outstandingVocabulary;
    }

    public void setOutstandingVocabulary(String outstandingVocabulary) {
        this.outstandingVocabulary = outstandingVocabulary;
    }

    public String getExcellentSentences() {
        return excellentSentences;
    }

    public void setExcellentSentences(String excellentSentences) {
        this.excellentSentences = excellentSentences;
    }
}
