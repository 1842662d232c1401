/*
 * Holds one exam's marking progress as plain mutable fields: scanned, completed and total question
 * counts, arbitration counts, flags for which actions are allowed or shown, and the exam they
 * describe. The list row reads canArbitration to choose between the pair
 * arAllCount/arCompleteCount and the pair paperTopicCount/completeCount. It reads canMarking and
 * paperTopicCount to decide whether the row is clickable. The class has no logic beyond getters,
 * setters and a shallow clone, so callers must keep the fields consistent with each other.
 */
package com.iflytek.mark.ui.home.model;

public class ExamProgressInfo implements Cloneable
{

    /**
     * 完成进度
     */
    private float progress = 0;

    /**
     * 已经扫描数量
     */
    private int scanedCount = 0;

    /**
     * 能否开始
     */
    private boolean canStart = false;

    /**
     * 能否完成
     */
    private boolean canComplete = false;

    /**
     * 是否显示‘开始’按钮
     */
    private boolean dispStart = false;
    /**
     * 是否显示‘完成’按钮
     */
    private boolean dispComplete = false;

    /**
     * 是否显示‘正在阅卷’按钮
     */
    private boolean dispMarking = false;

    /**
     * In the row view, a non-arbitration exam is clickable only when this is true and
     * paperTopicCount is above zero. This flag also chooses the marking label over the not-begun
     * label.
     */
    private boolean canMarking = false;
    /**
     * 已完成阅卷
     */
    private int completeCount = 0;

    /**
     * 共有题目数量
     */
    private int paperTopicCount = 0;

    /**
     * 是否有权限
     */
    private boolean isAdmin = false;

    /**
     * 是否可以进行仲裁
     */
    private boolean canArbitration = false;

    /**
     * 等待仲裁总数量
     */
    private int arAllCount = 0;

    /**
     * 仲裁完成数量
     */
    private int arCompleteCount = 0;

    /**
     * 正在阅卷的试卷
     */
    private ExamInfo markingPaper = null;

    public ExamProgressInfo() {
    }

    /**
     * Shallow copy through Object.clone: primitive fields are duplicated, but markingPaper still
     * points at the same ExamInfo, so changes to that object show in both copies. Because the
     * class implements Cloneable, super.clone does not throw here and the cast receives a real
     * copy.
     */
    @Override
    public ExamProgressInfo clone() {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }

        return (ExamProgressInfo) obj;
    }

    /**
     * When true, the row shows arbitration counts and the arbitration label, and stays clickable
     * whatever canMarking and paperTopicCount hold.
     */
    public boolean isCanArbitration() {
        return canArbitration;
    }

    public void setCanArbitration(boolean canArbitration) {
        this.canArbitration = canArbitration;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getScanedCount() {
        return scanedCount;
    }

    public void setScanedCount(int scanedCount) {
        this.scanedCount = scanedCount;
    }

    public boolean isCanStart() {
        return canStart;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public boolean isCanComplete() {
        return canComplete;
    }

    public void setCanComplete(boolean canComplete) {
        this.canComplete = canComplete;
    }

    public boolean isDispStart() {
        return dispStart;
    }

    public void setDispStart(boolean dispStart) {
        this.dispStart = dispStart;
    }

    public boolean isDispComplete() {
        return dispComplete;
    }

    public void setDispComplete(boolean dispComplete) {
        this.dispComplete = dispComplete;
    }

    public boolean isDispMarking() {
        return dispMarking;
    }

    public void setDispMarking(boolean dispMarking) {
        this.dispMarking = dispMarking;
    }

    public boolean isCanMarking() {
        return canMarking;
    }

    public void setCanMarking(boolean canMarking) {
        this.canMarking = canMarking;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    /**
     * Used as the total for non-arbitration rows; a value of zero or less makes such a row
     * disabled.
     */
    public int getPaperTopicCount() {
        return paperTopicCount;
    }

    public void setPaperTopicCount(int paperTopicCount) {
        this.paperTopicCount = paperTopicCount;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * A null value makes the row's bind leave every view unchanged and makes its click do nothing.
     */
    public ExamInfo getMarkingPaper() {
        return markingPaper;
    }

    public void setMarkingPaper(ExamInfo markingPaper) {
        this.markingPaper = markingPaper;
    }

    public int getArAllCount() {
        return arAllCount;
    }

    public void setArAllCount(int arAllCount) {
        this.arAllCount = arAllCount;
    }

    public int getArCompleteCount() {
        return arCompleteCount;
    }

    public void setArCompleteCount(int arCompleteCount) {
        this.arCompleteCount = arCompleteCount;
    }
}
