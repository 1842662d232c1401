/*
 * Section row with a name and a visibility flag on top of the inherited level. Unlike ChapterModel
 * it has no code.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 节
 */
public class SectionModel extends ChapterItem {
    private String name;
    /**
     * Defaults to false, so a new section is hidden until set.
     */
    private boolean visible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
