/*
 * One student row in the correct/revise list; CorrectReviseStudentListPresenter.buildList copies
 * it from a server Student, and clears showScore to hide the score.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model;

public class ReviseCorrectStuModel extends StuBaseModel {
    /**
     * 头像
     */
    public String avatar;

    /**
     * 姓名
     */
    public String name;

    /**
     * 批改状态
     */
    public boolean isCorrected;

    /**
     * 订正状态 2 待订正 3、4 已订正
     */
    public int reviseStatus;

    /**
     * 此作业总分
     */
    public float totalScore;

    /**
     * 学生分数总分
     */
    public float stuScore;

    /**
     * 是否显示分数
     */
    public boolean showScore = true;
}
