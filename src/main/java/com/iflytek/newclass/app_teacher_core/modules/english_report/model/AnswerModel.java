/*
 * Holds the word and text reach-rate lists of an answer report and flattens them into one row list
 * for display. getAnswers builds that list on first use and caches it in the answers field, so
 * later calls return the same instance.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 答案列表的数据结构
 */

public class AnswerModel {

    private List<TextListBean> textList;
    private List<WordListBean> wordList;

    private List<AnswerBean> answers = new ArrayList<>();
    /**
     * Words come first under a WordTitle header, then texts under an EssayTitle header; a null or
     * empty list gets no header. Example: two words and one text give WordTitle, word, word,
     * EssayTitle, text, five rows. If both lists are empty the cache stays empty and the build is
     * retried on each call.
     */
    public List<AnswerBean> getAnswers(){
        if(answers.isEmpty()) {
            if (wordList != null && wordList.size() > 0) {
                answers.add(new AnswerBean(ViewType.WordTitle));
                for (WordListBean wordListBean : wordList) {
                    // The outer class may read the nested beans' private fields directly.
                    answers.add(new AnswerBean(wordListBean.wordContext, wordListBean.wordReachRate, ViewType.WordContext));
                }

            }
            if (textList != null && textList.size() > 0) {
                answers.add(new AnswerBean(ViewType.EssayTitle));
                for (TextListBean listBean : textList) {
                    answers.add(new AnswerBean(listBean.textContext, listBean.textReachRate, ViewType.EssayContext));
                }
            }
        }
        return answers;
    }




    public static class WordListBean {
        private String wordId;
        private String wordContext;
        private double wordReachRate;

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        public String getWordContext() {
            return wordContext;
        }

        public void setWordContext(String wordContext) {
            this.wordContext = wordContext;
        }

        public double getWordReachRate() {
            return wordReachRate;
        }

        public void setWordReachRate(double wordReachRate) {
            this.wordReachRate = wordReachRate;
        }
    }

    public static class TextListBean {
        private String textId;
        private String textContext;
        private double textReachRate;

        public String getTextId() {
            return textId;
        }

        public void setTextId(String textId) {
            this.textId = textId;
        }

        public String getTextContext() {
            return textContext;
        }

        public void setTextContext(String textContext) {
            this.textContext = textContext;
        }

        public double getTextReachRate() {
            return textReachRate;
        }

        public void setTextReachRate(double textReachRate) {
            this.textReachRate = textReachRate;
        }
    }
    /**
     * Row kinds, each with a fixed int code from 0 to 3 read through value().
     */
    public enum ViewType{
        WordTitle(0),
        EssayTitle(1),
        WordContext(2),
        EssayContext(3);
        private final int value;
        ViewType(int value){
            this.value = value;
        }
        public int value(){
            return value;
        }
    }
    public static class AnswerBean {
        /**
         * Used for header rows, which leave mText null and rate 0.
         */
        public AnswerBean(ViewType type){
            this.type = type;
        }
        public AnswerBean(String mText, double rate, ViewType type){
            this.mText = mText;
            this.rate = rate;
            this.type = type;
        }

        public String mText;
        public double rate;
        public ViewType type;
    }
}
