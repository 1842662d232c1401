/*
 * Request body for saving the outcome of a topic review. It carries task, topic and paper ids, the
 * original topic, the anchor topics, per-type groups with their count bounds, the push decision
 * and a list of error topics. Only fields marked @Expose take part when Gson is built to exclude
 * unannotated fields. In that case the two acceptable-count ints and similarTopics stay on the
 * client and are left out of the JSON.
 */
package com.iflytek.ztf.model.reqparams;

import com.google.gson.annotations.Expose;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicType;

import java.util.List;

public class SaveReviewInfoParamDto {
    @Expose
    private String taskId;
    @Expose
    private String topicId;
    @Expose
    private String paperId;
    @Expose
    private Topic originalTopic;
    @Expose
    private List<Topic> anchorTopics;
    /**
     * Each TopicType entry carries its own topic list plus lowerCount and upperCount, so the
     * bounds travel per type rather than once for the whole request.
     */
    @Expose
    private List<TopicType> topicTypeDTOes;
    /**
     * Sent together with isPush, so the reason is expected alongside the flag. Nothing here forces
     * it to be set or cleared to match the flag.
     */
    @Expose
    private String notPushReason;
    /**
     * Gson takes JSON keys from field names under its default naming policy, so this is sent as
     * "isPush" even though the accessors are isPush() and setPush().
     */
    @Expose
    private boolean isPush;


    private int anchorTopicAcceptableCount;//可接受的精选题数量
    private int similarTopicAcceptableCount;
    @Expose
    private int pushStrategyKey;//推送策略key
    private List<Topic> similarTopics;


    /**
     * Exposed and sent with the request, using the same Topic type as the other topic lists.
     */
    @Expose
    private List<Topic> unreceivedErrorInfoList;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Topic getOriginalTopic() {
        return originalTopic;
    }

    public void setOriginalTopic(Topic originalTopic) {
        this.originalTopic = originalTopic;
    }

    public List<Topic> getSimilarTopics() {
        return similarTopics;
    }

    public void setSimilarTopics(List<Topic> similarTopics) {
        this.similarTopics = similarTopics;
    }

    public List<Topic> getAnchorTopics() {
        return anchorTopics;
    }

    public void setAnchorTopics(List<Topic> anchorTopics) {
        this.anchorTopics = anchorTopics;
    }

    public int getSimilarTopicAcceptableCount() {
        return similarTopicAcceptableCount;
    }

    public void setSimilarTopicAcceptableCount(int similarTopicAcceptableCount) {
        this.similarTopicAcceptableCount = similarTopicAcceptableCount;
    }

    public int getAnchorTopicAcceptableCount() {
        return anchorTopicAcceptableCount;
    }

    public void setAnchorTopicAcceptableCount(int anchorTopicAcceptableCount) {
        this.anchorTopicAcceptableCount = anchorTopicAcceptableCount;
    }

    public List<TopicType> getTopicTypeDTOes() {
        return topicTypeDTOes;
    }

    public void setTopicTypeDTOes(List<TopicType> topicTypeDTOes) {
        this.topicTypeDTOes = topicTypeDTOes;
    }

    public int getPushStrategyKey() {
        return pushStrategyKey;
    }

    public void setPushStrategyKey(int pushStrategyKey) {
        this.pushStrategyKey = pushStrategyKey;
    }

    public String getNotPushReason() {
        return notPushReason;
    }

    public void setNotPushReason(String notPushReason) {
        this.notPushReason = notPushReason;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public List<Topic> getUnreceivedErrorInfoList() {
        return unreceivedErrorInfoList;
    }

    public void setUnreceivedErrorInfoList(List<Topic> unreceivedErrorInfoList) {
        this.unreceivedErrorInfoList = unreceivedErrorInfoList;
    }
}
