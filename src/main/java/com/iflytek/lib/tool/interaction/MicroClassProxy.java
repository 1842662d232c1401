/*
 * A process-wide singleton that forwards interaction requests to a fixed external service
 * component through an explicit Intent. sendInteraction first checks that the target package is
 * installed and shows a toast if it is not. Otherwise it builds an intent carrying the user info
 * and the caller's package, adds the action, file path, type name and a fixed "tiku_action" value,
 * logs every extra, stamps the time and starts the service. The EXTRA_ and ACTION_ constants are
 * the keys and actions this class and that service share.
 */
package com.iflytek.lib.tool.interaction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.lib.tool.R;
import com.iflytek.lib.tool.utils.AppInstallUtils;

public class MicroClassProxy {
    public static final String LOG_TAG = "MicroClassProxy";

    // 互动工具接口
    public static final String ACTION_INTERACTION_TOOL = "com.iflytek.mcv.service.commandhandlerservice.interactiontool";

    public static final String ACTION_INTERACTION = "com.iflytek.mcv.service.commandhandlerservice.interaction";

    // 用户信息
    public static final String EXTRA_USER_INFO_JSON = "user_info_json";

    // 互动类型，其值为{@link InteractionType}的string
    public static final String EXTRA_INTERACTION_TYPE = "interaction_type";

    // 文件路径
    public static final String EXTRA_FILE_PATH = "file_path";

    // 返回的状态码
    public static final String EXTRA_STATUS_CODE = "status_code";

    // 返回的数据
    public static final String EXTRA_DATA = "data";

    // 时间戳
    public static final String EXTRA_TIME_STAMP = "time_stamp";

    // 唯一单例
    private static MicroClassProxy INSTANCE = new MicroClassProxy();

    private MicroClassProxy() {

    }

    public static MicroClassProxy getInstance() {
        return INSTANCE;
    }

    /**
     * 发送互动请求
     */
    public void sendInteraction(Context context, String userInfoJson, String filePath,
                                      InteractionType type) {
        // The package checked here is the same one whose service buildIntent targets.
        if (AppInstallUtils.isAppInstalled(context, "com.iflytek.mcv") == false) {
            Toast.makeText(context, R.string.msg_mcv_not_install, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = buildIntent(context, userInfoJson);
            intent.setAction(ACTION_INTERACTION);
            intent.putExtra(EXTRA_FILE_PATH, filePath);
            // name() gives the same text as InteractionType.toString, and InteractionType.parse
            // turns it back into the constant.
            intent.putExtra(EXTRA_INTERACTION_TYPE, type.name());
            intent.putExtra("tiku_action", "select");
            logIntent(context, intent, "interact");

            // The timestamp is added after logging, so it does not appear in the log line.
            intent.putExtra(EXTRA_TIME_STAMP, String.valueOf(System.currentTimeMillis()));
            context.startService(intent);
        }
    }

    public void prepareIntent(Context context, Intent intent) {
    }

    /**
     * Logs "->" plus the tag, then "package;action; " followed by "key:value, " for each extra;
     * nothing is listed when there are no extras.
     */
    private void logIntent(Context context, Intent intent, String tag) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getPackageName()).append(";");
        builder.append(intent.getAction());
        builder.append("; ");

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                builder.append(key).append(":").append(bundle.get(key));
                builder.append(", ");
            }
        }

        Log.i(LOG_TAG, "->" + tag + builder.toString());
    }

    /**
     * The explicit component sends the intent to that service whatever action is set later.
     * package_name tells the service which app sent the request.
     */
    private Intent buildIntent(Context context, String userInfoJson) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.iflytek.mcv",
                "com.iflytek.mcv.service.CommandHandlerService"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_USER_INFO_JSON, userInfoJson);
        intent.putExtra("package_name", context.getPackageName());
        return intent;
    }
}
