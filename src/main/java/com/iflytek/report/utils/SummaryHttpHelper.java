/*
 * Requests a class's score list and toggles whether a student is followed, reporting both through
 * a HttpResultListener. The exam, class and subject come from the constructor or setParams and are
 * read when each request runs. Each request first calls onReqStart, then the service callback
 * routes to onReqSummarySuccess, onAttentionSuccess or onReqFailed. The listener must be set
 * before a request, because onReqStart is called on it without a null check.
 */
package com.iflytek.report.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.StudentScoreInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Summary数据请求Helper
 */
public class SummaryHttpHelper {

    private Context context;

    private String examId;
    private String classId;
    private String subjectCode;
    private String subjectName;

    public void setListener(HttpResultListener mListener) {
        this.listener = mListener;
    }

    /**
     * notifyFailed and handleSummaryResponse check this for null; the start and attention
     * callbacks do not.
     */
    HttpResultListener listener;

    /**
     * The argument order differs from the constructor: examId comes last here.
     */
    public void setParams(String classId, String subjectCode, String subjectName, String examId) {
        this.classId = classId;
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
        this.examId = examId;
    }

    public interface HttpResultListener {
        void onReqStart(String message);

        void onReqSummarySuccess(List<StudentScoreInfo> studentScoreInfoList);

        void onReqFailed(int errorCode, String message);

        void onAttentionSuccess(StudentScoreInfo mStudentScoreInfo, boolean isAttention);
    }

    public SummaryHttpHelper(Context context, String examId, String classId, String subjectCode, String subjectName) {
        this.context = context;
        this.examId = examId;
        this.classId = classId;
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
    }


    public void requestSummary(String field, String sort) {
        // 参数有效性验证
        if (StringUtils2.isEmpty((CharSequence) examId) || StringUtils2.isEmpty((CharSequence) classId) || StringUtils2.isEmpty((CharSequence) subjectCode)) {
            return;
        }


        String message = context.getString(R.string.str_dialog_loading);
        listener.onReqStart(message);


        ReportManager.getInstance().getReportService().getExamScoreDetail(context, examId, classId, subjectCode, subjectName, field, sort, GlobalVariables.getToken(), new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object result) {
                handleSummaryResponse(result);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                notifyFailed(code, errorMsg);
            }
        });
    }


    public void toggleAttention(final StudentScoreInfo mStudentScoreInfo) {
        // 加载中提示
        String message = context.getString(R.string.str_loading_report);
        listener.onReqStart(message);


        String bookmarkUserId = mStudentScoreInfo.getUserId();
        String bookmarkClassId = classId;
        // The flag sent is the opposite of the current state: a followed student sends 0 to
        // unfollow, any other student sends 1.
        String bookmarkAddRemove = mStudentScoreInfo.isAttention() ? "0" : "1";//0表示取消关注，1表示关注


        ReportManager.getInstance().getReportService().addAttention(context, GlobalVariables.getToken(), bookmarkUserId, bookmarkClassId, subjectName, bookmarkAddRemove, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {

                // Only a String result counts as success. In that case the local flag is flipped
                // to match the new state and passed on; any other result produces no callback.
                if (result instanceof String) {
                    mStudentScoreInfo.setAttention(!mStudentScoreInfo.isAttention());
                    boolean isAttention = mStudentScoreInfo.isAttention();
                    listener.onAttentionSuccess(mStudentScoreInfo, isAttention);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                notifyFailed(code, errorMsg);
            }
        });
    }

    /**
     * 处理成绩单请求成功的返回结果.
     *
     * @param response 请求返回结果.
     */
    private void handleSummaryResponse(Object response) {
        // A null or non-String response is dropped with no callback to the listener.
        if (response != null && response instanceof String) {
            String summaryJson = (String) response;
            if (TextUtils.isEmpty(summaryJson)) {
                // An empty body is reported as failure code 100.
                this.notifyFailed(100, "没有成绩单数据");
                return;
            }

            // 尝试将结果解析为JSON
            JSONArray summaryJsonArray = null;
            try {
                // Malformed JSON is reported as failure code 100, like an empty body.
                summaryJsonArray = new JSONArray(summaryJson);
            } catch (JSONException e) {
                e.printStackTrace();
                this.notifyFailed(100, "没有成绩单数据");
                return;
            }

            if (listener != null) {
                // 将JSON解析为成绩单实体
                List<StudentScoreInfo> studentScoreInfoList = StudentScoreInfoParser.parseStudentScoreInfoList(summaryJsonArray);
                listener.onReqSummarySuccess(studentScoreInfoList);
            }
        }
    }


    /**
     * 通知结果返回失败.
     *
     * @param errorCode 错误码.
     * @param errorMsg  错误消息.
     */
    private void notifyFailed(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onReqFailed(errorCode, errorMsg);
        }
    }
}
