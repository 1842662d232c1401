/*
 * Response whose single result describes one homework: id, title, correction type and rule codes,
 * end time and student deadline.
 */
package com.iflytek.module_mark_homework.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class HomeworkInstallResponse extends BaseResponse{

    public Result result;

    public static class Result {
        public String hwId;
        public String hwTitle;
        public int correctType;
        public int correctRule;
        public long endTime;

        public long stuDeadline;
    }
}
