package com.iflytek.newclass.app_teacher_core.modules.submit_check.model;

/**
 * 用于有订正的子标题
 */
public class SubStuTitleModel extends StuTitleModel {
}
