/*
 * Empty model class with no fields or methods.
 */
package com.iflytek.module_mark_homework.modules.checkhome.model;

public class StudentHomeworkDetailListModel {
}
