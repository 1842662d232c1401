/*
 * Describes one entry of an answer card: a type constant, a position, a sub-type number, and a
 * question object whose class carries the data for that kind of question. TypeBase and its
 * subclasses hold the question data for select, fill, judge and short-answer items, plus a header
 * with a count and a title. TypeBase.getTitle maps a question's class to a Chinese display name.
 */
package com.iflytek.icola.lib_base.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CardModel<T extends CardModel.TypeBase> {
    /**
     * The IntDef with SOURCE retention only lets lint check that type is one of the six constants.
     * At runtime any int is accepted.
     */
    @IntDef({TYPE_SELECT, TYPE_FILL, TYPE_JUDGE, TYPE_SIMPLE, TYPE_HEADER, TYPE_ADD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {}
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_FILL = 2;
    public static final int TYPE_JUDGE = 3;
    public static final int TYPE_SIMPLE = 4;
    public static final int TYPE_HEADER = 5;
    public static final int TYPE_ADD = 6;
    @CardType
    public int type;

    public int index;

    public int smallType;

    /**
     * Header rows are recognised by type alone, whatever mQuestion holds.
     */
    public boolean isHeader() {
        return type == TYPE_HEADER;
    }

    //题目
    public T mQuestion;

    public CardModel(@CardType int type, int index, int smallType, T question) {
        this.type = type;
        this.index = index;
        this.mQuestion = question;
        this.smallType = smallType;
    }

    /**
     * Leaves type at 0, which matches none of the constants, and mQuestion at null.
     */
    public CardModel() {
    }

    // 抽离出一堆基类
    public static class TypeBase {
        /**
         * Checks the runtime class with instanceof. A null question, a TypeHeader or a plain
         * TypeBase all fall through to 未知题型.
         */
        public static String getTitle(CardModel.TypeBase question) {
            String title = "未知题型";
            if (question instanceof CardModel.TypeFill) {
                title = "填空题";
            } else if (question instanceof CardModel.TypeJudge) {
                title = "判断题";
            } else if (question instanceof CardModel.TypeSelect) {
                title = "选择题";
            } else if (question instanceof CardModel.TypeSimple) {
                title = "简答题";
            }
            return title;
        }

        public int index;
        /**
         * By default each question is worth 2 points and has 4 options unless the caller sets
         * other values.
         */
        public float score = 2f;
        public int optionsCount = 4;

    }

    //选择题
    public static class TypeSelect extends TypeBase {
        public List<SelectModel> mSelectModels;
    }

    //填空题
    public static class TypeFill extends TypeBase {
        public boolean correct;
    }

    //判断题
    public static class TypeJudge extends TypeBase {
        public boolean isCorrect;
        public boolean isSetted;
    }

    //简答题
    public static class TypeSimple extends TypeBase {

    }


    /**
     * Extends TypeBase, so a header can sit in the same mQuestion slot as a question.
     */
    public static class TypeHeader extends CardModel.TypeBase {
        public int count;
        public String title;
    }
}
