/*
 * A serializable holder for the targets a notice may have: a role list, a class list and SMS
 * settings. Gson fills it from JSON, and the outer class exposes these only through getters.
 */
package com.iflytek.elpmobile.marktool.ui.community.model;

import com.google.gson.Gson;
import com.iflytek.app.framework.model.ClassInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Who a teacher may send a notice to: the roles and the classes.
 */
public class NoticeInfo implements Serializable {

    private ArrayList<Role> roleList;
    private ArrayList<ClassInfo> classList;
    private SmsInfo smsInfo;

    public static class Role implements Serializable {
        private String cName;
        private String eName;
        /**
         * Defaults to false unless the JSON supplies it; setSelect lets callers mark a role as
         * chosen.
         */
        private boolean select;

        public String getcName() {
            return cName;
        }

        public void setcName(String cName) {
            this.cName = cName;
        }

        public String geteName() {
            return eName;
        }

        public void seteName(String eName) {
            this.eName = eName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public static class SmsInfo implements Serializable {
        private int limit;

        public int getLimit() {
            return limit;
        }
    }

    /**
     * Null when the text is no NoticeInfo JSON.
     */
    public static NoticeInfo getNoticeInfoFormJson(String json) {
        // Any Gson failure returns null. Gson also returns null for a null or empty input, so a
        // null result does not always mean an exception.
        try {
            return new Gson().fromJson(json, NoticeInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the stored list itself, or null if the JSON had no roleList.
     */
    public List<Role> getRoleList() {
        return roleList;
    }

    public List<ClassInfo> getClassList() {
        return classList;
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }
}
