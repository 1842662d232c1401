/*
 * Wraps two report-service calls, each sent with the global token, and turns their callbacks into
 * listener events. checkReport reads a CheckResult and reports either a titled report or none.
 * requestReportData sends a parsed HttpEntity_ReviewReportInfo down a no-permission path or a data
 * path according to its state field. The private build*Sample methods assemble fixed or partly
 * random report objects for each role without going to the network.
 */
package com.iflytek.report.ui.reviewreport.controller;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_DirectorData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_LeaderData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_MasterData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_ReviewReportInfo;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_TeacherData;

import java.util.ArrayList;

public class NetworkHelper {
    /**
     * Network errors are folded into onNoReport, so a caller cannot tell a failed request from an
     * absent report. Only a state of exactly 1 counts as having one.
     */
    void checkReport(@NonNull final OnCheckReportListener listener) {
        ReportManager.getInstance().getReportService().getElasticFrame(GlobalVariables.getToken(), new DataCallback<CheckResult>(this) {
            @Override
            public void onData(CheckResult t) {
                if (t.state == 1) {
                    listener.onHaveReport(t.examTitle);
                } else {
                    listener.onNoReport();
                }
            }

            @Override
            public void onError(int i, String s) {
                listener.onNoReport();
            }
        });
    }

    /**
     * Errors pass through with the service's code and message unchanged. Both data outcomes hand
     * the whole parsed response to the listener, so it can still read roleId and the role data.
     */
    public void requestReportData(@NonNull final onReportDataRequestListener listener) {
        ReportManager.getInstance().getReportService().getReportData(GlobalVariables.getToken(), new DataCallback<HttpEntity_ReviewReportInfo>(this) {
            @Override
            public void onData(HttpEntity_ReviewReportInfo t) {
                switch (t.state) {
                    case HttpEntity_ReviewReportInfo.STATE_NOT_OPEN:
                        listener.onNoPermission(t);
                        break;
                    case HttpEntity_ReviewReportInfo.STATE_HAVE_DATA:
                    // The default shares the data branch, so only STATE_NOT_OPEN is turned away.
                    // For example, a state of 2 reaches listener.onData just as 0 does.
                    default:
                        listener.onData(t);
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                listener.onError(i, s);
            }
        });
    }

    /**
     * Response body of the report check. Gson can still build it through the private no-arg
     * constructor.
     */
    class CheckResult {
        int state;

        /**
         * Gson fills this field from the JSON key examState, not from the field's own name.
         */
        @SerializedName("examState")
        String examTitle;

        private CheckResult() {
        }
    }

    /**
     * Every onData or onError from the check ends in exactly one of these two calls.
     */
    public interface OnCheckReportListener {
        void onHaveReport(String title);

        void onNoReport();
    }

    public interface onReportDataRequestListener {
        void onData(HttpEntity_ReviewReportInfo reportInfo);

        void onNoPermission(HttpEntity_ReviewReportInfo reportInfo);

        void onError(int errorCode, String errorInfo);
    }

    /**
     * Builds a Teacher-role sample with a random state and class count. Math.random() * 3
     * truncates to 0, 1 or 2, so the state may be STATE_HAVE_DATA, STATE_NOT_OPEN, or 2, which
     * requestReportData treats as data.
     */
    private HttpEntity_ReviewReportInfo buildTeacherSample() {
        HttpEntity_ReviewReportInfo result = new HttpEntity_ReviewReportInfo();
        result.roleId = HttpEntity_ReviewReportInfo.Role.Teacher;
        int index = (int) (Math.random() * 3);
        result.state = index;
        HttpEntity_TeacherData teacherData = new HttpEntity_TeacherData();
        teacherData.mainTitle = "期中考试复习报告";
        result.teacherData = teacherData;
        // The count lies between zero and five. At zero the focus list stays the empty list that
        // HttpEntity_TeacherData creates.
        int clazzCount = (int) (Math.random() * 6);
        for (int i = 0; i < clazzCount; i++) {
            HttpEntity_TeacherData.FocusClassInfo item = new HttpEntity_TeacherData.FocusClassInfo();
            item.classSubjectName = "X年级Y班";
            item.weakKnowCount = "10";
            item.commWrongQuesCount = "11";
            item.sharpFallStuCount = "12";
            // Items are appended to the list the entity already creates, so no list has to be
            // assigned first.
            result.teacherData.focusOnClazzs.add(item);
        }
        return result;
    }

    /**
     * Builds a sample tagged Role.TeamLeader with five focus classes. Only the third entry (i ==
     * 2) gets the longer class name.
     */
    private HttpEntity_ReviewReportInfo buildDirectorSample() {
        HttpEntity_ReviewReportInfo result = new HttpEntity_ReviewReportInfo();
        result.roleId = HttpEntity_ReviewReportInfo.Role.TeamLeader;
        HttpEntity_DirectorData directorData = new HttpEntity_DirectorData();
        directorData.mainTitle = "期中考试复习报告";
        directorData.modelOneTitle = "本学期某年级某学科最新学情";
        directorData.avWkTestCount = "3";
        directorData.avWkHomeworkCount = "3";
        directorData.testCount = "30";
        directorData.homeworkCount = "30";
        directorData.lastWkState = "低于上周";
        // Replaces the list the entity already creates with a new empty one before filling it.
        directorData.focusOnClazzs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HttpEntity_DirectorData.FocusClassInfo classInfo = new HttpEntity_DirectorData.FocusClassInfo();
            if (i == 2) {
                classInfo.className = "高二年级1班高二年级1班高二年级";
            } else {
                classInfo.className = "高二年级1班";
            }
            classInfo.commWrongQuesCount = "6";
            classInfo.weakKnowCount = "30";
            directorData.focusOnClazzs.add(classInfo);
        }
        result.directorData = directorData;
        return result;
    }

    /**
     * Has the same layout as the director sample, but it is tagged Role.HeadTeacher and fills
     * focusOnSubjects. Its third entry again carries the longer name.
     */
    private HttpEntity_ReviewReportInfo buildLeaderSample() {
        HttpEntity_ReviewReportInfo result = new HttpEntity_ReviewReportInfo();
        result.roleId = HttpEntity_ReviewReportInfo.Role.HeadTeacher;
        HttpEntity_LeaderData leaderData = new HttpEntity_LeaderData();
        leaderData.mainTitle = "期中考试复习报告";
        leaderData.modelOneTitle = "本学期某年级某学科最新学情";
        leaderData.avWkTestCount = "3";
        leaderData.avWkHomeworkCount = "3";
        leaderData.testCount = "30";
        leaderData.homeworkCount = "30";
        leaderData.lastWkState = "低于上周";
        leaderData.focusOnSubjects = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HttpEntity_LeaderData.FocusSubjectInfo classInfo = new HttpEntity_LeaderData.FocusSubjectInfo();
            if (i == 2) {
                classInfo.subjectName = "高二年级1班高二年级1班高二年级";
            } else {
                classInfo.subjectName = "高二年级1班";
            }
            classInfo.commWrongQuesCount = "6";
            classInfo.weakKnowCount = "30";
            leaderData.focusOnSubjects.add(classInfo);
        }
        result.leaderData = leaderData;
        return result;
    }


    /**
     * Builds a Role.HeadMaster sample with fixed totals and appends to the two lists that the
     * entity already creates.
     */
    private HttpEntity_ReviewReportInfo buildMasterSample() {
        HttpEntity_ReviewReportInfo result = new HttpEntity_ReviewReportInfo();
        result.roleId = HttpEntity_ReviewReportInfo.Role.HeadMaster;
        HttpEntity_MasterData masterData = new HttpEntity_MasterData();
        masterData.mainTitle = "期中考试复习报告";
        masterData.testCount = "45";
        masterData.homeworkCount = "154";
        masterData.schoolResources = "23";
        result.masterData = masterData;

        // Each pass adds one class and one teacher, so both lists end with four identical items.
        for (int i = 0; i < 4; i++) {
            HttpEntity_MasterData.ActiveClassInfo activeClassInfo = new HttpEntity_MasterData.ActiveClassInfo();
            activeClassInfo.className = "高二年级12班";
            activeClassInfo.testCount = "10";
            activeClassInfo.homeworkCount = "11";
            activeClassInfo.homeworkRate = "90";
            result.masterData.mostActiveClazzs.add(activeClassInfo);

            HttpEntity_MasterData.ActiveTeacherInfo activeTeacherInfo = new HttpEntity_MasterData.ActiveTeacherInfo();
            // The photo is an empty string rather than null.
            activeTeacherInfo.photo = "";
            activeTeacherInfo.teacherName = "张老师";
            activeTeacherInfo.marking = "110";
            activeTeacherInfo.schoolVolumeCount = "11";
            result.masterData.mostActiveTeachers.add(activeTeacherInfo);
        }

        return result;
    }
}
