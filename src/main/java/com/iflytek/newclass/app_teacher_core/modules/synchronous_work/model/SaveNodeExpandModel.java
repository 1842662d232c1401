/*
 * Stores a code string and an optional link to another instance, letting instances form a chain.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 知识点比展开是，保存状态
 **/
public class SaveNodeExpandModel {

  private   String code;

/**
 * Stays null when the one-argument constructor is used.
 */
private SaveNodeExpandModel nodelist;

    public SaveNodeExpandModel(String code
    , SaveNodeExpandModel nodeList) {
        this.code = code;
        this.nodelist = nodeList;
    }

    public SaveNodeExpandModel(String code) {
        this.code = code;
    }


}
