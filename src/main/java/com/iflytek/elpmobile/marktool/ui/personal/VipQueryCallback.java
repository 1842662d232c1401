/*
 * Answers a statistics request made for one class of ParentsInfoActivity. Both outcomes first hide
 * the loading view. Success then renders the parsed reply, and failure toasts the server's
 * message.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.ui.personal.bean.ParentsInfo;

/**
 * The statistics request of ParentsInfoActivity: on an answer the asked class becomes the shown one.
 */
class VipQueryCallback implements BaseResponseHandler.CommonHandler {

    private ParentsInfoActivity activity;
    private int index;

    VipQueryCallback(ParentsInfoActivity activity, int index, Long startTime, Long endTime) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissLoading();
        // The class index changes only once data for that class has arrived, so a failed request
        // leaves the previously shown class and its figures in place.
        activity.classIndex = index;
        activity.showParentsInfo(JSON.parseObject(String.valueOf(result), ParentsInfo.class));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        activity.dismissLoading();
        ToastUtil.show(activity, message);
    }
}
