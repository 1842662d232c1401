/*
 * Fetches the teacher's grade and subject information and passes the parsed grade list to a
 * GradeCallback. Gson parses the response's gradeInfo field into GradeInfo objects, and API
 * failures go to onGradeQueryFailed instead. The listener is read only when the response arrives,
 * so it may be set after queryGrades but must be in place by then.
 */
package com.iflytek.mention.ui.review.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mention.manager.MentionManager;
import com.iflytek.mention.ui.review.callback.GradeCallback;
import com.iflytek.mention.ui.review.model.GradeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询老师年级的辅助类
 */
public class GradeQueryUtils {
    private Context context;
    private GradeCallback listener;

    public void setListener(GradeCallback listener) {
        this.listener = listener;
    }

    /**
     * The context is kept and used for every later queryGrades call.
     */
    public GradeQueryUtils(Context context) {
        this.context = context;
    }

    /**
     * 查询老师的班年级信息
     */
    public void queryGrades() {

        MentionManager.getInstance().getHandoutApi().getGradeSubjectInfo(context, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object result) {
                handleGradeResponse(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                notifyGradeFailed(errorCode, errorMsg);
            }
        });
    }

    private void handleGradeResponse(Object result) {
        // Stays null if any parsing step throws, and the null is still delivered through
        // onGradesLoaded rather than reported as a failure.
        List<GradeInfo> tacherGrade = null;
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String json = jsonObject.getString("gradeInfo");
            tacherGrade = new Gson().fromJson(json, new TypeToken<ArrayList<GradeInfo>>() {
            }.getType());
        } catch (Exception e) {
        }

        if (listener != null) {
            listener.onGradesLoaded(tacherGrade);
        }
    }

    final void notifyGradeFailed(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onGradeQueryFailed(errorCode, errorMsg);
        }
    }

}
