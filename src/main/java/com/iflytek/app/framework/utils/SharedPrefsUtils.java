/*
 * Gives static access to one private SharedPreferences file named "share_config". The file is
 * opened on first use with the context from AppEngine2 and then cached. The key constants name the
 * stored entries. Getters return the caller's default when a key is absent, and putters commit and
 * report whether the commit succeeded. Values for keyPassword and keyCurLoginPwd pass through
 * jniEncryptPwd when written and jniDecryptPwd when read, so they must be written and read through
 * putString2 and getString2 to round-trip.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

import java.util.Set;

/**
 * Abstract, and every member is static, so it is used only through the class itself.
 */
public abstract class SharedPrefsUtils {

    /**
     * api网关
     */
    public static final String keyUserApiGateway = "key_user_api_gateway";

    /**
     * 版本号
     */
    public static final String keyVersion = "key_Version";

    /**
     * 学生帐号
     */
    public static final String keyStudentNumber = "key_StudentNumber";

    /**
     * 畅言学生帐号
     */
    public static final String keyCyStudentNumber = "key_cy_StudentNumber";

    /**
     * 密码
     */
    public static final String keyPassword = "key_password";

    /**
     * 是否是畅言平台
     */
    public static final String keyIsChangyan = "key_is_changyan";
    /**
     * 是否是畅言登录的UI
     */
    public static final String keyIsCyLoginUi = "key_is_cy_login_ui";

    /**
     * 是否为平板
     */
    public static final String keyIsTablet = "key_is_tabLet";

    /**
     * 年级科目信息
     */
    public static final String keyGradeSubject = "key_grade_subject";

    /**
     * 学生帐号
     */
    public static final String keyCurLoginName = "key_cur_login_name";

    /**
     * 密码
     */
    public static final String keyCurLoginPwd = "key_cur_login_pwd";

    /**
     * 当前登录类型
     */
    public static final String keyCurLoginType = "key_cur_login_type";

    /**
     * 当前登录地址
     */
    public static final String keyCurLoginUrl = "key_cur_login_url";

    /**
     * 当前的学习字体大小模式
     */
    public static final String keyCurrentStudyFontMode = "key_current_study_font_mode";


    /**
     * 值---学习模式中的字体设置中
     * 字体为中等
     */
    public static final String valueFontModeMiddle = "value_font_mode_middle";

    /**
     * 值---学习模式中的字体设置中
     * 字体为小
     */
    public static final String valueFontModeSmall = "value_font_mode_small";

    /**
     * 值---学习模式中的字体设置中
     * 字体为大
     */
    public static final String valueFontModeBig = "value_font_mode_big";

    /**
     * 当前是否处于日间模式
     */
    public static final String keyCurrentQuestionModeIsDayMode = "key_current_question_mode_is_day_mode";

    /**
     * 默认学段
     */
    public static final String keyDefaultSection = "key_default_section";
    /**
     * 默认科目
     */
    public static final String keyDefaultSubject = "key_default_subject";

    private final static String shareConfigName = "share_config";
    /**
     * Stays null until the first getPreferences call; after that it holds the same reference for
     * the life of the process.
     */
    private static SharedPreferences preferences = null;

    /**
     * synchronized, so two threads making the first call cannot each open and assign their own
     * reference. AppEngine2 must already hold a context by then.
     */
    private static synchronized SharedPreferences getPreferences() {
        if (null == preferences) {
            preferences = AppEngine2.getInstance().getContext().getSharedPreferences(shareConfigName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * key must be non-null. Only keyPassword and keyCurLoginPwd are stored encoded: a non-empty
     * stored value is passed through jniDecryptPwd, while a missing or empty one is returned as is.
     */
    public static String getString2(String key, String defValue) {
        SharedPreferences prefs = getPreferences();
        if (key.equals(keyPassword) || key.equals(keyCurLoginPwd)) {
            String password = prefs.getString(key, null);
            if (!TextUtils.isEmpty(password)) {
                password = PackageUtils.jniDecryptPwd(password);
            }
            // A missing key leaves password null, so defValue is returned. A null result from
            // jniDecryptPwd also falls back to defValue, while a stored empty string comes back as
            // "".
            return password == null ? defValue : password;
        } else {
            // All other keys are plain reads with no transformation.
            return prefs.getString(key, defValue);
        }
    }


    public static Set<String> getStringSet2(String key, Set<String> defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getStringSet(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getLong(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean(key, defValue);
    }


    /**
     * commit() writes synchronously and returns true only when the write reached storage; every
     * put method and remove2 share this pattern.
     */
    public static boolean putInt2(String key, int value) {
        Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putString2(String key, String value) {
        // Mirrors getString2: only a non-empty keyPassword or keyCurLoginPwd value goes through
        // jniEncryptPwd. Every other key is stored exactly as given.
        if ((key.equals(keyPassword) || key.equals(keyCurLoginPwd)) && !TextUtils.isEmpty(value)) {
            value = PackageUtils.jniEncryptPwd(value);
        }
        // The encoded or unchanged value is then stored the same way as every other key.
        Editor editor = getPreferences().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putLong2(String key, long value) {
        Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * value must be non-null because it is unboxed to a boolean for putBoolean.
     */
    public static boolean putBoolean2(String key, Boolean value) {
        Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean putStringSet2(String key, Set<String> values) {
        Editor editor = getPreferences().edit();
        editor.putStringSet(key, values);
        return editor.commit();
    }

    /**
     * After removal, every getter returns its default for this key.
     */
    public static boolean remove2(String key) {
        SharedPreferences prefs = getPreferences();
        Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

}
