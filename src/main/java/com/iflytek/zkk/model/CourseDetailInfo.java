/*
 * Serializable holder for a course detail: its base info and the list of lessons under it.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: CourseDetailInfo
 * @Description: 课程详情
 */
public class CourseDetailInfo
implements
    Serializable {

    /**
     * @Fields courseBaseInfo : 基本信息
     */
    private CourseInfo courseBaseInfo;

    /**
     * @Fields lessionAirs : 课程下课节列表
     */
    private List<Lession> lessionAirs;

    /**
     * Getter and setter names differ from the fields they read and write.
     */
    public CourseInfo getCourseInfo() {

        return courseBaseInfo;
    }

    public void setCourseInfo(CourseInfo courseBaseInfo) {

        this.courseBaseInfo = courseBaseInfo;
    }

    /**
     * Returns the stored list itself, so callers share it; null until set.
     */
    public List<Lession> getLessons() {

        return lessionAirs;
    }

    public void setLessons(List<Lession> lessons) {

        this.lessionAirs = lessons;
    }

}
