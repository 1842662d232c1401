/*
 * A Serializable course with plain accessors; serializing it also serializes the lecturer and
 * assistant lists, so TeacherInfo must be Serializable too, or Java serialization throws
 * NotSerializableException for a non-empty list.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A live course: name, time span, progress text and teachers.
 */
public class CourseInfo implements Serializable {
    private String id;
    private String name;
    /**
     * Begin and end are stored as given, with no check that begin comes first.
     */
    private long beginTime;
    private long endTime;
    /**
     * Progress is kept as text, not a number.
     */
    private String process;
    /**
     * Null until set; no empty list is created here, and the setters keep the caller's list
     * itself, so later changes to that list show through.
     */
    private List<TeacherInfo> lectures;
    private List<TeacherInfo> assistants;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public List<TeacherInfo> getLectures() {
        return lectures;
    }

    public void setLectures(List<TeacherInfo> lectures) {
        this.lectures = lectures;
    }

    public List<TeacherInfo> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<TeacherInfo> assistants) {
        this.assistants = assistants;
    }
}
