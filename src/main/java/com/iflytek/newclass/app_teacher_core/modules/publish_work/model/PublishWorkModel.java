/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model;

public class PublishWorkModel {
}
