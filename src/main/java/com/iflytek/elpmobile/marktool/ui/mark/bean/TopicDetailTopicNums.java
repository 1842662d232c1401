/*
 * Wraps one string as an element of TopicDetail's topicNums list; it defaults to empty.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicDetailTopicNums {
    private String topicNums = "";

    public String getTopicNums() {
        return topicNums;
    }

    public void setTopicNums(String topicNums) {
        this.topicNums = topicNums;
    }
}
