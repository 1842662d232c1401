package com.iflytek.homework.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;

/**
 * Parses the teacher init response, caches it under the user id and publishes it globally.
 */
class TeacherInitResponseHandler implements BaseResponseHandler.CommonHandler {
    final HomeworkMainFragment fragment;

    TeacherInitResponseHandler(HomeworkMainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object result) {
        Gson gson = new Gson();
        String jsonStr = (String) result;

        try {

            CacheType cacheTypes = CacheTypeFactory.create(HomeCacheType.teacherInitInfoType, "TeacherInitInfo");
            // Any exception here, including a missing login result, is only logged and the
            // menus stay as they were.
            fragment.teacherInfo = gson.fromJson(jsonStr, TeacherInitInfo.class);
            CacheManager.getInstance().saveWithKey(GlobalVariables.getLoginResult().getUser().getId(), fragment.teacherInfo, cacheTypes);
            GlobalVariables.setTeacherInfo(fragment.teacherInfo);

            fragment.updateMenuVisibility();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailed(int code, String desc) {
        // On failure only the server description is shown, and teacherInfo is left unchanged.
        CustomToast.showWithDuration(fragment.getContext(), desc, 2000);

    }
}
