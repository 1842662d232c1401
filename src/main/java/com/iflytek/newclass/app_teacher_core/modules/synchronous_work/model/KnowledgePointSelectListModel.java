/*
 * Empty class declaring no fields, constructors or methods.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

public class KnowledgePointSelectListModel {

}
