package com.iflytek.report.ui.fragments;

import android.os.Message;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.model.entity.PublishWorkEntity;

import java.util.ArrayList;

/**
 * Handles the publish response. showLoading is called first on every outcome.
 */
class AssignmentFragment$8 extends DataCallback<PublishWorkEntity> {
   final AssignmentFragment fragment;

   AssignmentFragment$8(AssignmentFragment fragment, Object refreshObject) {
      super(refreshObject);
      this.fragment = fragment;
   }

   @Override
   public void onData(PublishWorkEntity data) {
      this.fragment.showLoading();
      PublishWorkEntity.NewWorkResultEntity newHomeworkResult;
      // New-style homework reports a single result. Success needs a non-null result with isSuccess
      // true, and anything else gets the failure toast.
      if (data.isNewHomework()) {
         newHomeworkResult = data.getNewHomeworkResult();
         if (newHomeworkResult != null && newHomeworkResult.isSuccess()) {
            CustomToast.showShort(this.fragment.getContext(), "\u53d1\u5e03\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u524d\u5f80\u201c\u7ec3\u4e60\u4e2d\u5fc3\u201d\u8fdb\u884c\u6279\u6539\u3002");
            this.fragment.openMarkTool();
         } else {
            CustomToast.showShort(this.fragment.getContext(), "\u5e03\u7f6e\u5931\u8d25");
         }
      } else {
         PublishWorkEntity.OldWorkResultEntity oldHomeworkResult = data.getOldHomeworkResult();
         if (oldHomeworkResult != null) {
            ArrayList<PublishWorkEntity.ClassEntity> failClassList = oldHomeworkResult.getFailClassList();
            // For old-style homework a null or empty fail list counts as full success, and the
            // method returns before any handler message is sent.
            if (failClassList == null || failClassList.isEmpty()) {
               CustomToast.showShort(this.fragment.getContext(), "\u53d1\u5e03\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u524d\u5f80\u201c\u7ec3\u4e60\u4e2d\u5fc3\u201d\u8fdb\u884c\u6279\u6539\u3002");
               this.fragment.openMarkTool();
               return;
            }

            // Failed classes go to the handler starting at index 0, which toasts them one by one,
            // 2 s apart.
            Message msg = new Message();
            msg.what = 1234;
            msg.obj = failClassList;
            msg.arg1 = 0;
            this.fragment.handler.sendMessage(msg);
         } else {
            CustomToast.showShort(this.fragment.getContext(), "\u5e03\u7f6e\u5931\u8d25");
         }
      }

   }

   @Override
   public void onEmpty() {
      this.fragment.showLoading();
   }

   @Override
   public void onError(int code, String msg) {
      this.fragment.showLoading();
      // A 408 code gets its own toast. Any other code shows the message passed in with the error.
      if (code == 408) {
         CustomToast.showShort(this.fragment.getContext(), "\u8bf7\u6c42\u8d85\u65f6");
      } else {
         CustomToast.showShort(this.fragment.getContext(), msg);
      }

   }
}
