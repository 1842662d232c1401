/*
 * Mutable homework type with code, name, icon and description strings, each read and written
 * through plain accessors. It is Serializable so it can be passed whole, and every field is null
 * until set.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.io.Serializable;

/**
 * 作业类型
 */
public class HomewrokTypeModel implements Serializable {

    private String code;
    private String name;
    private String icon;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
