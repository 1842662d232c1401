package com.iflytek.elpmobile.marktool.ui.community.model;

import java.io.Serializable;

/**
 * A picture of a notice being posted: type holds its local path, content the server's reply once
 * uploaded; status is below 0 until the upload succeeded (200). A picture is kept (select) until
 * dropped in the preview.
 */
public class UploadImageBean implements Serializable {

    private String type;
    private String content;
    private int status;
    private boolean select = true;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
