/*
 * Read-only holder pairing an id with a Topic; it has getters but no setters.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class BasketTopic extends BaseBean {
    private String id;
    private Topic topicDetail;

    public String getId() {
        return id;
    }

    public Topic getTopicDetail() {
        return topicDetail;
    }
}
