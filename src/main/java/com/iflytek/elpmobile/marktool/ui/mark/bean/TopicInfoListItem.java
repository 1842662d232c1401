/*
 * Bundles a topic-number string with the same detail, item and score objects that TopicInfo holds,
 * without the trace or step records. The objects start null and the string starts empty.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicInfoListItem {

    private String topicNumStr = "";
    private TopicDetail detail = null;
    private TopicItemInfo item = null ;
    private TopicMarkingScoresInfo markingScores = null;

    public String getTopicNumStr() {
        return topicNumStr;
    }

    /**
     * Starts with a capital S, unlike the other setters, so callers must use this exact name.
     */
    public void SetTopicNumStr(String topicNumStr) {
        this.topicNumStr = topicNumStr;
    }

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
}
