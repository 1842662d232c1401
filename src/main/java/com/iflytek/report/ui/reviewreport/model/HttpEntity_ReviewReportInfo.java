/*
 * Top-level review-report response: a state saying whether the report is open, the user's role,
 * codes for grade, subject, class and section, and one data object per role. The NetworkHelper
 * samples fill only the object that matches roleId.
 */
package com.iflytek.report.ui.reviewreport.model;

import com.google.gson.annotations.SerializedName;

public class HttpEntity_ReviewReportInfo {
    public static final int STATE_HAVE_DATA = 0;
    public static final int STATE_NOT_OPEN = 1;

    /**
     * These defaults hold when Gson builds the object through its no-arg constructor and the key
     * is absent: STATE_HAVE_DATA and Role.UnKnown.
     */
    public int state = STATE_HAVE_DATA;
    public Role roleId = Role.UnKnown;
    public String gradeCode;		//年级编码
    public String subjectCode;		//学科编码
    public String classId;			//班级ID
    public String sectionCode;		//学段编码

    public HttpEntity_TeacherData teacherData;

    public HttpEntity_DirectorData directorData;

    public HttpEntity_LeaderData leaderData;

    public HttpEntity_MasterData masterData;

    public enum Role {
        UnKnown,
        /**
         * JSON role strings map to constants through these annotations. UnKnown has none, so it
         * matches only its own constant name.
         */
        @SerializedName("headteacher")
        HeadTeacher,
        @SerializedName("teamLeader")
        TeamLeader,
        @SerializedName("gradeDirector")
        GradeDirector,
        @SerializedName("headmaster")
        HeadMaster,
        @SerializedName("teacher")
        Teacher
    }
}
