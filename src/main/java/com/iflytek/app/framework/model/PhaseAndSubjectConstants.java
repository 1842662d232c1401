/*
 * Defines phase and subject display names as Chinese string constants and maps them to code
 * strings in two static HashMaps filled by static blocks. Forward lookups are plain map gets that
 * return null for unknown names. Reverse lookups scan the entries and return the name whose code
 * matches, or null.
 */
package com.iflytek.app.framework.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PhaseAndSubjectConstants {

	public static final String Primary_School = "小学";
	public static final String Junior_Middle_School = "初中";
	public static final String High_School = "高中";

	public static final String Chinese_2 = "语文2";
	public static final String Chinese = "语文";
	public static final String Math_2 = "数学2";
	public static final String Math = "数学";
	public static final String English = "英语";
	public static final String Arts_Comprehensive = "文综";
	public static final String Science_Comprehensive = "理综";

	public static final String Physics = "物理";
	public static final String Chemistry = "化学";
	public static final String Biology = "生物";
	public static final String Politics_2 = "政治2";
	public static final String Politics = "政治";
	public static final String History = "历史";
	public static final String Geography = "地理";
	public static final String Science = "科学";
	public static final String Information_Technology = "信息技术";
	public static final String General_Technology = "通用技术";
	public static final String Social_And_Ideological_Products = "社思品";
	public static final String History_And_Society = "历史与社会";

	public static final String Primary_School_Code = "03";
	public static final String Junior_Middle_School_Code = "04";
	public static final String High_School_Code = "05";

	/**
	 * Filled with three entries keyed by name: primary "03", junior middle "04", high "05".
	 */
	public final static Map<String, String> PhaseMap = new HashMap<String, String>();

	static {
		PhaseMap.put(Primary_School, Primary_School_Code);
		PhaseMap.put(Junior_Middle_School, Junior_Middle_School_Code);
		PhaseMap.put(High_School, High_School_Code);
	}

	public static String getPhaseCode(String phaseName) {
		// Only an exact key match is found; any other name, or null, gives null.
		return PhaseMap.get(phaseName);
	}

	public static String getPhaseName(String code) {
		// Linear scan comparing codes with TextUtils.equals; every stored code is non-null, so a
		// null code matches nothing, and "05" returns High_School.
		for (Map.Entry<String, String> entry : PhaseMap.entrySet()) {
			if (TextUtils.equals(entry.getValue(), code)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * All codes are distinct, so the reverse scan finds at most one name despite HashMap's
	 * unspecified order; the "2" variants use codes with an A suffix, e.g. Math_2 maps to "02A".
	 */
	public static final Map<String, String> SubjectsMap = new HashMap<String, String>();

	static {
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

	public static String getSubjectCode(String subjectName) {
		return SubjectsMap.get(subjectName);
	}

	public static String getSubjectName(String code) {
		// Same scan as getPhaseName: getSubjectName("01A") returns Chinese_2, and a code with no
		// entry, such as "04", returns null.
		for (Map.Entry<String, String> entry : SubjectsMap.entrySet()) {
			if (TextUtils.equals(entry.getValue(), code)) {
				return entry.getKey();
			}
		}
		return null;
	}
}
