/*
 * Describes one question as a bean. It covers identity (id, topicId, pigaiInstanceId), placement
 * (position, seqNo, topicNum), content (material, HTML and image fields), answers, sub-topics,
 * knowledge points, and metadata such as section, phase, subject and difficulty. Equality is
 * defined by topicId alone, so two separately loaded instances compare equal whenever their
 * topicId strings match. Several fields are typed as Object, so they accept any value, and readers
 * must check the runtime type before use. No accessor validates its input.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import com.iflytek.app.framework.model.Phase;
import com.iflytek.app.framework.model.Section;
import com.iflytek.app.framework.model.Subject;

import java.util.List;

public class Topic extends BaseBean {
    private String pigaiInstanceId;// 批改数据Id

    public void setPigaiInstanceId(String pigaiInstanceId) {
        this.pigaiInstanceId = pigaiInstanceId;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    /**
     * Starts at 0 and is independent of seqNo; setting one never updates the other.
     */
    private int position = 0;
    public  void setPosition(int position){
        this.position = position;
    }
    public  int getPosition(){
        return  position;
    }
    /**
     * Initialized non-null, so getId returns a String until setId(null) is called; equals never
     * reads it.
     */
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Equality rests on topicId only; id, position, version, score and every other field are
     * ignored, so a Topic with topicId "q1" equals any other Topic with "q1". A null or non-Topic
     * argument yields false because instanceof is false for null. The receiver's own topicId must
     * be set, since equals is called on it, while a null topicId on the argument simply gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (!(o instanceof Topic)) {
            result = false;
        } else {
            Topic t = (Topic) o;
            result = topicId.equals(t.getTopicId());
        }
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * 题目id
     */
    private String topicId;

    private String version;// 题目版本信息

    private String paperName;// 试卷名称

    private String material;// 题目主干内容
    /**
     * Defaults to 0.0F; as a float it holds a value such as 2.5 exactly but only approximates a
     * value such as 0.1.
     */
    private float score = 0.0F;// 分值

    private Section section; // 学段

    private Phase phase; // 版本

    private Subject subject; // 学科

    private Difficulty difficulty; // 难度

    /**
     * Null until set; nothing here keeps multiSubTopic or questionCount in step with this list's
     * size.
     */
    private List<SubTopic> subTopics;// 子题

    private String type; // 题目类型

    private boolean multiSubTopic;// 是否多子题

    /**
     * Objective and subjective answers live in separate lists, and nothing here ties which one is
     * filled to the value of type.
     */
    private List<OptionAnswer> optionAnswer;// 客观题答案

    private List<String> subjectiveAnswerList; // 主观题答案
    private int questionCount;

    /**
     * A list of lists; the setter stores the outer list by reference, and nothing checks the inner
     * lists for null or emptiness.
     */
    private List<List<Knowledge>> knowledges;// 题目知识点信息

    private String analysisHtml; // 题目链接分析

    private String answerHtml; // 题目链接答案

    /**
     * Typed Object rather than String, so any value fits here; readers must test its runtime type
     * before treating it as a link.
     */
    private Object answerImage; // 答案图片链接

    private Object analysisImage; // 分析图片连接

    private String rawImage; // 题目图片链接
    private int seqNo;

    private String rawHtml;

    /**
     * Like the image fields, resultType, topicSource, videos and adapteTopicPackageId are plain
     * Object holders with no type checks in their setters.
     */
    private Object resultType;

    private Object topicSource;

    private int quality;

    private Object videos;

    /**
     * Held as a String, so values compare as text: "10" sorts before "9" if callers sort on it.
     */
    private String topicNum;

    private Object adapteTopicPackageId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public Phase getPhase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public List<SubTopic> getSubTopics() {
        return subTopics;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change what getSubTopics
     * returns.
     */
    public void setSubTopics(List<SubTopic> subTopics) {
        this.subTopics = subTopics;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMultiSubTopic() {
        return multiSubTopic;
    }

    public void setMultiSubTopic(boolean multiSubTopic) {
        this.multiSubTopic = multiSubTopic;
    }

    public List<OptionAnswer> getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(List<OptionAnswer> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public List<String> getSubjectiveAnswerList() {
        return subjectiveAnswerList;
    }

    public void setSubjectiveAnswerList(List<String> subjectiveAnswerList) {
        this.subjectiveAnswerList = subjectiveAnswerList;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public List<List<Knowledge>> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<List<Knowledge>> knowledges) {
        this.knowledges = knowledges;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }

    public String getRawImage() {
        return rawImage;
    }

    public void setRawImage(String rawImage) {
        this.rawImage = rawImage;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getRawHtml() {
        return rawHtml;
    }

    public void setRawHtml(String rawHtml) {
        this.rawHtml = rawHtml;
    }

    public Object getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(Object answerImage) {
        this.answerImage = answerImage;
    }

    public Object getAnalysisImage() {
        return analysisImage;
    }

    public void setAnalysisImage(Object analysisImage) {
        this.analysisImage = analysisImage;
    }

    public Object getResultType() {
        return resultType;
    }

    public void setResultType(Object resultType) {
        this.resultType = resultType;
    }

    public Object getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(Object topicSource) {
        this.topicSource = topicSource;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public Object getVideos() {
        return videos;
    }

    public void setVideos(Object videos) {
        this.videos = videos;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public Object getAdapteTopicPackageId() {
        return adapteTopicPackageId;
    }

    public void setAdapteTopicPackageId(Object adapteTopicPackageId) {
        this.adapteTopicPackageId = adapteTopicPackageId;
    }
}
