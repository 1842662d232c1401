/*
 * Handles the response to a subject growth request, closing the loading dialog either way. On
 * success it commits both indexes captured at request time, parses the JSON result into a
 * ClassGrowUp and shows it. Unlike the class handler, it keeps the current subjects list. On
 * failure the indexes stay as they were and the message is toasted.
 */
package com.iflytek.elpmobile.marktool.ui.growup;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.ui.growup.bean.ClassGrowUp;

/**
 * 科目成长数据的应答：记下所请求的班级和科目，显示数据
 */
class SubjectGrowUpResponseHandler implements BaseResponseHandler.CommonHandler {

    private final ClassGrowUpActivity activity;
    private final int classIndex;
    private final int subjectIndex;

    SubjectGrowUpResponseHandler(ClassGrowUpActivity activity, int classIndex, int subjectIndex) {
        this.activity = activity;
        this.classIndex = classIndex;
        this.subjectIndex = subjectIndex;
    }

    @Override
    public void onSuccess(Object result) {
        activity.loadingDialog.dismiss();
        activity.classIndex = classIndex;
        activity.subjectIndex = subjectIndex;
        activity.classGrowUp = JSON.parseObject(String.valueOf(result), ClassGrowUp.class);
        activity.showGrowUp(activity.classGrowUp);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        activity.loadingDialog.dismiss();
        activity.showToast(message);
    }
}
