/*
 * Mutable description of one class as a selectable item: class and grade ids and names, the
 * allowable and selected flags, an optional group from ClassGroupInfo, and a list of Subject.
 * Every field has a plain getter and setter with no checks, so any value, including null, is
 * accepted.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import com.iflytek.app.framework.model.Subject;
import java.util.ArrayList;

public class ClassItem extends BaseBean {
    private String classId;
    private String className;
    private String gradeCode;
    private String gradeName;
    /**
     * allowable and selected are independent. setSelected(true) succeeds even when allowable is
     * false, since neither setter consults the other flag.
     */
    private boolean allowable;
    private boolean selected;
    /**
     * Holds the GroupsBean reference that was passed in, so changing isSelect or isSpread through
     * getGroup() changes the same object any other holder sees.
     */
    private ClassGroupInfo.GroupsBean group;
    private ArrayList<Subject> subjects;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isAllowable() {
        return allowable;
    }

    public void setAllowable(boolean allowable) {
        this.allowable = allowable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ClassGroupInfo.GroupsBean getGroup() {
        return group;
    }

    public void setGroup(ClassGroupInfo.GroupsBean group) {
        this.group = group;
    }

    public ArrayList<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Subject> subjects) {
        this.subjects = subjects;
    }
}
