/*
 * Holds a class's progress data as a wrapper around one ClazzProgressBean, which carries
 * anchor-point counts, improvement figures, a mastery degree and a list of advanced students.
 * Everything is plain getter and setter state; nothing here computes or checks a value.
 */
package com.iflytek.homework.model;

import java.util.List;

public class ClassProgressInfo {
	/**
	 * Null until set, and every progress value is reached through it, so it must be checked before
	 * use.
	 */
	private ClazzProgressBean clazzProgress;

	public ClazzProgressBean getClazzProgress() {
		return clazzProgress;
	}

	public void setClazzProgress(ClazzProgressBean clazzProgress) {
		this.clazzProgress = clazzProgress;
	}

	/**
	 * Static nested class, so it can be created without a ClassProgressInfo instance.
	 */
	public static class ClazzProgressBean {
		private String anchorHomeworkTime;
		/**
		 * Counts like this one are kept as String, not numbers, so any arithmetic needs parsing
		 * first.
		 */
		private String anchorPointTotalNum;
		private String companyDays;
		/**
		 * Improvement and degree figures of type double read 0.0 when never set.
		 */
		private double coveredAnchorPointImprove;
		private String coveredAnchorPointNum;
		private double masterAnchorPointImprove;
		private String masterAnchorPointNum;
		private double masterDegree;
		/**
		 * Unlike the other improvement fields this one is a String, so it is null rather than 0.0
		 * when unset.
		 */
		private String masterDegreeImprove;
		/**
		 * Null until setAdvancedStudents runs; the setter keeps the given list itself, not a copy.
		 */
		private List<AdvancedStudentsBean> advancedStudents;

		public String getAnchorHomeworkTime() {
			return anchorHomeworkTime;
		}

		public void setAnchorHomeworkTime(String anchorHomeworkTime) {
			this.anchorHomeworkTime = anchorHomeworkTime;
		}

		public String getAnchorPointTotalNum() {
			return anchorPointTotalNum;
		}

		public void setAnchorPointTotalNum(String anchorPointTotalNum) {
			this.anchorPointTotalNum = anchorPointTotalNum;
		}

		public String getCompanyDays() {
			return companyDays;
		}

		public void setCompanyDays(String companyDays) {
			this.companyDays = companyDays;
		}

		public double getCoveredAnchorPointImprove() {
			return coveredAnchorPointImprove;
		}

		public void setCoveredAnchorPointImprove(double coveredAnchorPointImprove) {
			this.coveredAnchorPointImprove = coveredAnchorPointImprove;
		}

		public String getCoveredAnchorPointNum() {
			return coveredAnchorPointNum;
		}

		public void setCoveredAnchorPointNum(String coveredAnchorPointNum) {
			this.coveredAnchorPointNum = coveredAnchorPointNum;
		}

		public double getMasterAnchorPointImprove() {
			return masterAnchorPointImprove;
		}

		public void setMasterAnchorPointImprove(double masterAnchorPointImprove) {
			this.masterAnchorPointImprove = masterAnchorPointImprove;
		}

		public String getMasterAnchorPointNum() {
			return masterAnchorPointNum;
		}

		public void setMasterAnchorPointNum(String masterAnchorPointNum) {
			this.masterAnchorPointNum = masterAnchorPointNum;
		}

		public double getMasterDegree() {
			return masterDegree;
		}

		public void setMasterDegree(double masterDegree) {
			this.masterDegree = masterDegree;
		}

		public String getMasterDegreeImprove() {
			return masterDegreeImprove;
		}

		public void setMasterDegreeImprove(String masterDegreeImprove) {
			this.masterDegreeImprove = masterDegreeImprove;
		}

		public List<AdvancedStudentsBean> getAdvancedStudents() {
			return advancedStudents;
		}

		public void setAdvancedStudents(List<AdvancedStudentsBean> advancedStudents) {
			this.advancedStudents = advancedStudents;
		}

		/**
		 * Static nested pair of a student id and name, one instance per entry in advancedStudents.
		 */
		public static class AdvancedStudentsBean {
			private String studentId;
			private String studentName;

			public String getStudentId() {
				return studentId;
			}

			public void setStudentId(String studentId) {
				this.studentId = studentId;
			}

			public String getStudentName() {
				return studentName;
			}

			public void setStudentName(String studentName) {
				this.studentName = studentName;
			}
		}
	}
}
