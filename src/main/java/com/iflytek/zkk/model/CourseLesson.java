package com.iflytek.zkk.model;

import java.io.Serializable;

/**
 * A course with the lesson of it that is live now.
 */
public class CourseLesson implements Serializable {
    private CourseInfo course;
    private Lession currentLession;

    public CourseInfo getCourse() {
        return course;
    }

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

    public Lession getCurrentLession() {
        return currentLession;
    }

    public void setCurrentLession(Lession currentLession) {
        this.currentLession = currentLession;
    }
}
