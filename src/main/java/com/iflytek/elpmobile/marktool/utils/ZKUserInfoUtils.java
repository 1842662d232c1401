package com.iflytek.elpmobile.marktool.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.ZKUserInfo;

/**
 * The user logged in on the classroom launcher (ZhiKe channel), read from its content provider.
 */
public class ZKUserInfoUtils {

    /**
     * Null when the launcher is absent or nobody is logged in there.
     */
    public static ZKUserInfo getCurrentUser() {
        Context context = AppEngine2.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(AppInfo.ZHIKE_CURRENTUSER_URL), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ZKUserInfo user = new ZKUserInfo();
                user.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                return user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
