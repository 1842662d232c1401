/*
 * Models a topic under review, and turns a JSON array into a list of topics. Fields marked @Expose
 * (ids, reviewer flags, from, position, resource type and correction data) are the only ones a
 * Gson built with excludeFieldsWithoutExposeAnnotation reads or writes. The rest, including the
 * question body and the tag, pass only through plain Gson. getTopicListFormJson never returns
 * null, and equality and hashing rest only on topicId.
 */
package com.iflytek.ztf.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.model.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One topic of a review: its question, tags and the reviewer's state (adopted, marked good,
 * reported errors). Two topics are equal when their topicId is.
 */
public class Topic implements Serializable {
    @Expose
    private String topicId;
    @Expose
    private String topicNum;
    private int startNum;
    private String description;
    private String studyResourceType;
    /**
     * The lowercase c gives the accessor names getcQuestion and setcQuestion; the plain Gson used
     * here maps keys by field name, so the JSON key must be cQuestion.
     */
    private CQuestion cQuestion;
    private TopicTag topicTag;
    @Expose
    private boolean accept;
    @Expose
    private boolean good;
    @Expose
    private boolean correct;
    @Expose
    private int from;
    @Expose
    private int position;
    @Expose
    private StudyResTypeDesc studyResTypeDesc;
    @Expose
    private List<Integer> topicCorrectionCode;
    @Expose
    private String topicCorrectionDetails;

    /**
     * Topics of a JSON array; empty for null, empty or unparsable text.
     */
    public static List<Topic> getTopicListFormJson(String json) {
        // Null to start, so a blank input and a caught parse failure both reach the empty-list
        // fallback.
        List<Topic> topics = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken keeps the generic element type, so each array element becomes a
                // Topic; JSON keys with no matching field are ignored, and absent keys leave the
                // defaults false, 0 or null.
                topics = new Gson().fromJson(json, new TypeToken<List<Topic>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback is a fresh ArrayList, and Gson also builds an ArrayList for a List type, so
        // callers can add to the result in either case.
        return topics == null ? new ArrayList<Topic>() : topics;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStudyResourceType() {
        return studyResourceType;
    }

    public void setStudyResourceType(String studyResourceType) {
        this.studyResourceType = studyResourceType;
    }

    public CQuestion getcQuestion() {
        return cQuestion;
    }

    public void setcQuestion(CQuestion cQuestion) {
        this.cQuestion = cQuestion;
    }

    public TopicTag getTopicTag() {
        return topicTag;
    }

    public void setTopicTag(TopicTag topicTag) {
        this.topicTag = topicTag;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public StudyResTypeDesc getStudyResTypeDesc() {
        return studyResTypeDesc;
    }

    public void setStudyResTypeDesc(StudyResTypeDesc studyResTypeDesc) {
        this.studyResTypeDesc = studyResTypeDesc;
    }

    public List<Integer> getTopicCorrectionCode() {
        return topicCorrectionCode;
    }

    public void setTopicCorrectionCode(List<Integer> topicCorrectionCode) {
        this.topicCorrectionCode = topicCorrectionCode;
    }

    public String getTopicCorrectionDetails() {
        return topicCorrectionDetails;
    }

    public void setTopicCorrectionDetails(String topicCorrectionDetails) {
        this.topicCorrectionDetails = topicCorrectionDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Topic)) {
            return false;
        }
        // Only topicId counts: topics with the same id but different flags or text are equal, and
        // two topics whose ids are both null are equal as well.
        return TextUtils.equals(topicId, ((Topic) o).topicId);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null topicId hashes to 0, and any other id uses its String
        // hash.
        return topicId == null ? 0 : topicId.hashCode();
    }

    /**
     * The question itself: stem, answer and analysis as HTML, and the textbook section it belongs to.
     */
    public static class CQuestion implements Serializable {
        private String content;
        private String answer;
        private String analysis;
        /**
         * Java serialization of a Topic writes this field as well, so it succeeds only if Section
         * is Serializable or the field is null.
         */
        private Section section;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public Section getSection() {
            return section;
        }

        public void setSection(Section section) {
            this.section = section;
        }
    }
}
