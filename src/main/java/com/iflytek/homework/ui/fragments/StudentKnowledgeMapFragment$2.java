package com.iflytek.homework.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles the student-list response: on data it shows the list and then loads mastery; otherwise
 * it shows a prompt and hides the student area.
 */
class StudentKnowledgeMapFragment$2 implements BaseResponseHandler.CommonHandler {

    final StudentKnowledgeMapFragment this$0;

    StudentKnowledgeMapFragment$2(StudentKnowledgeMapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
    public void onSuccess(Object obj) {
        this.this$0.outPromptView.hide();
        try {
            // Parse errors are only logged. students is not cleared first, so a missing key or a
            // bad body leaves any list from an earlier load in place.
            JSONObject jSONObject = new JSONObject(obj.toString());
            if (jSONObject.has("studentList")) {
                this.this$0.students = (ArrayList) new Gson().fromJson(jSONObject.getString("studentList"), new StudentKnowledgeMapFragment$2$1(this).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mastery is requested only once a non-empty student list is showing.
        if (!CollectionUtils.isEmpty(this.this$0.students)) {
            this.this$0.showStudentList();
            this.this$0.loadStudentMastery();
            this.this$0.studentLayout.setVisibility(0);
            return;
        }
        this.this$0.outPromptView.showWithButtonListener("没有学生数据", R.drawable.excepion_empty_message, "刷新", new StudentKnowledgeMapFragment$2$2(this));
        this.this$0.studentLayout.setVisibility(8);
    }

    @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
    public void onFailed(int i, String str) {
        // The failure message itself becomes the prompt text.
        this.this$0.outPromptView.showWithButtonListener(str, R.drawable.excepion_network_error, "刷新", new StudentKnowledgeMapFragment$2$3(this));
        this.this$0.studentLayout.setVisibility(8);
    }
}
