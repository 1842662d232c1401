/*
 * An unchanging pair of a key code and its display text; the code is a boxed Integer, so it may be
 * null.
 */
package com.fenbevel.keyboard;

/**
 * Descriptions: 一个数字键：键码与显示文字
 */
public class KeyModel {
    private Integer code;
    private String lable;

    public KeyModel(Integer code, String lable) {
        this.code = code;
        this.lable = lable;
    }

    public Integer getCode() {
        return code;
    }

    public String getLable() {
        return lable;
    }
}
