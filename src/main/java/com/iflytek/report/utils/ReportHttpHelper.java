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

/**
 * Loads the class list for an exam and reports it to ReportHttpResultListener. The listener is
 * optional, and every use checks it for null.
 */
public class ReportHttpHelper {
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
                        // On both paths the result or failure is delivered before hideLoading.
                        parseClassList(data);
                        if (resultListener != null) {
                            resultListener.hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        notifyReqFailed(code, message);
                        if (resultListener != null) {
                            resultListener.hideLoading();
                        }
                    }
                });
    }

    /**
     * A null body delivers no result at all, but hideLoading still follows. Unparseable JSON
     * delivers null instead of a list, so listeners must handle null.
     */
    private void parseClassList(Object reportData) {
        JSONArray data;
        List<ClassInfo> mClassInfos = new ArrayList<ClassInfo>();
        if (reportData != null) {
            try {
                data = new JSONArray(reportData.toString());
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        ClassInfo e = new ClassInfo();
                        e.setId(obj.optString("classId", ""));
                        e.setExamId(obj.optString("examId",""));
                        e.setName(obj.optString("className", ""));
                        List list = new ArrayList();
                        // A multi-subject class gets an extra first entry with code "0", placed
                        // ahead of its real subjects.
                        if (obj.optBoolean("mulityFlag")) {
                            Subject jArr = new Subject();
                            jArr.setCode("0");
                            jArr.setName("多学科");
                            jArr.setTopicSetId("");
                            list.add(jArr);
                        }

                        JSONArray jArr1 = obj.optJSONArray("examSubjectList");
                        if (jArr1 != null) {
                            for (int e1 = 0; e1 < jArr1.length(); ++e1) {
                                JSONObject temp = jArr1.optJSONObject(e1);
                                Subject subject = new Subject();
                                subject.setHasCmpAnalysis(temp.optBoolean("hasCmpAnalysis", false));
                                subject.setCode(temp.optString("subjectCode", ""));
                                subject.setName(temp.optString("subjectName", ""));
                                subject.setTopicSetId(temp.optString("topicSetId", ""));
                                list.add(subject);
                            }
                        }
                        // This cast holds because list is always created as an ArrayList.
                        e.setSubjects((ArrayList<Subject>) list);
                        mClassInfos.add(e);
                    }
                }
            } catch (JSONException e) {
                mClassInfos = null;
            }

            if (resultListener != null) {
                resultListener.onClassQuerySuccess(mClassInfos);
            }
        }
    }


    final void notifyReqFailed(int errorCode, String msg) {
        if (resultListener != null) {
            resultListener.onReqFailed(errorCode, msg);
        }
    }
}
