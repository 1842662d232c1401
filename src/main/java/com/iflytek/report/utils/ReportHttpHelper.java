/*
 * Loads the class list for an exam and turns the JSON reply into ClassInfo objects, each with its
 * Subject list. queryClasses shows loading, calls the report service, and hides loading after
 * either outcome. On success parseClassList builds the list and passes it to onClassQuerySuccess;
 * on failure notifyReqFailed forwards the code and message. Every listener call is guarded, so the
 * helper works with no listener set, and setResultListener may be called at any time before
 * results arrive.
 */
package com.iflytek.report.utils;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.report.api2.ReportManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHttpHelper {
    /**
     * Optional; every call on it is guarded by a null check.
     */
    ReportHttpResultListener resultListener;

    public void setResultListener(ReportHttpResultListener aResultListener) {
        resultListener = aResultListener;
    }

    private Context context;

    public ReportHttpHelper(Context context) {
        this.context = context;
    }

    public interface ReportHttpResultListener {
        void showLoading();

        void hideLoading();

        void onClassQuerySuccess(List<ClassInfo> classInfos);

        void onReqFailed(int errorCode, String msg);
    }


    /**
     * 查询班级列表
     *
     * @param examId
     */
    public void queryClasses(String examId) {
        if (resultListener != null) {
            resultListener.showLoading();
        }
        ReportManager.getInstance().getReportService().getClassList(context, examId,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        // Parsing and the success callback run before hideLoading, so the listener
                        // gets the data while its loading state is still shown.
                        parseClassList(data);
                        if (resultListener != null) {
                            resultListener.hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Failure is reported before hideLoading, matching the order used on
                        // success.
                        notifyReqFailed(code, message);
                        if (resultListener != null) {
                            resultListener.hideLoading();
                        }
                    }
                });
    }

    /**
     * Expects the reply's string form to be a JSON array of class objects; each becomes a
     * ClassInfo with id, exam id, name and subjects.
     */
    private void parseClassList(Object reportData) {
        JSONArray data;
        List<ClassInfo> classInfos = new ArrayList<ClassInfo>();
        // A null reply produces no callback at all, although queryClasses still hides loading.
        if (reportData != null) {
            try {
                data = new JSONArray(reportData.toString());
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject classObject = data.optJSONObject(i);
                        ClassInfo classInfo = new ClassInfo();
                        // Missing keys become "", so a class without an id still gets added, with
                        // an empty id.
                        classInfo.setId(classObject.optString("classId", ""));
                        classInfo.setExamId(classObject.optString("examId",""));
                        classInfo.setName(classObject.optString("className", ""));
                        List list = new ArrayList();
                        // When mulityFlag is true, a combined-subject entry with code "0" and an
                        // empty topic set id is placed first, before the real subjects.
                        if (classObject.optBoolean("mulityFlag")) {
                            Subject multiSubject = new Subject();
                            multiSubject.setCode("0");
                            multiSubject.setName("多学科");
                            multiSubject.setTopicSetId("");
                            list.add(multiSubject);
                        }

                        // A class without examSubjectList keeps only the combined entry, or an
                        // empty list if the flag is false.
                        JSONArray subjectArray = classObject.optJSONArray("examSubjectList");
                        if (subjectArray != null) {
                            for (int j = 0; j < subjectArray.length(); ++j) {
                                JSONObject subjectObject = subjectArray.optJSONObject(j);
                                Subject subject = new Subject();
                                subject.setHasCmpAnalysis(subjectObject.optBoolean("hasCmpAnalysis", false));
                                subject.setCode(subjectObject.optString("subjectCode", ""));
                                subject.setName(subjectObject.optString("subjectName", ""));
                                subject.setTopicSetId(subjectObject.optString("topicSetId", ""));
                                list.add(subject);
                            }
                        }
                        // The raw list is always an ArrayList built above, so this cast holds.
                        classInfo.setSubjects((ArrayList<Subject>) list);
                        classInfos.add(classInfo);
                    }
                }
            } catch (JSONException e) {
                // Any parse error replaces the whole result with null, and the null list is still
                // passed to onClassQuerySuccess.
                classInfos = null;
            }

            if (resultListener != null) {
                resultListener.onClassQuerySuccess(classInfos);
            }
        }
    }


    /**
     * Single place that forwards failures to the listener; does nothing when none is set.
     */
    final void notifyReqFailed(int errorCode, String msg) {
        if (resultListener != null) {
            resultListener.onReqFailed(errorCode, msg);
        }
    }
}
