/*
 * Serializable holder of a course teacher's name, avatar and type strings, set and read through
 * plain accessors; nothing here checks that type is one of the two values named above.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;

/**
 * A teacher of a course; type is "lecture" or "assistant".
 */
public class TeacherInfo implements Serializable {
    private String name;
    private String avatar;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
