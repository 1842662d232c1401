/*
 * Names three ways to build a paper, each with an integer tag and a display label.
 */
package com.iflytek.report.model.enums;

/**
 * 试卷生成方式
 */
public enum PaperMode {
    MODE_REDO(0, "错题重做"), // 错过的题
    MODE_EXPAND(1, "错题拓展"), // 变式
    MODE_TWO(2, "错题重做+错题拓展"); // 全部
    public int tag;
    private String name;

    PaperMode(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    /**
     * Unmatched tags, e.g. 5, fall back to MODE_REDO, so this never returns null.
     */
    public static PaperMode getModeByTag(int tag) {
        PaperMode results = MODE_REDO;
        for (PaperMode mode : PaperMode.values()) {
            if (mode.tag == tag) {
                results = mode;
                break;
            }
        }
        return results;
    }
}
