/*
 * Enum of the OSS folder names; getPath returns the string each constant was built with.
 */
package com.iflytek.app.framework.aliyun.model;

/**
 * OSS folders uploads go to.
 */
public enum OSSPathType {
    YJZX("yjzx"),
    ZX_MIDDLE_HOMEWORK("zx_middle_homework");

    private final String path;

    OSSPathType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
