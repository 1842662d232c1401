/*
 * Shows the topic box for one subject and lets the user delete, collect or clear its topics, or
 * carry them to homework arrangement. On creation it reads subject, school and grade codes from
 * the launching intent and binds the views. It then issues the box-topics request and the
 * topic-comments request back to back, without waiting for either. Both JSON responses are parsed
 * with Gson into fields. topicBoxes is the shared list: the adapter renders it, and every delete,
 * collect, clear-all, arrange and dialog action indexes into it or reads it. Deletes and clear-all
 * change the list only after the server confirms, then recolor the bottom buttons and dispatch an
 * app-engine message.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.manager.HomeworkRequestManager;
import com.iflytek.homework.model.ErrorRecoveryInfo;
import com.iflytek.homework.model.TopicBoxInfo;
import com.iflytek.homework.ui.adapters.TopicBoxListAdapter;
import com.iflytek.homework.ui.widget.pop.ErrorRecoveryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：选题筐页面
 */
public class KnowledgeMapTopicBoxActivity extends BaseActivity implements View.OnClickListener, TopicBoxListAdapter.OnTopicBoxClickListener {

    // 视图
    private ListView topicListView;
    TextView arrangeHomeworkButton;
    TextView deleteAllButton;
    ExceptionalSituationPromptView promptView;
    LoadingDialog loadingDialog;

    // 数据
    List<TopicBoxInfo> topicBoxes;
    // 请求数据
    private String subjectCode;
    /**
     * schoolId and gradeCode are used only when opening the error-recovery dialog, while
     * subjectCode also scopes the load, clear-all and arrange actions.
     */
    private String schoolId;
    private String gradeCode;
    // 适配器
    TopicBoxListAdapter topicBoxAdapter;
    // 请求管理器
    private HomeworkRequestManager homeworkManager;
    // 点评集合
    ArrayList<ErrorRecoveryInfo> topicComments;

    /**
     * Overwrites the intent's target class, so callers only fill in the subjectCode, schoolId and
     * gradeCode extras that loadIntentExtras reads.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, KnowledgeMapTopicBoxActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_topic_box, null);
        setContentView(contentView);
        // Order matters: the manager and extras must be set before loadTopicBox, which sends
        // subjectCode. bindViews must also run first, because loadTopicBox drives promptView at
        // once.
        homeworkManager = ServiceLocator.getInstance().getHomeworkManager();
        loadIntentExtras();
        bindViews();
        loadTopicBox();
        loadTopicComments();
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        // Any message with what equal to 1019 closes this screen. The method returns false whether
        // or not it acted.
        if (message.what == 1019) {
            finish();
        }
        return false;
    }

    /**
     * 获取intent数据
     */
    private void loadIntentExtras() {
        subjectCode = getIntent().getStringExtra("subjectCode");
        schoolId = getIntent().getStringExtra("schoolId");
        gradeCode = getIntent().getStringExtra("gradeCode");
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        topicListView = (ListView) findViewById(R.id.topic_list_view);
        arrangeHomeworkButton = (TextView) findViewById(R.id.btn_arrange_homework);
        deleteAllButton = (TextView) findViewById(R.id.btn_delete_all);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        loadingDialog = new LoadingDialog(mContext);
        promptView.attachPromptView(true);
        arrangeHomeworkButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
    }

    /**
     * 显示试题
     */
    final void showTopics() {
        // A non-empty list gets the active button colors. The adapter is created and attached only
        // once, so a retry after a failed load just swaps in the new data. A null or empty list
        // shows only the empty prompt and leaves the buttons in their layout colors.
        if (!CollectionUtils.isEmpty(topicBoxes)) {
            deleteAllButton.setTextColor(getResources().getColor(R.color.color_78838a));
            arrangeHomeworkButton.setTextColor(getResources().getColor(R.color.color_3fc1c6));
            if (topicBoxAdapter == null) {
                topicBoxAdapter = new TopicBoxListAdapter(this);
                topicListView.setAdapter(topicBoxAdapter);
                topicBoxAdapter.setOnTopicBoxClickListener(this);
            }
            topicBoxAdapter.setTopics(topicBoxes);
        } else {
            promptView.showWithText("选题筐中没有题目哦", R.drawable.excepion_empty_message);
        }
    }

    //加载点评
    private void loadTopicComments() {
        // The failure branch does nothing, so topicComments stays null and later reaches
        // ErrorRecoveryDialog as null.
        homeworkManager.getCorrectTopicInfo(this, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject result = new JSONObject(response.toString());
                    // When the key is absent or parsing throws, topicComments keeps its previous
                    // value.
                    if (result.has("topicCommentInfos")) {
                        topicComments = new Gson().fromJson(result.getString("topicCommentInfos"), new TypeToken<ArrayList<ErrorRecoveryInfo>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    /**
     * 加载选题筐数据
     */
    final void loadTopicBox() {
        // The loading state ends either with hide() on success or with the retry prompt on
        // failure.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        homeworkManager.getTopicBoxTopics(this, subjectCode, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                promptView.hide();
                try {
                    JSONObject result = new JSONObject(response.toString());
                    // A missing key or a parse error leaves topicBoxes as it was, often null.
                    // showTopics still runs, so the user sees the empty prompt rather than a stuck
                    // loading view.
                    if (result.has("boxTopics")) {
                        topicBoxes = new Gson().fromJson(result.getString("boxTopics"), new TypeToken<List<TopicBoxInfo>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showTopics();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // The refresh button calls loadTopicBox again, which shows the loading state and
                // repeats the whole request.
                promptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadTopicBox();
                    }
                });
            }
        });
    }

    /**
     * 删除试题
     */
    final void deleteTopic(final int position) {
        loadingDialog.show("正在删除题目~");
        // The removal request sends the box entry's own id, not its topicId. The topicId is read
        // separately below for the broadcast message.
        String id = topicBoxes.get(position).getId();
        homeworkManager.removeTopicFromBox(this, id, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, "已删除");
                // topicId must be read before remove() shifts later entries down. For example,
                // with [A, B, C] and position 1, B's topicId is captured and the list becomes [A,
                // C].
                String topicId = topicBoxes.get(position).getTopicId();
                topicBoxes.remove(position);
                topicBoxAdapter.notifyDataSetChanged();
                if (!CollectionUtils.isEmpty(topicBoxes)) {
                    deleteAllButton.setTextColor(getResources().getColor(R.color.color_78838a));
                    arrangeHomeworkButton.setTextColor(getResources().getColor(R.color.color_3fc1c6));
                } else {
                    // Once the last topic is gone, both buttons take the inactive color and the
                    // empty prompt appears, matching the result of clear-all.
                    deleteAllButton.setTextColor(getResources().getColor(R.color.color_d3dde4));
                    arrangeHomeworkButton.setTextColor(getResources().getColor(R.color.color_d3dde4));
                    promptView.showWithText("选题筐中没有题目哦", R.drawable.excepion_empty_message);
                }
                // Message 1017 carries the remaining count in arg1 and the removed topicId in its
                // data bundle.
                Message message = Message.obtain();
                message.what = 1017;
                message.arg1 = topicBoxes.size();
                Bundle bundle = new Bundle();
                bundle.putString("topicId", topicId);
                message.setData(bundle);
                getAppEngine().dispatchMessage(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, message);
            }
        });
    }

    /**
     * 收藏试题
     */
    private void collectTopic(final int position) {
        loadingDialog.show("正在添加收藏~");
        String topicId = topicBoxes.get(position).getTopicId();
        homeworkManager.collectTopic(this, topicId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                // The collected flag is set locally only after the server succeeds; this screen
                // offers no path that clears it again.
                topicBoxes.get(position).setCollected(true);
                topicBoxAdapter.notifyDataSetChanged();
                CustomToast.showLong(KnowledgeMapTopicBoxActivity.this, "已收藏");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, message);
            }
        });
    }

    /**
     * 删除所有试题
     */
    final void deleteAllTopics() {
        loadingDialog.show("正在删除题目~");
        homeworkManager.clearTopicBox(this, subjectCode, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                // The local list is emptied only after the server confirms the clear. On failure
                // the list and buttons stay as they were and the server message is shown in a
                // toast.
                topicBoxes.clear();
                topicBoxAdapter.notifyDataSetChanged();

                deleteAllButton.setTextColor(getResources().getColor(R.color.color_d3dde4));
                arrangeHomeworkButton.setTextColor(getResources().getColor(R.color.color_d3dde4));
                promptView.showWithText("选题筐中没有题目哦", R.drawable.excepion_empty_message);
                Message message = Message.obtain();
                // Message 1018 carries no count or bundle, unlike the single-delete message.
                message.what = 1018;
                getAppEngine().dispatchMessage(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_arrange_homework) { // 去布置作业页面
            // With an empty or null box the arrange button does nothing. Otherwise the topic ids
            // are collected in list order and passed on with the subject code.
            if (!CollectionUtils.isEmpty(topicBoxes)) {
                ArrayList<String> topicIds = new ArrayList<>();
                for (int i = 0; i < topicBoxes.size(); i++) {
                    TopicBoxInfo boxInfo = topicBoxes.get(i);
                    topicIds.add(boxInfo.getTopicId());
                }
                ArrangeHomeworkActivity.start(this, this.subjectCode, topicIds);
            }
        } else if (id == R.id.btn_delete_all) {
            // The clear-all confirmation appears only when there is something to delete.
            // deleteAllTopics runs only when the user confirms.
            if (!CollectionUtils.isEmpty(topicBoxes)) {
                MessageBox.showConfirm(mContext, "是否删除所有试题?", null, new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        deleteAllTopics();
                    }
                });
            }
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onDeleteTopicClick(final int position) {
        // The position is captured when the dialog opens, and deleteTopic uses it only after the
        // user confirms.
        MessageBox.showConfirm(mContext, "是否删除试题?", null, new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                deleteTopic(position);
            }
        });
    }

    @Override
    public void onCollectTopicClick(int position) {
        collectTopic(position);
    }

    @Override
    public void onToastClick(int position) {
        // The comments passed here may be null if the comments request failed or has not returned
        // yet. The final argument is always an empty string.
        ErrorRecoveryDialog dialog = new ErrorRecoveryDialog(mContext, topicComments, schoolId, gradeCode, subjectCode, topicBoxes.get(position).getTopicId(), "");
        dialog.show();
    }
}
