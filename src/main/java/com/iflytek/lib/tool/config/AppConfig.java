/*
 * Builds external-storage paths for focus images, screenshots, temp images and interaction photos,
 * creating their folders on demand, and caches the signed-in user read from the launcher content
 * provider. getUserInfo reads the provider only while the static cache is null, so a value set
 * through setmUserInfo or a successful first read is reused by later calls, while a failed read is
 * retried on the next call. getUserInfoJson serializes whatever getUserInfo returns with Gson and
 * gives an empty string when no user is found.
 */
package com.iflytek.lib.tool.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.launcher.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 应用级别的常量定义
 */
public class AppConfig {


    private static final String TAG = "AppConfig";
    /** 独立文件存储目录 */
    public static final String INDEPENDENT_GALLERY_NAME = "independ_gallery";
    /**
     * Evaluated once at class load, so it keeps the storage root seen then; the trailing separator
     * lets file names be appended directly.
     */
    public static final String INDEPENDENT_GALLERY_PATH = Environment.getExternalStorageDirectory () + File.separator + INDEPENDENT_GALLERY_NAME + File.separator;



    public static File getSaveFocusImgDir (Context context) {

        File exSDCard = Environment.getExternalStorageDirectory ();
        // The folder lies under the package name, so each app using this class gets its own
        // focusimg folder; the mkdirs result is not checked, so the returned folder may still be
        // missing.
        File destDir = new File(exSDCard, "/iflytek/"+context.getPackageName ()+"/focusimg/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir;
    }


    public static String getScreenShotSavePath (Context context) {

        // Only builds the path and creates no folder; every capture uses the same file name, so a
        // new capture overwrites the last one.
        return Environment.getExternalStorageDirectory() + "/iflytek/"+context.getPackageName () + "/ScreenCapture.png";
    }


    //临时文件的目录
    public static final String INTERACTION_TEMP_DIR = "/iflytek/temp/";
    //互动的(图片) 拍照路径
    public static final String INTERACTION_IMG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mcv/img/interaction/";

    public static File getSaveTempImgDir (Context context) {
        File exSDCard = Environment.getExternalStorageDirectory ();
        // Same pattern as the focus image folder, under a per-package temp folder that is created
        // when absent.
        File destDir = new File(exSDCard, "/iflytek/"+context.getPackageName ()+"/temp/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir;
    }


    /**
     * img_url is treated as a name relative to the temp folder, and calling this also creates that
     * folder.
     */
    public static File getSaveTempImgPath (Context context , String img_url) {
        return new File(getSaveTempImgDir(context),img_url);
    }




    /**
     * 终端信息 static 保留
     */
    private static  com.iflytek.launcher.model.UserInfo mUserInfo;


    /**
     * Lazy read: the provider is queried only while nothing is cached, so a null result is retried
     * on the next call.
     */
    public static  com.iflytek.launcher.model.UserInfo  getUserInfo(Context context) {
        if (mUserInfo == null) {
            mUserInfo = readUserInfo(context);
        }
        return mUserInfo;
    }


    /**
     * Replaces the cached user; passing null makes the next getUserInfo query the provider again.
     */
    public static void setmUserInfo(com.iflytek.launcher.model.UserInfo mUserInfo) {
        AppConfig.mUserInfo = mUserInfo;
    }

    public static String getUserInfoJson(Context context) {
        final Gson gson = new Gson();
        String userJson = "";

        com.iflytek.launcher.model.UserInfo userInfo = getUserInfo(context);
        if (userInfo != null) {
            userJson = gson.toJson(userInfo).toString();
        }
        return userJson;
    }

    /**
     * 从 launcher 的 ContentProvider 读取最近登录的用户信息
     */
    private static com.iflytek.launcher.model.UserInfo readUserInfo(Context context) {
        com.iflytek.launcher.model.UserInfo userInfo = null;
        ContentResolver contentResolver = context.getContentResolver();
        String query_uri = "content://com.iflytek.launcher/users";
        // Sorted by lastLoginTime descending so that the first row is the most recently logged-in
        // user.
        Cursor cursor = contentResolver.query(Uri.parse(query_uri), null, null, null, "lastLoginTime DESC");

        if (cursor == null) {
            Log.e("GlobalInfoManager", "cursor is null");
        } else {
            Log.i("GlobalInfoManager", String.format("cursor cnt:%d", cursor.getCount()));
        }

        if (null != cursor && cursor.getCount() > 0) {
            userInfo = new com.iflytek.launcher.model.UserInfo();
            cursor.moveToFirst();
            userInfo.setUserAccount(cursor.getString(cursor.getColumnIndex("account")));
            userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            userInfo.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone")));
            userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            userInfo.setRemPwd(cursor.getString(cursor.getColumnIndex("IsRememberPasswordOrNot")));
            userInfo.setPhotoLocalPath(cursor.getString(cursor.getColumnIndex("headImg")));
            // The status code is set to -1 here rather than read from a column.
            userInfo.setStatusCode(-1);
            userInfo.setSchool(cursor.getString(cursor.getColumnIndex("school")));
            userInfo.setGrade(cursor.getString(cursor.getColumnIndex("grade")));
            userInfo.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
            userInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            userInfo.setTicket(cursor.getString(cursor.getColumnIndex("ticket")));
            userInfo.setId(cursor.getString(cursor.getColumnIndex("uid")));
            userInfo.setJcLoginJson(cursor.getString(cursor.getColumnIndex("jcLoginJson")));
        }

        // The cursor is closed whether or not a row was read, so the returned object holds only
        // copied strings.
        if (cursor != null) {
            cursor.close();
        }
        return userInfo;
    }


    /**
     * Once the folder holds more than 20 entries, every file in it is deleted before the new name
     * is made: 21 old photos are all removed, while 20 or fewer are kept. The yyyyMMddHHmmssSSS
     * stamp adds 17 digits, so two calls in the same millisecond get the same path.
     */
    public static String getInteractImagePath() {

        File folder = new File(AppConfig.INTERACTION_IMG_DIR);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        File[] files = folder.listFiles();
        if (files != null) {
            if (files.length > 20) {
                for (File f:files) {
                    f.delete();
                }
            }
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return INTERACTION_IMG_DIR + "interact_" + df.format(new Date()) + ".jpg";
    }


    /**
     * 学习系统分享屏幕的图片路径
     */
    public static final String STU_SHARE_SCREEN_DIR  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek/com.iflytek.controllpanel/ScreenShot/";
}
