/*
 * Maps two-character question type codes to display names and type checks, and builds a styled
 * group title from a type, a position, a question count and a score.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

/**
 * 题型帮助类
 */
public class QuestionTypeHelper {

    /**
     * 构建题型标题
     *
     * @param type            题型
     * @param sort            大类中第几题
     * @param totalQuesCount  大类中总题目数量
     * @param totalScore      大类总分值
     */
    public static SpannableStringBuilderCompact buildQuestionTitle(Context context, String type, int sort, int totalQuesCount, float totalScore) {
        //题型标题
        StringBuilder title = new StringBuilder();
        // sort goes through num2Chinese before the type name is added, so the text reads as the
        // ordinal, a space, then the type name.
        title.append("第").append(StringUtils.num2Chinese(sort)).append("题 ").append(typeName(type));

        SpannableStringBuilderCompact titleCompact = new SpannableStringBuilderCompact();
        titleCompact.append(title, new ForegroundColorSpan(Color.parseColor("#FF262729")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Size and colour spans cover only the title text, measured before the count and score
        // suffix is appended, so the suffix keeps default styling.
        titleCompact.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font_30)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleCompact.append(" (").append(String.valueOf(totalQuesCount)).append("题,满分").append(String.valueOf(totalScore)).append("分)");

        return titleCompact;
    }

    private static String typeName(String typeCode) {
        String type = "未知题型";
        // typeCode must not be null, since switching on a null String throws NullPointerException;
        // codes other than the four listed keep the unknown-type label.
        switch (typeCode) {
            case "03":
                type = "选择题";
                break;
            case "05":
                type = "判断题";
                break;
            case "02":
                type = "简答题";
                break;
            case "04":
                type = "填空题";
                break;
        }
        return type;
    }

    /**
     * Each check uses a constant-first equals, so a null type returns false rather than throwing.
     */
    public static boolean isShortAnswer(String type) {
        return "02".equals(type);
    }

    public static boolean isChoice(String type) {
        return "03".equals(type);
    }

    public static boolean isFillBlank(String type) {
        return "04".equals(type);
    }

    public static boolean isJudge(String type) {
        return "05".equals(type);
    }
}
