/*
 * Holds one template's id and detail list together with checked and open flags and an item type,
 * and implements Serializable.
 */
package com.iflytek.report.model.entity;

import com.iflytek.report.model.TemplateBean;

import java.io.Serializable;
import java.util.List;

public class TemplateEntity implements Serializable {
    private String templateId;
    private List<TemplateBean.HistoryDetailBean.TemplateDetailBean> templateDetail;
    private boolean isChecked = false;
    private boolean isOpen = false;
    /**
     * Per the field comment, 0 means content analysis and 1 anything else. An instance whose
     * setItemType is never called keeps the int default 0, which equals CONTENT_TYPE.
     */
    private int type;//0:内容分析 1：其他
    public static int CONTENT_TYPE = 0;
    public static int OTHER_TYPE = 1;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public List<TemplateBean.HistoryDetailBean.TemplateDetailBean> getTemplateDetail() {
        return templateDetail;
    }

    public void setTemplateDetail(List<TemplateBean.HistoryDetailBean.TemplateDetailBean> templateDetail) {
        this.templateDetail = templateDetail;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * The type field is reached only through setItemType and getItemType; there is no getType.
     */
    public void setItemType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return this.type;
    }

}
