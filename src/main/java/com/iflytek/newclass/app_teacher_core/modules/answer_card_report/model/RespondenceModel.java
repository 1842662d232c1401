/*
 * Holds one entry of an answer-card report: a title, a sub-answer title, an int type code, student
 * counts, open and correct flags, and a list of files. Besides plain setters, it builds up data
 * through appendStuStr, which joins student strings with a slash, and appendStuNum, which adds one
 * student per call.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class RespondenceModel {
    /**
     * Int codes kept alongside the type field. setType stores any int exactly as given.
     */
    public static final int TYPE_SUB_IMG = 10;
    public static final int TYPE_SUB_ITEM = 5;
    public static final int TYPE_CHOICE_ITEM = 1;
    public static final int TYPE_SUB_TITLE_OK = 7;
    public static final int TYPE_SUB_TITLE_ERROR = 8;
    public static final int TYPE_JUDGE_ITEM = 3;

    private String itemTitle;
    private String stuStr;
    private String subAnswerTitle;
    private int type;

    private int stuNum;
    private boolean isCorrect = false;
    private boolean isOpen;

    private int submitStuNum;
    private int updateStuNum;
    private ArrayList<FileModel> imgs;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getSubmitStuNum() {
        return submitStuNum;
    }

    public void setSubmitStuNum(int submitStuNum) {
        this.submitStuNum = submitStuNum;
    }

    public int getUpdateStuNum() {
        return updateStuNum;
    }

    public void setUpdateStuNum(int updateStuNum) {
        this.updateStuNum = updateStuNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public String getStuStr() {
        return stuStr;
    }

    /**
     * An empty or null current value is replaced outright. Otherwise the new text follows a slash,
     * so "A" then "B" gives "A/B".
     */
    public void appendStuStr(String stuStr){
        if (TextUtils.isEmpty(this.stuStr)){
            this.stuStr=stuStr;
        }else {
            this.stuStr += "/" + stuStr;
        }
    }

    /**
     * Adds one to stuNum on each call; a new object starts at 0.
     */
    public void appendStuNum(){
        this.stuNum++;
    }


    /**
     * Overwrites any text built up by appendStuStr.
     */
    public void setStuStr(String stuStr) {
        this.stuStr = stuStr;
    }

    public String getSubAnswerTitle() {
        return subAnswerTitle;
    }

    public void setSubAnswerTitle(String subAnswerTitle) {
        this.subAnswerTitle = subAnswerTitle;
    }

    /**
     * Returns the stored list itself, which is null until setImgs is called.
     */
    public ArrayList<FileModel> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<FileModel> imgs) {
        this.imgs = imgs;
    }
}
