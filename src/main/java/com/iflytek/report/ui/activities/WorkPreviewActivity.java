/*
 * Shows a homework paper as a scrollable list of topics that the teacher can edit and then pass on
 * to assignment. The activity is opened either with an already built topic list, handed over
 * through a static field rather than the intent, or with a question-id string that makes it
 * request a generated paper on create. In edit mode the adapter's callbacks send replace, delete
 * or score changes to the report service, and each returned paper is flattened by showPaper into
 * the adapter and paperEntity. The start methods set the static mode fields, which must be in
 * place before onCreateActivity reads them; onDestroyActivity clears the static list and flag.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.PaperBean;
import com.iflytek.report.model.TopicContentBean;
import com.iflytek.report.model.entity.EditScoreEntity;
import com.iflytek.report.model.entity.PaperEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.adpters.PreviewAdapter;
import com.iflytek.report.ui.dialog.EditScoreDialog;
import com.iflytek.report.ui.interaction.TopicEditListener;

import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业创建预览页面
 */
public class WorkPreviewActivity extends BaseActivity {

    /**
     * Operation codes passed as the type argument of editHomework; TYPE_REPLACE also selects which
     * error toast requestChange shows.
     */
    public static final String TYPE_REPLACE = "0";
    public static final String TYPE_DELETE = "1";
    public static final String TYPE_CHANGE_SCORE = "2";

    /**
     * Intent extra keys; the topic list is not among them because it travels through the static
     * topicContents field.
     */
    private static final String KEY_ENTITY = "key_entity";
    private static final String KEY_PAPER_ENTITY = "key_paper_entity";
    private static final String KEY_QUESTION_IDS = "key_question_ids";


    private TextView titleView;
    private LoadingDialog loadingDialog;
    /**
     * Static so start can hand the list to the new instance without parcelling it; it stays set
     * until onDestroyActivity assigns null.
     */
    private static ArrayList<TopicContentBean> topicContents;

    /**
     * Stores the topic list and paper mode in static fields before starting, and resets
     * fromQuestionIds so onCreateActivity shows the given list without a request.
     */
    public static void start(Context context, ReportEntity reportEntity, ArrayList<TopicContentBean> topicContents,
                             PaperEntity paperEntity, PaperMode paperMode) {
        WorkPreviewActivity.topicContents = topicContents;
        Intent intent = new Intent(context, WorkPreviewActivity.class);
        intent.putExtra(KEY_ENTITY, reportEntity);
        intent.putExtra(KEY_PAPER_ENTITY, paperEntity);
        WorkPreviewActivity.paperMode = paperMode;
        WorkPreviewActivity.fromQuestionIds = false;
        context.startActivity(intent);
    }

    /**
     * Read by initViews for the adapter and by loadQuestions for the mode tag; only the two start
     * methods set it, so it holds the value from the most recent start call.
     */
    private static PaperMode paperMode;
    public static boolean fromQuestionIds = false;

    /**
     * Only the id string is passed; topicContents is not touched here, so the adapter first shows
     * whatever the static field holds until loadQuestions replaces it.
     */
    public static void startByQuestionIds(Context context, ReportEntity reportEntity,
                                          String questionIds, PaperMode paperMode) {
        Intent intent = new Intent(context, WorkPreviewActivity.class);
        intent.putExtra(KEY_ENTITY, reportEntity);
        intent.putExtra(KEY_QUESTION_IDS, questionIds);
        WorkPreviewActivity.paperMode = paperMode;
        WorkPreviewActivity.fromQuestionIds = true;
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.report_activity_work_preview);
        Intent intent = getIntent();
        // When no report entity arrives, subjectId and sectionId stay null and loadQuestions sends
        // them as null.
        if (intent != null) {
            reportEntity = intent.getParcelableExtra(KEY_ENTITY);
            paperEntity = intent.getParcelableExtra(KEY_PAPER_ENTITY);
            questionIds = intent.getStringExtra(KEY_QUESTION_IDS);
            if (reportEntity != null) {
                subjectId = reportEntity.getSubjectId();
                sectionId = reportEntity.getSectionId();
            }
        }
        // initViews must run before initListeners, because initListeners attaches the action
        // listener to the adapter that initViews creates.
        initViews();
        initListeners();
        // The request starts only after the adapter exists, since its result goes into
        // adapter.setItems.
        if (fromQuestionIds) {
            loadQuestions();
        }
    }

    ReportEntity reportEntity;
    PaperEntity paperEntity;
    PreviewAdapter adapter;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        // When launched by question ids the title starts empty until showPaper fills it from the
        // response.
        titleView.setText(paperEntity == null ? "" : paperEntity.getPaperName());

        RecyclerView previewRecycle = (RecyclerView) findViewById(R.id.preview_recycle);
        previewRecycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PreviewAdapter(paperMode);
        previewRecycle.setAdapter(adapter);
        adapter.setItems(topicContents);
    }

    /**
     * Toggled by the edit button; while true the arrange button and its divider are hidden and the
     * adapter is told through setEditMode.
     */
    boolean editMode = false;//是否为编辑模式

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView arrangeBtn = (TextView) findViewById(R.id.arrange_btn);
        arrangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current scores as JSON to the assignment screen together
                // with the report and paper entities.
                WorkAssignmentActivity.launch(getContext(), reportEntity, paperEntity, adapter.scoresToJson());
            }
        });
        final TextView editBtn = (TextView) findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                editBtn.setText(editMode ? "完成" : "编辑");
                int visibility = editMode ? View.GONE : View.VISIBLE;
                arrangeBtn.setVisibility(visibility);
                // The divider may be absent from the layout, hence the null check.
                View line = findViewById(R.id.arrange_btn_line);
                if (line != null) {
                    line.setVisibility(visibility);
                }
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }
            }
        });

        adapter.setActionListener(new TopicEditListener() {
            @Override
            public void replace(TopicContentBean data) {
                requestChange(TYPE_REPLACE, data);
            }

            @Override
            public void delete(TopicContentBean data) {
                requestChange(TYPE_DELETE, data);
            }

            // The chosen score is stored in newScore before the call because requestChange reads
            // that field rather than taking the score as an argument.
            @Override
            public void changeScore(ArrayList<EditScoreEntity> list, final TopicContentBean data) {
                new EditScoreDialog(getContext())
                        .setData(list)
                        .setOnChangeScoreListener(new EditScoreDialog.OnChangeScoreListener() {
                            @Override
                            public void onChange(String score) {
                                newScore = score;
                                requestChange(TYPE_CHANGE_SCORE, data);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * requestChange sends this with every type, so replace and delete carry the last score
     * entered, or null before any score change.
     */
    String newScore;

    String subjectId;
    String sectionId;
    String questionIds;

    /**
     * 更改试卷内容
     */
    public void requestChange(final String type, TopicContentBean data) {
        // showLoading toggles the dialog, so each of the three callbacks below calls it once more
        // to hide it again.
        showLoading();
        // paperEntity must be non-null here; in the question-id path it exists only after
        // showPaper has handled a response.
        ReportManager.getInstance().getReportService()
                .editHomework(getContext(), type,
                        paperEntity.getPaperId(), data.getQuestionId(), data.getCategoryCode(),
                        newScore, new DataCallback<PaperBean>(titleView) {
                            @Override
                            public void onData(PaperBean data) {
                                showLoading();
                                showPaper(data);
                                // An empty adapter after the update means the last question was
                                // removed, so the screen closes.
                                if (adapter.getItemCount() == 0) {//试卷已经被删空了
                                    finish();
                                }
                            }

                            @Override
                            public void onEmpty() {
                                super.onEmpty();
                                showLoading();
                            }

                            @Override
                            public void onError(int errorCode, String e) {
                                showLoading();
                                // For a replace, any error is reported as no replacement question
                                // being available; other types get a generic failure toast.
                                if (type.equals(TYPE_REPLACE)) {
                                    CustomToast.showShort(getContext(), "该题暂无题可换");
                                } else {
                                    CustomToast.showShort(getContext(), "操作失败");
                                }
                            }
                        });
    }

    /**
     * 展示试卷
     */
    final void showPaper(PaperBean data) {
        // A null paper leaves the list, the title and paperEntity unchanged.
        if (data != null) {
            ArrayList<TopicContentBean> items = new ArrayList<>();
            List<PaperBean.PaperBodyBean> paperBody = data.getPaperBody();
            if (paperBody != null) {
                // Flattens the sections into one list, copying each section's title, category code
                // and name onto every topic so the adapter and later edit requests, which send
                // getCategoryCode, can use them. Example: sections with 3 and 2 topics give five
                // items, the first three tagged with the first section's category.
                for (PaperBean.PaperBodyBean bean : paperBody) {
                    if (bean != null) {
                        List<TopicContentBean> topicContent = bean.getTopicContent();
                        if (topicContent != null) {
                            for (TopicContentBean content : topicContent) {
                                content.setTitle(bean.getTitle());
                                content.setCategoryCode(bean.getCategoryCode());
                                content.setCategoryName(bean.getCategoryName());
                                items.add(content);
                            }
                        }
                    }
                }
            }

            String paperName = data.getPaperName();
            // Created here in the question-id path so requestChange and the arrange button have a
            // paper id to work with.
            if (paperEntity == null) {
                paperEntity = new PaperEntity();
            }
            // An empty name keeps the current title, while the paper id is overwritten on every
            // response.
            if (!TextUtils.isEmpty(paperName)) {
                titleView.setText(paperName);
                paperEntity.setPaperName(paperName);
            }
            paperEntity.setPaperId(data.getPaperId());

            adapter.setItems(items);
        }
    }

    /**
     * Toggles rather than only showing: the first call creates and shows the dialog; later calls
     * dismiss it if showing, else show it again. Callers therefore call it once when a request
     * starts and once when it ends.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show("加载中。。。");
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.show("加载中。。。");
            }
        }
    }

    /**
     * Requests a generated paper for the question-id string, using subject and section from the
     * report entity and the tag of the current paper mode.
     */
    private void loadQuestions() {
        showLoading();
        ReportManager.getInstance().getReportService()
                .productHomeworkByType(getContext(), subjectId, sectionId,
                        1, paperMode.tag,
                        0, questionIds, null,
                        new BaseResponseHandler.CommonHandler() {
                            @Override
                            public void onSuccess(Object response) {
                                showLoading();
                                // The body is expected to be a JSON string whose data member holds
                                // the paper; a missing data key does nothing, and any parse
                                // failure shows the failure toast.
                                if (StringUtils2.isNotEmpty(response)) {
                                    try {
                                        JSONObject jsonObj = new JSONObject((String) response);
                                        if (jsonObj.has("data")) {
                                            String data = jsonObj.getString("data");
                                            PaperBean sourceData = new GsonBuilder()
                                                    .serializeNulls()
                                                    .create()
                                                    .fromJson(data, PaperBean.class);
                                            showPaper(sourceData);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CustomToast.showShort(getContext(), "试卷生成失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int error, String message) {
                                showLoading();
                                CustomToast.showShort(getContext(), "试卷生成失败");
                            }
                        });
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroyActivity() {
        // Clears the static flag and list so a later launch does not inherit them; paperMode keeps
        // its last value.
        fromQuestionIds = false;
        if (topicContents != null) {
            topicContents = null;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    @Override
    public String getClassName() {
        return null;
    }
}
