/*
 * Selection result for a filter that picks a school year, a circle, a grade, a class and a
 * subject, plus a school id. The academic-year slot is typed as SYRSelectedItemEntity, whose code
 * is built from its begin and end times. The other four slots are BaseRSelectedItemEntity, which
 * stores its code directly and can mark itself as meaning "all". Callers fill the slots one by one
 * through the setters, read them back through the getters, and reset all five selections with
 * clearResult.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;

public class SYResultSelectedEntity implements BaseResultSelectedEntity {

    /**
     * Academic-year choice; unlike the other slots its code is computed, not stored.
     */
    private SYRSelectedItemEntity mSyrSelectedEntity;
    private BaseRSelectedItemEntity mCirclesSelectedEntity;

    private BaseRSelectedItemEntity mGradeSelectedEntity;
    private BaseRSelectedItemEntity mClassesSelectedEntity;
    private BaseRSelectedItemEntity mSubjectSelectedEntity;

    /**
     * Not part of the selection state: clearResult keeps it and toString does not print it.
     */
    private String schoolId;

    /**
     * Nulls all five selection slots so a new round of picking starts empty; schoolId is left as
     * it was.
     */
    public void clearResult() {
        mSyrSelectedEntity = null;
        mCirclesSelectedEntity = null;

        mGradeSelectedEntity = null;
        mClassesSelectedEntity = null;
        mSubjectSelectedEntity = null;
    }

    public BaseRSelectedItemEntity getCirclesSelectedEntity() {
        return mCirclesSelectedEntity;
    }

    public void setCirclesSelectedEntity(BaseRSelectedItemEntity aCirclesSelectedEntity) {
        mCirclesSelectedEntity = aCirclesSelectedEntity;
    }

    public SYRSelectedItemEntity getSyrSelectedEntity() {
        return mSyrSelectedEntity;
    }

    public void setSyrSelectedEntity(SYRSelectedItemEntity aSyrSelectedEntity) {
        mSyrSelectedEntity = aSyrSelectedEntity;
    }

    public BaseRSelectedItemEntity getGradeSelectedEntity() {
        return mGradeSelectedEntity;
    }

    public void setGradeSelectedEntity(BaseRSelectedItemEntity aGradeSelectedEntity) {
        mGradeSelectedEntity = aGradeSelectedEntity;
    }

    public BaseRSelectedItemEntity getClassesSelectedEntity() {
        return mClassesSelectedEntity;
    }

    public void setClassesSelectedEntity(BaseRSelectedItemEntity aClassesSelectedEntity) {
        mClassesSelectedEntity = aClassesSelectedEntity;
    }

    public BaseRSelectedItemEntity getSubjectSelectedEntity() {
        return mSubjectSelectedEntity;
    }

    public void setSubjectSelectedEntity(BaseRSelectedItemEntity aSubjectSelectedEntity) {
        mSubjectSelectedEntity = aSubjectSelectedEntity;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String aSchoolId) {
        schoolId = aSchoolId;
    }

    @Override
    public String toString() {
        return "SYResultSelectedEntity{"
                + "mSyrSelectedEntity=" + mSyrSelectedEntity
                + ", mCirclesSelectedEntity=" + mCirclesSelectedEntity
                + ", mGradeSelectedEntity=" + mGradeSelectedEntity
                + ", mClassesSelectedEntity=" + mClassesSelectedEntity
                + ", mSubjectSelectedEntity=" + mSubjectSelectedEntity
                + '}';
    }

    /**
     * Academic-year item that keeps a name and a begin and end time; setCode and setAll do not
     * change any field.
     */
    public static class SYRSelectedItemEntity implements IRSeletedItemEntity {
        private String academicYearName;
        private String beginTime;
        private String endTime;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String aBeginTime) {
            beginTime = aBeginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String aEndTime) {
            endTime = aEndTime;
        }

        @Override
        public String getCode() {
            // The code is the two time strings joined with no separator, e.g. beginTime "20190901"
            // and endTime "20200630" give "2019090120200630".
            return beginTime + endTime;
        }

        @Override
        public String getName() {
            return academicYearName;
        }

        @Override
        public void setCode(String aCode) {

        }

        @Override
        public void setName(String aAcademicYearName) {
            academicYearName = aAcademicYearName;
        }

        @Override
        public void setAll(boolean aAll) {

        }

        @Override
        public boolean isAll() {
            // An academic year is never reported as an "all" selection, whatever was passed to
            // setAll.
            return false;
        }

        @Override
        public String toString() {
            return "SYRSelectedItemEntity{"
                    + "academicYearName='" + academicYearName + '\''
                    + ", beginTime='" + beginTime + '\''
                    + ", endTime='" + endTime + '\''
                    + '}';
        }
    }

    /**
     * General item for circle, grade, class and subject slots; code, name, phaseCode and the all
     * flag are stored exactly as set.
     */
    public static class BaseRSelectedItemEntity implements IRSeletedItemEntity {

        private String code;
        private String name;
        /**
         * Extra field outside IRSeletedItemEntity, reachable only through this class's own getter
         * and setter.
         */
        private String phaseCode;

        /**
         * 是否代表全部的筛选
         */
        private boolean isAll;

        @Override
        public void setCode(String aCode) {
            code = aCode;
        }

        @Override
        public void setName(String aName) {
            name = aName;
        }

        @Override
        public void setAll(boolean aAll) {
            isAll = aAll;
        }

        @Override
        public boolean isAll() {
            return isAll;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getName() {
            return name;
        }

        public String getPhaseCode() {
            return phaseCode;
        }

        public void setPhaseCode(String aPhaseCode) {
            phaseCode = aPhaseCode;
        }

        @Override
        public String toString() {
            // Prints code, name and the all flag; phaseCode is left out.
            return "BaseRSelectedItemEntity{"
                    + "code='" + code

                    + '\''
                    + ", name='" + name
                    + '\''
                    + ", isAll=" + isAll
                    + '}';
        }
    }


}
