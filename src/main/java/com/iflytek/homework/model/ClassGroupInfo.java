/*
 * Describes a class and its groups: class id, name, a total count and a list of GroupsBean. Each
 * group carries its own id, name, owning class id, a student count and its StudentInfo list. It
 * also has isSelect and isSpread flags, which have setters, while most other fields are read-only.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class ClassGroupInfo extends BaseBean {
    private String clazzId;
    private String clazzName;
    /**
     * totalCount is stored as given and is not computed from the groups or their student counts.
     */
    private int totalCount;
    private List<GroupsBean> groups;

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public static class GroupsBean extends BaseBean {
        private String id;
        private String name;
        private String clazzId;
        /**
         * studentCount is kept apart from studentInfos, and nothing here keeps the two in step.
         * studentInfos may be null or replaced through its setter.
         */
        private int studentCount;
        private List<StudentInfo> studentInfos;
        /**
         * Both flags start false and change only through their setters. They are not derived from
         * the students' own isSelect flags.
         */
        private boolean isSelect;
        private boolean isSpread;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public List<StudentInfo> getStudentInfos() {
            return studentInfos;
        }

        public void setStudentInfos(List<StudentInfo> studentInfos) {
            this.studentInfos = studentInfos;
        }

        public boolean isIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public boolean isIsSpread() {
            return isSpread;
        }

        public void setIsSpread(boolean isSpread) {
            this.isSpread = isSpread;
        }
    }
}
