package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 保存
 **/
public class SaveSelectedTeachingMaterialBookModel {

}
