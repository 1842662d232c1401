/*
 * Handles the class list reply for MyClassesActivity. Either path first hides the loading view;
 * then success stores the classes globally and refreshes the screen, while failure shows the
 * message as a toast.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.ToastUtil;

import java.util.ArrayList;

/**
 * The class list request of MyClassesActivity: the server's list replaces the login result's.
 */
class LoadClassesCallback implements BaseResponseHandler.CommonHandler {

    private MyClassesActivity activity;

    LoadClassesCallback(MyClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissLoading();
        // The parsed JSON array is copied into a new ArrayList and stored in GlobalVariables
        // before refreshClasses is called.
        GlobalVariables.setClassList(new ArrayList<ClassInfo>(JSON.parseArray(String.valueOf(result), ClassInfo.class)));
        activity.refreshClasses();
    }

    @Override
    public void onFailed(int errorCode, String message) {
        activity.dismissLoading();
        ToastUtil.show(activity, message);
    }
}
