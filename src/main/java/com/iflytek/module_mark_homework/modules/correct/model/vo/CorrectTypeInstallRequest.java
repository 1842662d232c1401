/*
 * Holds the fields for a correction-settings request: homework id, class id, correction type,
 * correction rule and student deadline. The two ids are fixed by the constructor, and the other
 * three come from setters. The presenter calls those setters before it reads the request's
 * parameters.
 */
package com.iflytek.module_mark_homework.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CorrectTypeInstallRequest extends BaseRequest{
    private String hwId;
    private String classId;

    public CorrectTypeInstallRequest(String hwId,String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }

    /**
     * Codes for correctType. The empty CorrectType annotation below only tags int parameters that
     * are meant to take one of them.
     */
    public static final int CORR_TYPE_TEA = 1;
    public static final int CORR_TYPE_LEADER = 2;
    public static final int CORR_TYPE_MUTUAL = 3;
    public static final int CORR_TYPE_SELF = 4;
    public static final int CORR_TYPE_MUTUAL_IN_GROUP = 5;  // 组内
    public static final int CORR_TYPE_AI = 6;  //AI批改

    /**
     * 批改方式
     */
    public @interface CorrectType {
    }

    /**
     * Stays 0, which matches none of the codes above, until setCorrectType is called.
     */
    private int correctType;

    /**
     * Codes for correctRule. The CorrectRule annotation tags parameters that should take one of
     * them.
     */
    public static final int CORR_RULE_STUDENT = 1;       // 学生提交
    public static final int CORR_RULE_QUESTION = 2;      // 题目提交
    public @interface CorrectRule {
    }

    private int correctRule;

    /**
     * 学生提交截止时间
     */
    private long stuDeadline;

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public void setStuDeadline(long stuDeadline) {
        this.stuDeadline = stuDeadline;
    }

    public void setCorrectRule(int correctRule) {
        this.correctRule = correctRule;
    }
}
