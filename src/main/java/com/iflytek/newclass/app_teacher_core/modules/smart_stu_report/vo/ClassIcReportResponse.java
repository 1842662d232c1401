/*
 * Holds a class report result: average, full, highest and lowest scores, average time, and five
 * plain int fields scorePart1 to scorePart5.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class ClassIcReportResponse extends BaseResponse{
    /**
     * Stays null until a response fills it, so readers check it first.
     */
    public Result result;

    public static class Result{
        public float avgScore;		//平均分
        public int fullScore;		//满分
        public double maxScore;		//最高分
        public int minScore;		//最低分
        public int avgTime;			//平均用时
        public int scorePart1;
        public int scorePart2;
        public int scorePart3;
        public int scorePart4;
        public int scorePart5;
    }
}
