/*
 * Maps Chinese school-stage names and subject names to short string codes, and back. Two static
 * initializer blocks fill both maps when the class loads, so lookups work from the first call.
 * Name-to-code lookups are direct HashMap gets. Code-to-name lookups scan every entry for a
 * matching value. Both directions return null when nothing matches.
 */
package com.iflytek.app.framework.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StudyConstants {

	/**
	 * Stage names are the keys of StudySectionMap; the matching codes below are its values.
	 */
	public static final String Primary_School = "小学";
	public static final String Junior_Middle_School = "初中";
	public static final String High_School = "高中";

	/** 学段 **/
	public static final Map<String, String> StudySectionMap = new HashMap<String, String>();
	/** 科目 **/
	public static final Map<String, String> SubjectsMap = new HashMap<String, String>();

	public final static String Primary_School_Code = "03";// 小学
	public final static String Junior_Middle_School_Code = "04";//初中
	public final static String High_School_Code = "05";//高中

	// 语文 数学 英语 物理 化学 生物 政治 历史 地理 科学 文综 理综 社思品 通用技术 信息技术 历史与社会 语文2 数学2 政治2
	public final static String Chinese = "语文";
	/**
	 * Each subject name here is a key in SubjectsMap; the numbered variants such as Chinese_2 map
	 * to the base code with an "A" suffix.
	 */
	public final static String Math = "数学";
	public final static String English = "英语";
	public final static String Physics = "物理";
	public final static String Chemistry = "化学";
	public final static String Biology = "生物";
	public final static String Politics = "政治";
	public final static String History = "历史";
	public final static String Geography = "地理";
	public final static String Science = "科学";
	public final static String Arts_Comprehensive = "文综";
	public final static String Science_Comprehensive = "理综";
	public final static String Social_And_Ideological_Products = "社思品";
	public final static String General_Technology = "通用技术";
	public final static String Information_Technology = "信息技术";
	public final static String History_And_Society = "历史与社会";
	public final static String Chinese_2 = "语文2";
	public final static String Math_2 = "数学2";
	public final static String Politics_2 = "政治2";

	static {
		// Every stage code is distinct, so the reverse lookup in getStudySectionName can find at
		// most one entry.
		StudySectionMap.put(Primary_School, Primary_School_Code);
		StudySectionMap.put(Junior_Middle_School, Junior_Middle_School_Code);
		StudySectionMap.put(High_School, High_School_Code);
	}

	static {
		// Codes are strings, not numbers, so "01" and "01A" stay distinct. For example,
		// getSubjectCode(Math_2) gives "02A" and getSubjectName("02A") gives Math_2.
		SubjectsMap.put(Chinese, "01");
		SubjectsMap.put(Math, "02");
		SubjectsMap.put(English, "03");
		SubjectsMap.put(Physics, "05");
		SubjectsMap.put(Chemistry, "06");
		SubjectsMap.put(Biology, "13");
		SubjectsMap.put(Politics, "27");
		SubjectsMap.put(History, "12");
		SubjectsMap.put(Geography, "14");
		SubjectsMap.put(Science, "19");
		SubjectsMap.put(Arts_Comprehensive, "114");
		SubjectsMap.put(Science_Comprehensive, "115");
		SubjectsMap.put(Social_And_Ideological_Products, "116");
		SubjectsMap.put(General_Technology, "102");
		SubjectsMap.put(Information_Technology, "26");
		SubjectsMap.put(History_And_Society, "08");
		SubjectsMap.put(Chinese_2, "01A");
		SubjectsMap.put(Math_2, "02A");
		SubjectsMap.put(Politics_2, "27A");
	}

	/**
	 * Returns null for a name that is not one of the three stage names, including null.
	 */
	public static String getStudySectionCode(String name) {
		return StudySectionMap.get(name);
	}

	/**
	 * Linear scan over the values; TextUtils.equals treats two nulls as equal and a single null as
	 * unequal, so a null code returns null. For example, "04" returns the junior middle school
	 * name.
	 */
	public static String getStudySectionName(String code) {
		for (java.util.Map.Entry<String, String> entry : StudySectionMap.entrySet()) {
			if (TextUtils.equals(entry.getValue(), code)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Direct map get; an unknown or null name yields null.
	 */
	public static String getSubjectCode(String name) {
		return SubjectsMap.get(name);
	}

	/**
	 * Scans all subject entries for the code; "114" returns Arts_Comprehensive, while an unlisted
	 * code like "04" returns null.
	 */
	public static String getSubjectName(String code) {
		for (java.util.Map.Entry<String, String> entry : SubjectsMap.entrySet()) {
			if (TextUtils.equals(entry.getValue(), code)) {
				return entry.getKey();
			}
		}
		return null;
	}

}
