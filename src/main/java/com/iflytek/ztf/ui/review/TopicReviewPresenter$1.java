package com.iflytek.ztf.ui.review;

import android.os.Handler;
import android.os.Message;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.ztf.ui.home.PaperListActivity;

/**
 * Every message triggers both notifications; the content of the incoming message is ignored.
 */
final class TopicReviewPresenter$1 extends Handler {
    TopicReviewPresenter$1(){
    }

    @Override
    public void handleMessage(Message inMessage){

        //通知任务列表刷新
        Message sendMessage = Message.obtain();
        // PaperListFragment.onMessage answers 1028 by reloading from page one.
        sendMessage.what = 1028;
        AppEngine2.getInstance().getActivityStack().dispatchMessageToClass(PaperListActivity.class, sendMessage);

        //通知插件主界面
        sendMessage = Message.obtain();
        // A fresh Message is taken rather than reusing the one already dispatched.
        sendMessage.what = 1012;
        AppEngine2.getInstance().dispatchMessageByClassName(PlugActivator.getInstance().getCurrentPlug().getName(), sendMessage);
    }
}
