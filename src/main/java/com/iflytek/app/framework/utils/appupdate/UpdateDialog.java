/*
 * Builds an update prompt from UpdateInfo and, once the user picks update, asks for the
 * install-packages permission before reporting through PostChoiceListener. The message is a
 * welcome string and the version followed by the update notes, reformatted so each numbered item
 * starts on a new HTML line. The update type picks the buttons: type 0 lets the user postpone,
 * type 1 offers only exit or update, and any other type shows no dialog. A refused permission
 * leads to a dialog that retries the request with the same forced flag or finishes the activity.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;
import com.iflytek.app.zxcorelib.widget.MessageBox;

import java.util.List;

/**
 * 显示APP更新的Dialog
 */
public class UpdateDialog {
    /**
     * Must be an Activity, because the permission request casts it.
     */
    Context context;
    private UpdateInfo updateInfo;
    PostChoiceListener listener;

    public UpdateDialog(Context context, UpdateInfo updateInfo, PostChoiceListener listener) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    public void showUpdateDialog() {
        final StringBuffer str = new StringBuffer();

        str.append(context.getString(R.string.welcome_update_iflytek));
        str.append(updateInfo.getAppVersion() + context.getString(R.string.version_string));
        String propValue = updateInfo.getUpdateMsg();

        if (propValue != null) {
            str.append(formatUpdateMessage(propValue));
        }

        // Only 0 and 1 are handled below.
        int updateType = updateInfo.getUpdateType();

        switch (updateType) {
            // 可稍后更新
            case 0 :
                UpdateMessageBox.showHtmlDialog(context, context.getString(R.string.prompt_update),
                        context.getString(R.string.update_later), context.getString(R.string.update_now), str
                                .toString(), new UpdateMessageBox.MessageBoxHandler() {

                            @Override
                            public void commandHandler() {
                                // With no listener, choosing later has no effect.
                                if (listener != null) {
                                    listener.onCancelChoiced();
                                }
                            }
                        }, new UpdateMessageBox.MessageBoxHandler() {

                            @Override
                            public void commandHandler() {
                                requestInstallPermission(false);
                            }
                        }, false);

                break;
            // 强制更新
            case 1 :
                UpdateMessageBox.showHtmlDialog(context, context.getString(R.string.prompt_update),
                        context.getString(R.string.exit_app), context.getString(R.string.update_now), str.toString(),
                        new UpdateMessageBox.MessageBoxHandler() {

                            @Override
                            public void commandHandler() {
                                // In forced mode declining closes every activity instead of
                                // continuing.
                                AppEngine2.getInstance().finishAllActivities();
                            }
                        }, new UpdateMessageBox.MessageBoxHandler() {

                            @Override
                            public void commandHandler() {
                                requestInstallPermission(true);
                            }
                        }, false);
                break;
        }
    }

    private void requestInstallPermission(final boolean isForceUpdate) {
        // Throws ClassCastException if context is not an Activity.
        PermissionRequest.with((Activity) context)
                .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .request(new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> permissions, boolean requestPermission) {
                        // When this flag is false the call is routed to noPermission, so both
                        // refusal paths end in the same dialog.
                        if (requestPermission) {
                            if (listener!=null){
                                listener.onPostChoiced(isForceUpdate);
                            }
                        }else {
                            noPermission(null, false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean neverAsk) {
                        showPermissionDeniedDialog(isForceUpdate);
                    }
                });
    }

    /**
     * Cancel finishes the activity, and confirm asks for the permission again with the same
     * forced flag.
     */
    final void showPermissionDeniedDialog(final boolean isForceUpdate) {
        MessageBox.createDialog(context, "权限申请",
                "取消", "确定"
                , context.getString(R.string.str_permission_install_unknow_app), new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }, new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        requestInstallPermission(isForceUpdate);
                    }
                });
    }

    /**
     * Moves each run of digits before a '、' onto a new HTML line; null input returns null.
     */
    private String formatUpdateMessage(String src) {
        if (src == null) return null;

        StringBuffer dest = new StringBuffer();
        for (int i=0; i<src.length(); ++i) {
            char ch = src.charAt(i);
            if (ch == '、') {
                // The digits before '、' were already copied into dest, so each one is removed
                // again before being re-added after the break; the walk stops at the first
                // non-digit.
                int j = i-1;
                for (; j>=0; --j) {
                    char temp = src.charAt(j);
                    if (Character.isDigit(temp)) {
                        dest.deleteCharAt(dest.length()-1);
                    }else {
                        break;
                    }
                }
                dest.append("<br/>");
                // Example: "1、a2、b" yields "<br/>1、a<br/>2、b"; a '、' with no digits before it just
                // gets a break in front.
                dest.append(src.substring(j+1, i+1));
            }else {
                dest.append(ch);
            }
        }

        return dest.toString();
    }

    /**
     * onCancelChoiced comes only from the postpone button of type 0; onPostChoiced comes after the
     * permission is granted, with true for type 1.
     */
    public interface PostChoiceListener {
        void onCancelChoiced();

        void onPostChoiced(boolean isForcedUpdate);
    }

}
