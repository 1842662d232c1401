/*
 * Nested, mostly read-only structure of grades, classes and subjects. Each entry of
 * gradeClazzSubjectInfo holds one grade and its classes. Each class comes with its subjects, and
 * each subject comes with the book versions offered for it. Callers walk it from the entry to
 * grade and clazzSubjects, then to clazz and subjectBookVersion, then to subject and
 * bookVersionCodes. A class also carries its school id and the school's phase code and name.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class MapGradeInfo extends BaseBean {
    private List<GradeClazzSubjectInfoBean> gradeClazzSubjectInfo;

    public List<GradeClazzSubjectInfoBean> getGradeClazzSubjectInfo() {
        return gradeClazzSubjectInfo;
    }

    /**
     * One grade and the classes under it. Neither grade nor clazzSubjects has a setter.
     */
    public static class GradeClazzSubjectInfoBean extends BaseBean {
        private GradeBean grade;
        private List<ClazzSubjectsBean> clazzSubjects;

        public GradeBean getGrade() {
            return grade;
        }

        public List<ClazzSubjectsBean> getClazzSubjects() {
            return clazzSubjects;
        }

        /**
         * Grade code and name only. A class is linked to its grade only by sitting inside the same
         * entry, not through a field of its own.
         */
        public static class GradeBean extends BaseBean {
            private String gradeCode;
            private String gradeName;

            public String getGradeCode() {
                return gradeCode;
            }

            public String getGradeName() {
                return gradeName;
            }
        }

        /**
         * Ties one class, in clazz, to its list of subject and book-version pairs, in
         * subjectBookVersion.
         */
        public static class ClazzSubjectsBean extends BaseBean {
            private ClazzBean clazz;
            private List<SubjectBookVersionBean> subjectBookVersion;

            public ClazzBean getClazz() {
                return clazz;
            }

            public List<SubjectBookVersionBean> getSubjectBookVersion() {
                return subjectBookVersion;
            }

            /**
             * A class's id and name, its school, and a selected flag. Among the nested types
             * declared in this file, selected is the only field with a setter.
             */
            public static class ClazzBean extends BaseBean {
                private String id;
                private String name;
                private SchoolBean school;
                /**
                 * Starts false and changes only through setSelected. The bean is reached by
                 * reference through the lists, so toggling it changes what every holder of this
                 * structure sees.
                 */
                private boolean selected;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public SchoolBean getSchool() {
                    return school;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                /**
                 * School id plus its phase; this type carries no school name.
                 */
                public static class SchoolBean extends BaseBean {
                    private String id;
                    private PhaseBean phase;

                    public String getId() {
                        return id;
                    }

                    public PhaseBean getPhase() {
                        return phase;
                    }

                    /**
                     * The school's phase, as a code and name pair.
                     */
                    public static class PhaseBean extends BaseBean {
                        private String code;
                        private String name;

                        public String getCode() {
                            return code;
                        }

                        public String getName() {
                            return name;
                        }
                    }
                }
            }

            /**
             * A subject together with the book versions offered for it.
             */
            public static class SubjectBookVersionBean extends BaseBean {
                private SubjectBean subject;
                /**
                 * Holds full BookInfo objects with a code and a name, not plain code strings,
                 * despite the field name.
                 */
                private List<BookInfo> bookVersionCodes;

                public SubjectBean getSubject() {
                    return subject;
                }

                public List<BookInfo> getBookVersionCodes() {
                    return bookVersionCodes;
                }

                /**
                 * Subject code and name, read-only.
                 */
                public static class SubjectBean extends BaseBean {
                    private String code;
                    private String name;

                    public String getCode() {
                        return code;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
