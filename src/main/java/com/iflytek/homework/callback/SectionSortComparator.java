/*
 * Orders topics by the sort value of their section, ascending, so topics of earlier sections come
 * first.
 */
package com.iflytek.homework.callback;

import com.iflytek.homework.model.Topic;

import java.util.Comparator;

/**
 * 根据大题序号进行试题排序
 * 
 * */
public class SectionSortComparator implements Comparator<Topic>{

	@Override
	public int compare(Topic lhs, Topic rhs) {
		return compareBySection(lhs, rhs);
	}
	
	 /**
	 * 根据大题序号排序
	 * 
	 * */
	public int compareBySection(Topic lhs, Topic rhs) {
		 // Both topics need a section; e.g. sorts 2 and 5 give -3, so lhs comes first.
		 return lhs.getSection().getSort() - rhs.getSection().getSort();
	 }
}
