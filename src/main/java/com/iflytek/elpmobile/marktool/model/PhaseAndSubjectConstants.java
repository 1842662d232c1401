/*
 * Converts Chinese school-phase names to their codes and back, and does the same for Chinese
 * subject names. Two static HashMaps are filled by static blocks when the class loads. A forward
 * lookup is a single map get. A reverse lookup walks the entries and returns the first name whose
 * code matches under TextUtils.equals, or null if none does. Both maps are public, so entries that
 * other code adds or replaces change what all four lookup methods return.
 */
package com.iflytek.elpmobile.marktool.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PhaseAndSubjectConstants {
    public static final String Primary_School = "小学";
    public static final String Junior_Middle_School = "初中";
    public static final String High_School = "高中";

    public static final String Primary_School_Code = "03";
    public static final String Junior_Middle_School_Code = "04";
    public static final String High_School_Code = "05";

    public static final String Chinese = "语文";
    public static final String Math = "数学";
    public static final String English = "英语";
    public static final String Physics = "物理";
    public static final String Chemistry = "化学";
    public static final String Biology = "生物";
    public static final String Geography = "地理";
    public static final String Science = "科学";
    public static final String General_Technology = "通用技术";
    public static final String Information_Technology = "信息技术";
    public static final String History = "历史";
    public static final String Politics = "政治";
    public static final String History_And_Society = "历史与社会";
    public static final String Arts_Comprehensive = "文综";
    public static final String Science_Comprehensive = "理综";
    public static final String Social_And_Ideological_Products = "社思品";

    //-- 语文2 政治2 数学2
    public static final String Chinese_2 = "语文2";
    public static final String Politics_2 = "政治2";
    public static final String Math_2 = "数学2";

    /**
     * Keys are the three phase names above and values are their codes. No two entries share a
     * code, so the reverse lookup finds at most one match.
     */
    public static final Map<String, String> PhaseMap = new HashMap<String, String>();

    static {
        PhaseMap.put(Primary_School, Primary_School_Code);
        PhaseMap.put(Junior_Middle_School, Junior_Middle_School_Code);
        PhaseMap.put(High_School, High_School_Code);
    }

    /**
     * Returns null for any name not in the map, including null itself. For example, 高中 gives "05".
     */
    public static String getPhaseCode(String phaseName) {
        return PhaseMap.get(phaseName);
    }

    /**
     * TextUtils.equals counts two nulls as equal, but no stored code is null, so a null argument
     * yields null. Because codes are unique, the result does not depend on HashMap iteration
     * order.
     */
    public static String getPhaseName(String phaseCode) {
        for (Map.Entry<String, String> entry : PhaseMap.entrySet()) {
            if (TextUtils.equals(entry.getValue(), phaseCode)) {
                return entry.getKey();
            }
        }
        return null;
    }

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

        // The numbered variants reuse the base subject's code with an A suffix. For example, 数学2
        // maps to "02A" while 数学 maps to "02", so all nineteen entries keep distinct codes.
        SubjectsMap.put(Chinese_2, "01A");
        SubjectsMap.put(Math_2, "02A");
        SubjectsMap.put(Politics_2, "27A");
    }

    public static String getSubjectCode(String subjectName) {
        return SubjectsMap.get(subjectName);
    }

    /**
     * The match must be exact, so "1" or "01a" finds nothing and the method returns null.
     */
    public static String getSubjectName(String subjectCode) {
        for (Map.Entry<String, String> entry : SubjectsMap.entrySet()) {
            if (TextUtils.equals(entry.getValue(), subjectCode)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
