/*
 * Mutable code and name pair with plain getters and setters. It has the same shape as Difficulty
 * but is a separate type.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class Knowledge extends BaseBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
