/*
 * Answers launcher plugin hooks for lesson coaching. openHome launches MainActivity directly,
 * while openProduct launches it only when the tag is ProductTag.LESSONCOACH and the action JSON
 * names the xyfd_home module. The remaining hooks do nothing, returning null or false where they
 * have a result.
 */
package com.iflytek.lessoncoach.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.lessoncoach.ui.main.activity.MainActivity;

import org.json.JSONObject;

/**
 * 课堂精讲启动、跳转事件处理器
 */
public class LessonCoachHomeHandler implements PluginHook {
    /** 课堂精讲首页模块名称 */
    public static final String HOME_MODULE = "xyfd_home";

    @Override
    public void openHome(Context context) {
        MainActivity.launch(context);
    }

    @Override
    public void openProduct(Context context, String intentTag, String action) {
        // TextUtils.equals is null-safe, so a null intentTag simply fails the match unless the tag
        // value is also null.
        if (TextUtils.equals(intentTag, ProductTag.LESSONCOACH.getValue())) {
            try {
                // Malformed action text makes the JSONObject constructor throw, and the catch
                // below then skips the launch.
                JSONObject jsonObject = new JSONObject(action);
                // optString yields an empty string when "module" is absent, so such actions never
                // match HOME_MODULE.
                String module = jsonObject.optString("module");
                if (TextUtils.equals(module, HOME_MODULE)) {
                    // 引导用户进入首页
                    MainActivity.launch(context);
                }
            } catch (Exception e) {
                // The failure is only printed; the caller is not told that nothing was opened.
                e.printStackTrace();
            }
        }
    
    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String taskTag, String appletTags) {
        return null;
    }

    @Override
    public boolean openModule(Context context, String action) {
        return false;
    }

    @Override
    public void openProductHome(Context context, String taskTag, String action) {
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag product, String action) {
        return null;
    }

    @Override
    public Object getFragmentClass(Context context, String intentTag, String action) {
        return null;
    }

    @Override
    public void openTask(Context context, String param, String action, String extra) {

    }

}
