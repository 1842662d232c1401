/*
 * Handles the response to a class growth request, closing the loading dialog either way. On
 * success it makes the requested class current, takes that class's subjects, resets the subject to
 * the first, parses the result and shows it. On failure the previous selection is left as it was
 * and the message is toasted.
 */
package com.iflytek.elpmobile.marktool.ui.growup;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.ui.growup.bean.ClassGrowUp;

/**
 * 班级成长数据的应答：记下所请求的班级，其科目从第一个选起，显示数据
 */
class ClassGrowUpResponseHandler implements BaseResponseHandler.CommonHandler {

    private final ClassGrowUpActivity activity;
    private final int classIndex;

    ClassGrowUpResponseHandler(ClassGrowUpActivity activity, int classIndex) {
        this.activity = activity;
        this.classIndex = classIndex;
    }

    @Override
    public void onSuccess(Object result) {
        activity.loadingDialog.dismiss();
        activity.classIndex = classIndex;
        activity.subjects = activity.classList.get(classIndex).getSubjects();
        activity.subjectIndex = 0;
        activity.classGrowUp = JSON.parseObject(String.valueOf(result), ClassGrowUp.class);
        activity.showGrowUp(activity.classGrowUp);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        activity.loadingDialog.dismiss();
        activity.showToast(message);
    }
}
