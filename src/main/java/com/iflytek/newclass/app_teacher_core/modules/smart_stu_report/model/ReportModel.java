/*
 * Plain holder pairing a SmartResultModel with score figures; its public fields are set directly,
 * and it has no Parcel support.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

public class ReportModel {

    public SmartResultModel mSmartResultModel;

    /**
     * 平均分
     */
    public float avgScore;

    /**
     * 我的得分
     */
    public double stuScore;

    /**
     * 我的满分
     */
    public int fullScore;

    public double maxScore;
}
