/*
 * Builds and sends the HTTP requests behind a teacher-facing learning-report client. Most public
 * methods pack their arguments into a fresh RequestParams and hand it, with a fixed endpoint
 * address, to the inherited getRequest or postRequest; the caller's CommonHandler is passed along
 * to receive the reply. The class keeps no mutable state, so its methods can be called in any
 * order, but several of them read the token, user id or school id from GlobalVariables instead of
 * taking them as arguments, so a login must be in place first. A few methods pick the endpoint or
 * the parameter set from an argument, and the homework methods serialize a map with Gson into one
 * JSON string parameter.
 */
package com.iflytek.report.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Request builder for report, analysis and homework endpoints; it extends BaseNetworkOperation for
 * the actual sending and implements ActivityStackType so it can report a stack kind.
 */
public class ReportNetworkManager extends BaseNetworkOperation implements ActivityStackType {
    private static final String TAG = "NetworkManager";

    /**
     * Returns the KIND_1 constant inherited from ActivityStackType; nothing else in this class
     * reads it.
     */
    @Override
    public byte getStackType() {
        return KIND_1;
    }

    /**
     * 获取老师详情每个学生某一科目答题数据
     * 
     * @param mContext
     * @param topicSetId
     * @param handler
     */
    public void getAnswerInfo(Context mContext, String examId, String classId,
            String subjectCode, String topicSetId, String token, CommonHandler handler) {

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("examId", examId);
        param.add("classId", classId);
        param.add("subjectCode", subjectCode);
        param.add("topicSetId", topicSetId);
        // The version parameter is always the literal "new" and does not depend on any argument;
        // the other five values are copied from the arguments unchanged and the request is sent as
        // a POST.
        param.add("version", "new");
        postRequest(mContext, "http://app.edu-report.example/apparchive/class/answerInfo?", param, handler);
    }

    /**
     * 【学情报告】我的成绩单列表（活动或考试）
     */
    public void getExamScoreDetail(Context context, final String examId, final String classId,
            final String subjectCode, String topicSetId, final String orderField,
            final String order, String token, CommonHandler commonHandler) {

        // The parameter set is shared by both endpoints this method can hit; only topicSetId is
        // optional, and the final URL depends on subjectCode.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("examId", examId);
        params.add("classId", classId);
        params.add("subjectCode", subjectCode);

        // TextUtils.isEmpty is true for both null and "", so a missing topic set leaves the key
        // out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(topicSetId)) {
            params.add("topicSetId", topicSetId);
        }
        params.add("orderField", orderField);
        params.add("order", order);

        String getExamScoreDetailUrl = "http://app.edu-report.example/apparchive/class/studentScoreDetail?";

        // TextUtils.equals is null-safe, so a null subjectCode keeps the per-subject URL. Example:
        // subjectCode "0" selects the class transcript path, while "3" or null keeps the
        // studentScoreDetail path.
        if (TextUtils.equals(subjectCode, "0")) {
            // 科目为 "0" 时取总分成绩单
            getExamScoreDetailUrl = "http://app.edu-report.example/apparchive/classExamSummary/getClassExamTranscript?";
        }

        // Either URL is fetched with GET; orderField and order are sent even if null, since they
        // are added without a check.
        getRequest(context, getExamScoreDetailUrl, params, commonHandler);
    }

    /**
     * 【学情报告】我的成绩单列表（活动或考试 总分）
     */
    public void getClassExamTranscript(Context context, final String examId, final String classId,
            final String orderField, final String order, String token,
            CommonHandler commonHandler) {

        // Unlike getExamScoreDetail, this takes no subject or topic set, because it targets only
        // the total-score transcript.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("examId", examId);
        params.add("classId", classId);
        params.add("orderField", orderField);
        params.add("order", order);

        // Uses POST on the same transcript path that getExamScoreDetail requests with GET when
        // subjectCode is "0", so the two calls differ in HTTP method as well as in parameters.
        postRequest(context, "http://app.edu-report.example/apparchive/classExamSummary/getClassExamTranscript?",
                params, commonHandler);

    }

    /**
     * 获取老师作业学生有效答题情况
     * 
     * @param mContext
     * @param topicSetId
     * @param handler
     */
    public void getUserAnswerSheet(Context mContext, String studentId, String topicSetId,
            String token, CommonHandler handler) {

        // Sends the token with the student and topic set ids as a POST; the caller supplies the
        // token here rather than reading it from GlobalVariables.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("studentId", studentId);
        param.add("topicSetId", topicSetId);
        postRequest(mContext, "http://app.edu-report.example/apparchive/class/getUserAnswerSheet?", param, handler);
    }

    /**
     * 
     * 获取某一道题精彩集锦答案、点赞评论数等信息
     * 
     * @param context
     * @param topicId
     * @param handler
     */
    public void getExcellentImgInfo(Context context, String topicId, String topicSetId,
            int topicNumber, String token, String classId, CommonHandler handler) {

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicId", topicId);
        param.add("classId", classId);
        param.add("topicSetId", topicSetId);
        // The int topic number is turned into its decimal string by concatenation, e.g. 7 becomes
        // "7", because add is given String values throughout this method.
        param.add("topicNumber", "" + topicNumber);
        postRequest(context, "http://app.edu-report.example/apparchive/class/getExcellentImgInfo?", param, handler);
    }

    /**
     * Needs no Context or token: only the type string is sent, through the Context-free getRequest
     * overload, and null is passed where the other methods pass a handler, so this method gives
     * its caller nothing back.
     */
    public void setMicroVideoLog(String type) {
        RequestParams param = new RequestParams();
        param.add("type", type);
        getRequest("http://app.edu-report.example/appteacher/interactive/setmicroVideoLog?", param, null);
    }

    /**
     * 获取我的点评
     * 
     * @param context
     * @param topicSetId
     * @param topicNumber
     * @param token
     * @param handler
     */
    public void getMyRemark(Context context, String topicSetId, int topicNumber, String token,
            CommonHandler handler) {

        // Reads the remark for one topic of a topic set; topicNumber is converted to its decimal
        // string, as in setMyRemark, so both calls key the remark the same way.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicSetId", topicSetId);
        param.add("topicNumber", "" + topicNumber);
        postRequest(context, "http://app.edu-report.example/apparchive/class/getMyRemark?", param, handler);
    }

    /**
     * 设置我的点评
     * 
     * @param context
     * @param topicSetId
     * @param topicNumber
     * @param note 讲评内容
     * @param token
     * @param handler
     */
    public void setMyRemark(Context context, String topicSetId, int topicNumber, String note,
            String token, CommonHandler handler) {

        // Writes the note together with the same topicSetId and topicNumber pair that getMyRemark
        // reads back.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicSetId", topicSetId);
        param.add("note", note);
        param.add("topicNumber", "" + topicNumber);
        postRequest(context, "http://app.edu-report.example/apparchive/class/setMyRemark?", param, handler);
    }

    public void getMyComment(Context context, String topicSetId, String topicNumber,
            String studentId, String token, CommonHandler handler) {

        // Unlike getMyRemark, the topic number arrives as a String and is forwarded unchanged, and
        // a studentId narrows the comment to one student.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicSetId", topicSetId);
        param.add("studentId", studentId);
        param.add("topicNumber", topicNumber);
        postRequest(context, "http://app.edu-report.example/apparchive/class/getMyComment?", param, handler);
    }

    public void setMyComment(String topicSetId, String topicNumber, String studentId,
            String comment, String token, CommonHandler handler) {

        // Writes a comment keyed by topic set, topic number and student; it takes no Context and
        // uses the postRequest overload without one.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicSetId", topicSetId);
        param.add("studentId", studentId);
        param.add("comment", comment);
        param.add("topicNumber", topicNumber);
        postRequest("http://app.edu-report.example/apparchive/class/setMyComment?", param, handler);
    }

    public void getSimpleAnswerRecords(Context context, String classId, String topicSetId,
            String topicNumber, String token, String markingPaperTopicId, CommonHandler handler) {

        // Posts class, topic set, topic number and marking-paper topic ids together with the
        // caller's token.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("classId", classId);
        param.add("topicSetId", topicSetId);
        param.add("topicNumber", topicNumber);
        param.add("markingPaperTopicId", markingPaperTopicId);
        postRequest(context, "http://app.edu-report.example/apparchive/class/getSimpleAnswerRecords?", param,
                handler);

    }

    /**
     * Sends only the exam id; no token is added by this method.
     */
    public void getClassList(Context context, String examId, CommonHandler handler) {
        RequestParams param = new RequestParams();
        param.add("examId", examId);
        postRequest(context, "http://app.edu-report.example/apparchive/class/getClassList?", param, handler);
    }

    public void getAnswerRecordsByAB(Context context, String token, String classId,
            String topicSetId, String topicId, String topicNumber, String markingPaperTopicId,
            String topicType, String paperType, boolean isComplex, CommonHandler handler) {

        RequestParams param = new RequestParams();

        // Exactly one of topicId and topicNumber is sent: with isComplex true only topicId goes
        // out, with false only topicNumber, so the unused argument may be null.
        if (isComplex) {
            param.add("topicId", topicId);
        } else {
            param.add("topicNumber", topicNumber);
        }

        param.add("token", token);
        param.add("classId", classId);
        param.add("topicSetId", topicSetId);
        param.add("markingPaperTopicId", markingPaperTopicId);
        param.add("topicType", topicType);
        param.add("paperType", paperType);
        // The flag is also sent itself as a Boolean, so the receiver sees which of the two
        // identifiers to expect.
        param.put("isComplex", Boolean.valueOf(isComplex));

        postRequest(context, "http://app.edu-report.example/apparchive/class/getAnswerRecordsByAB?", param, handler);

    }

    public void getManageClazz(Context context, CommonHandler handler) {
        // Posts an empty RequestParams; any request data beyond the address comes from the
        // inherited postRequest.
        RequestParams param = new RequestParams();
        postRequest(context, "http://app.edu-report.example/appteacher/home/getManageClazz/v2?", param, handler);
    }

    /**
     * 切换
     * 
     * @param context
     * @param handler
     * @param topicSetId
     * @param classId
     * @param topicId
     * @param topicNumber
     * @param studentId
     * @param isExcellent
     * @param isAdd
     */
    public void toggleTypicalPaper(Context context, CommonHandler handler, String topicSetId,
            String classId, String topicId, String topicNumber, String studentId,
            boolean isExcellent, boolean isAdd) {

        // Sends seven values and no token: five ids as strings and two flags as Booleans, where
        // isExcellent and isAdd together select the list and whether the paper is added or
        // removed.
        RequestParams param = new RequestParams();
        param.put("topicSetId", topicSetId);
        param.put("classId", classId);
        param.put("topicId", topicId);
        param.put("topicNumber", topicNumber);
        param.put("studentId", studentId);
        param.put("isExcellent", Boolean.valueOf(isExcellent));
        param.put("isAdd", Boolean.valueOf(isAdd));
        postRequest(context, "http://app.edu-report.example/apparchive/class/toggleTypicalPaper", param, handler);

    }

    public void getTypicalPaper(Context context, String topicId, String topicSetId, int topicNumber,
            String token, String classId, CommonHandler handler) {

        // Same parameter set as getExcellentImgInfo, including the int-to-string topic number, but
        // posted to the typical-paper path without the trailing query mark.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicId", topicId);
        param.add("classId", classId);
        param.add("topicSetId", topicSetId);
        param.add("topicNumber", "" + topicNumber);
        postRequest(context, "http://app.edu-report.example/apparchive/class/getTypicalPaper", param, handler);
    }

    public void getSheetImg(Context context, String studentId, String topicSetId,
            CommonHandler handler) {

        // Fetches the answer-sheet image data for one student in one topic set with GET; no token
        // is added here.
        RequestParams param = new RequestParams();
        param.put("studentId", studentId);
        param.put("topicSetId", topicSetId);
        getRequest(context, "http://app.edu-report.example/apparchive/class/getSheetImg", param, handler);
    }

    public void getHighErrorTopics(Context context, String topicPackageId, String classId, String homeworkId,
    		CommonHandler handler) {

        // Sent by GET to the homework service rather than the archive service; the three ids are
        // forwarded as given.
        RequestParams param = new RequestParams();
        param.put("classId", classId);
        param.put("topicPackageId", topicPackageId);
        param.put("homeworkId", homeworkId);
        getRequest(context, "http://app.edu-report.example/apphomework/teaapp/getHighErrorTopics", param, handler);
    }

    // 【学情报告】
    public void getClassReportList(Context context, String classId, String subjectCode,
            String pageIndex, String pageSize, String token, CommonHandler handler) {

        // Paging values are strings forwarded unchanged, so the caller decides both page number
        // and page size, unlike getMixClassReportList which fixes the page size.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("classId", classId);
        param.add("subjectCode", subjectCode);
        param.add("pageIndex", pageIndex);
        param.add("pageSize", pageSize);
        postRequest(context, "http://app.edu-report.example/apparchive/class/classReportList?", param, handler);
    }

    public void addAttention(Context context, String token, String stdId, String classId,
            String topicSetId, String type, CommonHandler handler) {

        // Marks attention for one student; the student id goes out under the key stdId, and type
        // is forwarded unchanged.
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("stdId", stdId);
        param.add("classId", classId);
        param.add("topicSetId", topicSetId);
        param.add("type", type);
        postRequest(context, "http://app.edu-report.example/apparchive/class/addAttention?", param, handler);
    }

    /**
     * 新题库 试卷分析界面 知识点解题能力分析获知点名称和成绩解答率
     * 
     * @param context
     * @param topicSetId 试题ID
     * @param schoolId 学校ID
     * @param examId
     * @param handler
     */
    public void getPaperDTAnswerInfo(Context context, String topicSetId, String schoolId,
            String examId, CommonHandler handler) {

        // getPaperDTAnswerInfo, getPaperXTAnswerInfo and getPaperKnowledgeAnalysis send the
        // identical three parameters by GET and differ only in the path they hit, so a change to
        // the parameter set likely applies to all three.
        RequestParams param = new RequestParams();
        param.add("topicSetId", topicSetId);
        param.add("schoolId", schoolId);
        param.add("examId", examId);

        getRequest(context, "http://app.edu-report.example/apparchive/paperAnalysis/paperDTAnswerInfo", param,
                handler);
    }

    /**
     * 新题库 试卷分析界面 试题分析获知题干和成绩解答率
     * 
     * @param context
     * @param topicSetId 试题ID
     * @param schoolId 学校ID
     * @param examId
     * @param handler
     */
    public void getPaperXTAnswerInfo(Context context, String topicSetId, String schoolId,
            String examId, CommonHandler handler) {

        // Same three parameters as getPaperDTAnswerInfo; only the endpoint path differs.
        RequestParams param = new RequestParams();
        param.add("topicSetId", topicSetId);
        param.add("schoolId", schoolId);
        param.add("examId", examId);
        getRequest(context, "http://app.edu-report.example/apparchive/paperAnalysis/paperXTAnswerInfo", param,
                handler);
    }

    /**
     * 新题库 试卷分析界面 知识点解题能力分析获知点名称和成绩解答率
     * 
     * @param context
     * @param topicSetId 试题ID
     * @param schoolId 学校ID
     * @param examId
     * @param handler
     */
    public void getPaperKnowledgeAnalysis(Context context, String topicSetId, String schoolId,
            String examId, CommonHandler handler) {

        // Same three parameters again, sent by GET to the knowledge-analysis path.
        RequestParams param = new RequestParams();
        param.add("topicSetId", topicSetId);
        param.add("schoolId", schoolId);
        param.add("examId", examId);
        getRequest(context, "http://app.edu-report.example/apparchive/paperAnalysis/paperKnowledgeAnalysis", param,
                handler);
    }

    /**
     * 获取老师排版成绩的url
     * 
     * @param context
     * @param handler
     * @param topicSetId
     * @param classId
     * @param courseId 作为 examId 传递
     */
    public void getZlsArrangeUrl(Context context, CommonHandler handler, String topicSetId,
            String classId, String courseId) {

        // Takes the handler as the second argument, unlike most methods here, and sends the three
        // ids by GET.
        RequestParams params = new RequestParams();
        params.put("topicSetId", topicSetId);
        params.put("classId", classId);
        params.put("examId", courseId);
        getRequest(context, "http://app.edu-report.example/apparchive/class/getZLSArrazngeUrl", params, handler);
    }

    /**
     * 学校报告列表
     * 
     * @param context
     * @param token
     * @param schoolId
     * @param schoolYear
     * @param gradeCode
     * @param pageIndex
     * @param handler
     */
    public void getSchoolReportList(Context context, String token, String schoolId, String schoolYear,
            String gradeCode, String pageIndex, CommonHandler handler) {

        // The token and every filter come from the caller and go to the school report site rather
        // than the app archive service; pageIndex is a string.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("schoolYear", schoolYear);
        params.put("gradeCode", gradeCode);
        params.put("pageIndex", pageIndex);
        getRequest(context, "http://www.edu-report.example/teacher/schoolreportapp/reportlist?", params, handler);
    }

    /**
     * 学校报告抽测列表
     * 
     * @param context
     * @param handler
     */
    public void getSelectionConfig(Context context, CommonHandler handler) {

        RequestParams params = new RequestParams();
        // The token is read from GlobalVariables at call time instead of being passed in, so it
        // reflects whatever login is current.
        params.put("token", GlobalVariables.getToken());
        // The school id is reached through a chain of getters from the login result; each step is
        // dereferenced, so calling this before a login result with a user, user info and school
        // exists throws a NullPointerException.
        params.put("schoolId", GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool()
                .getSchoolId());
        getRequest(context, "http://www.edu-report.example/teacher/schoolreportapp/listselectionconfig?", params,
                handler);
    }

    /**
     * 获取科目列表
     * 
     * @param context
     * @param examId
     * @param handler
     */
    public void getSubjectList(Context context, String examId, CommonHandler handler) {
        // Same token and school-id sourcing as getSelectionConfig, with the exam id added; the
        // login-result chain must be populated.
        RequestParams params = new RequestParams();
        params.put("token", GlobalVariables.getToken());
        params.put("examId", examId);
        params.put("schoolId", GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool()
                .getSchoolId());
        getRequest(context, "http://www.edu-report.example/teacher/schoolreportapp/subjectList?", params, handler);
    }

    /**
     * 获取老师所带班级的年级和升学年份学年类型
     * 
     * @param context
     * @param handler
     */
    public void getSchoolYearTypes(Context context, CommonHandler handler) {
        // Delegates to getUserTeachingInfos with searchType "schoolYearType" and a null circle
        // year.
        getUserTeachingInfos(context, "schoolYearType", null, handler);
    }

    /**
     * 获取当前用户教育阶段「周期类型」周期年份
     * 
     * @param context
     * @param circleYear
     * @param handler
     */
    public void getCirclesTypes(Context context, String circleYear, CommonHandler handler) {
        // Delegates to getUserTeachingInfos with searchType "circlesType" and the caller's circle
        // year.
        getUserTeachingInfos(context, "circlesType", circleYear, handler);
    }

    /**
     * Shared by both teaching-info queries; searchType selects what the service returns, and the
     * school id comes from the same login-result chain as getSubjectList, so it needs a completed
     * login.
     */
    private void getUserTeachingInfos(Context context, String searchType, String circleYear,
            CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("schoolId", GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool()
                .getSchoolId());
        params.put("searchType", searchType);
        // circleYear is put even when null, which is the case for every call coming from
        // getSchoolYearTypes.
        params.put("circleYear", circleYear);
        getRequest(context, "http://app.edu-report.example/apparchive/mixReport/getUserTeachingInfos", params,
                handler);
    }

    /**
     * 获取权限
     * 
     * @param context
     * @param handler
     */
    public void getRightScope(Context context, CommonHandler handler) {

        // Sends an empty parameter set to the precision-teaching service; the scope is decided
        // from whatever the inherited getRequest attaches.
        RequestParams params = new RequestParams();
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/rightScope", params,
                handler);
    }

    /**
     * 最新学情报告
     * 
     * @param context
     * @param examName
     * @param gradeCodes
     * @param classId
     * @param subjectCode
     * @param startTime
     * @param endTime
     * @param page
     * @param type
     * @param circlesYear
     * @param handler
     */
    public void getMixClassReportList(Context context, String examName, String gradeCodes,
            String classId, String subjectCode, String startTime, String endTime, int page,
            String type, String circlesYear, CommonHandler handler) {

        // The school id comes from GlobalVariables.getSchoolId, not the login-result chain used
        // elsewhere; all other filters are forwarded as given.
        RequestParams params = new RequestParams();
        params.put("schoolId", GlobalVariables.getSchoolId());
        params.put("examName", examName);
        // The argument is named gradeCodes but goes out under the singular key gradeCode, so the
        // server sees the caller's string unchanged under that name.
        params.put("gradeCode", gradeCodes);
        params.put("classId", classId);
        params.put("subjectCode", subjectCode);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The int page is sent as pageIndex; e.g. page 2 with the fixed size of 10 asks for the
        // second block of ten reports.
        params.put("pageIndex", page);
        // Page size is fixed at 10 whatever the caller needs, so page arithmetic on the caller's
        // side must use 10.
        params.put("pageSize", 10);
        params.put("searchType", type);
        params.put("circlesYear", circlesYear);
        // timeRange is always "withinGrade"; callers cannot widen or narrow it through this
        // method.
        params.put("timeRange", "withinGrade");
        getRequest(context, "http://app.edu-report.example/apparchive/mixReport/classReportList", params, handler);
    }

    /**
     * 考试报告
     * 
     * @param context
     * @param examId
     * @param isSchoolReport
     * @param handler
     */
    public void getExamCustomReport(Context context, String examId, boolean isSchoolReport,
            CommonHandler handler) {

        // School id again comes from GlobalVariables; isSchoolReport is boxed to a Boolean, so the
        // exam report is requested at school or class level.
        RequestParams params = new RequestParams();
        params.put("schoolId", GlobalVariables.getSchoolId());
        params.put("examId", examId);
        params.put("isSchoolReport", Boolean.valueOf(isSchoolReport));
        getRequest(context, "http://app.edu-report.example/apparchive/mixReport/getExamCustomReport", params,
                handler);
    }

    /**
     * 返回权限
     * 
     * @param context
     * @param handler
     */
    public void getUserModuleRight(Context context, CommonHandler handler) {

        // Sends only the current user id from GlobalVariables; the caller passes no identity of
        // its own.
        RequestParams params = new RequestParams();
        params.put("userId", GlobalVariables.getUserId());

        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/userModuleRight",
                params, handler);
    }

    public void getClassCommonWrong(Context context, String classId, String timeId, String subjectId,
            String sectionId, String gradeId, String scoreRange, String timeRange, CommonHandler handler) {

        // All seven filters are strings forwarded unchanged by GET, with no token added by this
        // method.
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("timeId", timeId);
        params.put("subjectId", subjectId);
        params.put("sectionId", sectionId);
        params.put("gradeId", gradeId);
        params.put("scoreRange", scoreRange);
        params.put("timeRange", timeRange);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/classCommonWrong",
                params, handler);
    }

    public void getSectionList(Context context, String classId, String subjectId,
            CommonHandler handler) {
        // Sends class and subject ids by GET to fetch the sections used as a filter by getWeakSpot
        // and getKnowledgeSituation.
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("subjectId", subjectId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/getSectionList",
                params, handler);
    }

    /**
     * @param context
     * @param subjectId
     * @param timeId
     * @param classId
     * @param sectionId
     * @param handler
     */
    public void getWeakSpot(Context context, String subjectId, String timeId, String classId,
            String sectionId, CommonHandler handler) {
        // Builds the same parameter set as getKnowledgeSituation, with type and pageSize fixed;
        // only the path differs between the two.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("timeId", timeId);
        params.put("classId", classId);
        // type "1" and pageSize "-1" are fixed string values the caller cannot change.
        params.put("type", "1");
        params.put("pageSize", "-1");
        params.put("sectionId", sectionId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/weakSpot", params,
                handler);
    }

    /**
     * @param context
     * @param subjectId
     * @param classId
     * @param handler
     */
    public void getAllStudent(Context context, String subjectId, String classId,
            CommonHandler handler) {
        // The period is fixed to "halfYear" and the token comes from GlobalVariables; the
        // parameters match getAllStudentNew exactly.
        RequestParams params = new RequestParams();
        params.put("token", GlobalVariables.getToken());
        params.put("subjectId", subjectId);
        params.put("timeId", "halfYear");
        params.put("classId", classId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/getAllStudent",
                params, handler);
    }
    /**
     * 获取所有学生（过滤原有数据）
     * @param context
     * @param subjectId
     * @param classId
     * @param handler
     */
    public void getAllStudentNew(Context context, String subjectId, String classId,
            CommonHandler handler) {
        // Identical parameters to getAllStudent; only the endpoint path differs, so any parameter
        // change must be made in both methods.
        RequestParams params = new RequestParams();
        params.put("token", GlobalVariables.getToken());
        params.put("subjectId", subjectId);
        params.put("timeId", "halfYear");
        params.put("classId", classId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/getAllStudentNew",
                params, handler);
    }

    /**
     * 获取科目
     * 
     * @param context
     * @param gradeId
     * @param classId
     * @param handler
     */
    public void getGradeSubjectList(Context context, String gradeId, String classId,
            CommonHandler handler) {
        // Sends grade and class ids by GET to the precision-teaching subject list, which is a
        // separate endpoint from getSubjectList on the school report site.
        RequestParams params = new RequestParams();
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/subjectList",
                params, handler);
    }

    /**
     * 获取当前时间
     * 
     * @param context
     * @param handler
     */
    public void getTime(Context context, CommonHandler handler) {

        // Sends no parameters; the reply carries the server's notion of the current time.
        RequestParams params = new RequestParams();
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/time", params,
                handler);
    }

    public void getTimeMilliseconds(Context context, CommonHandler handler) {
        // Same as getTime but against the timeMilliseconds path, again with no parameters.
        RequestParams params = new RequestParams();
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/timeMilliseconds",
                params, handler);
    }

    /**
     * @param context
     * @param subjectId
     * @param classId
     * @param stuId
     * @param handler
     */
    public void getTrendYear(Context context, String subjectId, String classId, String stuId,
            CommonHandler handler) {

        // The token comes from GlobalVariables and the student id goes out as stuId, alongside
        // subject and class.
        RequestParams params = new RequestParams();
        params.put("token", GlobalVariables.getToken());
        params.put("subjectId", subjectId);
        params.put("classId", classId);
        params.put("stuId", stuId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/trendYear", params,
                handler);
    }

    /**
     * 存储个人分析中的重点关注学生
     * 
     * @param context
     * @param classId
     * @param subjectId
     * @param userId
     * @param type
     *            1 关注 2 取消关注
     * @param handler
     */
    public void saveAttentionStudent(Context context, String classId, String subjectId,
            String userId, String type, CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", GlobalVariables.getToken());
        params.put("classId", classId);
        params.put("subjectId", subjectId);
        // The userId argument is sent under the key stuId, matching the key getTrendYear and
        // getStudentKnowledge use for the same student.
        params.put("stuId", userId);
        params.put("type", type);
        postRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/saveAttentionStudent",
                params, handler);
    }

    /**
     * 个人分析知识点分析
     * 
     * @param context
     * @param stuId
     * @param subjectId
     * @param classId
     * @param timeId
     * @param handler
     */
    public void getStudentKnowledge(Context context, String stuId, String subjectId,
            String classId, String timeId, CommonHandler handler) {
        // Combines the global token with student, subject, class and time-window ids and sends
        // them by GET.
        RequestParams params = new RequestParams();
        params.put("token", GlobalVariables.getToken());
        params.put("subjectId", subjectId);
        params.put("stuId", stuId);
        params.put("classId", classId);
        params.put("timeId", timeId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/studentKnowledge",
                params, handler);
    }

    /**
     * 获取布置导学模板列表详情
     * 
     * @param context
     * @param subjectId
     * @param phaseId
     * @param classId
     * @param handler
     */
    public void getTemplateDetail(Context context, String subjectId, String phaseId,
            String classId, CommonHandler handler) {
        // Sends subject, phase and class ids by GET; no token is added here.
        RequestParams requestParams = new RequestParams();
        requestParams.put("subjectId", subjectId);
        requestParams.put("phaseId", phaseId);
        requestParams.put("classId", classId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/templateDetail",
                requestParams, handler);
    }

    /**
     * 删除或者克隆 导学模板
     * 
     * @param context
     * @param type
     *            0删除,1克隆
     * @param subjectId
     * @param phaseId
     * @param classId
     * @param templateId
     * @param templateDetail
     * @param handler
     */
    public void operateTemplate(Context context, String subjectId, String phaseId,
            String classId, String templateId, String templateDetail, String type,
            CommonHandler handler) {
        // Both operations named by type go through this one GET request; templateDetail is
        // forwarded as the caller's string without parsing.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("phaseId", phaseId);
        params.put("classId", classId);
        params.put("templateId", templateId);
        params.put("templateDetail", templateDetail);
        params.put("type", type);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/templateOperation",
                params, handler);
    }

    /**
     * @param context
     * @param subjectId
     * @param phaseId
     * @param gradeId
     * @param flag(0基础 1综合 2探究)
     * @param questionList{试题id，知识点IDList}
     * @param handler
     *            精准导学薄弱环节 算法
     */
    public void productWeakHomework(Context context, String subjectId, String phaseId,
            String gradeId, String knowledges, String categoryMap, int flag, String questionList,
            CommonHandler handler) {

        // Unlike productHomeworkByType, every value here is a top-level parameter and nothing is
        // wrapped into a JSON map.
        RequestParams requestParams = new RequestParams();
        requestParams.put("gradeId", gradeId);
        requestParams.put("subjectId", subjectId);
        requestParams.put("phaseId", phaseId);
        requestParams.put("knowledges", knowledges);
        requestParams.put("categoryMap", categoryMap);
        // flag is sent as an int, so the server receives its numeric value rather than a label.
        requestParams.put("flag", flag);
        // The type value is always the int 0 in this method; no argument can change it.
        requestParams.put("type", 0);// 薄弱环节 : 1:学生 2:班级知识点 3:智能学科
        // 试题全部都是0
        requestParams.put("questionList", questionList);
        postRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/weakProductHomework",
                requestParams, handler);
    }

    /**
     * 根据类别导学
     * 
     * @param context
     * @param subjectId
     * @param phaseId
     * @param type 1:学生 2:班级知识点 3:智能学科
     * @param model 0:试题有难度 1:试题 2:试卷
     * @param expandNum 扩展次数
     * @param questionList
     * @param expandMap
     * @param handler
     */
    public void productHomeworkByType(Context context, String subjectId, String phaseId, int type,
            int model, int expandNum, String questionList, String expandMap,
            CommonHandler handler) {
        // The five descriptive values are gathered into a map so they travel as one JSON string
        // under homeWorkDetail instead of as separate parameters.
        Map<String, Object> homeWorkDetail = new HashMap<String, Object>(16);
        homeWorkDetail.put("subjectId", subjectId);
        homeWorkDetail.put("phaseId", phaseId);
        homeWorkDetail.put("type", type);// 型 1:学生 2:班级知识点 3:智能学科（智能类别）
        homeWorkDetail.put("model", model);// 试题模式(0:试题有难度1:试题2:试卷)
        homeWorkDetail.put("expandNum", expandNum);
        RequestParams requestParams = new RequestParams();
        requestParams.put("questionList", questionList);
        // Gson turns the map into a JSON object, e.g. subjectId "s1", phaseId "p1", type 1, model
        // 0, expandNum 2 become an object with those five keys and numbers left unquoted; key
        // order follows HashMap iteration and is not fixed.
        requestParams.put("homeWorkDetail", new Gson().toJson(homeWorkDetail));
        // expandMap and questionList are already strings supplied by the caller and are sent as
        // given, next to the serialized detail.
        requestParams.put("expandMap", expandMap);

        postRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/productHomeworkByType",
                requestParams, handler);
    }

    /**
     * @param context
     * @param mode 0全学生 1指定学生
     * @param range 范围(教学班Id或全部)
     * @param sort 0:习题数量，1:正确率 2:难易程度
     * @param questionNum 复习习题数量
     * @param model 0:试题有难度 1:试题 2:试卷
     * @param subjectId 科目
     * @param phaseId 学段
     * @param classId
     * @param questionList
     * @param handler
     *            一键生成作业
     */
    public void productHomework(Context context, int mode, String range, int sort, int questionNum,
            int model, String subjectId, String phaseId, String classId, String questionList,
            CommonHandler handler) {
        // Seven settings go into the homeWorkDetail JSON, while range and questionList stay
        // top-level parameters.
        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> map = new HashMap<String, Object>(16);
        map.put("sort", sort);
        map.put("questionNum", questionNum);
        map.put("model", model);
        map.put("subjectId", subjectId);
        map.put("phaseId", phaseId);
        // The int mode is stored under the key type inside the JSON, not under mode.
        map.put("type", mode);
        map.put("classId", classId);
        requestParams.put("range", range);
        requestParams.put("questionList", questionList);
        // Serialized with Gson as in productHomeworkByType, so ints stay JSON numbers and string
        // ids become JSON strings.
        requestParams.put("homeWorkDetail", (new Gson()).toJson(map));
        postRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/productHomeWork",
                requestParams, handler);
    }

    /**
     * @param context
     * @param type
     * @param paperId
     * @param questionId
     * @param categoryCode
     * @param modifyDetail
     * @param handler
     *            精准导学跳转 编辑
     */
    public void editHomework(Context context, String type, String paperId, String questionId, String categoryCode,
            String modifyDetail, CommonHandler handler) {
        // type, paperId and categoryCode are always sent; which of the other two arguments are
        // used depends on type.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        requestParams.put("paperId", paperId);
        requestParams.put("categoryCode", categoryCode);
        // For type "0" or "1" an empty map is serialized, giving the JSON text {}, and questionId
        // is added, so the modifyDetail argument is not sent; any other type, including null,
        // sends modifyDetail unchanged and no questionId.
        if (TextUtils.equals(type, "0") || TextUtils.equals(type, "1")) {
            HashMap<String, Object> homeWorkDetail = new HashMap<String, Object>(16);
            requestParams.put("modifyDetail", (new Gson()).toJson(homeWorkDetail));
            requestParams.put("questionId", questionId);
        } else {
            requestParams.put("modifyDetail", modifyDetail);
        }
        postRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/editHomeWork",
                requestParams, handler);
    }

    /**
     * @param context
     * @param subjectId
     *            获取历史数据的知识点和学生
     * @param handler
     */
    public void getUserTeachInfo(Context context, String subjectId, CommonHandler handler) {
        // Sends only the subject id by GET; the reply is the historical data for that subject.
        RequestParams requestParams = new RequestParams();
        requestParams.put("subjectId", subjectId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/userTeachInfo",
                requestParams, handler);
    }

    /**
     * @param context
     * @param name 作业名称
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param isMakeup 是否允许补做
     * @param publishType 发布模式
     * @param subjectId 科目id
     * @param phaseId 学段id
     * @param gradeId
     * @param paperId
     * @param questionList
     * @param publishInfo
     * @param handler
     *            发布作业
     */
    public void publishHomework(Context context, String name, String startTime, String endTime,
            boolean isMakeup, int publishType, String subjectId, String phaseId, String gradeId,
            String paperId, String questionList, String publishInfo, CommonHandler handler) {
        // Nine homework settings are packed into one JSON string, while questionList and
        // publishInfo travel as separate top-level strings.
        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> homeWorkDetail = new HashMap<String, Object>(16);
        homeWorkDetail.put("name", name);// 作业名称
        homeWorkDetail.put("startTime", startTime);// 开始时间
        homeWorkDetail.put("endTime", endTime);// 结束时间
        // The boolean is serialized by Gson as a JSON true or false rather than a string, and
        // publishType as a number.
        homeWorkDetail.put("isMakeup", isMakeup);// 是否允许补做
        homeWorkDetail.put("publishType", publishType);
        homeWorkDetail.put("subjectId", subjectId);
        homeWorkDetail.put("phaseId", phaseId);
        homeWorkDetail.put("gradeId", gradeId);
        homeWorkDetail.put("paperId", paperId);
        requestParams.put("questionList", questionList);
        requestParams.put("publishInfo", publishInfo);
        // The map is serialized once the nine fields are set; fields with null values are left out
        // by Gson's default settings.
        requestParams.put("homeWorkDetail", (new Gson()).toJson(homeWorkDetail));
        postRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/publishHomeWork",
                requestParams, handler);
    }

    public void getKnowledgeSituation(Context context, String subjectId, String timeId,
            String classId, String sectionId, CommonHandler handler) {
        // Same fixed type "1" and pageSize "-1" as getWeakSpot, sent by GET to the
        // knowledge-situation path.
        RequestParams requestParams = new RequestParams();
        requestParams.put("subjectId", subjectId);
        requestParams.put("timeId", timeId);
        requestParams.put("classId", classId);
        requestParams.put("type", "1");
        requestParams.put("pageSize", "-1");
        requestParams.put("sectionId", sectionId);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/knowdeldgeSituation",
                requestParams, handler);
    }

    public void getWrongTopicDuringDate(Context context, CommonHandler handler) {
        RequestParams requestParams = null;
        getRequest(context,
                "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/getWrongTopicDuringDate",
                requestParams, handler);
    }

    public void getWrongTopics(Context context, String studentId, String classId,
            int pageNo, String beginTime, String endTime, String subjectCode, String scoreRateRange, CommonHandler handler) {
        // Queries wrong topics for one student in one class, with the teacher id taken from
        // GlobalVariables.
        RequestParams requestParams = new RequestParams();
        // The teacher is always the logged-in user, read at call time; callers cannot query on
        // behalf of another teacher.
        requestParams.put("teacherId", GlobalVariables.getUserId());
        requestParams.put("studentId", studentId);
        requestParams.put("classId", classId);
        // Page size is fixed at 10 and pageNo is the caller's int, e.g. pageNo 3 requests the
        // third block of ten; the time range, subject and score-rate filter are forwarded
        // unchanged.
        requestParams.put("pageSize", 10);
        requestParams.put("pageNo", pageNo);
        requestParams.put("beginTime", beginTime);
        requestParams.put("endTime", endTime);
        requestParams.put("subjectCode", subjectCode);
        requestParams.put("scoreRateRange", scoreRateRange);
        getRequest(context, "http://pci.edu-report.example/precisionTeachingApp/phaseCondition/getWrongtopic",
                requestParams, handler);
    }

    /**
     * 定制复习报告
     * 
     * @param token
     * @param handler
     */
    public void getElasticFrame(String token, CommonHandler handler) {
        // Takes the token from the caller and no Context, and uses the Context-free getRequest
        // overload.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        getRequest("http://pci.edu-report.example/precisionTeachingApp/reviewReport/elasticFrame", requestParams,
                handler);
    }

    /**
     * 定制复习报告 获取复习报表数据
     * 
     * @param token
     * @param handler
     */
    public void getReportData(String token, CommonHandler handler) {
        // Same shape as getElasticFrame, a token-only GET, but against the report-data path.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        getRequest("http://pci.edu-report.example/precisionTeachingApp/reviewReport/reportData", requestParams,
                handler);
    }

    /**
     * 判断是否支持新报告
     * 
     * @param examId
     * @param handler
     */
    public void hasOpenNewReport(String examId, CommonHandler handler) {
        // Sends only the exam id, with no token and no Context; the handler receives the server's
        // answer on whether the new report is available.
        RequestParams requestParams = new RequestParams();
        requestParams.put("examId", examId);
        getRequest("http://app.edu-report.example/apparchive/class/hasOpenNewReport", requestParams, handler);
    }
}
