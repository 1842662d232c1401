/*
 * One class a homework can be published to, made Serializable so it can be passed between screens.
 * classId, clazzName and check have setters, while haveAiPermit and aiAmount are read-only here.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model;

import java.io.Serializable;

/**
 * 可发布的班级；classId 为 "-1" 的是“全部班级”一项
 */
public class PublishWorkClassBean implements Serializable {

    private String classId;
    private String clazzName;
    private boolean haveAiPermit;
    private int aiAmount;
    /**
     * Selection state kept on the bean itself, so it travels with the bean when serialized.
     */
    private boolean check;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public boolean isHaveAiPermit() {
        return haveAiPermit;
    }

    public int getAiAmount() {
        return aiAmount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
