package com.iflytek.report.ui.fragments;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.model.entity.PublishWorkEntity;

import java.util.ArrayList;

/**
 * Shows one toast per class that failed to publish, spaced 2 s apart, by re-posting itself through
 * the fragment's handler.
 */
class AssignmentFragment$1 extends Handler {
   final AssignmentFragment fragment;

   AssignmentFragment$1(AssignmentFragment fragment, Looper mainLooper) {
      super(mainLooper);
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message msg) {
      // arg1 is the index of the next class to show. The chain ends once it reaches the list size.
      if (msg.what == 1234) {
         Object messageObj = msg.obj;
         int index = msg.arg1;
         if (messageObj != null) {
            ArrayList failedClasses = (ArrayList)msg.obj;
            if (index < failedClasses.size()) {
               index++;
               CustomToast.showShort(this.fragment.getContext(), ((PublishWorkEntity.ClassEntity)failedClasses.get(index - 1)).getClassName() + "\u5e03\u7f6e\u5931\u8d25");
               // Show the next failed class after a delay
               Message next = new Message();
               next.what = 1234;
               next.obj = failedClasses;
               next.arg1 = index;
               this.fragment.handler.sendMessageDelayed(next, 2000L);
            }
         }
      }

   }
}
