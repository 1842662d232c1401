/*
 * Response whose result holds two lists, word entries as EnglishWordModel and text entries as
 * EnglishChapterModel, each with a getter and setter.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishWordModel;

import java.util.List;

public class GetArticleInfoResponse extends BaseResponse {
    private ResultBean result;

    /**
     * May be null, so the chain getResult().getWordList() needs a check on result first.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Either list is null when not set, so wordList and textList each need a null check before
         * iterating.
         */
        private List<EnglishWordModel> wordList;
        private List<EnglishChapterModel> textList;

        public List<EnglishWordModel> getWordList() {
            return wordList;
        }

        public void setWordList(List<EnglishWordModel> wordList) {
            this.wordList = wordList;
        }

        public List<EnglishChapterModel> getTextList() {
            return textList;
        }

        public void setTextList(List<EnglishChapterModel> textList) {
            this.textList = textList;
        }
    }
}
