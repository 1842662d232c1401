/*
 * Describes a teacher's marking progress for one exam. It holds a progress value, counts of
 * scanned and completed papers, and flags that decide which actions are allowed or shown. It also
 * records whether the user is an administrator or may arbitrate, and holds the exam paper itself.
 * Every field sits behind a plain getter and setter with no checks, so nothing ties the flags to
 * the counts. All flags start false, counts start at zero and markingPaper starts null.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class ExamProgressInfo {

	/**
	 * Progress is a float starting at 0.0f; the code sets no range, so its scale comes entirely
	 * from whoever calls setProgress.
	 */
	private float progress = 0.0f;//进度
	private int scanedCount = 0;//已阅份数
	private boolean canStart = false;//可开始
	private boolean canComplete = false;//可完成
	private boolean dispStart = false;//显示开始
	private boolean dispComplete = false;//显示提交
	private boolean dispMarking = false;//显示标记
	private boolean canMarking = false;//可标记
	private int completeCount = 0;//当前完成份数
	private int paperTopicCount = 0;//考试的题数
	/**
	 * The accessors are named isAdmin and setAdmin rather than isIsAdmin and setIsAdmin, so
	 * java.beans introspection sees a property called admin.
	 */
	private boolean isAdmin = false;//是否为管理员
	private boolean canArbitration = false;
	private ExamInfo markingPaper = null;//试卷
	
	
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
	public int getPaperTopicCount() {
		return paperTopicCount;
	}
	public void setPaperTopicCount(int paperTopicCount) {
		this.paperTopicCount = paperTopicCount;
	}
	public boolean isAdmin() {
		return isAdmin;
	}
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	public ExamInfo getMarkingPaper() {
		return markingPaper;
	}
	public void setMarkingPaper(ExamInfo markingPaper) {
		this.markingPaper = markingPaper;
	}
}
