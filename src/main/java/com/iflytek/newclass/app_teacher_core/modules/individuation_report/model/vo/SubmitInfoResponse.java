/*
 * Holds two student lists, submitted and unsubmitted, each entry with a name and an id;
 * SubmitInfoObserver passes the whole response to the view.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class SubmitInfoResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public List<SubmitedBean> submited;
        public List<SubmitedBean> unsubmited;

        public static class SubmitedBean {
            public String stuName;
            public String stuId;
        }
    }
}
