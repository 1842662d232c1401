/*
 * Holds one student's answer as plain text plus a list of pictures, with an offline string
 * alongside; all three start null.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.iflytek.elpmobile.marktool.model.BaseBean;

import java.util.ArrayList;

/**
 * 学生回答情况
 */
public class HwUserAnswerDTO extends BaseBean {

    private String offline; // 网络题目ID
    private String text; // 纯文本
    private ArrayList<HwPic> pic; // 图片列表

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored list, or null when no pictures were set.
     */
    public ArrayList<HwPic> getPic() {
        return pic;
    }

    public void setPic(ArrayList<HwPic> pic) {
        this.pic = pic;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }
}
