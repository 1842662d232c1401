/*
 * Chooses which ApiRequest map addParam writes a parameter to.
 */
package com.iflytek.fsp.shield.android.sdk.enums;

/**
 * 参数位置
 */
public enum ParamPosition {
    HEADER, QUERY, PATH, FORM
}
