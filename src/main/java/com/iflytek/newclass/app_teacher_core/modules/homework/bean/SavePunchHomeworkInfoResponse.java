/*
 * Response of saving a check-in homework, whose result carries only a draft id; result and draftId
 * stay null if the JSON lacks them.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 保存打卡作业：返回草稿 id，用于发布
 */
public class SavePunchHomeworkInfoResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String draftId;

        public String getDraftId() {
            return draftId;
        }
    }
}
