/*
 * Serializable app settings holding an analytics option code and an Invite value, with the int
 * codes grouped as constants in two inner classes.
 */
package com.iflytek.app.framework.model;

public class AppConfig extends BaseBean {

    /**
     * The inner classes hold only compile-time constants, reached through the class name, as
     * AppConfig.AnalyticsType.UMENG.
     */
    public class AnalyticsType {
        public static final int ALL_CLOSED = 0;
        public static final int UMENG = 1;
        public static final int XFYUN = 2;
        public static final int UMENG_XFYUN = 4;
    }
    public class InviteType {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }
    /**
     * Starts at 4, which is AnalyticsType.UMENG_XFYUN, until setAnalytics changes it.
     */
    private int analytics = 4;

    private Invite invite;
    public int getAnalytics() {
        return analytics;
    }

    public void setAnalytics(int analytics) {
        this.analytics = analytics;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }
}
