/*
 * Serializable trace record: ids of the record, item and marking paper, creation time, role,
 * teacher id, a superiority string, mark content both as a list and as one string, and a nested
 * TraceScript. Values are kept as set, with no checks.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;
import java.util.List;

public class TopicTraceInfo implements Serializable {
    private String id;
    private String itemId;
    private long createTime;
    private String markingPaperId;
    private String role;
    private String teacherId;
    private String superiority;
    /**
     * markContent and markContentStr are held independently; setting one leaves the other
     * unchanged.
     */
    private List<String> markContent;
    private String markContentStr;
    /**
     * Not transient, so serializing this object also serializes the TraceScript, which implements
     * Serializable for that; the markContent list must be a serializable List implementation too.
     */
    private TraceScript traceScript;

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMarkingPaperId(String markingPaperId) {
        this.markingPaperId = markingPaperId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getSuperiority() {
        return superiority;
    }

    public void setSuperiority(String superiority) {
        this.superiority = superiority;
    }

    public List<String> getMarkContent() {
        return markContent;
    }

    public void setMarkContent(List<String> markContent) {
        this.markContent = markContent;
    }

    public String getMarkContentStr() {
        return markContentStr;
    }

    public void setMarkContentStr(String markContentStr) {
        this.markContentStr = markContentStr;
    }

    public TraceScript getTraceScript() {
        return traceScript;
    }

    public void setTraceScript(TraceScript traceScript) {
        this.traceScript = traceScript;
    }
}
