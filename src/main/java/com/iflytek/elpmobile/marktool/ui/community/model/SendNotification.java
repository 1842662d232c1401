package com.iflytek.elpmobile.marktool.ui.community.model;

import java.io.Serializable;

/**
 * One part of a notice's content: type "text" with the text, or "img" with the uploaded picture.
 */
public class SendNotification implements Serializable {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
