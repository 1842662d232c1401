package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model;

/**
 * @ClassName: GetWeakListModel
 */
public class GetWeakListModel {
}
