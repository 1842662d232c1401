/*
 * Models a user's teaching scope as a tree: academic years, grades that hold classes, and classes
 * that hold subjects, plus circle years. Alongside the tree it keeps demo and history-report
 * flags, a role string, a school id and a user id. Each element level carries an isSelected flag,
 * so a current choice can be marked inside the same structure. Every class here implements
 * Parcelable, and the outer writeToParcel hands each list to its element type, so one call
 * serializes the whole tree. Each Parcel constructor must read in the same order as its
 * writeToParcel writes.
 */
package com.iflytek.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.app.framework.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseBean, but writeToParcel writes only the fields declared in this class. Anything held
 * by the superclass is not carried across a parcel.
 */
public class UserTeachingInfos extends BaseBean implements Parcelable {
    /**
     * Parceled as a typed list of AcademicYearsBean. A null list is written as null and read back
     * as null.
     */
    private List<AcademicYearsBean> academicYears;
    /**
     * Top of the grade, class and subject tree. Each grade owns its own list of ClassesBean.
     */
    private List<GradeClassSubjectDTOBean> gradeClassSubjectDTO;
    private List<CircleInfosBean> circleInfos;

    public List<CircleInfosBean> getCircleInfos() {
        return circleInfos;
    }

    public void setCircleInfos(List<CircleInfosBean> circleInfos) {
        this.circleInfos = circleInfos;
    }

    /**
     * Written first in writeToParcel via writeParcelable, which records the class name. The reader
     * therefore passes CurrentChooseInfoBean's class loader.
     */
    private CurrentChooseInfoBean currentChooseInfo;

    public CurrentChooseInfoBean getCurrentChooseInfo() {
        return currentChooseInfo;
    }

    public void setCurrentChooseInfo(CurrentChooseInfoBean currentChooseInfo) {
        this.currentChooseInfo = currentChooseInfo;
    }

    private boolean demoFlag;
    private boolean historyReportFlag;
    /**
     * Kept as a plain string. Nothing in this file parses or checks it.
     */
    private String maxRole;
    private String schoolId;
    private String userId;

    public boolean isDemoFlag() {
        return demoFlag;
    }

    public void setDemoFlag(boolean demoFlag) {
        this.demoFlag = demoFlag;
    }

    public boolean isHistoryReportFlag() {
        return historyReportFlag;
    }

    public void setHistoryReportFlag(boolean historyReportFlag) {
        this.historyReportFlag = historyReportFlag;
    }

    public String getMaxRole() {
        return maxRole;
    }

    public void setMaxRole(String maxRole) {
        this.maxRole = maxRole;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<AcademicYearsBean> getAcademicYears() {
        return academicYears;
    }

    public void setAcademicYears(List<AcademicYearsBean> academicYears) {
        this.academicYears = academicYears;
    }

    public List<GradeClassSubjectDTOBean> getGradeClassSubjectDTO() {
        return gradeClassSubjectDTO;
    }

    public void setGradeClassSubjectDTO(List<GradeClassSubjectDTOBean> gradeClassSubjectDTO) {
        this.gradeClassSubjectDTO = gradeClassSubjectDTO;
    }


    public UserTeachingInfos() {
    }

    /**
     * One academic year. Its begin and end times are stored as strings exactly as set; nothing
     * here parses them or checks their order.
     */
    public static class AcademicYearsBean implements Parcelable {
        private String academicYearName;
        private String beginTime;
        private String endTime;
        /**
         * Parceled after the three strings as a single byte, 1 or 0.
         */
        private boolean isSelected;//是否被选中

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getAcademicYearName() {
            return academicYearName;
        }

        public void setAcademicYearName(String academicYearName) {
            this.academicYearName = academicYearName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public AcademicYearsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.academicYearName);
            dest.writeString(this.beginTime);
            dest.writeString(this.endTime);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        }

        protected AcademicYearsBean(Parcel in) {
            this.academicYearName = in.readString();
            this.beginTime = in.readString();
            this.endTime = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<AcademicYearsBean> CREATOR = new Parcelable.Creator<AcademicYearsBean>() {
            @Override
            public AcademicYearsBean createFromParcel(Parcel source) {
                return new AcademicYearsBean(source);
            }

            @Override
            public AcademicYearsBean[] newArray(int size) {
                return new AcademicYearsBean[size];
            }
        };
    }

    /**
     * One grade, identified by code and name, owning the classes taught in it.
     */
    public static class GradeClassSubjectDTOBean implements Parcelable {
        private String gradeCode;
        private String gradeName;
        private boolean isSelected;//是否被选中

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        private List<ClassesBean> classes;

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

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public void setClasses(List<ClassesBean> classes) {
            this.classes = classes;
        }


        public GradeClassSubjectDTOBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gradeCode);
            dest.writeString(this.gradeName);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            dest.writeList(this.classes);
        }

        protected GradeClassSubjectDTOBean(Parcel in) {
            this.gradeCode = in.readString();
            this.gradeName = in.readString();
            this.isSelected = in.readByte() != 0;
            // readList fills an existing list instead of creating one, so a fresh list is made
            // first. As a result, classes is non-null after unparceling.
            this.classes = new ArrayList<ClassesBean>();
            // Passes ClassesBean's class loader, so each element tagged as ClassesBean can be
            // located and rebuilt through its CREATOR.
            in.readList(this.classes, ClassesBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<GradeClassSubjectDTOBean> CREATOR = new Parcelable.Creator<GradeClassSubjectDTOBean>() {
            @Override
            public GradeClassSubjectDTOBean createFromParcel(Parcel source) {
                return new GradeClassSubjectDTOBean(source);
            }

            @Override
            public GradeClassSubjectDTOBean[] newArray(int size) {
                return new GradeClassSubjectDTOBean[size];
            }
        };

        /**
         * One class inside a grade, with its id, name, createTime and the subjects taught in it.
         * Its teachFlag is stored separately from the teachFlag on each subject.
         */
        public static class ClassesBean implements Parcelable {
            /**
             * Declared ahead of the fields but works the same way. It rebuilds a ClassesBean
             * through the Parcel constructor below.
             */
            public static final Creator<ClassesBean> CREATOR = new Creator<ClassesBean>() {
                @Override
                public ClassesBean createFromParcel(Parcel source) {
                    return new ClassesBean(source);
                }

                @Override
                public ClassesBean[] newArray(int size) {
                    return new ClassesBean[size];
                }
            };

            private String classId;
            private String className;
            /**
             * Stored as a long and parceled with writeLong. The code attaches no unit or format to
             * it.
             */
            private long createTime;
            private boolean teachFlag;
            private boolean isSelected;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            private List<SubjectsBean> subjects;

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

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public boolean isTeachFlag() {
                return teachFlag;
            }

            public void setTeachFlag(boolean teachFlag) {
                this.teachFlag = teachFlag;
            }

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }

            public void setSubjects(List<SubjectsBean> subjects) {
                this.subjects = subjects;
            }


            public ClassesBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.classId);
                dest.writeString(this.className);
                dest.writeLong(this.createTime);
                dest.writeByte(this.teachFlag ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                dest.writeTypedList(this.subjects);
            }

            protected ClassesBean(Parcel in) {
                this.classId = in.readString();
                this.className = in.readString();
                this.createTime = in.readLong();
                this.teachFlag = in.readByte() != 0;
                this.isSelected = in.readByte() != 0;
                // Subjects are rebuilt through SubjectsBean.CREATOR. A list that was null when
                // written is read back as null.
                this.subjects = in.createTypedArrayList(SubjectsBean.CREATOR);
            }

            /**
             * One subject within a class, with a sort value, code, name, teaching flag and
             * selection flag.
             */
            public static class SubjectsBean implements Parcelable {
                /**
                 * Integer ordering key. This file only stores and parcels it and does no sorting
                 * itself.
                 */
                private int sort;
                private String subjectCode;
                private String subjectName;
                private boolean teachFlag;
                private boolean isSelected;//是否被选中

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getSubjectCode() {
                    return subjectCode;
                }

                public void setSubjectCode(String subjectCode) {
                    this.subjectCode = subjectCode;
                }

                public String getSubjectName() {
                    return subjectName;
                }

                public void setSubjectName(String subjectName) {
                    this.subjectName = subjectName;
                }

                public boolean isTeachFlag() {
                    return teachFlag;
                }

                public void setTeachFlag(boolean teachFlag) {
                    this.teachFlag = teachFlag;
                }


                public SubjectsBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.sort);
                    dest.writeString(this.subjectCode);
                    dest.writeString(this.subjectName);
                    dest.writeByte(this.teachFlag ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                }

                protected SubjectsBean(Parcel in) {
                    this.sort = in.readInt();
                    this.subjectCode = in.readString();
                    this.subjectName = in.readString();
                    this.teachFlag = in.readByte() != 0;
                    this.isSelected = in.readByte() != 0;
                }

                public static final Parcelable.Creator<SubjectsBean> CREATOR = new Parcelable.Creator<SubjectsBean>() {
                    @Override
                    public SubjectsBean createFromParcel(Parcel source) {
                        return new SubjectsBean(source);
                    }

                    @Override
                    public SubjectsBean[] newArray(int size) {
                        return new SubjectsBean[size];
                    }
                };
            }
        }
    }

    /**
     * Has no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing. The
     * outer writeParcelable still records the class name, which is how an instance comes back on
     * the other side.
     */
    public static class CurrentChooseInfoBean implements Parcelable {


        public CurrentChooseInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected CurrentChooseInfoBean(Parcel in) {
        }

        public static final Parcelable.Creator<CurrentChooseInfoBean> CREATOR = new Parcelable.Creator<CurrentChooseInfoBean>() {
            @Override
            public CurrentChooseInfoBean createFromParcel(Parcel source) {
                return new CurrentChooseInfoBean(source);
            }

            @Override
            public CurrentChooseInfoBean[] newArray(int size) {
                return new CurrentChooseInfoBean[size];
            }
        };
    }

    /**
     * One circle year, held as a string, with its selection flag.
     */
    public static class CircleInfosBean implements Parcelable {
        private String circleYear;
        private boolean isSelected;

        public String getCircleYear() {
            return circleYear;
        }

        public void setCircleYear(String circleYear) {
            this.circleYear = circleYear;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


        public CircleInfosBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes one string and one flag byte. CircleInfosBean(Parcel) reads them back in that
            // order.
            dest.writeString(this.circleYear);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        }

        protected CircleInfosBean(Parcel in) {
            this.circleYear = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<CircleInfosBean> CREATOR = new Parcelable.Creator<CircleInfosBean>() {
            @Override
            public CircleInfosBean createFromParcel(Parcel source) {
                return new CircleInfosBean(source);
            }

            @Override
            public CircleInfosBean[] newArray(int size) {
                return new CircleInfosBean[size];
            }
        };
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, and readParcelable then returns null, so an unset choice
        // survives the round trip as null.
        dest.writeParcelable(this.currentChooseInfo, flags);
        dest.writeByte(this.demoFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.historyReportFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.maxRole);
        dest.writeString(this.schoolId);
        dest.writeString(this.userId);
        // Typed lists carry no class names, only each element's own writeToParcel output. The
        // reader must supply the matching CREATOR, which the constructor does for all three lists.
        dest.writeTypedList(this.academicYears);
        dest.writeTypedList(this.gradeClassSubjectDTO);
        dest.writeTypedList(this.circleInfos);
    }

    protected UserTeachingInfos(Parcel in) {
        // Resolves the class name that writeParcelable recorded, using CurrentChooseInfoBean's
        // class loader.
        this.currentChooseInfo = in.readParcelable(CurrentChooseInfoBean.class.getClassLoader());
        this.demoFlag = in.readByte() != 0;
        this.historyReportFlag = in.readByte() != 0;
        this.maxRole = in.readString();
        this.schoolId = in.readString();
        this.userId = in.readString();
        // Each list is rebuilt by its element's CREATOR. Any nested lists, such as classes and
        // subjects, are restored in turn inside those element constructors.
        this.academicYears = in.createTypedArrayList(AcademicYearsBean.CREATOR);
        this.gradeClassSubjectDTO = in.createTypedArrayList(GradeClassSubjectDTOBean.CREATOR);
        // Read last because writeToParcel writes circleInfos last.
        this.circleInfos =in.createTypedArrayList(CircleInfosBean.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild a UserTeachingInfos. It delegates to the protected
     * Parcel constructor, which rebuilds the nested beans level by level.
     */
    public static final Parcelable.Creator<UserTeachingInfos> CREATOR = new Parcelable.Creator<UserTeachingInfos>() {
        @Override
        public UserTeachingInfos createFromParcel(Parcel source) {
            return new UserTeachingInfos(source);
        }

        @Override
        public UserTeachingInfos[] newArray(int size) {
            return new UserTeachingInfos[size];
        }
    };


}
