/*
 * Groups a keyed, labelled section of items of type T with an optional chapter model. All five
 * fields are plain references with no defaults, so items and chapter stay null until set.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import java.util.ArrayList;

public class EnglishListHolder<T> {
    private String key;
    private String label;
    private String code;
    private ArrayList<T> items;
    private EnglishChapterModel chapter;
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this holder's items.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public EnglishChapterModel getChapter() {
        return chapter;
    }

    public void setChapter(EnglishChapterModel chapter) {
        this.chapter = chapter;
    }
}
