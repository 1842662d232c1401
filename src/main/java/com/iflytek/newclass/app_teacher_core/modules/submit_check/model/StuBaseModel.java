/*
 * Common base for list rows, so title, subtitle and student models can share one list of
 * StuBaseModel.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model;

/**
 * 基础类型
 */
public class StuBaseModel {
    /**
     * 标题
     */
    public static final int TYPE_TITLE = 1;
    /**
     * 子标题
     */
    public static final int TYPE_SUB_TITLE = 2;
    /**
     * 学生条目
     */
    public static final int TYPE_ITEM = 3;

    public int readIndex;
}
