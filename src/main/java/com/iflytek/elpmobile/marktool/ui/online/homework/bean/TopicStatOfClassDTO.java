/*
 * Carries one question's class-wide statistics: the average score, whether the question is marked,
 * answer counts and per-option answer breakdowns, all held in plain fields with accessors.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import java.util.List;

public class  TopicStatOfClassDTO 
{

    private String topicId = null;

    private int seqNo = 0;

    /**
     * Formatted with one decimal place when HomeworkQuestionView shows it.
     */
    private float averageScore = 0;

    /**
     * When true, HomeworkQuestionView shows the average and full score in its stats line;
     * otherwise the line holds only right and wrong counts.
     */
    private boolean isMark = false;

    private int doneCountOfTopicPack = 0;

    private int rightCountOfTopicPack = 0;

    private int wrongCountOfTopicPack = 0;

    /**
     * The outer list holds groups of option statistics; HomeworkCheckBottomView lists only the
     * first group, and HomeworkQuestionView shows its answer details area only when the outer list
     * is non-null and non-empty.
     */
    private List<List<OptionAnswerStat>> optionAnswerStat = null;

    public String getTopicId()
    {
        return topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public int getSeqNo()
    {
        return seqNo;
    }

    public void setSeqNo(int seqNo)
    {
        this.seqNo = seqNo;
    }

    public float getAverageScore()
    {
        return averageScore;
    }

    public void setAverageScore(float averageScore)
    {
        this.averageScore = averageScore;
    }

    public boolean isMark()
    {
        return isMark;
    }

    public void setMark(boolean isMark)
    {
        this.isMark = isMark;
    }

    public int getDoneCountOfTopicPack()
    {
        return doneCountOfTopicPack;
    }

    public void setDoneCountOfTopicPack(int doneCountOfTopicPack)
    {
        this.doneCountOfTopicPack = doneCountOfTopicPack;
    }

    public int getRightCountOfTopicPack()
    {
        return rightCountOfTopicPack;
    }

    public void setRightCountOfTopicPack(int rightCountOfTopicPack)
    {
        this.rightCountOfTopicPack = rightCountOfTopicPack;
    }

    public int getWrongCountOfTopicPack()
    {
        return wrongCountOfTopicPack;
    }

    public void setWrongCountOfTopicPack(int wrongCountOfTopicPack)
    {
        this.wrongCountOfTopicPack = wrongCountOfTopicPack;
    }

    public List<List<OptionAnswerStat>> getOptionAnswerStat()
    {
        return optionAnswerStat;
    }

    public void setOptionAnswerStat(List<List<OptionAnswerStat>> optionAnswerStat)
    {
        this.optionAnswerStat = optionAnswerStat;
    }

}
