/*
 * Request bean for saving a homework: string codes and names, a mark flag, a question count and
 * the homework sources. Sources are built from nested HomeworkSources and Sources objects, and
 * setHomeworkSources flattens that list into one JSON string with Gson, so the bean holds text
 * rather than the objects. Edits made to the list after the call are not reflected unless the
 * setter runs again.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseRequest;

import java.util.ArrayList;

public class SavePunchHomeworkInfoRequest extends BaseRequest {

    private String token;

    private String phaseCode;

    private String subjectCode;

    private String draftId;

    private String hwType;

    private String homeworkName;

    private String homeworkContent;

    /**
     * Primitive, so it reads false until setOpenMark runs; questionCount below likewise starts at
     * 0.
     */
    private boolean isOpenMark;

    private int questionCount;

    /**
     * Holds JSON text, not a list; its getter returns that string, or null if no non-empty list
     * was ever set.
     */
    private String homeworkSources;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getHwType() {
        return hwType;
    }

    public void setHwType(String hwType) {
        this.hwType = hwType;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public boolean isOpenMark() {
        return isOpenMark;
    }

    public void setOpenMark(boolean openMark) {
        isOpenMark = openMark;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getHomeworkSources() {
        return homeworkSources;
    }

    // Serialized to JSON; an empty or null list leaves the previous value
    public void setHomeworkSources(ArrayList<HomeworkSources> list) {
        if (null != list && list.size() > 0) {
            // A new Gson is built on each call; one HomeworkSources of type 1 with no sources
            // yields [{"type":1}], since Gson omits null fields by default.
            this.homeworkSources = new Gson().toJson(list);
        }
    }

    /**
     * One group of sources tagged by an int type; Gson reads the private fields directly, so the
     * getters are not needed for serialization.
     */
    public static class HomeworkSources {
        private int type;
        private ArrayList<Sources> sources;

        public ArrayList<Sources> getSources() {
            return sources;
        }

        public void setSources(ArrayList<Sources> sources) {
            // A null or empty list is ignored, so sources cannot be reset to empty through this
            // setter once filled.
            if (null != sources && sources.size() > 0){
                this.sources = sources;
            }
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The private fields have accessors while the four public ones are assigned directly; Gson
     * serializes all seven either way.
     */
    public static class Sources {

        private String resourceId;

        private int resourceType;

        private int sortOrder;

        public String resourceName;

        public String resourcePath;

        public long resSize;

        public int resType;

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

}
