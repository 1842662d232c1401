/*
 * Serializable data for a child bound to the parent account: the child's name, whether it is VIP
 * and at which level, and a nested UserInfo with id, name and avatar. Both classes have getters
 * only, so nothing in this code assigns their fields.
 */
package com.iflytek.elpmobile.marktool.ui.personal.bean;

import java.io.Serializable;

/**
 * A child bound to the teacher's parent account, with its VIP state (level 1 is the trial).
 */
public class ChildInfo implements Serializable {

    private String name;
    private boolean vip;
    private int vipLevel;
    private UserInfo userInfo;

    public static class UserInfo implements Serializable {
        private String id;
        private String name;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public String getName() {
        return name;
    }

    public boolean isVIP() {
        return vip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
