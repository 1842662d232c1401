/*
 * Configuration bean holding the analytics log type, which defaults to AnalyticsMode.TYPE_FOUR,
 * and the invite settings object, which stays null until set.
 */
package com.iflytek.elpmobile.marktool.ui.main.entity;

import com.iflytek.elpmobile.marktool.model.BaseBean;

/**
 * App配置
 */
public class AppConfig  extends BaseBean{
    /**
     * Integer codes for the analytics field; setAnalytics stores any int without checking it
     * against them.
     */
    public class AnalyticsMode{
        public static final int TYPE_NONE = 0;
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_FOUR = 4;
    }

    //统计日志类型
    private int analytics = AnalyticsMode.TYPE_FOUR;

    //邀请参赛配置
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

    /**
     * Codes matching the 0 and 1 values of Invite's isShow field.
     */
    public class InviteStatus{
        public static final int FLAG_OFF = 0;  //不显示邀请参赛
        public static final int FLAG_ON = 1;   //显示邀请参赛
    }
}
