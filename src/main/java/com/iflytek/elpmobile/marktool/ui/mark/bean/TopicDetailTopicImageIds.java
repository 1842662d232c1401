/*
 * Wraps one string as an element of TopicDetail's topicImageIds list; it defaults to empty.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicDetailTopicImageIds {
    private String topicImageIds = "";

    public String getTopicImageIds() {
        return topicImageIds;
    }

    public void setTopicImageIds(String topicImageIds) {
        this.topicImageIds = topicImageIds;
    }
}
