package com.iflytek.homework.ui.activities;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.ui.adapters.ClassGridAdapter;

import java.util.List;

import org.json.JSONObject;

class ArrangeHomeworkActivity$3
        implements BaseResponseHandler.CommonHandler {
  final ArrangeHomeworkActivity this$0;

  ArrangeHomeworkActivity$3(ArrangeHomeworkActivity activity) {
    this.this$0 = activity;
  }

  @Override
  public void onSuccess(Object obj) {
    // The prompt is hidden first. It is shown again below only when no classes came back.
    this.this$0.promptView.hide();
    try {
      JSONObject jsonObject = new JSONObject(obj.toString());
      // Without a clazzs key, or on a parse error, clazzList keeps its previous value, which is
      // null on the first load.
      if (jsonObject.has("clazzs")) {
        this.this$0.clazzList = ((List)new Gson().fromJson(jsonObject.getString("clazzs"), new ArrangeHomeworkActivity$3$1(this).getType()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The adapter is only created for a non-empty list, so class taps cannot happen before classes
    // exist.
    if (!CollectionUtils.isEmpty(this.this$0.clazzList)) {
      this.this$0.classAdapter = new ClassGridAdapter(this.this$0, this.this$0.clazzList);
      this.this$0.classGridView.setAdapter(this.this$0.classAdapter);
    } else {
      this.this$0.promptView.showWithText("没有班级信息哦", R.drawable.excepion_empty_message);
    }
  }

  @Override
  public void onFailed(int code, String msg) {
    // On failure the server message is shown with a refresh button.
    this.this$0.promptView.showWithButtonListener(msg, R.drawable.excepion_network_error, "刷新", new ArrangeHomeworkActivity$3$2(this));
  }
}
