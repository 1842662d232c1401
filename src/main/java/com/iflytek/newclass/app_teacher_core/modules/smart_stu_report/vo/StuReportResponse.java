/*
 * Holds one student's report: homework ids, score, practice count, a detailed SmartResultModel and
 * an integer statusClassModelEssay.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.SmartResultModel;

public class StuReportResponse extends BaseResponse
{
    /**
     * Null until a response fills it.
     */
    public Result result;

    public static class Result {
        public String shwId;
        public String hwId;
        public double stuScore;
        public int practiceTimes;   //练习次数
        public SmartResultModel reportDetails;
        public int statusClassModelEssay;
    }
}
