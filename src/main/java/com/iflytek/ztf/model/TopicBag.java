package com.iflytek.ztf.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One review unit: the original topic with the similar and anchor topics pushed for it, how many
 * of each may be adopted, and (push strategy 3) the topics grouped by study resource type.
 */
public class TopicBag {
    private String taskId;
    private int pushStrategyKey;
    private Topic originalTopic;
    private List<Topic> similarTopics;
    private List<Topic> anchorTopics;
    private int similarTopicAcceptableCount;
    private int anchorTopicAcceptableCount;
    private List<TopicType> topicTypeDTOes;
    private transient List<StudyResTypeDesc> studyResTypeDescList;
    private transient Map<String, TopicType> topicTypeCodeMap;

    /**
     * The bag of a JSON object, with empty topic lists where the JSON has none; null for
     * unparsable text.
     */
    public static TopicBag getTopicBagFormJson(String json) {
        TopicBag bag = null;
        try {
            bag = new Gson().fromJson(json, TopicBag.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bag != null) {
            if (bag.similarTopics == null) {
                bag.similarTopics = new ArrayList<>();
            }
            if (bag.anchorTopics == null) {
                bag.anchorTopics = new ArrayList<>();
            }
        }
        return bag;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPushStrategyKey() {
        return pushStrategyKey;
    }

    public Topic getOriginalTopic() {
        return originalTopic;
    }

    public List<Topic> getSimilarTopics() {
        return similarTopics;
    }

    public List<Topic> getAnchorTopics() {
        return anchorTopics;
    }

    public int getSimilarTopicAcceptableCount() {
        return similarTopicAcceptableCount;
    }

    public int getAnchorTopicAcceptableCount() {
        return anchorTopicAcceptableCount;
    }

    public List<TopicType> getTopicTypeDTOes() {
        return topicTypeDTOes;
    }

    public List<StudyResTypeDesc> getStudyResTypeDescList() {
        return studyResTypeDescList;
    }

    public void setStudyResTypeDescList(List<StudyResTypeDesc> studyResTypeDescList) {
        this.studyResTypeDescList = studyResTypeDescList;
    }

    public Map<String, TopicType> getTopicTypeCodeMap() {
        return topicTypeCodeMap;
    }

    public void setTopicTypeCodeMap(Map<String, TopicType> topicTypeCodeMap) {
        this.topicTypeCodeMap = topicTypeCodeMap;
    }
}
