/*
 * Groups the parts that describe one topic under marking: a TopicDetail, a TopicItemInfo, two
 * TopicMarkingScoresInfo objects and a TopicTraceInfo. All five start null and are only stored and
 * returned, so any getter may return null until its setter runs.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicInfo {

    private TopicDetail detail = null;
    private TopicItemInfo item = null ;
    private TopicMarkingScoresInfo markingScores = null;
    /**
     * Shares the TopicMarkingScoresInfo type with markingScores, so both hold lists of
     * TopicMarkingScoresItemInfo.
     */
    private TopicMarkingScoresInfo markingStepRecords = null;
    //保存改题做到了什么地步了
    private TopicTraceInfo trace = null;

    public TopicDetail getDetail() {
        return detail;
    }

    public void setDetail(TopicDetail detail) {
        this.detail = detail;
    }

    public TopicItemInfo getItem() {
        return item;
    }

    public void setItem(TopicItemInfo item) {
        this.item = item;
    }

    public TopicMarkingScoresInfo getMarkingScores() {
        return markingScores;
    }

    public void setMarkingScores(TopicMarkingScoresInfo markingScores) {
        this.markingScores = markingScores;
    }

    public TopicMarkingScoresInfo getMarkingStepRecords() {
        return markingStepRecords;
    }

    public void setMarkingStepRecords(TopicMarkingScoresInfo markingStepRecords) {
        this.markingStepRecords = markingStepRecords;
    }

    public TopicTraceInfo getTrace() {
        return trace;
    }

    public void setTrace(TopicTraceInfo trace) {
        this.trace = trace;
    }
}
