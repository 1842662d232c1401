/*
 * Starts screens of other installed apps (a photo comment viewer, a whiteboard recorder, an e-book
 * reader and a cloud class app) by building explicit or action-based Intents from a Context and a
 * UserInfo. The methods hold no state and do not depend on each other. The comment and e-book
 * launchers check the target package first and show a toast instead of launching when it is
 * missing. The extras use plain string keys that the receiving apps read, so renaming a key breaks
 * the receiver without any error here.
 */
package com.iflytek.lib.tool;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.ebook.EBookDao;
import com.iflytek.launcher.model.EBookWidgetModel;
import com.iflytek.launcher.model.UserInfo;
import com.iflytek.lib.tool.utils.AppInstallUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityLauncher {

    public static void startCommentActivity(Context mActivity, ArrayList<String> paths) {
        startCommentActivity(mActivity, paths, 0);
    }

    public static void startCommentActivity(Context mActivity, ArrayList<String> paths, int index) {
        // The install check runs before the path check, so a missing app is reported even with
        // nothing to show. When AppInstallUtils.isEmpty reports the paths empty, the method
        // returns without a message.
        if (!AppInstallUtils.isAppInstalled(mActivity, "com.iflytek.commoncamera")) {
            Toast.makeText(mActivity.getApplicationContext(), "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppInstallUtils.isEmpty(paths)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.CommentActivity");
        // Clamps the start index. An index at or past the end becomes 0, and a single path always
        // opens at 0. With three paths, index 2 is kept and index 5 becomes 0. A negative index
        // passes through unchanged when there are two or more paths.
        if (index < paths.size()) {
            if (paths.size() == 1) {
                intent.putExtra("index", 0);
            } else {
                intent.putExtra("index", index);
            }
        } else {
            intent.putExtra("index", 0);
        }
        intent.putExtra("from", 0);
        intent.putExtra("file_paths", paths);
        intent.putExtra("needFocus", false);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Service. Other
        // contexts launch into the caller's task.
        if (mActivity instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mActivity.startActivity(intent);
    }

    /**
     * No install check is made, so an ActivityNotFoundException from startActivity reaches the
     * caller through the throws clause. userInfo must be non-null because its account is read
     * first.
     */
    public static void openWhiteboardRecord(Context mActivity, UserInfo userInfo) throws Exception{
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.iflytek.whiteboard",
                "com.iflytek.whiteboard.ui.MCVActivity"));
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "action_record");
        bundle.putString("sourceType", "board");
        bundle.putString("author", userInfo.getUserAccount());
        bundle.putByte("from", (byte) 1);
        bundle.putString("name", "微课");
        bundle.putString("sourcePath", "");
        bundle.putSerializable("userInfo", userInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("anim", "change");
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    public static void openSmartBook(final UserInfo userInfo, Context context) {
            if (!AppInstallUtils.isAppInstalled(context, "com.iflytek.smartbook")){
                Toast.makeText(context.getApplicationContext(), "请安装\"电子课本\"应用", Toast.LENGTH_SHORT).show();
                return;
            }

            // The list starts empty so that a failed query falls through to the generic reader
            // launch below.
            List<EBookWidgetModel> eBookResponses = new ArrayList<>();
            try {
                eBookResponses = new EBookDao(context)
                        .queryBooksByAccount(userInfo.getUserAccount());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no stored book, the reader is opened by action. If nothing handles that action,
            // startActivity throws, and a toast is shown instead.
            if (eBookResponses.isEmpty()) {
                try {
                    Intent it0 = new Intent();
                    it0.setAction("com.iflytek.SmartBook.SmartBook");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", userInfo);
                    it0.putExtras(bundle);
                    it0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "您还没有安装电子课本，无法切换", Toast.LENGTH_SHORT).show();
                }
                // No book to open directly
                return;
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.iflytek.smartbook",
                    "com.iflytek.smartbook.EBookMainActivity"));

            intent.putExtra("fromiflydesk", true);

            // Only the first book from the query is opened, and the page is passed as the string
            // "1".
            intent.putExtra("bookCode", eBookResponses.get(0).getBookCode());
            intent.putExtra("package", "");
            intent.putExtra("userId", userInfo.getUserAccount());
            intent.putExtra("ticket", userInfo.getTicket());
            intent.putExtra("pageIndex", "1");
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", userInfo);
            intent.putExtras(bundle);
            // CLEAR_TASK with NEW_TASK finishes whatever is already in the reader's task, so the
            // reader starts on this book rather than resuming an earlier screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
    }

    // Intentionally empty.
    public static void noop() {
    }

    /**
     * If is_from_notify is false, the app is launched by action, with a toast if nothing handles
     * it. Otherwise the existing task task_id is brought to the front, which needs the
     * REORDER_TASKS permission.
     */
    public static void openCloudClass(Context mActivity, boolean is_from_notify, int task_id, UserInfo userInfo) {
        if (!is_from_notify) {
            try {
                Intent it0 = new Intent();
                it0.setAction("com.iflytek.cloudclass.start");
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                it0.putExtras(bundle);
                mActivity.startActivity(it0);
            } catch (Exception e) {
                Toast.makeText(mActivity, "您还没有安装云课讲堂，无法切换", Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityManager am = (ActivityManager) mActivity
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(task_id, 0);
        }
    }

}
