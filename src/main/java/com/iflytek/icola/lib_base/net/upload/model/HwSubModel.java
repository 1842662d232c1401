/*
 * Serializable bean for one question inside a homework, holding its ids, ordering fields, scores,
 * teacher and student answers, revision state, assorted flags and a list of HwResourceModel answer
 * media. Every field is private and is reached through a getter and setter that only read or write
 * it. Most numeric and flag fields are boxed, so they read as null until set, while a few
 * primitives read as 0 or false. Two setter names are overloaded between a boolean flag and a
 * value of the same stem, and the argument type decides which field changes.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业实体类子作业实体类
 */
public class HwSubModel implements Serializable {
    /**
     * id    题目ID
     */
    private String id;
    /**
     * stuQuestioni ID
     */
    private String stuQuestionId;
    /**
     * mainId 所属mainId
     */
    private String mainId;
    /**
     * sort 排序:1,2,3……
     */
    private Integer sort;
    /**
     * sort 序号:1,2,3……
     */
    private String sortNum;
    /**
     * 大题排序号
     */
    private Integer bigSort;

    /**
     * Primitive int, so an unset value reads as 0, unlike the boxed sort and bigSort, which read
     * as null.
     */
    public int getSendH5SmallSort() {
        return sendH5SmallSort;
    }

    public void setSendH5SmallSort(int sendH5SmallSort) {
        this.sendH5SmallSort = sendH5SmallSort;
    }

    /**
     * A display label kept as a String apart from the numeric sort fields; nothing here derives
     * one from the other.
     */
    public String getShowSort() {
        return showSort;
    }

    public void setShowSort(String showSort) {
        this.showSort = showSort;
    }

    /**
     * Like the small-sort getter, this returns 0 when the value was never set.
     */
    public int getSendH5BigSort() {
        return sendH5BigSort;
    }

    public void setSendH5BigSort(int sendH5BigSort) {
        this.sendH5BigSort = sendH5BigSort;
    }

    /**
     * showSort 显示序号
     */
    private String showSort;
    /**
     * sendH5BigSort 大题的序号
     */
    private int sendH5BigSort;
    /**
     * sendH5SmallSort 小题的序号
     */
    private int sendH5SmallSort;
    /**
     * score 分数
     */
    private Double score;
    /**
     * answer 作业答案
     */
    private String answer;
    /**
     * stuAnswer 学生答案
     */
    private String stuAnswer;
    /**
     * stuScore 学生答案得分
     */
    private Double stuScore;
    /**
     * isObject 是否是客观题，1客观，0主观
     */
    private Boolean isObject;
    /**
     * isRevise 是否可订正，true可订正，false不可订正
     */
    private Boolean isRevise;
    /**
     * isNote 是否可记录错题，true可记录，false不可记录
     */
    private Boolean isNote;
    /**
     * answerFlag 答案位置默认0；1小题答案前；2小题答案后
     */
    private Integer answerFlag;
    /**
     * type 小题类型：1选择题2判断题3填空题4主观题5综合题6简答题7编程题8代码题9名词解释10分步计算题11计算题12证明题13应用题14综合应用题15写作题16范文记忆17字词解析18其他
     */
    private String type;
    /**
     * childType 题目类型（xTag）：1选择题2判断题3填空题4解答题5证明题6词解释7计算题8简答题9综合题10应用题11写作题12分步计算
     */
    private String childType;
    /**
     * reviseCount 订正次数
     */
    private Integer reviseCount;
    /**
     * isCorrected 是否已订正
     */
    private Boolean isCorrected;

    /**
     * isRight 是否正确
     */
    private Boolean isRight;
    /**
     * reviseScore 订正得分
     */
    private double reviseScore;
    /**
     * reviseStatus 该小题订正状态。0未订正；1已批改;2待订正，3订正完成。
     */
    private Integer reviseStatus;
    /**
     * isCollect 是否收藏
     */
    private Boolean isCollect;
    /**
     * isShare 是否分享
     */
    private Boolean isShare;
    /**
     * source 是否加入订正单、我的笔记本。0是主动提交的题目，1是加入订正单的题目，2是加入我的笔记本的题目
     */
    private Integer source;
    /**
     * resultType 结果类型：0答错，1答对
     */
    private Integer resultType;
    /**
     * sourceQuestionId 引用所属作业的questionId
     */
    private String sourceQuestionId;
    private Integer costTime;//答题耗时ms
    /**
     * isSubmitted 是否已提交
     */
    private Boolean isSubmitted;
    /**
     * comment 评语
     */
    private String comment;
    /**
     * A flag separate from the answer text; it is read through isAnswer() and written through
     * setAnswer(boolean), which shares its name with the String setter.
     */
    private boolean isAnswer;
    /**
     * A flag separate from the answerResList list; setAnswerResList is overloaded for this boolean
     * and for the list.
     */
    private boolean isAnswerResList;
    /**
     * Stored and returned as one raw String; any splitting into several ids is left to callers.
     */
    private String sourceAnchorQuestionIds;
    /**
     * answerResList 原题的答案媒体资源
     */
    private List<HwResourceModel> answerResList;


    /**
     * Reports only the boolean flag, not whether the resource list holds entries; an empty or null
     * list leaves it unchanged.
     */
    public boolean isAnswerResList() {
        return isAnswerResList;
    }

    /**
     * Writes only the flag. Because boolean is primitive, setAnswerResList(null) selects the List
     * overload, not this one.
     */
    public void setAnswerResList(boolean answerResList) {
        isAnswerResList = answerResList;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * setAnswer(null) resolves to the String overload, so this flag changes only when a true or
     * false value is passed.
     */
    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public String getStuQuestionId() {
        return stuQuestionId;
    }

    public void setStuQuestionId(String stuQuestionId) {
        this.stuQuestionId = stuQuestionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * May return null when unset; assigning the result to a double unboxes it and then throws
     * NullPointerException.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Overload picked by argument type: setAnswer("B") stores the text here, while setAnswer(true)
     * sets the isAnswer flag instead.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    /**
     * Boxed like score; for example, double s = getStuScore() on a fresh instance throws because
     * the field is null.
     */
    public Double getStuScore() {
        return stuScore;
    }

    public void setStuScore(Double stuScore) {
        this.stuScore = stuScore;
    }

    /**
     * Boxed Boolean that is null until set, so if (getIsObject()) throws on a fresh instance;
     * Boolean.TRUE.equals(getIsObject()) avoids that.
     */
    public Boolean getIsObject() {
        return isObject;
    }

    public void setIsObject(Boolean isObject) {
        this.isObject = isObject;
    }

    /**
     * Returns the isRevise field; the getters for isNote, isCorrected, isRight, isCollect, isShare
     * and isSubmitted likewise drop the is prefix and may return null.
     */
    public Boolean getRevise() {
        return isRevise;
    }

    public void setRevise(Boolean revise) {
        isRevise = revise;
    }

    public Boolean getNote() {
        return isNote;
    }

    public void setNote(Boolean note) {
        isNote = note;
    }

    public Integer getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(Integer answerFlag) {
        this.answerFlag = answerFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public Integer getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(Integer reviseCount) {
        this.reviseCount = reviseCount;
    }

    public Boolean getCorrected() {
        return isCorrected;
    }

    public void setCorrected(Boolean corrected) {
        isCorrected = corrected;
    }

    public Boolean getRight() {
        return isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }

    /**
     * A primitive double, so it is never null and reads 0.0 when unset, unlike the boxed score and
     * stuScore.
     */
    public double getReviseScore() {
        return reviseScore;
    }

    public void setReviseScore(double reviseScore) {
        this.reviseScore = reviseScore;
    }

    /**
     * Boxed Integer that is null until set, so compare it with equals or check for null before
     * unboxing.
     */
    public Integer getReviseStatus() {
        return reviseStatus;
    }

    public void setReviseStatus(Integer reviseStatus) {
        this.reviseStatus = reviseStatus;
    }

    public Boolean getCollect() {
        return isCollect;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }

    public Boolean getShare() {
        return isShare;
    }

    public void setShare(Boolean share) {
        isShare = share;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }


    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getSourceQuestionId() {
        return sourceQuestionId;
    }

    public void setSourceQuestionId(String sourceQuestionId) {
        this.sourceQuestionId = sourceQuestionId;
    }

    /**
     * May be null; the unit in the field's comment is milliseconds, so 1500 means one and a half
     * seconds.
     */
    public Integer getCostTime() {
        return costTime;
    }

    public void setCostTime(Integer costTime) {
        this.costTime = costTime;
    }

    public Boolean getSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(Boolean submitted) {
        isSubmitted = submitted;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSourceAnchorQuestionIds() {
        return sourceAnchorQuestionIds;
    }

    public void setSourceAnchorQuestionIds(String sourceAnchorQuestionIds) {
        this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this model; it is
     * null until set.
     */
    public List<HwResourceModel> getAnswerResList() {
        return answerResList;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show up here.
     */
    public void setAnswerResList(List<HwResourceModel> answerResList) {
        this.answerResList = answerResList;
    }

    /**
     * Boxed and null until set, unlike the primitive sendH5BigSort, which reads 0.
     */
    public Integer getBigSort() {
        return bigSort;
    }

    public void setBigSort(Integer bigSort) {
        this.bigSort = bigSort;
    }
}
