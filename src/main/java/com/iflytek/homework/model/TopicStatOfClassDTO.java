/*
 * Carries class-level statistics for one question or sub-question, keyed by topicId and seqNo. It
 * holds the average score, whether the question was marked, the done, right and wrong counts, and
 * option-answer tallies. Unlike the other beans, it neither extends BaseBean nor implements
 * Serializable.
 */
package com.iflytek.homework.model;

import java.util.List;

public class TopicStatOfClassDTO {
    private String topicId = null;// 题目Id
    private int seqNo = 0;// 子题seqNo

    private float averageScore = 0.0f;// 平均分
    /**
     * Named isMark, so the bean property exposed by isMark() and setMark() is mark, not isMark.
     */
    private boolean isMark = false;// 是否批改过？

    /**
     * The three counts are set independently, and nothing enforces done = right + wrong, so 10
     * done with 6 right and 3 wrong is stored as given.
     */
    private int doneCountOfTopicPack = 0;// 做过这个题的数量
    private int rightCountOfTopicPack = 0;// 做对这个题的数量
    private int wrongCountOfTopicPack = 0;// 做错这个题的数量

    /**
     * Null by default, so callers must check both the outer list and each inner list before
     * iterating.
     */
    private List<List<OptionAnswerStat>> optionAnswerStat = null;// 客观题答案统计结果，由于可能有多子题，所以每个子题又是一个列表，也就有两层List

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(float averageScore) {
        this.averageScore = averageScore;
    }

    public boolean isMark() {
        return isMark;
    }

    public void setMark(boolean isMark) {
        this.isMark = isMark;
    }

    public int getDoneCountOfTopicPack() {
        return doneCountOfTopicPack;
    }

    public void setDoneCountOfTopicPack(int doneCountOfTopicPack) {
        this.doneCountOfTopicPack = doneCountOfTopicPack;
    }

    public int getRightCountOfTopicPack() {
        return rightCountOfTopicPack;
    }

    public void setRightCountOfTopicPack(int rightCountOfTopicPack) {
        this.rightCountOfTopicPack = rightCountOfTopicPack;
    }

    public int getWrongCountOfTopicPack() {
        return wrongCountOfTopicPack;
    }

    public void setWrongCountOfTopicPack(int wrongCountOfTopicPack) {
        this.wrongCountOfTopicPack = wrongCountOfTopicPack;
    }

    public List<List<OptionAnswerStat>> getOptionAnswerStat() {
        return optionAnswerStat;
    }

    public void setOptionAnswerStat(List<List<OptionAnswerStat>> optionAnswerStat) {
        this.optionAnswerStat = optionAnswerStat;
    }
}
