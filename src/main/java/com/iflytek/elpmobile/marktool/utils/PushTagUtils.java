package com.iflytek.elpmobile.marktool.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.project.jpush.PushManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers the logged-in teacher with the push service: the user id as alias, the school id and
 * the roles as tags.
 */
public class PushTagUtils {

    public static void setPushTags(Context context) {
        PushManager pushManager = PushManager.getInstance(context);
        pushManager.setAlias(GlobalVariables.getUserId());

        Set<String> tags = new HashSet<>();
        String schoolId = GlobalVariables.getSchoolId();
        if (!TextUtils.isEmpty(schoolId)) {
            tags.add(schoolId);
        }
        if (GlobalVariables.getRoles() != null) {
            tags.addAll(GlobalVariables.getRoles());
        }
        pushManager.setTags(tags);
    }
}
