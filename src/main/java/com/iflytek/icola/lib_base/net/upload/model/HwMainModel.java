/*
 * A plain Serializable bean; all its fields, including the list of HwSubModel entries, stay null
 * until a setter runs.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业实体类主题目实体类: one main question and its sub questions (optionList).
 */
public class HwMainModel implements Serializable {

    private String id;
    private String stuQuestionId;
    /**
     * This is a boxed Integer, so a missing sort stays null instead of 0 and must be checked
     * before unboxing.
     */
    private Integer sort;
    private String sortNum;
    /**
     * getOptionList returns this very list, so changes made through it alter the model.
     */
    private List<HwSubModel> optionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStuQuestionId() {
        return stuQuestionId;
    }

    public void setStuQuestionId(String stuQuestionId) {
        this.stuQuestionId = stuQuestionId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public List<HwSubModel> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<HwSubModel> optionList) {
        this.optionList = optionList;
    }
}
