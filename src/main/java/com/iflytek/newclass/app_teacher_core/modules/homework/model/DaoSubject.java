/*
 * Serializable subject record holding a code, a name and two lists, one of DaoClass and one of
 * DaoHomeworkType. equals and hashCode use only code and name, so two subjects with different
 * lists still compare equal, while toString prints the lists too. The setters store the lists by
 * reference, so later changes made by the caller show through here.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DaoSubject extends BaseFilterModel implements Serializable {
    /**
     * 科目代码
     */
    private String code;
    /**
     * 科目名称
     */
    private String name;

    /**
     * Null until set; no constructor fills either list.
     */
    private ArrayList<DaoClass> daoClasses;

    private ArrayList<DaoHomeworkType> daoHomeworkTypes;

    public DaoSubject() {
    }

    public DaoSubject(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public ArrayList<DaoHomeworkType> getDaoHomeworkTypes() {
        return daoHomeworkTypes;
    }

    public void setDaoHomeworkTypes(ArrayList<DaoHomeworkType> daoHomeworkTypes) {
        this.daoHomeworkTypes = daoHomeworkTypes;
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

    public ArrayList<DaoClass> getDaoClasses() {
        return daoClasses;
    }

    public void setDaoClasses(ArrayList<DaoClass> daoClasses) {
        this.daoClasses = daoClasses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DaoSubject daoSubject = (DaoSubject) o;

        // Null-safe on both sides: two subjects whose codes are both null pass this step and fall
        // through to the name check.
        if (code != null ? !code.equals(daoSubject.code) : daoSubject.code != null)
            return false;
        return name != null ? name.equals(daoSubject.name) : daoSubject.name == null;
    }

    @Override
    public int hashCode() {
        // Example: code and name both null give 31*0+0 = 0.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DaoSubject{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", daoClasses=" + daoClasses +
                ", daoHomeworkTypes=" + daoHomeworkTypes +
                '}';
    }
}
