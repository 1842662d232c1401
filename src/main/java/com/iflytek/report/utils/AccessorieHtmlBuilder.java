/*
 * Builds the HTML for a question stem. buildDescriptionHtml writes the title and a line break
 * first. It then appends buildAccessorieHtml, which renders every non-null Accessorie in list
 * order through appendAccessorieOptions, numbering each part and lettering its options. Part
 * numbers and option indentation appear only when the list holds more than one entry.
 */
package com.iflytek.report.utils;

import android.text.TextUtils;

import com.iflytek.report.model.Accessorie;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 题干html代码生成器
 *
 */
public class AccessorieHtmlBuilder {

    /**
     * In a group (size above 1), a part with text or options opens with a break and "(index+1)".
     * For example, index 0 of 2 with desc "X" and options a, b gives "<br/>(1)&nbsp;X" and then
     * "<br/>", followed by each option indented by five spaces, as in "A. a<br/>". A single part
     * gets no number and a break straight after its text.
     */
    private static StringBuilder appendAccessorieOptions(String desc,
                                                         ArrayList<String> options, int index, int size) {
        StringBuilder builder = new StringBuilder();
        boolean isOptions = options != null && options.size() > 0;
        // 题组前换行
        if (size > 1 && (isOptions || !TextUtils.isEmpty(desc))) {
            builder.append("<br/>");
            builder.append(String.format(Locale.CHINA, "(%d)&nbsp;", index+1));
        }
        if (!TextUtils.isEmpty(desc)) {
            builder.append(desc);
            // 如果是单题
            if (size == 1) {
                builder.append("<br/>");
            }
        }
        if (isOptions) {
            // 换行
            builder.append("<br/>");
            int optionIndex = 0;
            // optionIndex starts at 0 and is offset by 65, so the first option maps to "A", the
            // 26th to "Z" and any later one to "#".
            for (String option : options) {
                // 如果是多题
                if (size > 1) {
                    // 添加缩进
                    builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }
                // 标注选项字母
                builder.append(toOptionLetter(optionIndex++ + 65))
                        .append(". ").append(option).append("<br/>");
            }
        }
        return builder;
    }

    /**
     * 将A-Z之间的ASCII码值映射为对应的字母<br/>
     * 其余ASCII码值映射为'#'字符
     */
    private static String toOptionLetter(int i) {
        return i >= 65 && i <= 90 ? String.valueOf((char) i) : "#";
    }

    private static String buildAccessorieHtml(ArrayList<Accessorie> accessories) {
        StringBuilder body = new StringBuilder();
        if (accessories != null) {
            for (Accessorie accessorie : accessories) {
                if (accessorie != null) {
                    String desc = accessorie.getDesc();
                    ArrayList<String> options = accessorie.getOptions();
                    // The part number comes from indexOf on the whole list, not from a counter.
                    // Null entries are skipped but still count toward size.
                    int index = accessories.indexOf(accessorie);
                    int size = accessories.size();
                    body.append(appendAccessorieOptions(desc, options, index, size));
                }
            }
        }
        return body.toString();
    }

    /**
     * 根据题目描述和选项，生成题干的html
     */
    public static String buildDescriptionHtml(
            ArrayList<Accessorie> accessories, String title) {
        StringBuilder description = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            description.append(title).append("<br/>");
        }
        description.append(buildAccessorieHtml(accessories));
        return description.toString();
    }
}
