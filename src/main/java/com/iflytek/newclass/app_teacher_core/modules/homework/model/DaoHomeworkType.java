/*
 * Serializable value type keyed by a code and a name, extending BaseFilterModel. Equality and hash
 * use only these two fields, so it works as a set or map key as long as they stay unchanged.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.io.Serializable;

public class DaoHomeworkType extends BaseFilterModel implements Serializable {
    /**
     * 作业类型代码
     */
    private String code;
    /**
     * 作业类型名称
     */
    private String name;

    public DaoHomeworkType(String code, String name) {
        this.code = code;
        this.name = name;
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

    public DaoHomeworkType() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // DaoHomeworkType, even with the same code and name.
        if (o == null || getClass() != o.getClass()) return false;

        DaoHomeworkType homeworkType = (DaoHomeworkType) o;

        if (code != null ? !code.equals(homeworkType.code) : homeworkType.code != null)
            return false;
        return name != null ? name.equals(homeworkType.name) : homeworkType.name == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: with both fields null the result is 31*0+0, so new DaoHomeworkType()
        // hashes to 0.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
