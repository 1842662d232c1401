/*
 * Mutable id and name pair with plain getters and setters and no checks.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class StudentStat extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
