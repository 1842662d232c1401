/*
 * Process-wide singleton that sets the JPush alias or tags and registers two notification
 * builders. setAlias and setTags do not call JPush directly; they post a message to a Handler,
 * whose handleMessage calls setAliasAndTags with only the alias or only the tags, plus the
 * matching callback. On codes 6002 or 6011 with network available, a callback reposts the same
 * message after 60 seconds. Retries therefore loop through the handler until a different code
 * arrives or the network is found down. Only the application context is held, so no Activity is
 * retained.
 */
package com.iflytek.elpmobile.marktool.project.jpush;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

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
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static PushManager instance = null;

    Context context = null;
    final TagAliasCallback aliasCallback = new AliasCallback(this);
    final TagAliasCallback tagsCallback = new TagsCallback(this);
    /**
     * A Handler built without a Looper binds to the looper of the thread constructing PushManager.
     * That thread must have a Looper, and messages are handled on it.
     */
    final Handler handler = new AliasAndTagsHandler(this);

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
        // Tags JPush would reject are filtered out before posting, so the handler only sends the
        // valid subset.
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
        // Builder id 1 shows the app icon, cancels on tap and uses the default sound and
        // vibration.
        builder.statusBarDrawable = R.drawable.icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声与震动都要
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
        // Registered under builder id 2, separate from the basic builder's id 1.
        JPushInterface.setPushNotificationBuilder(2, builder);


    }

    /**
     * 验证字符串是否只含中文、数字、字母、下划线和横线
     */
    public static boolean isValidAlias(String alias) {
        // Accepts only chars in U+4E00 to U+9FA5, digits, ASCII letters, underscore and hyphen,
        // and {0,} also matches the empty string. For example, "user_01" matches, while "a b"
        // fails on the space. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(alias);
        return m.matches();
    }

    /**
     * 别名设置回调
     */
    private static class AliasCallback implements TagAliasCallback
    {
        final PushManager pushManager;

        AliasCallback(final PushManager pushManager) {
            this.pushManager = pushManager;
        }

        @Override
        public void gotResult(final int code, final String alias, final Set<String> tags) {
            switch (code) {
                case 0: {
                    Log.i("JPush", "Set tag and alias success");
                    break;
                }
                case 6002:
                case 6011: {
                    Log.i("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Retries only when the network is up; otherwise the alias is dropped until
                    // setAlias is called again.
                    if (JpushUtil.isNetworkAvailable(this.pushManager.context)) {
                        // Reposts the alias JPush reported back, not the one originally requested,
                        // after 60000 ms.
                        this.pushManager.handler.sendMessageDelayed(this.pushManager.handler.obtainMessage(MSG_SET_ALIAS, alias), 60000L);
                        break;
                    }
                    Log.i("JPush", "No network");
                    break;
                }
                default: {
                    Log.e("JPush", "Failed with errorCode = " + code);
                    break;
                }
            }
        }
    }

    /**
     * tags设置回调
     */
    private static class TagsCallback implements TagAliasCallback
    {
        final PushManager pushManager;

        TagsCallback(final PushManager pushManager) {
            this.pushManager = pushManager;
        }

        @Override
        public void gotResult(final int code, final String alias, final Set<String> tags) {
            switch (code) {
                case 0: {
                    Log.i("JPush", "Set tag and alias success");
                    break;
                }
                case 6002:
                case 6011: {
                    Log.i("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (JpushUtil.isNetworkAvailable(this.pushManager.context)) {
                        // Same retry rule as the alias callback, reposting the returned tag set.
                        this.pushManager.handler.sendMessageDelayed(this.pushManager.handler.obtainMessage(MSG_SET_TAGS, tags), 60000L);
                        break;
                    }
                    Log.i("JPush", "No network");
                    break;
                }
                default: {
                    Log.e("JPush", "Failed with errorCode = " + code);
                    break;
                }
            }
        }
    }

    private static class AliasAndTagsHandler extends Handler
    {
        final PushManager pushManager;

        AliasAndTagsHandler(final PushManager pushManager) {
            this.pushManager = pushManager;
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS: {
                    Log.d("JPush", "Set alias in handler.");
                    // Null tags mean only the alias is sent in this call.
                    JPushInterface.setAliasAndTags(this.pushManager.context, (String)msg.obj, null, this.pushManager.aliasCallback);
                    break;
                }
                case MSG_SET_TAGS: {
                    Log.d("JPush", "Set tags in handler.");
                    // Null alias means only the tags are sent; the raw Set cast matches what
                    // setTags posted.
                    JPushInterface.setAliasAndTags(this.pushManager.context, null, (Set)msg.obj, this.pushManager.tagsCallback);
                    break;
                }
                default: {
                    Log.i("JPush", "Unhandled msg - " + msg.what);
                    break;
                }
            }
        }
    }
}
