/*
 * Declares a class with no fields or methods, so it carries no state.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model;

public class GetResourceListModel {
}
