/*
 * Entry pairing an id and a topic id with the Topic itself and a collected flag. Only collected
 * has a setter, so it is the one field callers change.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class TopicBoxInfo extends BaseBean {
    private String id;
    private String topicId;
    /**
     * Defaults to false until setCollected is called.
     */
    private boolean collected;
    private Topic topicDetail;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public Topic getTopicDetail() {
        return topicDetail;
    }
}
