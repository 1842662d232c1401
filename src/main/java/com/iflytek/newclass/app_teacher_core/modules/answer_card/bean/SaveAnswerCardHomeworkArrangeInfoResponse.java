/*
 * Response to saving answer card arrangement info; its result holds one draft id string, with
 * getters and setters at both levels.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SaveAnswerCardHomeworkArrangeInfoResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * getResult() returns null until a result is set, so the chained read
         * getResult().getDraftId() needs that check first.
         */
        private String draftId;

        public String getDraftId() {
            return draftId;
        }

        public void setDraftId(String draftId) {
            this.draftId = draftId;
        }
    }
}
