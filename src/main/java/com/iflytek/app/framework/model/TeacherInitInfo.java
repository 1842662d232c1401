/*
 * Gson maps the reply onto a tree: each subject entry holds a Subject and its classes, each class
 * holds a grade, and each grade holds a Phase. The two boolean switches are read through
 * isIsCustomKQDX and isIsAdapteCustomOn, and their JSON keys are the field names. Every nested
 * type is Serializable, so the whole tree can be serialized at once.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * The teacher's homework settings (parsed with Gson): classes per subject and switches of the
 * homework menu.
 */
public class TeacherInitInfo implements Serializable {
    /**
     * One entry per subject; null when the reply has no such key.
     */
    private List<TeaSubjectClazzBean> teaSubjectClazz;
    /**
     * Kept as the text that was sent. Nothing here builds or checks a URL from it.
     */
    private String needParamsAssignmentUrl;
    /**
     * Both switches are false when their key is absent.
     */
    private boolean isCustomKQDX;
    private boolean isAdapteCustomOn;

    public List<TeaSubjectClazzBean> getTeaSubjectClazz() {
        return teaSubjectClazz;
    }

    public void setTeaSubjectClazz(List<TeaSubjectClazzBean> teaSubjectClazz) {
        this.teaSubjectClazz = teaSubjectClazz;
    }

    public String getNeedParamsAssignmentUrl() {
        return needParamsAssignmentUrl;
    }

    public void setNeedParamsAssignmentUrl(String needParamsAssignmentUrl) {
        this.needParamsAssignmentUrl = needParamsAssignmentUrl;
    }

    public boolean isIsCustomKQDX() {
        return isCustomKQDX;
    }

    public void setIsCustomKQDX(boolean isCustomKQDX) {
        this.isCustomKQDX = isCustomKQDX;
    }

    public boolean isIsAdapteCustomOn() {
        return isAdapteCustomOn;
    }

    public void setIsAdapteCustomOn(boolean isAdapteCustomOn) {
        this.isAdapteCustomOn = isAdapteCustomOn;
    }

    /**
     * A subject and the classes the teacher has in it. Gson fills the Subject, so its name comes
     * from the data.
     */
    public static class TeaSubjectClazzBean implements Serializable {
        private Subject subject;
        private List<ClazzsBean> clazzs;

        public Subject getSubject() {
            return subject;
        }

        public void setSubject(Subject subject) {
            this.subject = subject;
        }

        public List<ClazzsBean> getClazzs() {
            return clazzs;
        }

        public void setClazzs(List<ClazzsBean> clazzs) {
            this.clazzs = clazzs;
        }

        /**
         * One class under a subject, with its id, name and grade as sent.
         */
        public static class ClazzsBean implements Serializable {
            private String id;
            private String name;
            private GradeBean grade;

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

            public GradeBean getGrade() {
                return grade;
            }

            public void setGrade(GradeBean grade) {
                this.grade = grade;
            }

            /**
             * A class's grade with its Phase. Gson builds the Phase through its no-argument
             * constructor, so its name is the one sent, not one looked up from the code.
             */
            public static class GradeBean implements Serializable {
                private String code;
                private String name;
                private Phase phase;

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

                public Phase getPhase() {
                    return phase;
                }

                public void setPhase(Phase phase) {
                    this.phase = phase;
                }
            }
        }
    }
}
