/*
 * Generic row state for a selectable list entry: enabled, checked and visible flags, display
 * strings for title, subtitle, code, name and url, a count, and a payload of type T. The full
 * constructor sets everything except the payload, which only setValue assigns, so it stays null
 * until then. No field is validated or derived from another.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

public class EnglishItemHolder<T> {
    private boolean enabled;
    private boolean checked;
    private String title;
    private String subtitle;
    private String code;
    private String name;
    private String url;
    private int count;
    private boolean visible;
    /**
     * A payload tied to the row; its type is chosen by the code that creates the holder.
     */
    private T value;

    /**
     * Leaves the flags false, the strings and payload null, and the count zero.
     */
    public EnglishItemHolder(){}
    /**
     * Takes nine arguments in field order. Booleans and strings sit next to each other, so they
     * are easy to swap by position.
     */
    public EnglishItemHolder(boolean enabled, boolean checked, String title, String subtitle, String code, String name, String url, int count, boolean visible) {
        this.enabled = enabled;
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.name = name;
        this.url = url;
        this.count = count;
        this.visible = visible;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
