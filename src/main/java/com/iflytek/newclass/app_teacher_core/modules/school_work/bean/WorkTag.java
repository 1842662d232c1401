/*
 * Plain holder for a work tag's id, code, name and type strings, all public and set through the
 * constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.bean;

public class WorkTag {
    public String id;
    public String code;
    public String name;
    public String type;

    public WorkTag(String id, String code, String name, String type) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.type = type;
    }
}
