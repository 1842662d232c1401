/*
 * Base row type: level tells chapter rows from section rows, and it stays 0 until a caller sets
 * it.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 章节列表中的一行：level 1 为章，level 2 为节
 */
public class ChapterItem {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
