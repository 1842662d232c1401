/*
 * Implements the host framework's plugin hook for homework screens. Most entry points open
 * HomeworkMainActivity, and two others supply ControlHomeworkFragment as the fragment class and a
 * new WeakspotHomeTaskView as the home card. openProduct reads a "module" value from its JSON
 * argument and routes it to the main screen, the group screen or the knowledge map. The remaining
 * hooks do nothing or return null.
 */
package com.iflytek.homework.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.homework.ui.activities.HomeworkMainActivity;
import com.iflytek.homework.ui.activities.KnowledgeMapActivity;
import com.iflytek.homework.ui.fragments.controlfragment.ControlHomeworkFragment;
import com.iflytek.newclass.app_teacher_core.modules.group_management.MyGroupActivity;

import org.json.JSONObject;

/**
 * 作业模块插件接口
 */
public class HomeworkModule implements PluginHook
{
    /**
     * Value of "module" in openProduct's JSON that opens the homework main screen.
     */
    public static final String MODULE_HOME = "zyzx_home";

    /**
     * Value of "module" that opens the group screen.
     */
    public static final String MODULE_MID_GROUP = "midHwGroup_entry";

    /**
     * Value of "module" that opens the knowledge map, and only on tablets.
     */
    public static final String MODULE_KNOWLEDGE_MAP = "knowledgemap";

    @Override
    public void openHome(Context context)
    {
        HomeworkMainActivity.start(context);
    }

    @Override
    public void assignHomework(Context context)
    {
        // Unlike openHome, assignHomework starts the main activity with type 3.
        HomeworkMainActivity.startWithType(context, 3);
    }

    /**
     * Ignores productTag, always opens the main screen and always reports true.
     */
    @Override
    public boolean openModule(Context ctx, String productTag)
    {
        HomeworkMainActivity.start(ctx);
        return true;
    }

    /**
     * Returns the class object itself, not an instance, whatever the arguments are.
     */
    @Override
    public Object getFragmentClass(Context ctx, String productTag, String js)
    {
        return ControlHomeworkFragment.class;
    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context ctx, String productTag, String js)
    {
        // Builds a fresh card on each call, so any loaded state is not shared between calls.
        return new WeakspotHomeTaskView(ctx);
    }

    @Override
    public HomeDialog createHomeDialog(Context ctx, ProductTag productTag, String js)
    {
        // No dialog is offered, so callers receive null.
        return null;
    }

    @Override
    public void openProductHome(Context ctx, String productTag, String js)
    {

    }

    @Override
    public void openTask(Context ctx, String productTag, String field, String js)
    {

    }

    @Override
    public void openProduct(Context ctx, String productTag, String js)
    {
        // Only the HOMEWORK tag is handled; any other tag returns without doing anything.
        if (TextUtils.equals(productTag, ProductTag.HOMEWORK.getValue()))
        {
            try
            {
                // A malformed js string throws here, and the catch below swallows it, so no screen
                // opens.
                JSONObject jsonObject = new JSONObject(js);
                // optString gives an empty string when the key is absent, which matches none of
                // the three constants, so nothing opens.
                String module = jsonObject.optString("module");
                if (TextUtils.equals(module, MODULE_HOME))
                {
                    // 作业中心
                    HomeworkMainActivity.start(ctx);
                }
                else if (TextUtils.equals(module, MODULE_MID_GROUP))
                {
                    // 我的小组
                    MyGroupActivity.start(ctx);
                }
                else if (TextUtils.equals(module, MODULE_KNOWLEDGE_MAP))
                {
                    // On phones this shows a toast instead of opening the map.
                    if (OSUtils.isTabletCached()) {
                        // 跳转知识图谱
                        KnowledgeMapActivity.start(ctx);
                    }else {
                        CustomToast.showLong(ctx,"请使用Pad或者电脑进行查看");
                    }
                }
            }
            catch (Exception e)
            {
                // Errors are only printed; the caller is not told that nothing opened.
                e.printStackTrace();
            }
        }
    }
}
