/*
 * Holds the list's refresh kinds and its two appeal states.
 */
package com.iflytek.app.framework.enums;

public class BaseAppealListViewEnum {

    public enum RefreshType {
        Normal, Header, Footer
    }

    public enum AppealType {
        Treated, Untreated
    }
}
