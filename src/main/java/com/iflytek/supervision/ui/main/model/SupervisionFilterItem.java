/*
 * Defines spinner entries for filtering: academic years, grades with their subjects, and single
 * subjects. Each exposes a display name and a code through SpinnerItem.
 */
package com.iflytek.supervision.ui.main.model;

import android.support.annotation.NonNull;

import com.iflytek.supervision.ui.widget.customspinner.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class SupervisionFilterItem {

	public static class Year implements SpinnerItem, Comparable<Year>{
		public String year;
		
		public Year(String mYear) {
			year = mYear;
		}
		/**
		 * Name and code are both the raw year string, so choosing by either gives the same value.
		 */
		@Override
		public String getSpinnerItemName() {
			return year;
		}
		@Override
		public String getSpinnerItemCode() {
			return year;
		}
		@Override
		public int compareTo(@NonNull Year another) {
			// Compares the other year with this one, reversing natural string order. A sort
			// therefore lists "2016" before "2015".
			return another.year.compareTo(year);
		}
	}
	public static class SupervisionGradeInfo implements SpinnerItem{
		public String gradeCode;
		public String gradeName;
		/**
		 * Starts empty rather than null, so callers can add subjects without a null check.
		 */
		public List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
		@Override
		public String getSpinnerItemName() {
			return gradeName;
		}
		@Override
		public String getSpinnerItemCode() {
			return gradeCode;
		}
	}
	public static class SubjectInfo implements SpinnerItem{
		public SubjectInfo(String subjectCode, String subjectName) {
			super();
			this.subjectCode = subjectCode;
			this.subjectName = subjectName;
		}
		public String subjectCode;
		public String subjectName;
		@Override
		public String getSpinnerItemName() {
			return subjectName;
		}
		@Override
		public String getSpinnerItemCode() {
			return subjectCode;
		}
		
	}

}
