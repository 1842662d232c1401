/*
 * Routes framework product, task and home requests to the online teaching screens. Requests are
 * matched first by the online teaching product tag and then by a module value read from
 * productParams. In openProduct that value is a plain JSON object; in openTask it is a JSON object
 * whose field holds more JSON text. Parse errors are printed and the call does nothing else.
 * sendEvent fetches resource topics behind a loading dialog before it opens the expanded resources
 * screen.
 */
package com.iflytek.onlineteach.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.onlineteach.api.OnlineTeachManager;
import com.iflytek.onlineteach.ui.activity.ExpandResourcesActivity;
import com.iflytek.onlineteach.ui.activity.OnlineTeachActivity;
import com.iflytek.onlineteach.ui.activity.OnlineTeachListActivity;
import com.iflytek.onlineteach.ui.fragment.OnlineTeachListFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTeachPluginRulesImp implements PluginHook {

    /**
     * 模块id
     */
    public static final String MODULE_ENTRY = "ktjx_entry";

    /**
     * 产品标签
     */
    public static final String PRODUCT_TAG_KTJX = "m_ktjx";

    @Override
    public void openProduct(Context context, String productTag, String productParams) {
        // Returns only when both values are empty; if just one is empty, the tag check below still
        // runs.
        if (TextUtils.isEmpty(productTag) && TextUtils.isEmpty(productParams)) {
            return;
        }

        // 在线教学
        if (TextUtils.equals(productTag, ProductTag.ONLINETEACH.getValue())) {
            try {
                JSONObject json = new JSONObject(productParams);
                // optString gives "" when module is absent, so this equals call cannot throw.
                if (json.optString("module").equals(MODULE_ENTRY)) {
                    OnlineTeachListActivity.launch(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag productTag, String productParams) {
        // No home dialog or home task view is supplied for any tag.
        return null;
    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String productTag,
                                           String productParams) {
        return null;
    }

    @Override
    public boolean openModule(Context context, String productType) {
        OnlineTeachListActivity.launch(context);
        // Launches the list screen for any productType and always returns false.
        return false;
    }

    @Override
    public Object getFragmentClass(Context context, String productTag, String productParams) {
        if (TextUtils.isEmpty(productTag) && TextUtils.isEmpty(productParams)) {
            return null;
        }
        // 在线教学
        if (TextUtils.equals(productTag, ProductTag.ONLINETEACH.getValue())
                && MODULE_ENTRY.equals(productParams)) {
            // Unlike openProduct, productParams here must equal the module id itself, not a JSON
            // object holding it.
            return OnlineTeachListFragment.class;
        }
        return null;
    }

    @Override
    public void openTask(Context context, String productTag, String productName, String productParams) {
        if (TextUtils.isEmpty(productTag) && TextUtils.isEmpty(productParams)) {
            return;
        }

        // A missing or different tag ends the call here, before any JSON parsing.
        if (!TextUtils.equals(productTag, ProductTag.ONLINETEACH.getValue()))
            return;

        try {
            // The outer object's productParams field is a string that is parsed a second time as
            // JSON; if the field is missing, optString gives "" and the second parse throws, which
            // the catch prints.
            JSONObject tempJson = new JSONObject(productParams);
            String params = tempJson.optString("productParams");
            JSONObject json = new JSONObject(params);

            if (json.optString("module").equals("ktjx_detail")) {
                String classId = json.optString("classId");
                String topicSetId = json.optString("topicSetId");
                String missionTitle = json.optString("missionTitle");
                // classId and topicSetId are both required; missionTitle may be empty and is
                // passed on unchanged.
                if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(topicSetId)) {
                    OnlineTeachActivity.launch(context, classId, topicSetId, missionTitle);
                } else {
                    CustomToast.showShort(context, "参数错误！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void openProductHome(Context context, String productTag, String productParams) {
        // Compares against PRODUCT_TAG_KTJX, not the ProductTag.ONLINETEACH value that the other
        // routing methods use.
        if (TextUtils.equals(PRODUCT_TAG_KTJX, productTag)) {
            OnlineTeachListActivity.launch(context);
        }
    }

    @Override
    public void openHome(Context context) {
        OnlineTeachListActivity.launch(context);
    }

    /**
     * isShowAdd sets the from value sent to the server and to the next screen: true sends an empty
     * string, false sends dajing. The loading dialog is dismissed on both outcomes. Only success
     * opens ExpandResourcesActivity with the same ids and flag; failure shows a please-wait toast.
     */
    public void sendEvent(final Context context, final String sourceTopicId, final String classId, final String topicSetId, boolean isShowAdd, boolean isCanClick) {
        final String from;
        if (isShowAdd) {
            from = "";
        } else {
            from = "dajing";
        }

        // Final copy so the anonymous handler below can capture it.
        final boolean isShowAddResource = isShowAdd;

        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show((CharSequence) "加载中");
        OnlineTeachManager.getInstance().getNetworkManager()
                .loadResourceTopic(sourceTopicId, classId, topicSetId, from, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object obj) {
                        dialog.dismiss();
                        ExpandResourcesActivity.launch(context, sourceTopicId, classId, topicSetId, from, isShowAddResource);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.showShort(context, "资源正在加工中，请稍等……");
                        dialog.dismiss();

                    }

                });
    }

    /**
     * Opens the detail screen directly, without the empty-id checks that openTask applies.
     */
    public void sendLog(Context context, String classId, String topicSetId, String topicSetName) {
        // topicSetName is passed where openTask passes missionTitle.
        OnlineTeachActivity.launch(context, classId, topicSetId, topicSetName);
    }
}
