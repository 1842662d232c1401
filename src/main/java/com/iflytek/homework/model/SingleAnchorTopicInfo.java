/*
 * Models one topic inside an anchor point's analysis. It holds the topic's content, answer and
 * analysis as HTML, how many students did it and got it right, a high-wrong choice, and its
 * knowledge points, answers and per-option student lists. Nested Serializable classes hold the
 * answer entries, the knowledge points with their ability level, and the students who picked each
 * option. Many fields are typed Object, matching keys that the sample above shows only as null.
 * Everything is set and read through plain accessors with no checks.
 */
package com.iflytek.homework.model;

import java.io.Serializable;
import java.util.List;

public class SingleAnchorTopicInfo implements Serializable {


    /**
     * subject : null
     * phase : null
     * dateTime : null
     * shareTime : null
     * year : null
     * topicArea : null
     * category : null
     * topicNum : null
     * creator : null
     * paperName :
     * tag : null
     * section : null
     * subjects : null
     * difficulty : null
     * knowledges : null
     * usetime : null
     * contentImg : null
     * answerImg : null
     * analysisImg : null
     * contentHtml :
     * answerHtml :
     * analysisHtml :
     * questionCount : null
     * blankCount : null
     * version : null
     * content : null
     * score : null
     * video : null
     * objectiveQuestionAnswer : null
     * optionCount : null
     * topicOptionsInfo : []
     * choices : []
     * state : null
     * shareUid : null
     * scoreRate : null
     * quality :
     * doneNum : 0
     * rightNum : 0
     * highWrongChoice :
     * sourceTopicId :
     * homeworkBoxTopicId :
     * inTopicBox : false
     * collected : false
     * intelligentCorrecting : false
     * knowledgeList : [[{"ability":{"code":"G","name":"了解"},"parent":null,"code":"150701","children":[],"name":"欧姆定律"}]]
     * resultType : 1
     * grade : []
     * area : []
     * objectiveAnswerList : []
     * optionAnswer : [{"optionCount":1,"answer":"B","options":null}]
     * id : 08f18f33-b47f-4bf8-a95c-8a2473e40c03
     * anchorTopicName : 1
     */
    private String homeworkBoxTopicId;
    /**
     * Three topic ids are kept: id, sourceTopicId and homeworkBoxTopicId. Each is set on its own,
     * and none is derived from another here.
     */
    private String id;
    /**
     * An Object-typed field accepts any value, so a reader must check its type with instanceof
     * before casting, or a ClassCastException follows. For Java serialization, each must also hold
     * a Serializable value or null.
     */
    private Object subject;
    private Object phase;
    private Object dateTime;
    private Object shareTime;
    private Object year;
    private Object topicArea;
    private Object category;

    // 题的个数
    private Object topicNum;
    private Object creator;
    /**
     * paperName and the three HTML fields appear blank in the sample rather than null, so
     * emptiness checks must cover both null and "".
     */
    private String paperName;
    private Object tag;
    private Object section;
    private Object subjects;
    private Object difficulty;
    private Object knowledges;
    private Object usetime;
    private Object contentImg;
    private Object answerImg;
    private Object analysisImg;
    /**
     * Content, answer and analysis come as HTML text. The matching Img fields are separate Object
     * values, and nothing keeps the two forms in step.
     */
    private String contentHtml;
    private String answerHtml;
    private String analysisHtml;
    /**
     * questionCount and blankCount are Objects, null in the sample. Using them as numbers needs a
     * type check and a cast or parse first.
     */
    private Object questionCount;
    private Object blankCount;
    private Object version;
    private Object content;
    /**
     * score is an Object, not a number, so arithmetic needs a cast or parse after checking its
     * type.
     */
    private Object score;
    private Object video;
    private Object objectiveQuestionAnswer;
    /**
     * This topic-level optionCount is an untyped Object, separate from the int optionCount inside
     * each OptionAnswerBean. Nothing keeps the two equal.
     */
    private Object optionCount;
    private Object state;
    private Object shareUid;
    private String sourceTopicId;
    /**
     * scoreRate is an untyped Object here, while SingleAnchorPointInfo keeps its scoringRate as a
     * double.
     */
    private Object scoreRate;
    private String quality;
    /**
     * doneNum and rightNum default to 0, as in the sample, so a rate such as rightNum / doneNum
     * has a zero-divisor case. With int operands 3 / 4 gives 0, so convert first: 3.0 / 4 gives
     * 0.75.
     */
    private int doneNum;
    private int rightNum;
    /**
     * This is stored as text and, in the sample, is blank rather than null.
     */
    private String highWrongChoice;
    /**
     * The three booleans default to false, which is also what the sample shows.
     */
    private boolean inTopicBox;
    private boolean collected;
    private boolean intelligentCorrecting;
    /**
     * resultType is text, so compare it as a String, for example "1".equals(resultType).
     */
    private String resultType;
    /**
     * A List<?> field can be read only as Object elements and accepts nothing but null when
     * adding.
     */
    private List<?> grade;
    private List<?> area;
    private List<?> objectiveAnswerList;
    /**
     * This holds one OptionAnswerBean per answer entry; the sample has one with optionCount 1 and
     * answer "B". The nested type is separate from the top-level OptionAnswer class, although both
     * carry optionCount and answer.
     */
    private List<OptionAnswerBean> optionAnswer;
    /**
     * This has two levels of lists, so read an entry as topicOptionsInfo.get(i).get(j) after
     * checking both sizes. The sample shows the outer list empty.
     */
    private List<List<TopicOptionsInfoBean>> topicOptionsInfo;
    private List<String> choices;
    /**
     * In the sample, the outer list has one element, which is an inner list holding one knowledge
     * point. knowledgeList.get(0).get(0) therefore gives that point, with code 150701 and ability
     * code G.
     */
    private List<List<KnowledgeListBean>> knowledgeList;
    /**
     * This is a label: "1" in this sample. In SingleAnchorPointInfo's sample, the three topics
     * carry "1", "2" and "3".
     */
    private String anchorTopicName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getSubject() {
        return subject;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public Object getPhase() {
        return phase;
    }

    public void setPhase(Object phase) {
        this.phase = phase;
    }

    public Object getDateTime() {
        return dateTime;
    }

    public void setDateTime(Object dateTime) {
        this.dateTime = dateTime;
    }

    public Object getShareTime() {
        return shareTime;
    }

    public void setShareTime(Object shareTime) {
        this.shareTime = shareTime;
    }

    public Object getYear() {
        return year;
    }

    public void setYear(Object year) {
        this.year = year;
    }

    public Object getTopicArea() {
        return topicArea;
    }

    public void setTopicArea(Object topicArea) {
        this.topicArea = topicArea;
    }

    public Object getCategory() {
        return category;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public Object getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Object topicNum) {
        this.topicNum = topicNum;
    }

    public Object getCreator() {
        return creator;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getSection() {
        return section;
    }

    public void setSection(Object section) {
        this.section = section;
    }

    public Object getSubjects() {
        return subjects;
    }

    public void setSubjects(Object subjects) {
        this.subjects = subjects;
    }

    public Object getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Object difficulty) {
        this.difficulty = difficulty;
    }

    public Object getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(Object knowledges) {
        this.knowledges = knowledges;
    }

    public Object getUsetime() {
        return usetime;
    }

    public void setUsetime(Object usetime) {
        this.usetime = usetime;
    }

    public Object getContentImg() {
        return contentImg;
    }

    public void setContentImg(Object contentImg) {
        this.contentImg = contentImg;
    }

    public Object getAnswerImg() {
        return answerImg;
    }

    public void setAnswerImg(Object answerImg) {
        this.answerImg = answerImg;
    }

    public Object getAnalysisImg() {
        return analysisImg;
    }

    public void setAnalysisImg(Object analysisImg) {
        this.analysisImg = analysisImg;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public Object getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(Object questionCount) {
        this.questionCount = questionCount;
    }

    public Object getBlankCount() {
        return blankCount;
    }

    public void setBlankCount(Object blankCount) {
        this.blankCount = blankCount;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getVideo() {
        return video;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public Object getObjectiveQuestionAnswer() {
        return objectiveQuestionAnswer;
    }

    public void setObjectiveQuestionAnswer(Object objectiveQuestionAnswer) {
        this.objectiveQuestionAnswer = objectiveQuestionAnswer;
    }

    public Object getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(Object optionCount) {
        this.optionCount = optionCount;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getShareUid() {
        return shareUid;
    }

    public void setShareUid(Object shareUid) {
        this.shareUid = shareUid;
    }

    public Object getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(Object scoreRate) {
        this.scoreRate = scoreRate;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean isIntelligentCorrecting() {
        return intelligentCorrecting;
    }

    public void setIntelligentCorrecting(boolean intelligentCorrecting) {
        this.intelligentCorrecting = intelligentCorrecting;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isInTopicBox() {
        return inTopicBox;
    }

    public void setInTopicBox(boolean inTopicBox) {
        this.inTopicBox = inTopicBox;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public String getHomeworkBoxTopicId() {
        return homeworkBoxTopicId;
    }

    public void setHomeworkBoxTopicId(String homeworkBoxTopicId) {
        this.homeworkBoxTopicId = homeworkBoxTopicId;
    }

    public String getHighWrongChoice() {
        return highWrongChoice;
    }

    public void setHighWrongChoice(String highWrongChoice) {
        this.highWrongChoice = highWrongChoice;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this topic.
     */
    public List<?> getGrade() {
        return grade;
    }

    public void setGrade(List<?> grade) {
        this.grade = grade;
    }

    public List<?> getArea() {
        return area;
    }

    public void setArea(List<?> area) {
        this.area = area;
    }

    public List<OptionAnswerBean> getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(List<OptionAnswerBean> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public List<?> getObjectiveAnswerList() {
        return objectiveAnswerList;
    }

    public void setObjectiveAnswerList(List<?> objectiveAnswerList) {
        this.objectiveAnswerList = objectiveAnswerList;
    }

    public List<List<TopicOptionsInfoBean>> getTopicOptionsInfo() {
        return topicOptionsInfo;
    }

    public void setTopicOptionsInfo(List<List<TopicOptionsInfoBean>> topicOptionsInfo) {
        this.topicOptionsInfo = topicOptionsInfo;
    }

    /**
     * Returns the same nested list, so edits to the inner lists also reach this object.
     */
    public List<List<KnowledgeListBean>> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<List<KnowledgeListBean>> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    /**
     * Returns the stored list of choices, which is empty in the sample and null if never set.
     */
    public List<String> getChoices() {
        return choices;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public String getAnchorTopicName() {
        return anchorTopicName;
    }

    public void setAnchorTopicName(String anchorTopicName) {
        this.anchorTopicName = anchorTopicName;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /**
     * A reference answer entry for a choice question: an option count, the answer text, and an
     * untyped options value that the sample leaves null. Because the class is Serializable,
     * options must hold a Serializable value or null when it is written out.
     */
    public static class OptionAnswerBean implements Serializable {
        /**
         * optionCount : 1
         * answer : B
         * options : null
         */
        private int optionCount;
        private String answer;
        private Object options;

        public int getOptionCount() {
            return optionCount;
        }

        public void setOptionCount(int optionCount) {
            this.optionCount = optionCount;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        /**
         * Returns the untyped options value as stored; it is null in the sample.
         */
        public Object getOptions() {
            return options;
        }

        public void setOptions(Object options) {
            this.options = options;
        }
    }

    /**
     * One knowledge point tagged to the topic. It has a code and name, an ability level in
     * AbilityBean, and parent and children values that are untyped here and null or empty in the
     * sample.
     */
    public static class KnowledgeListBean implements Serializable {
        /**
         * ability : {"code":"G","name":"了解"}
         * parent : null
         * code : 150701
         * children : []
         * name : 欧姆定律
         */

        private AbilityBean ability;
        /**
         * parent is untyped and null in the sample; nothing here links a point to a parent object.
         */
        private Object parent;
        private String code;
        private String name;
        /**
         * children is a wildcard list, so its elements read back only as Object; the sample shows
         * it empty.
         */
        private List<?> children;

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

        public AbilityBean getAbility() {
            return ability;
        }

        public void setAbility(AbilityBean ability) {
            this.ability = ability;
        }

        public Object getParent() {
            return parent;
        }

        public void setParent(Object parent) {
            this.parent = parent;
        }

        public List<?> getChildren() {
            return children;
        }

        public void setChildren(List<?> children) {
            this.children = children;
        }

        /**
         * The ability level attached to a knowledge point, as a code and a display name; the code
         * is "G" in the sample.
         */
        public static class AbilityBean implements Serializable {
            /**
             * code : G
             * name : 了解
             */

            private String code;
            private String name;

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
        }
    }

    /**
     * Groups, for one option choice, the students who picked it, together with a fold flag.
     */
    public static class TopicOptionsInfoBean implements Serializable {

        /**
         * optionChoice : A
         * choiceStudents : [{"studentId":"...","studentNo":"...","studentName":"...","improveRate":null,"photoUrl":"..."}]
         */
        private boolean fold = true;
        private String optionChoice;
        /**
         * This holds one entry per student listed under this option. Each entry carries an id, a
         * number, a name, an untyped improveRate and a photo URL.
         */
        private List<ChoiceStudentsBean> choiceStudents;

        public String getOptionChoice() {
            return optionChoice;
        }

        public void setOptionChoice(String optionChoice) {
            this.optionChoice = optionChoice;
        }

        /**
         * Returns the live list, which is null until set, so check it before iterating.
         */
        public List<ChoiceStudentsBean> getChoiceStudents() {
            return choiceStudents;
        }

        public void setChoiceStudents(List<ChoiceStudentsBean> choiceStudents) {
            this.choiceStudents = choiceStudents;
        }

        /**
         * fold starts true for every new instance and changes only through setFold. It is not in
         * the sample record, so it keeps the initializer's value unless something sets it.
         */
        public boolean isFold() {
            return fold;
        }

        public void setFold(boolean fold) {
            this.fold = fold;
        }

        /**
         * One student listed under an option. improveRate is an Object and null in the sample, so
         * check its type before using it as a number.
         */
        public static class ChoiceStudentsBean implements Serializable {

            private String studentId;
            private String studentNo;
            private String studentName;
            private Object improveRate;
            private String photoUrl;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getStudentNo() {
                return studentNo;
            }

            public void setStudentNo(String studentNo) {
                this.studentNo = studentNo;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public Object getImproveRate() {
                return improveRate;
            }

            public void setImproveRate(Object improveRate) {
                this.improveRate = improveRate;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }

}
