/*
 * Server reply for the correct/revise list. isAiCorrect picks the uncorrected header text, and
 * buildList copies each Student into a ReviseCorrectStuModel. There, full marks means stuScore
 * exactly equals totalScore.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class CorrectReviseStudentListResponse extends BaseResponse {

    public Result result;

    public static class Result {

        public boolean isAiCorrect;
        public List<Student> correctStudentList;
    }

    public static class Student {

        public String stuAvatar;
        public String stuName;
        /**
         * 是否已批改
         */
        public boolean isCorrected;
        /**
         * 学生得分
         */
        public float stuScore;
        /**
         * 此作业满分
         */
        public float totalScore;

        /**
         * 订正状态 2 待订正 3、4 已订正
        */
        public int reviseStatus;
    }
}
