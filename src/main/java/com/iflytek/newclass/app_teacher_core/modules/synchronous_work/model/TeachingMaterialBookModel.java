package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 获取教材目录信息
 **/
public class TeachingMaterialBookModel {

}
