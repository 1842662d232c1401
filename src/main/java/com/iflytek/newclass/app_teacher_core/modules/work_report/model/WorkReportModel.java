package com.iflytek.newclass.app_teacher_core.modules.work_report.model;

import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Summary of one homework report with a row per student. LearningStatusFragment passes it through
 * a Bundle as a Serializable.
 */
public class WorkReportModel implements Serializable {
	private int hwType;
	private String hwId;
	private String title;
	private String wordStartTime;
	private String wordEndTime;
	private double avgScore;
	private double avgTime;
	private double maxScore;

	private double fullScore;
	private double minScore;
	/**
	 * Also read and written through getNoSubmitSize and setNoSubmitSize. Both pairs share this
	 * field, so setting either changes both.
	 */
	private int unSubmitedCount;
	/**
	 * Shared with getNoUpdateSize and setNoUpdateSize.
	 */
	private int unCorrectedCount;
	private int fullCount;
	private int goodCount;
	private int passCount;
	/**
	 * Shared with getBadStuSize and setBadStuSize.
	 */
	private int unPassCount;

	//班级作业的学生
	private ArrayList<StuListBean> stuList;

	/**
	 * 改错订正的统计信息
	 */
	public ReviseInfo reviseInfo;
	/**
	 * The reviseInfo field holding this defaults to null, so readers need a null check.
	 */
	public static class ReviseInfo implements Serializable {
		public int alreadyReviseCount;
		public int needReviseCount;
	}

	/**
	 * studentCount （参与学生的人数）
	 */
	public int studentCount;

	private String smartArticleTopicId;


	public String getSmartArticleTopicId() {
		return smartArticleTopicId;
	}

	public void setSmartArticleTopicId(String smartArticleTopicId) {
		this.smartArticleTopicId = smartArticleTopicId;
	}

	public int getHwType() {
		return hwType;
	}
	public void setHwType(int type) {
		this.hwType = type;
	}

	/**
	 * @return the unSubmitedCount
	 */
	public int getUnSubmitedCount() {
		return unSubmitedCount;
	}

	/**
	 * @param unSubmitedCount the unSubmitedCount to set
	 */
	public void setUnSubmitedCount(int unSubmitedCount) {
		this.unSubmitedCount = unSubmitedCount;
	}

	/**
	 * @return the unCorrectedCount
	 */
	public int getUnCorrectedCount() {
		return unCorrectedCount;
	}

	/**
	 * @param unCorrectedCount the unCorrectedCount to set
	 */
	public void setUnCorrectedCount(int unCorrectedCount) {
		this.unCorrectedCount = unCorrectedCount;
	}

	/**
	 * @return the hwId
	 */
	public String getHwId() {
		return hwId;
	}

	/**
	 * @param hwId the hwId to set
	 */
	public void setHwId(String hwId) {
		this.hwId = hwId;
	}

	/**
	 * @return the fullScore
	 */
	public double getFullScore() {
		return fullScore;
	}

	/**
	 * @param fullScore the fullScore to set
	 */
	public void setFullScore(double fullScore) {
		this.fullScore = fullScore;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return TextFormatUtils.nullToEmpty(title);
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the wordStartTime
	 */
	public String getWordStartTime() {
		return TextFormatUtils.nullToEmpty(wordStartTime);
	}
	/**
	 * @param wordStartTime the wordStartTime to set
	 */
	public void setWordStartTime(String wordStartTime) {
		this.wordStartTime = wordStartTime;
	}
	/**
	 * @return the wordEndTime
	 */
	public String getWordEndTime() {
		return TextFormatUtils.nullToEmpty(wordEndTime);
	}
	/**
	 * @param wordEndTime the wordEndTime to set
	 */
	public void setWordEndTime(String wordEndTime) {
		this.wordEndTime = wordEndTime;
	}
	/**
	 * @return the avgScore
	 */
	public double getAverageScore() {
		return avgScore;
	}
	/**
	 * @param avgScore the avgScore to set
	 */
	public void setAverageScore(double avgScore) {
		this.avgScore = avgScore;
	}
	/**
	 * @return the maxScore
	 */
	public double getMaxScore() {
		return maxScore;
	}
	/**
	 * @param maxScore the maxScore to set
	 */
	public void setMaxScore(double maxScore) {
		this.maxScore = maxScore;
	}
	/**
	 * @return the minScore
	 */
	public double getMinScore() {
		return minScore;
	}
	/**
	 * @param minScore the minScore to set
	 */
	public void setMinScore(double minScore) {
		this.minScore = minScore;
	}
	/**
	 * @return the avgTime
	 */
	public double getAverageTime() {
		return avgTime;
	}
	/**
	 * @param avgTime the avgTime to set
	 */
	public void setAverageTime(double avgTime) {
		this.avgTime = avgTime;
	}

	/**
	 * @return the unSubmitedCount
	 */
	public int getNoSubmitSize() {
		// Same field as getUnSubmitedCount.
		return unSubmitedCount;
	}
	/**
	 * @param unSubmitedCount the unSubmitedCount to set
	 */
	public void setNoSubmitSize(int unSubmitedCount) {
		this.unSubmitedCount = unSubmitedCount;
	}
	/**
	 * @return the unCorrectedCount
	 */
	public int getNoUpdateSize() {
		// Same field as getUnCorrectedCount.
		return unCorrectedCount;
	}
	/**
	 * @param unCorrectedCount the unCorrectedCount to set
	 */
	public void setNoUpdateSize(int unCorrectedCount) {
		this.unCorrectedCount = unCorrectedCount;
	}

	/**
	 * @return the fullCount
	 */
	public int getFullCount() {
		return fullCount;
	}
	/**
	 * @param fullCount the fullCount to set
	 */
	public void setFullCount(int fullCount) {
		this.fullCount = fullCount;
	}
	/**
	 * @return the goodCount
	 */
	public int getGoodCount() {
		return goodCount;
	}
	/**
	 * @param goodCount the goodCount to set
	 */
	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}
	/**
	 * @return the passCount
	 */
	public int getPassCount() {
		return passCount;
	}
	/**
	 * @param passCount the passCount to set
	 */
	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}
	/**
	 * @return the unPassCount
	 */
	public int getUnPassCount() {
		return unPassCount;
	}
	/**
	 * @param unPassCount the unPassCount to set
	 */
	public void setUnPassCount(int unPassCount) {
		this.unPassCount = unPassCount;
	}

	/**
	 * @return the stuList
	 */
	public ArrayList<StuListBean> getStuList() {
		// Returns the stored list itself, so changes made by callers show in the model. It is null
		// unless it has been set.
		return stuList;
	}
	/**
	 * @param stuList the stuList to set
	 */
	public void setStuList(ArrayList<StuListBean> stuList) {
		this.stuList = stuList;
	}

	public int getBadStuSize() {
		// Same field as getUnPassCount.
		return unPassCount;
	}

	public void setBadStuSize(int badSize) {
		this.unPassCount = badSize;
	}

	/**
	 * One student's row in the report.
	 */
	public static class StuListBean implements Serializable {

		private String stuId;
		private String stuName;
		private String stuHwId;
		private double stuSubScoreRate;
		private double stuObjScoreRate;
		private double scoreRate;
		private long submitDate;
		private int costTime;
		private double studentScore;
		private boolean isSubmit;
		private boolean exellentFlag;

		/**
		 * 学生修订状态 0：无修订权限 1：学生完成修改 2：老师批改后未修改 3：老师无需修改 4：老师已完成改错
		 */
		public int reviseStatus;

		/**
		 * @return the exellentFlag
		 */
		public boolean isExellentFlag() {
			return exellentFlag;
		}

		/**
		 * @param exellentFlag the exellentFlag to set
		 */
		public void setExellentFlag(boolean exellentFlag) {
			this.exellentFlag = exellentFlag;
		}

		public boolean needRevise(){
			// Only status 2 counts as needing revision.
			return reviseStatus == 2;
		}

		public boolean revised(){
			// Statuses 3 and 4 count as revised. Statuses 0 and 1, and any other value, give false
			// here and in needRevise.
			return reviseStatus == 3 || reviseStatus == 4;
		}

		public double getStudentScore() {
			return studentScore;
		}

		public void setStudentScore(double studentScore) {
			this.studentScore = studentScore;
		}

		/**
		 * @return the stuId
		 */
		public String getStuId() {
			return TextFormatUtils.nullToEmpty(stuId);
		}
		/**
		 * @param stuId the stuId to set
		 */
		public void setStuId(String stuId) {
			this.stuId = stuId;
		}
		/**
		 * @return the stuName
		 */
		public String getStuName() {
			return TextFormatUtils.nullToEmpty(stuName);
		}
		/**
		 * @param stuName the stuName to set
		 */
		public void setStuName(String stuName) {
			this.stuName = stuName;
		}
		/**
		 * @return the stuHwId
		 */
		public String getStuHwId() {
			return TextFormatUtils.nullToEmpty(stuHwId);
		}
		/**
		 * @param stuHwId the stuHwId to set
		 */
		public void setStuHwId(String stuHwId) {
			this.stuHwId = stuHwId;
		}
		public double getStuSubScoreRate() {
			return stuSubScoreRate;
		}

		public void setStuSubScoreRate(double stuSubScoreRate) {
			this.stuSubScoreRate = stuSubScoreRate;
		}

		public double getStuObjScoreRate() {
			return stuObjScoreRate;
		}

		public void setStuObjScoreRate(double stuObjScoreRate) {
			this.stuObjScoreRate = stuObjScoreRate;
		}

		public double getScoreRate() {
			return scoreRate;
		}

		public void setScoreRate(double scoreRate) {
			this.scoreRate = scoreRate;
		}

		public long getSubmitDate() {
			return submitDate;
		}

		public void setSubmitDate(long submitDate) {
			this.submitDate = submitDate;
		}

		public boolean isSubmit() {
			return isSubmit;
		}

		public void setSubmit(boolean sumit) {
			this.isSubmit = sumit;
		}

		public int getCostTime() {
			return costTime;
		}

		public void setCostTime(int costTime) {
			this.costTime = costTime;
		}
	}
}
