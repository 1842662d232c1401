/*
 * Class filter option with id and name, added to the title and selected state of BaseFilterModel.
 * Equality and hash use only id and name, so two options for the same class compare equal even
 * when their title or selected flag differ. This keeps set and map lookups stable as selection
 * changes.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.io.Serializable;

/**
 * 班级筛选项；equals 和 hashCode 只看 id 和 name
 */
public class DaoClass extends BaseFilterModel implements Serializable {
    /**
     * 班级 id
     */
    private String id;
    /**
     * 班级名称
     */
    private String name;

    public DaoClass() {
    }

    public DaoClass(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rejects subclasses, so a subclass instance never equals a plain
        // DaoClass.
        if (o == null || getClass() != o.getClass()) return false;
        DaoClass daoClass = (DaoClass) o;
        // Null-safe comparison: two null ids match, while one null and one non-null id do not.
        if (id != null ? !id.equals(daoClass.id) : daoClass.id != null)
            return false;
        return name != null ? name.equals(daoClass.name) : daoClass.name == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash equally; with id and name both
        // null the result is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
