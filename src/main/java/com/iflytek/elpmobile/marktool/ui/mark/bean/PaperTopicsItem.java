/*
 * Describes one topic on an exam paper: version, category, titles, ids, knowledge tags, the
 * standard answer and score, leakage score, score difference, sort order and subject. Each value
 * is a private field with a plain getter and setter. Nothing checks or relates the values, for
 * example standardScore against leakageScore. String fields start empty and numbers start at zero,
 * so no getter here returns null unless a setter is given null.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class PaperTopicsItem {

	private String topicVersion = "";
	private String categoryCode = "";
	private String categoryName = "";
	private boolean diplomark = false;
	private String dispTitle = "";
	private String id = "";
	/**
	 * The accessor pair is isSubjective and setSubjective, so java.beans introspection reports a
	 * property named subjective, not isSubjective.
	 */
	private boolean isSubjective = false;
	private String knowledgeIds = "";
	private String knowledgeNames = "";
	/**
	 * Scores here are floats, so a half mark such as 0.5 is stored exactly, while a value like 0.1
	 * is only a binary approximation and may not compare equal with ==.
	 */
	private float leakageScore = 0;
	private String markingPaperId = "";
	private float scoreDiffer = 0;
	private String standardAnswer = "";
	private float standardScore = 0;
	/**
	 * topicSort is an int, so ordering by it compares whole numbers; two topics may share a value,
	 * since nothing here enforces uniqueness.
	 */
	private int topicSort = 0;
	private String subjectCode = "";
	private String topicId = "";
	
	public String getTopicVersion() {
		return topicVersion;
	}
	public void setTopicVersion(String topicVersion) {
		this.topicVersion = topicVersion;
	}
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public boolean isDiplomark() {
		return diplomark;
	}
	public void setDiplomark(boolean diplomark) {
		this.diplomark = diplomark;
	}
	public String getDispTitle() {
		return dispTitle;
	}
	public void setDispTitle(String dispTitle) {
		this.dispTitle = dispTitle;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isSubjective() {
		return isSubjective;
	}
	public void setSubjective(boolean isSubjective) {
		this.isSubjective = isSubjective;
	}
	public String getKnowledgeIds() {
		return knowledgeIds;
	}
	public void setKnowledgeIds(String knowledgeIds) {
		this.knowledgeIds = knowledgeIds;
	}
	public String getKnowledgeNames() {
		return knowledgeNames;
	}
	public void setKnowledgeNames(String knowledgeNames) {
		this.knowledgeNames = knowledgeNames;
	}
	public float getLeakageScore() {
		return leakageScore;
	}
	public void setLeakageScore(float leakageScore) {
		this.leakageScore = leakageScore;
	}
	public String getMarkingPaperId() {
		return markingPaperId;
	}
	public void setMarkingPaperId(String markingPaperId) {
		this.markingPaperId = markingPaperId;
	}
	public float getScoreDiffer() {
		return scoreDiffer;
	}
	public void setScoreDiffer(float scoreDiffer) {
		this.scoreDiffer = scoreDiffer;
	}
	public String getStandardAnswer() {
		return standardAnswer;
	}
	public void setStandardAnswer(String standardAnswer) {
		this.standardAnswer = standardAnswer;
	}
	public float getStandardScore() {
		return standardScore;
	}
	public void setStandardScore(float standardScore) {
		this.standardScore = standardScore;
	}
	public int getTopicSort() {
		return topicSort;
	}
	public void setTopicSort(int topicSort) {
		this.topicSort = topicSort;
	}
	public String getSubjectCode() {
		return subjectCode;
	}
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
