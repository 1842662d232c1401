/*
 * Holds one homework question as a plain bean: its identifiers, where it sits in a paper, its
 * content and answer markup, scoring and classification data, and its sub-questions, each read and
 * written through a matching getter and setter. Equality and hashing use topicId alone, so
 * instances that share a topicId count as one entry in sets and map keys whatever their other
 * fields hold. HomeworkQuestionView reads topicId, score, multiSubTopic and subTopics from it to
 * build its stats line and to open the subjective answers screen.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.iflytek.elpmobile.marktool.model.BaseBean;
import com.iflytek.elpmobile.marktool.model.Phase;
import com.iflytek.elpmobile.marktool.model.Subject;

import java.util.List;

public class Topic extends BaseBean
{

    /**
     * position 试题位置
     */
    private int position = 0;
    
    /**
     * id 试题id
     */
    private String id = "";

    /**
     * topicId 试题标识
     */
    private String topicId;

    /**
     * 试卷名称
     */
    private String paperName;

    /**
     * version 试题版本号
     */
    private String version;

    /**
     * material 试题素材
     */
    private String material;

    /**
     * score 试题分值
     */
    private float score = 0;

    /**
     * section 试题所在的试卷部分
     */
    private Section section;

    /**
     * phase 学段
     */
    private Phase phase;

    /**
     * subject 科目
     */
    private Subject subject;

    /**
     * difficulty 难度
     */
    private Difficulty difficulty;

    /**
     * subTopics 子题
     */
    private List<SubTopic> subTopics;

    /**
     * type 题型
     */
    private String type;

    /**
     * multiSubTopic 是否多小题
     */
    private boolean multiSubTopic;

    /**
     * optionAnswer 选择答案
     */
    private List<OptionAnswer> optionAnswer;

    /**
     * subjectiveAnswerList 主观答案
     */
    private List<String> subjectiveAnswerList;

    /**
     * questionCount 题数
     */
    private int questionCount;

    /**
     * knowledges 知识点
     */
    private List<List<Knowledge>> knowledges;

    /**
     * analysisHtml 解析
     */
    private String analysisHtml;

    /**
     * answerHtml 答案
     */
    private String answerHtml;

    /**
     * rawImage 试题题目原图
     */
    private String rawImage;
    
    /*
     * 批改实例id
     */
    private String pigaiInstanceId;
    
    /**
     * 题目位置
     */
    private int seqNo;

    /**
     * Two topics are equal when their topicId strings are equal; id, position, version and every
     * other field play no part, and any object that is not a Topic compares unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result = false;

        if (o instanceof Topic)
        {
            result = (this.topicId.equals(((Topic) o).getTopicId()));
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same single field that equals compares, so equal topics land in the same hash
        // bucket; a null topicId hashes to 0.
        return topicId == null ? 0 : topicId.hashCode();
    }

    public void setPigaiInstanceId(String pigaiInstanceId)
    {
        this.pigaiInstanceId = pigaiInstanceId;
    }
    
    public String getPigaiInstanceId()
    {
        return this.pigaiInstanceId;
    }
    
    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * HomeworkQuestionView passes this value to SubjectiveAnswersActivity when the details button
     * is pressed on a non-choice question.
     */
    public String getTopicId()
    {
        return topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getPaperName()
    {
        return paperName;
    }

    public void setPaperName(String paperName)
    {
        this.paperName = paperName;
    }

    public String getMaterial()
    {
        return material;
    }

    public void setMaterial(String material)
    {
        this.material = material;
    }

    /**
     * HomeworkQuestionView prints this as the full mark in the marked form of its stats line,
     * formatted with one decimal place before ScoreFormatter is applied.
     */
    public float getScore()
    {
        return score;
    }

    public void setScore(float score)
    {
        this.score = score;
    }

    public Section getSection()
    {
        return section;
    }

    public void setSection(Section section)
    {
        this.section = section;
    }

    public Phase getPhase()
    {
        return phase;
    }

    public void setPhase(Phase phase)
    {
        this.phase = phase;
    }

    public Subject getSubject()
    {
        return subject;
    }

    public void setSubject(Subject subject)
    {
        this.subject = subject;
    }

    public Difficulty getDifficulty()
    {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty)
    {
        this.difficulty = difficulty;
    }

    /**
     * More than one entry here makes HomeworkQuestionView treat the topic as multi-part and hide
     * its stats line, even when isMultiSubTopic is false; a null list or a single entry does not.
     */
    public List<SubTopic> getSubTopics()
    {
        return subTopics;
    }

    public void setSubTopics(List<SubTopic> subTopics)
    {
        this.subTopics = subTopics;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * When true, the topic counts as multi-part for HomeworkQuestionView no matter how many
     * entries the sub-topic list holds.
     */
    public boolean isMultiSubTopic()
    {
        return multiSubTopic;
    }

    public void setMultiSubTopic(boolean multiSubTopic)
    {
        this.multiSubTopic = multiSubTopic;
    }

    /**
     * List getters and setters here hand over the same list reference, so changes a caller makes
     * to a returned or supplied list show up in this bean.
     */
    public List<OptionAnswer> getOptionAnswer()
    {
        return optionAnswer;
    }

    public void setOptionAnswer(List<OptionAnswer> optionAnswer)
    {
        this.optionAnswer = optionAnswer;
    }

    public List<String> getSubjectiveAnswerList()
    {
        return subjectiveAnswerList;
    }

    public void setSubjectiveAnswerList(List<String> subjectiveAnswerList)
    {
        this.subjectiveAnswerList = subjectiveAnswerList;
    }

    public int getQuestionCount()
    {
        return questionCount;
    }

    public void setQuestionCount(int questionCount)
    {
        this.questionCount = questionCount;
    }

    public List<List<Knowledge>> getKnowledges()
    {
        return knowledges;
    }

    public void setKnowledges(List<List<Knowledge>> knowledges)
    {
        this.knowledges = knowledges;
    }

    public String getAnalysisHtml()
    {
        return analysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml)
    {
        this.analysisHtml = analysisHtml;
    }

    public String getAnswerHtml()
    {
        return answerHtml;
    }

    public void setAnswerHtml(String answerHtml)
    {
        this.answerHtml = answerHtml;
    }

    public String getRawImage()
    {
        return rawImage;
    }

    public void setRawImage(String rawImage)
    {
        this.rawImage = rawImage;
    }

    public int getSeqNo()
    {
        return seqNo;
    }

    public void setSeqNo(int seqNo)
    {
        this.seqNo = seqNo;
    }
    
}
