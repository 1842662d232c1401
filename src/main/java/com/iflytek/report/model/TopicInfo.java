/*
 * Plain holder for one question's statistics: full marks, score rate, id, type, a typical-question
 * flag, display title, number, marking-paper question id and image address. It is not Parcelable,
 * and toString gives a short debug form.
 */
package com.iflytek.report.model;

/**
 * 题目信息
 */
public class TopicInfo {
	/**
	 * Boxed Double, so a missing value can be null. In toString a null score rate prints as the
	 * text null.
	 */
	private Double mStandardScore;// 满分值
	private Double mScoreRate;// 得分率
	private String mTopicId;// 题ID
	private String mTopicType;// 题目类型
	private boolean mIsTypical;// 是否典型题
	private String mDispTitle;// 描述
	private int mTopicNumber;// 题目编号
	private String mMarkingPaperTopicId;
	private String mTopicImgUrl;// 题目图片地址

	public String getTopicImgUrl() {
		return mTopicImgUrl;
	}

	public void setTopicImgUrl(String mTopicImgUrl) {
		this.mTopicImgUrl = mTopicImgUrl;
	}

	public boolean ismIsTypical() {
		return mIsTypical;
	}

	public void setmIsTypical(boolean mIsTypical) {
		this.mIsTypical = mIsTypical;
	}

	public String getDispTitle() {
		return mDispTitle;
	}

	public void setDispTitle(String mDispTitle) {
		this.mDispTitle = mDispTitle;
	}

	public String getTopicId() {
		return mTopicId;
	}

	public void setTopicId(String mTopicId) {
		this.mTopicId = mTopicId;
	}

	public Double getScoreRate() {
		return mScoreRate;
	}

	public void setScoreRate(Double mScoreRate) {
		this.mScoreRate = mScoreRate;
	}

	public Double getStandardScore() {
		return mStandardScore;
	}

	public void setStandardScore(Double mStandardScore) {
		this.mStandardScore = mStandardScore;
	}

	public int getTopicNumber() {
		return mTopicNumber;
	}

	public void setTopicNumber(int mTopicNumber) {
		this.mTopicNumber = mTopicNumber;
	}

	public String getTopicType() {
		return mTopicType;
	}

	public void setTopicType(String mTopicType) {
		this.mTopicType = mTopicType;
	}

	public String getMarkingPaperTopicId() {
		return mMarkingPaperTopicId;
	}

	public void setMarkingPaperTopicId(String mMarkingPaperTopicId) {
		this.mMarkingPaperTopicId = mMarkingPaperTopicId;
	}

	@Override
	public String toString() {
		return this.mDispTitle + ";" + this.mScoreRate + ";" + this.mTopicNumber
				+ ";";
	}
}
