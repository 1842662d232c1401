/*
 * Mutable description of a short video: id, title, grade, subject, thumbnail and url strings, a
 * length and a watch count. Each has a plain getter and setter with no validation.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class MicroVideo extends BaseBean {
    private String id;
    private String title;
    /**
     * grade and subject are plain strings here, not the code and name objects used by other types
     * in this package.
     */
    private String grade;
    private String subject;
    private String thumbnail;
    private String url;
    /**
     * length is an int, and this class states no unit for it.
     */
    private int length;
    /**
     * Held as an int, so its range tops out at Integer.MAX_VALUE.
     */
    private int watchNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public int getLength() {
        return length;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }
}
