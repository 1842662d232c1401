/*
 * Describes one topic of a paper: version, category, display title, ids, knowledge ids and names,
 * answer text, scores, sort order and subject, plus flags for diplomark and subjectivity. Every
 * field has a getter and setter with no checks. Strings start empty, floats and topicSort at 0,
 * booleans at false, and subTopicIndex at -1.
 */
package com.iflytek.mark.ui.mark.model;

public class PaperTopicsItem {

	private String topicVersion = "";
	private String categoryCode = "";
	private String categoryName = "";
	private boolean diplomark = false;
	private String dispTitle = "";
	private String id = "";
	/**
	 * The field is isSubjective but the accessors are isSubjective() and setSubjective(), so bean
	 * tools see the property as subjective.
	 */
	private boolean isSubjective = false;
	/**
	 * knowledgeIds and knowledgeNames are single strings, not lists; splitting them into separate
	 * entries is up to the reader.
	 */
	private String knowledgeIds = "";
	private String knowledgeNames = "";
	/**
	 * leakageScore, scoreDiffer and standardScore are floats, so values such as 0.5 fit; note that
	 * CutBlock keeps its scoreDiffer as a String instead.
	 */
	private float leakageScore = 0;
	private String markingPaperId = "";
	private float scoreDiffer = 0;
	private String standardAnswer = "";
	private float standardScore = 0;
	/**
	 * topicSort is an int here, whereas StandardScores keeps topicSort as a String, so matching
	 * them means converting, e.g. 3 against "3".
	 */
	private int topicSort = 0;
	private String subjectCode = "";
	private String topicId = "";
	/**
	 * Starting at -1 rather than 0 lets an item whose index was never set be told apart from one
	 * at index 0.
	 */
	private int subTopicIndex = -1;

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

	public int getSubTopicIndex() {
		return subTopicIndex;
	}

	public void setSubTopicIndex(int subTopicIndex) {
		this.subTopicIndex = subTopicIndex;
	}

}
