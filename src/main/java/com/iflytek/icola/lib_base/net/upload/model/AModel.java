package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;

/**
 * 学生作业实体类
 */

public class AModel implements Serializable {

    /**
     * stuHwId  stu_homework ID
     */
    public String stuHwId;
    /**
     * 作业id
     */
    public String hwId;
    /**
     * 批改状态（订正状态） 0 未(不)需要订正 1 批改中 2 待订正 3 部分订正 4 订正完成
     */
    public int reviseStatus;
    /**
     * 开始时间
     */
    public long commitTime;
    /**
     * 交作业时间
     */
    public long finishTime;
    /**
     * 音频时间
     */
    public String audioTime;
    /**
     * 评语图片地址
     */
    public String commentPic;
    /**
     * 评语内容
     */
    public String comment;
    /**
     * 提交图片
     */
    public String picture;
    /**
     * 评语音频
     */
    public String commentAudio;
    /**
     * These boxed fields may be null when unset, and unboxing a null one throws
     * NullPointerException.
     */
    public Double stuObjScore;//学生客观题分数
    public Double stuSubScore;//学生主观题分数
    public Double stuScore;// 	学生总分
    public Integer costTime;// 	答题耗时
    public Integer practiceTimes;//答题次数
    public Integer completedQuestionCount;   //已完成题目的数量
    public Boolean isCommit;      //是否提交

    /**
     * Leaves references null and the int and long fields at zero.
     */
    public AModel() {
    }
}
