/*
 * Wraps one recycler view item: an item type code, a span value and a payload of type T whose
 * meaning depends on the item. The holders get the payload back by casting it, for example to
 * HeaderModel or IRStudentListModel, so the payload must match the holder chosen for rvItemType.
 * The nested classes are plain payloads whose public fields are set by their constructors.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model;

public class IRStudentReportModel<T> {

	public int rvItemType;
	public int span;
	public T data;

	public IRStudentReportModel(int rvItemType, int span, T data) {
		this.rvItemType = rvItemType;
		this.span = span;
		this.data = data;
	}

	public static class HeaderModel {
		public String titleName;
		public int weakPointCount;

		public HeaderModel(String titleName, int weakPointCount) {
			this.titleName = titleName;
			this.weakPointCount = weakPointCount;
		}
	}

	public static class BigTopicHeaderModel {
		public String titleName;

		public BigTopicHeaderModel(String titleName) {
			this.titleName = titleName;
		}
	}

	public static class AnsCardScoreModel {
		public int sort;
		public double stuScore;
		public double fullScore;
		public boolean isExcellent;
		public boolean isTypicalWrong;
		public boolean isHaveAudioComment;
		public boolean isCorrected;

		public AnsCardScoreModel(int sort, double stuScore, double fullScore, boolean isExcellent,
				boolean isTypicalWrong, boolean isHaveAudioComment, boolean isCorrected) {
			this.sort = sort;
			this.stuScore = stuScore;
			this.fullScore = fullScore;
			this.isExcellent = isExcellent;
			this.isTypicalWrong = isTypicalWrong;
			this.isHaveAudioComment = isHaveAudioComment;
			this.isCorrected = isCorrected;
		}
	}

	/**
	 * The four constants below are values for resultType. WRONG is 2 and HALF_WRIGHT is 4, so the
	 * values do not follow their declaration order.
	 */
	public static class AnsCardModel {
		public static final int FULL_WRIGHT = 1;
		public static final int HALF_WRIGHT = 4;
		public static final int UNKNOWN = 3;
		public static final int WRONG = 2;
		public int sort;
		public int resultType;
		public boolean isHaveAttachment;

		public AnsCardModel(int sort, int resultType, boolean isHaveAttachment) {
			this.sort = sort;
			this.resultType = resultType;
			this.isHaveAttachment = isHaveAttachment;
		}
	}
}
