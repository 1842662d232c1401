/*
 * Defines logging constants: a module enum whose single SUPERVISION entry carries a tag string,
 * plus three string codes, with no behavior.
 */
package com.iflytek.supervision.model;

/**
 * Supervision
 * <p>
 * 类描述:日志模型
 * </p>
 */
public class LogModel {
    /**
     * 日志要素分类
     */
    public enum Module {
        SUPERVISION("dj_jxjg_app");

        public String name;

        Module(String name) {
            this.name = name;
        }
    }

    public static final String CODE1004 = "1004";
    public static final String CODE1005 = "1005";
    public static final String CODE1006 = "1006";
}
