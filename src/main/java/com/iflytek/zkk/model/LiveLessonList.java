/*
 * Serializable holder pairing a list of CourseLesson items with an integer totalCount; nothing
 * here ties the count to the list's size.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of courses with a live lesson.
 */
public class LiveLessonList implements Serializable {
    private int totalCount;
    /**
     * Null until setList is called.
     */
    private List<CourseLesson> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CourseLesson> getList() {
        return list;
    }

    public void setList(List<CourseLesson> list) {
        this.list = list;
    }
}
