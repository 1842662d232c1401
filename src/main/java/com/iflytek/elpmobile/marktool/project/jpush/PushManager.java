package com.iflytek.elpmobile.marktool.project.jpush;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.iflytek.elpmobile.marktool.R;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushManager {
    private static final String TAG = "JPush";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * Lazily created on first use. Later contexts are ignored, and only the application context is
     * kept, so no activity is held.
     */
    private static PushManager instance = null;

    Context context = null;
    final TagAliasCallback aliasCallback = new PushHandler$1(this);
    final TagAliasCallback tagsCallback = new PushHandler$2(this);
    /**
     * Must be built after the two callbacks, because the handler reads them when it sends a
     * request.
     */
    final Handler handler = new PushHandler$3(this);

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void setTags(Set<String> tags) {
        // Tags pass JPush's filter first. The whole set is resent on a retry.
        tags = JPushInterface.filterValidTags(tags);
        handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tags));
    }

    public void setAlias(String alias) {
        // An empty alias or one rejected by isValidAlias is dropped silently, with no
        // callback.
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        if (!isValidAlias(alias)) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public void setupBasicNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声与震动都要
        // Registered as builder id 1; the custom layout below uses id 2.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public void setupCustomNotification() {
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                context,
                R.layout.customer_notitfication_layout,
                R.id.icon,
                R.id.title,
                R.id.text);
        // 指定定制的 Notification Layout
        builder.layoutIconDrawable = R.drawable.icon;
        // Builder id 2 uses the custom layout, with its icon, title and text view ids.
        JPushInterface.setPushNotificationBuilder(2, builder);


    }

    /**
     * 验证字符串是否只含中文、数字、字母、下划线和横线
     */
    public static boolean isValidAlias(String alias) {
        // Matches CJK ideographs U+4E00 to U+9FA5, digits, ASCII letters, underscore and hyphen.
        // {0,} also accepts the empty string. "张_3-a" matches; "a b" does not. The pattern is
        // compiled again on each call.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(alias);
        return m.matches();
    }
}
