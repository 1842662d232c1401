/*
 * Shows a basket of topics in a pinned-header list and lets the user delete, clear, assign, or
 * hand them to an external service. It works in two modes chosen by fromThird. In the
 * external-launch mode, the basket lives in local storage through BasketHelper and the save, send
 * and clear controls are shown. In the normal mode, the list is refilled from the server on every
 * resume and the assign control is shown. onCreateActivity must call parseIntent before setupList,
 * because the adapter is built from the type, phase and subject that parseIntent fills. updateView
 * is the one routine that brings every view back in line with the shared topics list after any
 * change.
 */
package com.iflytek.homework.ui.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.SectionSortComparator;
import com.iflytek.homework.model.BasketTopic;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.adapters.BasketListAdapter;
import com.iflytek.lib.tool.ZkToolsView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 习题篮
 */
public class TopicBasketActivity extends BaseActivity implements View.OnClickListener, BasketListAdapter.OnBasketDeleteClickListener {

    /**
     * Request code used by launchForResult, so the caller can match the returned result.
     */
    public static final int REQUEST_CODE_BASKET = 9555;
    /**
     * Result code set whenever the basket is left through back or the back button, with the basket
     * already persisted.
     */
    public static final int RESULT_CODE_BASKET = 10086;
    /**
     * Value returned by getClassName.
     */
    private static String className = "online.homework.TestQuestionsBasketActivity";
    private RelativeLayout assignLayout;
    private TextView basketNumView;
    private TextView titleView;
    private LinearLayout backLayout;
    private LinearLayout noneListLayout;
    private PinnedHeaderListView topicListView;
    BasketListAdapter adapter;
    /**
     * Shared list that the adapter displays after updateView hands it over. parseIntent and
     * onResumeActivity replace it, while sync, delete and clear change it in place. It can be null
     * after a failed JSON parse or after destroy, so updateView, onClick and the sync callback
     * test for null first.
     */
    ArrayList<Topic> topics = new ArrayList<>();
    String phaseCode;
    String subjectCode;
    String type;

    // 是否第三方跳转过来
    private boolean fromThird = false;
    private LinearLayout thirdButtonLayout;
    private Button saveButton;
    private Button sendButton;
    private TextView clearView;
    /**
     * Most recent server response, kept in a field between syncs.
     */
    ArrayList<BasketTopic> basketTopics;
    /**
     * Created lazily on first use and shared by the delete and sync requests.
     */
    LoadingDialog loadingDialog;
    /**
     * Opaque string taken from the launch intent and sent back unchanged in the save and publish
     * intents. It stays empty when no "ExtStr" extra is present.
     */
    private String extStr ="";

    /**
     * Puts the extras that parseIntent's normal branch reads back. The key "ExtStr" is
     * case-sensitive and must match on both sides.
     */
    public static void launch(Context context, boolean fromThird, String type, String phaseCode, String subjectCode, String extStr) {
        Intent intent = new Intent(context, TopicBasketActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", type);
        intent.putExtra("fromThird", fromThird);
        intent.putExtra("ExtStr", extStr);
        context.startActivity(intent);
    }

    /**
     * Same extras as launch, but started for a result with REQUEST_CODE_BASKET.
     */
    public static void launchForResult(Activity context, boolean fromThird, String type, String phaseCode, String subjectCode, String extStr) {
        Intent intent = new Intent(context, TopicBasketActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", type);
        intent.putExtra("fromThird", fromThird);
        intent.putExtra("ExtStr", extStr);
        context.startActivityForResult(intent, REQUEST_CODE_BASKET);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated with no parent so the same view can become the content view or be hosted inside
        // the tools view. initViews looks up its children from this view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_topic_basket, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }

        // Order matters here: parseIntent sets mode and keys, initViews finds the widgets,
        // setupList builds the adapter and the first render, and only then are listeners bound to
        // that adapter.
        parseIntent();
        initViews(view);
        setupList();
        bindListeners();
    }

    /**
     * 解析启动参数（包括从第三方跳转过来的数据）
     */
    private void parseIntent() {
        Intent intent = getIntent();
        // An intent carrying this action marks an external launch. Any other action is treated as
        // an in-app launch through launch or launchForResult.
        if ("com.iflytek.elpmobile.action.topics.basket".equals(intent.getAction())) {
            if (!AppInfo.isZhiKeChannel()) {
                // Outside the checking channel this activity cannot serve an external launch, so
                // it shows a toast and finishes.
                CustomToast.showWithDuration(this, "请到应用商店更新最新智学app", Toast.LENGTH_LONG);
                finish();
            } else {
                fromThird = true;
                // Type is forced to "third", so BasketHelper reads and writes a storage slot
                // separate from the in-app baskets.
                type = "third";
                // An external "finish" request dispatches message 1009 through the core module and
                // then closes this instance.
                if (intent.hasExtra("action") && "finish".equals(intent.getStringExtra("action"))) {
                    Message message = Message.obtain();
                    message.what = 1009;
                    ServiceLocator.getInstance().getCoreModule().dispatchMessage(message);
                    finish();
                } else {
                    if (intent.hasExtra("ExtStr")) {
                        extStr = intent.getStringExtra("ExtStr");
                    }
                    if (intent.hasExtra("topics")) {
                        try {
                            Gson gson = new Gson();
                            // The "topics" extra is a JSON array of Topic. Phase and subject are
                            // taken from the first element. For example, a two-topic array uses
                            // only topics[0]'s phase and subject codes.
                            topics = gson.fromJson(intent.getStringExtra("topics"), new TypeToken<List<Topic>>() {}.getType());
                            if (topics != null && topics.size() > 0) {
                                phaseCode = topics.get(0).getPhase().getCode();
                                subjectCode = topics.get(0).getSubject().getCode();
                            }
                            // The parsed topics are written to local storage because
                            // onResumeActivity in this mode reloads the list from storage, not
                            // from this field.
                            BasketHelper.saveTopicBasket(mContext, type, phaseCode, subjectCode, topics);
                        } catch (Exception e) {
                            // On a parse or save failure the list becomes null, which updateView
                            // renders as an empty basket.
                            topics = null;
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // In-app launch: the keys come straight from the extras, and the initial list is the
            // locally stored basket for those keys.
            phaseCode = intent.getStringExtra("phaseCode");
            subjectCode = intent.getStringExtra("subjectCode");
            fromThird = intent.getBooleanExtra("fromThird", false);
            type = intent.getStringExtra("type");
            if (getIntent().hasExtra("ExtStr")) {
                extStr = getIntent().getStringExtra("ExtStr");
            }
            topics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, type, phaseCode, subjectCode);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is already running, only the external "finish" request is acted on
        // here, by dispatching the same message as parseIntent's finish branch.
        if ("com.iflytek.elpmobile.action.topics.basket".equals(intent.getAction())) {
            if (AppInfo.isZhiKeChannel()) {
                fromThird = true;
                if (intent.hasExtra("action") && "finish".equals(intent.getStringExtra("action"))) {
                    Message message = Message.obtain();
                    message.what = 1009;
                    ServiceLocator.getInstance().getCoreModule().dispatchMessage(message);
                }
            }
        }
    }

    @Override
    public void onResumeActivity() {
        // The normal mode always refetches from the server on resume. The external mode reloads
        // the stored basket for the same keys and redraws.
        if (!fromThird) {
            syncFromServer();
        } else {
            topics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, type, phaseCode, subjectCode);
            updateView();
        }
    }

    @Override
    public void onDestroyActivity() {
        // Clearing the list makes a sync response that arrives later return early at its null
        // check.
        topics = null;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message message) {
        // Finishes on message 1009 and returns false in every case.
        if (message.what == 1009) {
            finish();
        }
        return false;
    }

    /**
     * All lookups except the clear button use the inflated view.
     */
    private void initViews(View view) {
        assignLayout = (RelativeLayout) view.findViewById(R.id.btn_assign);
        basketNumView = (TextView) view.findViewById(R.id.tv_basket_num);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backLayout = (LinearLayout) view.findViewById(R.id.btn_back);
        noneListLayout = (LinearLayout) view.findViewById(R.id.none_list_layout);
        topicListView = (PinnedHeaderListView) view.findViewById(R.id.lv_basket_list);
        thirdButtonLayout = (LinearLayout) view.findViewById(R.id.layout_third_button);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        clearView = (TextView) findViewById(R.id.btn_clear);
    }

    private void setupList() {
        titleView.setText(R.string.activity_question_basket_title_text);
        // The adapter receives the same type, phase, subject and mode that this activity uses for
        // its BasketHelper calls.
        adapter = new BasketListAdapter(mContext, type, phaseCode, subjectCode, fromThird);
        topicListView.setAdapter(adapter);

        updateView();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        assignLayout.setOnClickListener(this);
        // Delete taps in list rows come back through onTopicDeleted.
        adapter.setOnBasketDeleteClickListener(this);
        saveButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    @Override
    public void onTopicDeleted(int position) {
        // The position is the index in topics as last sorted by updateView.
        removeTopic(position);
    }

    /**
     * Called after every change to topics. It sets which controls show for the mode, then either
     * renders the list or the empty state.
     */
    final void updateView() {
        if (fromThird) {
            thirdButtonLayout.setVisibility(View.VISIBLE);
            assignLayout.setVisibility(View.GONE);
            clearView.setVisibility(View.VISIBLE);
        } else {
            thirdButtonLayout.setVisibility(View.GONE);
            assignLayout.setVisibility(View.VISIBLE);
            clearView.setVisibility(View.GONE);
        }
        if (topics != null && topics.size() > 0) {
            SectionSortComparator comparator = new SectionSortComparator();
            // Sorts the shared list in place, so the positions the adapter reports match this
            // order. These are the positions that removeTopic later uses.
            Collections.sort(topics,comparator);
            showEmptyView(false);
            // The count goes into the header and both button labels. For example, three topics
            // give "（3）" in the header and the same number in the save and send labels.
            basketNumView.setText("（" + topics.size() + "）");
            saveButton.setClickable(true);
            sendButton.setClickable(true);
            thirdButtonLayout.setClickable(true);
            setChildrenEnabled(assignLayout, true);
            saveButton.setText("存入草稿箱（" + topics.size() + "）");
            sendButton.setText("发布习题（" + topics.size() + "）");
            // The adapter gets the same list object, not a copy made here.
            adapter.setTopics(topics);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty list shows the empty view, resets all counts to 0, makes save and
            // send unclickable, and disables the whole assign subtree.
            showEmptyView(true);
            basketNumView.setText("（0）");
            saveButton.setClickable(false);
            sendButton.setClickable(false);
            thirdButtonLayout.setClickable(false);
            saveButton.setText("存入草稿箱（0）");
            sendButton.setText("发布习题（0）");
            setChildrenEnabled(assignLayout, false);
            // A fresh empty list is given to the adapter, so it never holds null.
            adapter.setTopics(new ArrayList<Topic>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除指定对象
     *
     * @param position
     */
    private void removeTopic(final int position) {
        // The external mode deletes locally and right away: first from storage, using the item
        // still at that position, then from the list.
        if (fromThird) {
            BasketHelper.removeFromBasket(mContext, type, phaseCode, subjectCode, topics.get(position));
            topics.remove(position);
            adapter.setTopics(topics);
            // Invalidation is signalled before updateView re-sorts the list and notifies the
            // adapter again.
            adapter.notifyDataSetInvalidated();
            updateView();
        } else {
            // The normal mode deletes on the server first. It sends the topic's id, which
            // syncFromServer set from the basket entry id.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show((CharSequence) getString(R.string.str_deletehomeworkbox));
            ServiceLocator.getInstance().getHomeworkManager().deleteHomeworkBoxTopic(topics.get(position).getId(), new BaseResponseHandler.CommonHandler() {

                @Override
                public void onSuccess(Object data) {
                    loadingDialog.dismiss();
                    try {
                        // The local list changes only after the server confirms, using the
                        // position captured when the delete was tapped.
                        topics.remove(position);
                        adapter.setTopics(topics);
                        adapter.notifyDataSetInvalidated();
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String desc) {
                    // On failure the list is left as it was and the server's message is shown.
                    CustomToast.showWithDuration(TopicBasketActivity.this, desc, Toast.LENGTH_LONG);
                    loadingDialog.dismiss();
                }
            });
        }

    }

    /**
     * 从服务器同步习题篮中的题目
     */
    private void syncFromServer() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) getString(R.string.str_syn_basketbox));
        // The basket is fetched by subject code only. Phase and type are not sent.
        ServiceLocator.getInstance().getHomeworkManager().getHomeworkBoxTopics(subjectCode, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // The response is a JSON string whose "homeworkBoxTopics" field holds an array
                    // of BasketTopic.
                    JSONObject json = new JSONObject((String) data);
                    basketTopics = gson.fromJson(json.getString("homeworkBoxTopics"), new TypeToken<List<BasketTopic>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (topics == null) {
                    return;
                }
                // The list is cleared in place rather than replaced, so the reference the adapter
                // holds stays current.
                topics.clear();
                if (basketTopics != null && basketTopics.size() > 0) {
                    for (BasketTopic basketTopic : basketTopics) {
                        Topic topic = basketTopic.getTopicDetail();
                        // The topic's id is overwritten with the basket entry id, which is the id
                        // removeTopic sends when deleting from the server.
                        topic.setId(basketTopic.getId());
                        topics.add(topic);
                    }
                }
                updateView();
            }

            @Override
            public void onFailed(int code, String desc) {
                loadingDialog.dismiss();
                CustomToast.showWithDuration(TopicBasketActivity.this, desc, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The current list is saved before leaving, so whoever reads the stored basket next sees
        // any deletions made here.
        BasketHelper.saveTopicBasket(TopicBasketActivity.this, type, phaseCode, subjectCode, topics);
        setResult(RESULT_CODE_BASKET, new Intent(this, TopicListActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The on-screen back button does the same as the system back: it persists the list, sets
        // the result and finishes.
        if (view.getId() == backLayout.getId()) {
            BasketHelper.saveTopicBasket(TopicBasketActivity.this, type, phaseCode, subjectCode, topics);
            setResult(RESULT_CODE_BASKET, new Intent(this, TopicListActivity.class));
            finish();
        } else if (view.getId() == assignLayout.getId()) {
            // Collects the topic ids in sorted order. needUpdate becomes true if any topic's
            // section code equals either of the two listed codes.
            if (topics != null && topics.size() > 0) {
                boolean needUpdate = false;
                ArrayList<String> homeworkIds = new ArrayList<String>();
                for (int i = 0; i < topics.size(); i++) {
                    Topic topic = topics.get(i);
                    homeworkIds.add(topic.getTopicId());
                    if (topic.getSection() != null && ("030410".equals(topic.getSection().getCode()) || "030508".equals(topic.getSection().getCode()))) {
                        needUpdate = true;
                    }
                }
                if (!CollectionUtils.isEmpty(homeworkIds)) {
                    // The assign screen receives the ids together with the same type, phase and
                    // subject keys and the fixed string "homeworkafter".
                    AssignhomeworkActivity.startWithComposition(mContext, type, phaseCode, subjectCode, homeworkIds, "homeworkafter", needUpdate);
                }
            }
        } else if (view.getId() == R.id.btn_save) {
            if (topics != null && topics.size() > 0) {
                String topicString = new Gson().toJson(topics);
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1061", null);
                Intent intent = new Intent();
                ComponentName ele = new ComponentName("com.iflytek.mcv", "com.iflytek.mcv.service.CommandHandlerService");
                intent.setComponent(ele);
                intent.setAction("com.iflytek.mcv.service.commandhandlerservice.interaction");
                intent.putExtra("interaction_type", "tiku");
                intent.putExtra("tiku_action", "save");
                intent.putExtra("package_name", "com.iflytek.elpmobile.marktool");
                intent.putExtra("tiku_topics", topicString);
                intent.putExtra("tiku_extstr", extStr);
                Log.i("tiku_test", "save topic +++++++++++++" + "interaction_type=tiku" + "   " + "tiku_action=save " + " package_name=com.iflytek.elpmobile.marktool " + "tiku_extstr=" + extStr);
                // From Android O on, the service is started with startForegroundService and a
                // notification is posted. On older versions startService is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                    showForegroundNotification(TopicBasketActivity.this);
                } else {
                    startService(intent);
                }
            }
        } else if (view.getId() == R.id.btn_send) {
            // Publish builds the same intent as save, but with action "publish" and event "1062",
            // and without the log line.
            if (topics != null && topics.size() > 0) {
                String topicString = new Gson().toJson(topics);
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1062", null);
                Intent intent = new Intent();
                ComponentName ele = new ComponentName("com.iflytek.mcv", "com.iflytek.mcv.service.CommandHandlerService");
                intent.setComponent(ele);
                intent.setAction("com.iflytek.mcv.service.commandhandlerservice.interaction");
                intent.putExtra("interaction_type", "tiku");
                intent.putExtra("tiku_action", "publish");
                intent.putExtra("package_name", "com.iflytek.elpmobile.marktool");
                intent.putExtra("tiku_topics", topicString);
                intent.putExtra("tiku_extstr", extStr);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                    showForegroundNotification(TopicBasketActivity.this);
                } else {
                    startService(intent);
                }
            }
        } else if (view.getId() == R.id.btn_clear) {
            if (topics != null && topics.size() > 0) {
                // Clear asks for confirmation first. Only on confirm does it empty both the stored
                // basket and the in-memory list, then redraw.
                MessageBox.showConfirmById(mContext, R.string.activity_topic_basket_clear, null, new MessageBox.MessageBoxHandler() {

                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        BasketHelper.clearBasket(mContext, type, phaseCode, subjectCode);
                        topics.clear();
                        updateView();

                    }
                });
            }
        }
    }

    /**
     * Returns the topic ids in list order, the same values the assign branch collects, but as an
     * array.
     */
    private String[] getTopicIds() {
        String[] topicIds = new String[topics.size()];
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            topicIds[i] = topic.getTopicId();
        }
        return topicIds;
    }

    /**
     * 显示空View
     *
     * @param isShow
     */
    protected void showEmptyView(boolean isShow) {
        // The placeholder image is set on every call, whether the empty view is being shown or
        // hidden.
        ImageView noneImg = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        noneImg.setImageResource(R.drawable.no_topics_basket);
        if (isShow) {
            noneListLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            noneListLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Walks the view tree depth first and sets enabled on every descendant, then on the root
     * itself. For example, a layout holding a TextView and a nested layout with an icon sets the
     * icon, the nested layout, the TextView and the outer layout.
     */
    public static void setChildrenEnabled(ViewGroup root, boolean enable) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                view.setEnabled(enable);
                setChildrenEnabled((ViewGroup) view, enable);
            } else if (view instanceof View) {
                view.setEnabled(enable);
            }
        }
        root.setEnabled(enable);
    }

    /**
     * Posts a fixed "service running" notification. Any exception is logged, not thrown, so the
     * save and publish taps go on regardless.
     */
    public static void showForegroundNotification(Context mContext) {
        try {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setSmallIcon(com.iflytek.newclass.app_teacher_core.R.mipmap.teac_ico_default_round)
                    .setContentTitle("智学")
                    .setContentText("服务正在运行");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only from Android O on, so the channel id is set
                // only there.
                builder.setChannelId("TopicBasketActivity");
            }
            // Uses the fixed id 1, so each save or publish replaces the earlier notification
            // instead of adding another one.
            nm.notify(1, builder.build());
        } catch (Exception e) {
            Log.e("TopicBasketActivity", e.getMessage());
        }
    }
}
