/*
 * Three refresh kinds, normal, header and footer, with no behavior attached.
 */
package com.iflytek.report.ui.interaction;

/**
 * 刷新类型
 */
public enum RefreshType {
    Normal,

    Header,

    Footer
}
