/*
 * Serializable bean of one catalog section. categoryCode and sort have getters only, so they are
 * filled by deserialization, not by callers.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * A section of a textbook catalog.
 */
public class Section implements Serializable {
    private String code;
    private String name;
    private String categoryCode;
    /**
     * 0 when the data gives no sort value.
     */
    private int sort;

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

    public String getCategoryCode() {
        return categoryCode;
    }

    public int getSort() {
        return sort;
    }
}
