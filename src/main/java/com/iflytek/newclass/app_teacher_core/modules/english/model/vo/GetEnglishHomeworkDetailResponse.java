/*
 * Response whose result holds word previews and text previews; both element types extend one base
 * class that adds only an expand flag kept as local state.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetEnglishHomeworkDetailResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Both lists stay null when the response omits them.
         */
        private List<WordPreviewListBean> wordPreviewList;
        private List<TextPreviewListBean> textPreviewList;

        public List<WordPreviewListBean> getWordPreviewList() {
            return wordPreviewList;
        }

        public void setWordPreviewList(List<WordPreviewListBean> wordPreviewList) {
            this.wordPreviewList = wordPreviewList;
        }

        public List<TextPreviewListBean> getTextPreviewList() {
            return textPreviewList;
        }

        public void setTextPreviewList(List<TextPreviewListBean> textPreviewList) {
            this.textPreviewList = textPreviewList;
        }

        public static class EnglishPreviewListBean {
            /**
             * Transient, so Gson neither reads nor writes it: it is false after parsing and
             * changes only through setExpand.
             */
            private transient boolean expand;

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }
        }

        /**
         * Adds no fields; it differs from TextPreviewListBean only as a separate type with the
         * same expand state.
         */
        public static class WordPreviewListBean extends EnglishPreviewListBean {
        }

        public static class TextPreviewListBean extends EnglishPreviewListBean {
        }
    }
}
