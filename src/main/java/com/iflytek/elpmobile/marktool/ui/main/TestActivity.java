/*
 * Local test screen that sets the layout on creation and issues one user-manager request with
 * fixed arguments and a callback bound to this activity. It then dispatches test message 1001
 * twice: once through the framework's general dispatch and once targeted at this class. Each
 * received message's code is logged and shown as a toast.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

/**
 * 本地测试UI类
 */
public class TestActivity extends BaseFragmentActivity {

    private static String className = "main.TestActivity";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity);
        requestData();
        sendTestMessage();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        Log.i("test", "onMessage::msg::" + msg.what);
        ToastUtil.show(this, "onMessage::msg::" + msg.what);

        return false;
    }

    final void requestData() {
        ComponentFactory.getInstance().getUserManager().request("['8c59bdd2-244d-468c-a608-0b7bfc9ce812']",
                "6ecaa135-5c95-4b3b-a6d5-1e4eb4a72afc",new RequestCallback(TestActivity.this));
    }

    private void sendTestMessage(){
        // Message.obtain takes a message from the platform's shared pool rather than allocating
        // one, and the same instance is passed to both dispatch calls.
        Message msg = Message.obtain();
        msg.what = 1001;
        ComponentFactory.getInstance().getFrameworkComponent().dispatchMessage(msg);
        ComponentFactory.getInstance().getFrameworkComponent().dispatchMessageToClass(TestActivity.class,msg);
    }
}
