/*
 * Response body for the homework answer query; its result wraps the per-question answer models in
 * questionList.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.AnswerModel;

import java.util.List;

public class AnswerResponse extends BaseResponse {
    public static class AnswerOwtModel {
        public List<AnswerModel> questionList;
    }
    public AnswerOwtModel result;
}
