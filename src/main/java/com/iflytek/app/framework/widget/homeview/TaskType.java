/*
 * Three home task kinds, each with a text name and an int code. The two getTaskType lookups map
 * either value back to its constant and fall back to INVITE_PARENT for anything unmatched,
 * including null.
 */
package com.iflytek.app.framework.widget.homeview;

import android.text.TextUtils;

public enum TaskType {
    INVITE_PARENT("invite_parent", 1), MARK("m_yjzx", 2), STUDY("m_ktjx", 3);
    public String name;
    public int type;

    TaskType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Example: "m_ktjx" gives STUDY, while null or "other" gives INVITE_PARENT.
     */
    public static TaskType getTaskType(String name) {
        TaskType type = INVITE_PARENT;
        if (TextUtils.equals(name, type.name)) {
            return INVITE_PARENT;
        } else if (TextUtils.equals(name, MARK.name)) {
            return MARK;
        } else if (TextUtils.equals(name, STUDY.name)) {
            return STUDY;
        }
        return type;
    }

    /**
     * Example: 2 gives MARK; 0 or 9 gives INVITE_PARENT.
     */
    public static TaskType getTaskType(int type) {
        TaskType taskType = INVITE_PARENT;
        if (type == taskType.type) {
            return INVITE_PARENT;
        } else if (type == MARK.type) {
            return MARK;
        } else if (type == STUDY.type) {
            return STUDY;
        }
        return taskType;
    }
}
