/*
 * Shows a two-pane revision screen: a list of exam points, and the topics of the chosen point. It
 * opens in either personalized-correction or unified-training mode, chosen by the "from" extra.
 * Creation reads the launch extras, binds the views, then starts the exam-point request and the
 * topic-comment request. A successful exam-point reply builds the point list and starts the first
 * topic request, and clicking a different point reloads topics under a per-request sequence number
 * so that stale replies are dropped. Topic rows call back here to delete, collect or open an
 * error-recovery dialog, and the next button hands the points to ArrangePracticeActivity.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.iflytek.homework.model.ExamPointInfo;
import com.iflytek.homework.model.MasterLowStuInfo;
import com.iflytek.homework.model.SingleAnchorTopicInfo;
import com.iflytek.homework.ui.adapters.PointListAdapter;
import com.iflytek.homework.ui.adapters.RevisionTopicListAdapter;
import com.iflytek.homework.ui.widget.pop.ErrorRecoveryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalRevisionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RevisionTopicListAdapter.OnTopicBoxClickListener {

    /**
     * Value of the "from" extra for personalized-correction mode; the title is set from a
     * comparison with this value alone.
     */
    public static final String PERSONAL_FROM = "gxdz";

    /**
     * Value of the "from" extra for unified-training mode; only in this mode is a catch-all entry
     * inserted at the top of the point list.
     */
    public static final String UNIFIED_FROM = "tyxl";

    private ListView knowledgeListView;

    ListView topicListView;

    private TextView nextButton;

    private String clazzId;

    private String subjectCode;

    private String anchorTopicIds;

    private String layerType;

    /**
     * 教材
     */
    private String bookCode;

    private String queryType;

    private String queryCode;

    private String fromPage;

    /**
     * Index into examPoints of the point whose topics are shown; it starts at 0, so the first
     * topic load always uses the first entry.
     */
    private int selectedPointIndex = 0;

    /**
     * Counts topic requests, so that only the reply to the latest one is shown.
     */
    private int topicRequestSeq = 0;

    /**
     * Stage sent with the topic request; readIntentExtras overwrites it and falls back to 0, not
     * -1, when the extra is absent.
     */
    private int stage = -1;

    private String schoolId;
    private String gradeCode;

    /**
     * 作业管理
     */
    private HomeworkRequestManager manager;

    /**
     * Exam points from the server; null until the first successful reply and, in unified mode,
     * prefixed with the catch-all entry.
     */
    ArrayList<ExamPointInfo> examPoints;

    /**
     * Topics of the selected point; replaced on each accepted topic reply and edited in place by
     * delete and collect, so adapter positions index straight into it.
     */
    ArrayList<SingleAnchorTopicInfo> topics;
    /**
     * 错题评价
     */
    ArrayList<ErrorRecoveryInfo> topicComments;

    RevisionTopicListAdapter topicAdapter;

    LoadingDialog loadingDialog;

    ExceptionalSituationPromptView outPromptView;

    ExceptionalSituationPromptView inPromptView;

    RelativeLayout outLayout;

    private PointListAdapter pointAdapter;

    /**
     * Puts every query parameter into the intent; bookVersion and students are not read by this
     * class but travel on, because the next button forwards this same intent to
     * ArrangePracticeActivity.
     */
    public static void start(Context context, String schoolId, String gradeCode, String subjectCode, String layerType, String clazzId, String bookCode, String bookVersion, String queryType, String queryCode, String anchorTopicIds, String from, ArrayList<MasterLowStuInfo.LowMastryStudentsInfoBean> students, int stage) {
        Intent intent = new Intent(context, PersonalRevisionActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("gradeCode", gradeCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("layerType", layerType);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("bookCode", bookCode);
        intent.putExtra("bookVersion", bookVersion);
        intent.putExtra("queryType", queryType);
        intent.putExtra("queryCode", queryCode);
        intent.putExtra("anchorTopicIds", anchorTopicIds);
        intent.putExtra("students", students);
        intent.putExtra("from", from);
        intent.putExtra("stage", stage);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View decorView = LayoutInflater.from(this).inflate(R.layout.activity_personal_revision, null);
        setContentView(decorView);
        manager = ServiceLocator.getInstance().getHomeworkManager();
        // Extras must be read before initViews, which picks the title from fromPage, and before
        // the two requests, which send these fields.
        readIntentExtras();
        initViews();
        loadExamPoints();
        loadTopicComments();
    }

    private void readIntentExtras() {
        Intent data = this.getIntent();
        clazzId = data.getStringExtra("clazzId");
        subjectCode = data.getStringExtra("subjectCode");
        anchorTopicIds = data.getStringExtra("anchorTopicIds");
        layerType = data.getStringExtra("layerType");
        bookCode = data.getStringExtra("bookCode");
        queryType = data.getStringExtra("queryType");
        queryCode = data.getStringExtra("queryCode");
        fromPage = data.getStringExtra("from");
        schoolId = getIntent().getStringExtra("schoolId");
        gradeCode = getIntent().getStringExtra("gradeCode");
        stage = getIntent().getIntExtra("stage",0);
    }

    private void initViews() {
        topicListView = (ListView) findViewById(R.id.topic_list_view);
        knowledgeListView = findViewById(R.id.knowledge_list_view);
        nextButton = findViewById(R.id.btn_next);
        outPromptView = findViewById(R.id.out_prompt_view);
        inPromptView = findViewById(R.id.in_prompt_view);
        outLayout = findViewById(R.id.layout_out);

        outPromptView.attachPromptView(true);
        inPromptView.attachPromptView(true);

        loadingDialog = new LoadingDialog(mContext);
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
        knowledgeListView.setOnItemClickListener(this);
        nextButton.setOnClickListener(this);

        // Any value other than the personal one, including a missing extra, gets the
        // unified-training title.
        if (PERSONAL_FROM.equals(fromPage)) {
            ((TextView) (findViewById(R.id.txt_title))).setText("个性订正");
        } else {
            ((TextView) (findViewById(R.id.txt_title))).setText("统一训练");
        }
    }

    /**
     * Runs after each exam-point reply. The adapter is built only once, and the catch-all entry is
     * added at index 0 in that same step, so it is inserted at most once. A non-empty list then
     * loads topics for selectedPointIndex; an empty one hides the whole layout and shows the
     * no-data prompt.
     */
    final void showExamPoints() {
        if (!CollectionUtils.isEmpty(examPoints)) {
            if (pointAdapter == null) {
                if (UNIFIED_FROM.equals(fromPage)) {
                    ExamPointInfo pointInfo = new ExamPointInfo("全部错题");
                    examPoints.add(0, pointInfo);
                }
                pointAdapter = new PointListAdapter(mContext, examPoints);
                knowledgeListView.setAdapter(pointAdapter);
            }
            loadTopics();
            outLayout.setVisibility(View.VISIBLE);
        } else {
            outLayout.setVisibility(View.GONE);
            outPromptView.showWithText("没有考点信息", R.drawable.excepion_empty_message);
        }
    }

    /**
     * Creates the topic adapter on first use, then either gives it the new list or shows the
     * in-pane empty prompt and hides the list view.
     */
    final void showTopics() {
        if (topicAdapter == null) {
            topicAdapter = new RevisionTopicListAdapter(mContext, fromPage);
            topicAdapter.setOnTopicBoxClickListener(this);
            topicListView.setAdapter(topicAdapter);
        }
        if (!CollectionUtils.isEmpty(topics)) {
            topicListView.setVisibility(View.VISIBLE);
            topicAdapter.setTopics(topics);
        } else {
            inPromptView.showWithText("没有题目信息", R.drawable.excepion_empty_message);
            topicAdapter.notifyDataSetChanged();
            topicListView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests topics for the selected point; a point whose anchor-topic id is empty uses the
     * anchorTopicIds from the launch intent instead.
     */
    final void loadTopics() {
        String topicIds = examPoints.get(selectedPointIndex).getAnchorTopicId();
        if (TextUtils.isEmpty(topicIds)) {
            topicIds = anchorTopicIds;
        }
        inPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // Each call takes a new number, and both callbacks compare it with the counter. Example:
        // clicking point A (seq 1) and then point B (seq 2) makes a late reply for A return early,
        // so only B's topics or error appear.
        final int requestSeq = ++topicRequestSeq;
        manager.getPointTopicList(mContext, layerType, topicIds, subjectCode, clazzId, bookCode, queryType, queryCode, fromPage, stage, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                if (requestSeq != topicRequestSeq) {
                    return;
                }
                inPromptView.hide();
                // The previous topics are emptied before parsing, so a reply without topicInfos,
                // or one that fails to parse, does not show the old topics again.
                if (topics != null) {
                    topics.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    if (jsonObject.has("topicInfos")) {
                        topics = new Gson().fromJson(jsonObject.getString("topicInfos"), new TypeToken<List<SingleAnchorTopicInfo>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showTopics();
            }

            @Override
            public void onFailed(int code, String message) {
                if (requestSeq != topicRequestSeq) {
                    return;
                }
                // The refresh button re-enters loadTopics, which takes a fresh sequence number for
                // the retry.
                inPromptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadTopics();
                    }
                });
                topicListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the exam points for the launch parameters; the success path always goes on to
     * showExamPoints, which starts the first topic load.
     */
    final void loadExamPoints() {
        outPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        manager.getPointList(mContext, layerType, anchorTopicIds, subjectCode,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        outPromptView.hide();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.has("examPoints")) {
                                examPoints = new Gson().fromJson(jsonObject.getString("examPoints"), new TypeToken<List<ExamPointInfo>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached even when parsing failed; examPoints then keeps its earlier
                        // value, null on the first load, and showExamPoints decides what to show.
                        showExamPoints();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        outPromptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadExamPoints();
                            }
                        });
                        // Hides both panes so that only the retry prompt is visible.
                        outLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches the comment options passed to the error-recovery dialog; a failed request leaves
     * topicComments null.
     */
    private void loadTopicComments() {
        manager.getCorrectTopicInfo(PersonalRevisionActivity.this, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    if (jsonObject.has("topicCommentInfos")) {
                        topicComments = new Gson().fromJson(jsonObject.getString("topicCommentInfos"), new TypeToken<ArrayList<ErrorRecoveryInfo>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * The topic is flagged as collected only after the server confirms, and then the rows are
     * redrawn.
     */
    private void collectTopic(final int position) {
        loadingDialog.show("正在添加收藏~");
        String questionId = topics.get(position).getId();

        manager.collectTopic(mContext, questionId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                topics.get(position).setCollected(true);
                topicAdapter.notifyDataSetChanged();
                CustomToast.showLong(mContext, "已收藏");
            }

            @Override
            public void onFailed(int code, String message) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, message);
            }
        });
    }

    /**
     * Deletes by topic id and source-topic id; on success the item at the same index is removed
     * from the local list and the rows refresh.
     */
    final void deleteTopic(final int position) {
        String topicId = topics.get(position).getId();

        loadingDialog.show("正在删除题目~");
        manager.delSourceTopic(mContext, subjectCode, clazzId, topics.get(position).getSourceTopicId(), topicId, fromPage, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, "已删除");
                topics.remove(position);
                topicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {
                loadingDialog.dismiss();
                CustomToast.showLong(mContext, message);
            }
        });
    }

    /**
     * Only the confirm command of the dialog reaches deleteTopic.
     */
    @Override
    public void onDeleteTopicClick(final int position) {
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
        // Passes topicComments as loaded so far, which is null if loadTopicComments has not yet
        // succeeded.
        new ErrorRecoveryDialog(mContext, topicComments, schoolId, gradeCode, subjectCode, topics.get(position).getId(), topics.get(position).getSourceTopicId()).show();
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

    /**
     * Message code 1019 closes this screen; the method returns false in every case.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 1019:
                finish();
                break;
        }
        return false;
    }

    /**
     * Tapping the point that is already selected does nothing; otherwise the highlight moves and
     * topics reload under a new sequence number.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedPointIndex != position) {
            selectedPointIndex = position;
            pointAdapter.setSelectedPosition(position);
            loadTopics();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_next) {
            // Does nothing while no points are loaded; otherwise it forwards the launch intent and
            // the current point list, including the catch-all entry in unified mode.
            if (!CollectionUtils.isEmpty(examPoints)) {
                ArrangePracticeActivity.start(mContext, getIntent(), examPoints);
            }
        }
    }
}
