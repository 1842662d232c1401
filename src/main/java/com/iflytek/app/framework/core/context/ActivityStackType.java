/*
 * Byte codes KIND_0 to KIND_6 for a stack kind, plus the getter that reports an implementation's
 * kind; ActivityStack reports KIND_0.
 */
package com.iflytek.app.framework.core.context;

/**
 * 
 * Descriptions: 应用程序使用类型
 */
public interface ActivityStackType {
    public static final byte KIND_0 = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_4 = 4;
    public static final byte KIND_5 = 5;
    public static final byte KIND_6 = 6;

    byte getStackType();
}
