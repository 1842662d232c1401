package com.iflytek.homework.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.StuChapterMastryInfo;

import org.json.JSONObject;

/**
 * Handles the chapter-mastery response: shows the chapters, or a prompt with the chapter view
 * hidden.
 */
class StudentKnowledgeMapFragment$3 implements BaseResponseHandler.CommonHandler {

    final StudentKnowledgeMapFragment this$0;

    StudentKnowledgeMapFragment$3(StudentKnowledgeMapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
    public void onSuccess(Object obj) {
        this.this$0.inPromptView.hide();
        // Cleared first, so a missing key or a parse error leaves null instead of the previous
        // student's data, and the check below then catches it.
        this.this$0.masteryInfo = null;
        try {
            JSONObject jSONObject = new JSONObject(obj.toString());
            if (jSONObject.has("stuChapterMastry")) {
                this.this$0.masteryInfo = (StuChapterMastryInfo) new Gson().fromJson(jSONObject.getString("stuChapterMastry"), StuChapterMastryInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result and an empty book list are treated the same way: the prompt is shown and
        // the chapter view is hidden.
        if (this.this$0.masteryInfo == null || CollectionUtils.isEmpty(this.this$0.masteryInfo.getBookMastryDetail())) {
            this.this$0.inPromptView.showWithButtonListener("没有章节数据", R.drawable.excepion_empty_message, "刷新", new StudentKnowledgeMapFragment$3$1(this));
            this.this$0.chaptersView.setVisibility(8);
            return;
        }
        this.this$0.showChapters();
        this.this$0.chaptersView.setVisibility(0);
    }

    @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
    public void onFailed(int i, String str) {
        this.this$0.inPromptView.showWithButtonListener(str, R.drawable.excepion_network_error, "刷新", new StudentKnowledgeMapFragment$3$2(this));
        this.this$0.chaptersView.setVisibility(8);
    }
}
