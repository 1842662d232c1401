/*
 * Holds the request body for saving an answer-card homework arrangement, carrying scalar string
 * fields plus two fields that hold JSON text. The list setters for topic infos and sources turn
 * lists of the nested beans into JSON strings with Gson, so the request itself only stores
 * strings. The nested types form a tree: HomeworkTopicInfos holds SmallTopicInfos, and
 * HomeworkSources holds Sources. The full constructor takes the two JSON fields as ready-made
 * strings, while the setters build them from lists, so pick one path per field.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.bean;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseRequest;

import java.util.ArrayList;

/**
 *
 * 作业保存接口request
 */
public class SaveAnswerCardHomeworkArrangeInfoRequest extends BaseRequest {
    /**
     * Stored alongside the other fields and set either through the constructor or setToken;
     * nothing in this class reads it beyond the getter.
     */
    private String token;

    private String phaseCode;
    private String subjectCode;
    /**
     * Identifier of the draft being saved; the save response returns a draftId, which the
     * presenter hands to the view.
     */
    private String draftId;
    private String hwType;
    private String homeworkName;
    private String homeworkContent;
    /**
     * JSON array text, not a list: setHomeworkTopicInfos writes it and getHomeworkTopicInfos
     * returns the raw string.
     */
    private String homeworkTopicInfos;
    /**
     * JSON array text produced by setHomeworkSources from a list of HomeworkSources.
     */
    private String homeworkSources;

    public SaveAnswerCardHomeworkArrangeInfoRequest() {
    }

    /**
     * The two topic and source strings are stored as given, with no Gson step, unlike their
     * setters.
     */
    public SaveAnswerCardHomeworkArrangeInfoRequest(String token, String phaseCode,
                                                    String subjectCode, String draftId, String hwType,
                                                    String homeworkName, String homeworkContent,
                                                    String homeworkTopicInfos,
                                                    String homeworkSources) {
        this.token = token;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.draftId = draftId;
        this.hwType = hwType;
        this.homeworkName = homeworkName;
        this.homeworkContent = homeworkContent;
        this.homeworkTopicInfos = homeworkTopicInfos;
        this.homeworkSources = homeworkSources;
    }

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

    public String getHomeworkTopicInfos() {
        return homeworkTopicInfos;
    }

    /**
     * A null or empty list is ignored and keeps whatever string was there before, so this cannot
     * clear the field. For example, a list of two HomeworkTopicInfos becomes a two-element JSON
     * array. Each element has keys such as smallTopicCount, totalScore and title, plus a nested
     * smallTopicInfos array. By Gson's default, null fields are left out of that JSON.
     */
    public void setHomeworkTopicInfos(ArrayList<HomeworkTopicInfos> positionList) {
        if (null != positionList && positionList.size() > 0) {
            Gson gson = new Gson();
            // A new Gson instance is built on each call; Gson maps private fields by their Java
            // names, so renaming a field changes the JSON key.
            this.homeworkTopicInfos = gson.toJson(positionList);
        }
    }

    public String getHomeworkSources() {
        return homeworkSources;
    }

    /**
     * Same rule as setHomeworkTopicInfos: null or empty leaves the previous value unchanged, and a
     * non-empty list becomes a JSON array string.
     */
    public void setHomeworkSources(ArrayList<HomeworkSources> homeworkSources) {
        if (null != homeworkSources && homeworkSources.size() > 0) {
            Gson gson = new Gson();
            this.homeworkSources = gson.toJson(homeworkSources);
        }
    }

    /**
     * One group of questions inside the topic JSON. smallTopicCount is set independently, and
     * nothing here checks it against the size of smallTopicInfos.
     */
    public static class HomeworkTopicInfos {

        private int smallTopicCount;
        private float totalScore;
        private String title;
        private boolean objectFlag;
        private String typeCode;
        private int sortOrder;
        /**
         * Serialized as a nested JSON array inside each topic element; left out of the JSON when
         * null.
         */
        private ArrayList<SmallTopicInfos> smallTopicInfos;

        public HomeworkTopicInfos() {
        }

        public HomeworkTopicInfos(int smallTopicCount, float totalScore, String title, boolean objectFlag, String typeCode, int sortOrder, ArrayList<SmallTopicInfos> smallTopicInfos) {
            this.smallTopicCount = smallTopicCount;
            this.totalScore = totalScore;
            this.title = title;
            this.objectFlag = objectFlag;
            this.typeCode = typeCode;
            this.sortOrder = sortOrder;
            this.smallTopicInfos = smallTopicInfos;
        }


        public int getSmallTopicCount() {
            return smallTopicCount;
        }

        public void setSmallTopicCount(int smallTopicCount) {
            this.smallTopicCount = smallTopicCount;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isObjectFlag() {
            return objectFlag;
        }

        public void setObjectFlag(boolean objectFlag) {
            this.objectFlag = objectFlag;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public ArrayList<SmallTopicInfos> getSmallTopicInfos() {
            return smallTopicInfos;
        }

        public void setSmallTopicInfos(ArrayList<SmallTopicInfos> smallTopicInfos) {
            this.smallTopicInfos = smallTopicInfos;
        }

    }


    /**
     * One question within a group. With no explicit constructor, unset numbers serialize as 0 and
     * an unset answer is omitted.
     */
    public static class SmallTopicInfos {

        private String answer;
        private int blankCount;
        private int order;
        private float score;
        private int optionsCount;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getBlankCount() {
            return blankCount;
        }

        public void setBlankCount(int blankCount) {
            this.blankCount = blankCount;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getOptionsCount() {
            return optionsCount;
        }

        public void setOptionsCount(int optionsCount) {
            this.optionsCount = optionsCount;
        }
    }


    /**
     * One entry of the sources JSON; type and sources together describe a group of attached
     * resources.
     */
    public static class HomeworkSources {

        private int type;
        private ArrayList<Sources> sources;

        public ArrayList<Sources> getSources() {
            return sources;
        }

        /**
         * Null or empty input is ignored, so the field stays null and Gson omits the sources key
         * for this entry.
         */
        public void setSources(ArrayList<Sources> sources) {
            if (null != sources && sources.size() > 0) {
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
     * One resource inside a HomeworkSources group.
     */
    public static class Sources {
        private String sourceId;
        private int sourceType;
        private int sortOrder;
        private int sourceCount;

        /**
         * These public fields are also serialized, because Gson includes non-transient fields
         * whatever their visibility.
         */
        public String resourceName;
        public int resType;
        public String sourcePath;
        public long resSize;


        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getSourceCount() {
            return sourceCount;
        }

        public void setSourceCount(int sourceCount) {
            this.sourceCount = sourceCount;
        }

    }
}
