/*
 * Routes plugin requests for this app to its screens. openProduct accepts only the APP product
 * tag, reads the "module" field from a JSON params string and hands it to openModule, which starts
 * the news, forum, micro-class or points-store screen. getFragmentClass maps tab names to fragment
 * classes, and requestHomeDialog queues a home dialog tag and signals MainActivity. The task,
 * product-home, task-view and dialog-creation hooks do nothing or return null.
 */
package com.iflytek.elpmobile.marktool.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.microclass.MicroClassLauncher;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homedialog.HomeDialogTagInfo;
import com.iflytek.app.framework.widget.homedialog.HomeDialogTagManager;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.elpmobile.marktool.pointstore.DuiBaPointStoreActivity;
import com.iflytek.elpmobile.marktool.ui.community.CommunityHomeActivity;
import com.iflytek.elpmobile.marktool.ui.community.CommunityHomeFragment;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.iflytek.elpmobile.marktool.ui.main.PhoneHomeFragment;
import com.iflytek.elpmobile.marktool.ui.main.TabletHomeFragment;
import com.iflytek.elpmobile.marktool.ui.main.utils.Module;
import com.iflytek.elpmobile.marktool.ui.news.news.activities.NewsActivity;
import com.iflytek.elpmobile.marktool.ui.personal.PCenterFragment;

import org.json.JSONObject;

public class ModuleRouter implements PluginHook {

    @Override
    public void openTask(Context context, String productTag, String missionType, String params) {

    }

    @Override
    public void openProduct(Context context, String tag, String params) {
        if (TextUtils.equals(tag, ProductTag.APP.getValue())) {
            try {
                // Malformed JSON is caught and printed below, so the request is dropped without an
                // error reaching the caller.
                JSONObject jsonObject = new JSONObject(params);
                String module = jsonObject.optString("module");
                openModule(context, module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean openModule(Context context, String location) {

        // Returns false only for an unknown location; the micro-class branch still returns true
        // when checkAvailable fails and nothing is started.
        boolean result = true;
        if (TextUtils.equals(location, Module.NEWS.name)) {
            NewsActivity.start(context);
        } else if (TextUtils.equals(location, Module.FORUM.name)) {
            CommunityHomeActivity.start(context);
        } else if (TextUtils.equals(location, Module.MICRO.name)) {
            if (MicroClassLauncher.checkAvailable(context)) {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(MicroClassLauncher.MCV_PACKAGE));
            }
        } else if (TextUtils.equals(location, Module.SCORE_MALL.name)) {
            DuiBaPointStoreActivity.start(context);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public Object getFragmentClass(Context context, String tag, String type) {

        // Stays null for an empty or unknown type, and for HOME when the context is not an
        // Activity, since the tablet check takes an Activity.
        Class result = null;
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(Module.HOME.name)) {
                if (context instanceof Activity) {
                    // tablets and phones use different home pages
                    result = OSUtils.isTabletDevice((Activity) (context)) ?
                            TabletHomeFragment.class : PhoneHomeFragment.class;
                }
            } else if (type.equals(Module.ME.name)) {
                result = PCenterFragment.class;
            } else if (type.equals(Module.FORUM.name)) {
                result = CommunityHomeFragment.class;
            }
        }

        return result;
    }

    @Override
    public void openProductHome(Context context, String productTag, String params) {

    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String productTag, String params) {

        return null;
    }

    @Override
    public void requestHomeDialog(@NonNull ProductTag tag, @NonNull String extra) {
        // The tag is added to HomeDialogTagManager before the message is sent, so it is already
        // queued when MainActivity is notified; a null tag or empty extra drops the request.
        if (tag != null && !TextUtils.isEmpty(extra)) {
            HomeDialogTagManager.getInstance().addTag(new HomeDialogTagInfo(tag, extra));
            Message message = Message.obtain();
            message.what = 1037;
            AppEngine2.getInstance().dispatchMessageToClass(MainActivity.class, message);
        }
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag tag, String extra) {
        return null;
    }

    /**
     * MainActivity is reported as the home screen, and it is also the class that receives the
     * dialog message above.
     */
    @Override
    public Class getHomeActivityClass() {
        return MainActivity.class;
    }

}
