/*
 * Read-only detail of one topic: its id, answer HTML, material text, a float score and a list of
 * sub-topics, each with a description and its options.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class SubjectHomeworkDetail extends BaseBean {
    private String topicId;
    private String answerHtml;
    private String material;
    /**
     * Stored as a float, so fractional scores such as 2.5 are kept.
     */
    private float score;
    private List<SubTopicsBean> subTopics;

    public String getTopicId() {
        return topicId;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public String getMaterial() {
        return material;
    }

    public float getScore() {
        return score;
    }

    public List<SubTopicsBean> getSubTopics() {
        return subTopics;
    }

    /**
     * Same shape as SubTopic but a separate nested type without setters, so the two are not
     * interchangeable.
     */
    public static class SubTopicsBean extends BaseBean {
        private String desc;
        private List<Option> options;

        public String getDesc() {
            return desc;
        }

        public List<Option> getOptions() {
            return options;
        }
    }
}
