/*
 * Holds the outcome of assigning homework in two shapes. The old-style result lists the classes
 * where assignment succeeded and where it failed; the new-style result holds a single success
 * flag. Per its field comment, newHomework tells which shape applies, but nothing in this class
 * clears or checks the result that does not match it.
 */
package com.iflytek.report.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 布置作业返回的实体类
 */
public class PublishWorkEntity implements Serializable{

    private OldWorkResultEntity oldHomeworkResult;//老作业布置作业结果。
    private NewWorkResultEntity newHomeworkResult;//新作业布置作业结果。
    /**
     * Defaults to false, so an object whose flag is never set reads as old homework.
     */
    private boolean newHomework;//新作业标识。true：新作业；false：老作业。

    public boolean isNewHomework() {
        return newHomework;
    }

    public void setNewHomework(boolean newHomework) {
        this.newHomework = newHomework;
    }


    public NewWorkResultEntity getNewHomeworkResult() {
        return newHomeworkResult;
    }

    public void setNewHomeworkResult(NewWorkResultEntity newHomeworkResult) {
        this.newHomeworkResult = newHomeworkResult;
    }

    public OldWorkResultEntity getOldHomeworkResult() {
        return oldHomeworkResult;
    }

    public void setOldHomeworkResult(OldWorkResultEntity oldHomeworkResult) {
        this.oldHomeworkResult = oldHomeworkResult;
    }

    public static class OldWorkResultEntity implements Serializable{
        /**
         * Both lists may be null until set. Classes appear only as given, with no check that the
         * two lists are disjoint.
         */
        private ArrayList<ClassEntity> successClassList;
        private ArrayList<ClassEntity> failClassList;

        public ArrayList<ClassEntity> getSuccessClassList() {
            return successClassList;
        }

        public void setSuccessClassList(ArrayList<ClassEntity> successClassList) {
            this.successClassList = successClassList;
        }

        public ArrayList<ClassEntity> getFailClassList() {
            return failClassList;
        }

        public void setFailClassList(ArrayList<ClassEntity> failClassList) {
            this.failClassList = failClassList;
        }
    }
    public static class NewWorkResultEntity implements Serializable{
        /**
         * Defaults to false, and its accessors are isSuccess and setSuccess.
         */
        private boolean isSuccess;
        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }
    }

    public static class ClassEntity implements Serializable {
        private String className;
        private String classId;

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
    }
}
