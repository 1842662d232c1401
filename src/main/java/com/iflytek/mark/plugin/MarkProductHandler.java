/*
 * Navigation hook that the framework calls to open the marking module. Each entry point checks a
 * scheme or tag, then opens ExamListActivity for the home module or ExamMarkActivity for a task,
 * reading routing fields from a JSON string passed in fromId. getFragmentClass supplies the home
 * fragment class for embedding. Malformed JSON is caught and printed, so a bad payload opens
 * nothing.
 */
package com.iflytek.mark.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.mark.ui.home.activities.ExamListActivity;
import com.iflytek.mark.ui.home.fragment.ExamListFragment;
import com.iflytek.mark.ui.mark.activities.ExamMarkActivity;
import com.iflytek.mark.ui.virtual.VirtualMarkerActivity;

import org.json.JSONObject;

public class MarkProductHandler implements PluginHook {
    private static final String ACTION_MODULE = "yjzx_action";
    public static final String PRODUCT_TAG = "m_yjzx";
    public static final String MODULE_HOME = "yjzx_home";

    @Override
    public void openProduct(Context context, String scheme, String fromId) {
        // fromId must be a JSON object whose "module" is "yjzx_home", e.g. {"module":"yjzx_home"}
        // opens the exam list; any other module, or a different scheme, does nothing.
        if (TextUtils.equals(scheme, ProductTag.MARK.getValue())) {
            try {
                JSONObject jsonObject = new JSONObject(fromId);
                String module = jsonObject.optString("module");
                if (TextUtils.equals(module, MarkProductHandler.MODULE_HOME)) {
                    ExamListActivity.start(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean openModule(Context context, String productId) {
        // Opens the exam list whatever productId is, and always reports the module as handled.
        ExamListActivity.start(context);
        return true;
    }

    @Override
    public Object getFragmentClass(Context context, String productId, String domains) {
        Object object = null;
        // Only the home domain has a fragment; a null, empty or other domain returns null.
        if (!TextUtils.isEmpty(domains)) {
            if (domains.equals(MarkProductHandler.MODULE_HOME)) {
                object = ExamListFragment.class;
            }
        }
        return object;
    }

    // 处理跳转到阅卷任务的外部参数
    @Override
    public void openTask(Context context, String scheme, String productId, String fromId) {
        if (TextUtils.equals(scheme, ProductTag.MARK.getValue())) {
            try {
                JSONObject jsonObject = new JSONObject(fromId);
                // Unlike openProduct, the routing fields sit in a nested "productParams" object;
                // getJSONObject throws when it is absent, and the catch below swallows that.
                JSONObject extra = jsonObject.getJSONObject("productParams");
                String module = extra.optString("module");
                // e.g. {"productParams":{"module":"yjzx_action","examId":"…"}} reaches
                // openExamMark.
                if (TextUtils.equals(module, ACTION_MODULE)) {
                    openExamMark(context, extra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openExamMark(Context context, JSONObject extra) {
        if (context == null || extra == null) return;
        // optString and optBoolean fall back to "" and false, so absent keys open the marking
        // screen with empty ids and both flags off rather than failing.
        String examId = extra.optString("examId");
        String markingPaperId = extra.optString("markingPaperId");
        boolean isArbitration = extra.optBoolean("isArbitration");
        String subjectCode = extra.optString("subjectCode");
        boolean isShowMarkingTask = extra.optBoolean("isShowMarkingTask");//是否显示任务单
        ExamMarkActivity.start(context, markingPaperId, examId, subjectCode, isArbitration, isShowMarkingTask);
    }

    @Override
    public void openProductHome(Context context, String scheme, String fromId) {
        // This entry point matches the scheme against PRODUCT_TAG, whereas openProduct and
        // openTask match ProductTag.MARK's value.
        if (TextUtils.equals(PRODUCT_TAG, scheme)) {
            ExamListActivity.start(context);
        }
    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String scheme, String fromId) {
        // Contributes no home task view; createHomeDialog likewise returns null.
        return null;
    }

    /**
     * Not one of the hook overrides; opens the virtual-marker screen from the given activity and
     * ignores a null activity.
     */
    public void onActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, VirtualMarkerActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag productTag, String extra) {
        return null;
    }
}
