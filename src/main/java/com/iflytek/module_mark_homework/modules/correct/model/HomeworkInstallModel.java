/*
 * Declares no members, so an instance holds no data at all.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

public class HomeworkInstallModel {
}
