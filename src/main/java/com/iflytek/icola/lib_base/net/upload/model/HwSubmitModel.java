/*
 * Serializable bundle for one submission, holding a question list, the AModel record, a resource
 * list, hwType and submitType. Both lists start empty rather than null. The int constructor sets
 * only hwType, and submitType stays 0 until setSubmitType is called.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业，订正提交实体类
 */
public class HwSubmitModel implements Serializable {

    public List<HwMainModel> stuMainQuesList = new ArrayList<>();   //Item实体列表
    public AModel stuSubmitModel;    //学生提交作业实体类
    public List<HwResourceModel> stuHwResList = new ArrayList<>();    //媒体资源列表
    public int hwType;     //提交作业类型 ： 1 普通作业   2 口算速算   3 语音评测
    public int submitType;    //提交类型  0 点击提交  1 答题完成自动提交

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public HwSubmitModel(int hwType) {
        this.hwType = hwType;
    }

    @Deprecated
    public HwSubmitModel() {

    }

}
