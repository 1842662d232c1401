package com.iflytek.homework.ui.activities;

import android.os.Message;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.helper.AddCoinHelper;

class ArrangeHomeworkActivity$4
        implements BaseResponseHandler.CommonHandler {
  final ArrangeHomeworkActivity this$0;

  ArrangeHomeworkActivity$4(ArrangeHomeworkActivity activity) {
    this.this$0 = activity;
  }

  @Override
  public void onSuccess(Object obj) {
    // On success: close the dialog, send both refresh messages, show a toast, add coins for
    // ZY_ASSIGNMENT, then close this screen.
    this.this$0.loadingDialog.dismiss();

    //发送作业箱刷新消息
    Message message = Message.obtain();
    message.what = 1019;
    this.this$0.getAppEngine().dispatchMessage(message);

    //发送购物车刷新消息
    message = Message.obtain();
    message.what = 1009;
    this.this$0.getAppEngine().dispatchMessage(message);

    CustomToast.showLong(((ArrangeHomeworkActivity) this.this$0).getContext(), "布置成功");
    AddCoinHelper.getInstance().addCoin(((ArrangeHomeworkActivity) this.this$0).getContext(), "ZY_ASSIGNMENT");
    this.this$0.finish();
  }

  @Override
  public void onFailed(int code, String msg) {
    // On failure the screen stays open with its inputs kept, so it can be submitted again. The
    // server's message is not shown.
    this.this$0.loadingDialog.dismiss();
    CustomToast.showLong(((ArrangeHomeworkActivity) this.this$0).getContext(), "布置失败");
  }
}
