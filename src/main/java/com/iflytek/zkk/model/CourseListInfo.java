/*
 * A Serializable page of courses; serializing it also serializes each CourseInfo in the list.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of courses.
 */
public class CourseListInfo implements Serializable {
    /**
     * Set separately from list and not derived from its size, so the two can differ.
     */
    private int totalCount;
    private List<CourseInfo> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CourseInfo> getList() {
        return list;
    }

    public void setList(List<CourseInfo> list) {
        this.list = list;
    }
}
