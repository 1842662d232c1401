package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 获取已选教材信息
 **/
public class SelectedTeachingMaterialBookModel {

}
