/*
 * Declares a model class that currently holds no fields or behaviour.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class StudentHomeworkDetailListModel {
}
