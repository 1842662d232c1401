/*
 * Receives JPush broadcasts and branches on the intent action. Registration ids, received
 * notifications, rich-push callbacks and connection changes are only logged, and custom messages
 * go to an empty handler. A tapped notification opens a screen: the "key" field is read from the
 * JSON extras and is either sent as a message to MainActivity when it is already on top, or passed
 * as an extra when starting MainActivity or SplashActivity. Which of these happens depends on the
 * channel, the current user and the login state.
 */
package com.iflytek.elpmobile.marktool.project.jpush;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.TopActivityUtils;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.iflytek.elpmobile.marktool.ui.main.SplashActivity;
import com.iflytek.elpmobile.marktool.utils.ZKUserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else {
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                onMessageReceived(context, bundle);
            } else {
                if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                } else {
                    if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                        Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                        // Failures while parsing extras or starting an activity are caught and
                        // printed, so they do not escape onReceive.
                        try {
                            openNotification(context, bundle);  //跳转到指定界面
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
                            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
                        } else {
                            if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
                                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                            } else {
                                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The notification id is read as an int and the connection flag as a boolean because
     * Bundle.getString returns null for non-String values. Every other key is assumed to hold a
     * String.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else {
                if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Custom messages end here with no action beyond the log line in onReceive.
     */
    private void onMessageReceived(Context context, Bundle bundle) {
    }

    private void openNotification(Context context, Bundle bundle) {
        // Stays "" when the notification has no extras, so targets always receive a non-null key.
        String key = "";
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (extras != null) {
            // If the extras are not valid JSON, parseJson returns null and optString throws
            // NullPointerException. The catch in onReceive absorbs it, so no screen opens.
            JSONObject json = parseJson(extras);
            // optString yields "" when "key" is absent.
            key = json.optString("key");
        }

        Intent intent;
        // On that channel, with no current user and outside debug mode, every activity is finished
        // and the app restarts from the splash screen.
        if (AppInfo.isZhiKeChannel() && ZKUserInfoUtils.getCurrentUser() == null && !FeatureFlags.debugMode) {
            AppEngine2.getInstance().finishAllActivities();
            intent = new Intent(context, SplashActivity.class);
        } else if (GlobalVariables.getLoginResult() != null && GlobalVariables.getLoginResult().getUser().getToken() != null){
            Intent mainIntent = new Intent(context, MainActivity.class);
            ComponentName topActivity = TopActivityUtils.getTopComponent(context);
            ComponentName topMain = new ComponentName(context, MainActivity.class);
            // MainActivity is on top only if its component equals the top component; a null top
            // component falls through to the restart path.
            if (topActivity != null && topActivity.equals(topMain)) {
                // 主界面已在前台，直接把推送的key发给它
                ActivityStack stack = AppEngine2.getInstance().getActivityStack();
                Message msg = new Message();
                // MainActivity must handle what 1004 with obj as the key String. The return below
                // skips starting any activity.
                msg.what = 1004;
                msg.obj = key;
                stack.dispatchMessageToClass(MainActivity.class, msg);
                return;
            } else {
                AppEngine2.getInstance().finishAllActivities();
                intent = new Intent(context, MainActivity.class);
            }
        } else {
            // Not logged in, so the splash screen handles entry and receives the key.
            intent = new Intent(context, SplashActivity.class);
        }
        intent.putExtra("refresh", true);
        intent.putExtra("key", key);
        // NEW_TASK is required because this context is a receiver's, not an Activity's. CLEAR_TOP
        // drops activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Returns null after printing the stack trace when the text is not valid JSON.
     */
    private static JSONObject parseJson(String text) {
        JSONObject object = null;
        try {
            object = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


}
