/*
 * Serializable holder of five strings: teacher id, coordinate, path, from and full URL, each kept
 * as set.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;

public class TraceScript implements Serializable {
    private String teacherId;
    private String coordinate;
    private String path;
    private String from;
    /**
     * Stored as given; nothing here builds it from path or the other fields.
     */
    private String fullUrl;

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }
}
