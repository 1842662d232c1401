/*
 * Shows a read-only preview of one English homework's questions, found by the homework id passed
 * in the launch intent. The presenter fetches the detail, and the result comes back through the
 * HomeworkDetailView callbacks. Those callbacks refill one shared list, which the adapter draws
 * below a header that shows the total count. Tapping an item flips its expanded flag and redraws
 * the list. A load failure shows an error state instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionViewAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.view.HomeworkDetailView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.presenter.EnglishQuestionViewPresenter;

import java.util.ArrayList;

public class EnglishQuestionViewActivity extends BaseMvpActivity implements HomeworkDetailView {

    /**
     * Intent extra key that start writes and initData reads back.
     */
    private static final String HW_ID_KEY = "hwId";
    private LoadStateWidget loadStateWidget;
    private RecyclerView recyclerView;
    private TextView totalNumText;
    private IflytekTextView titleText;
    private IflytekTextView backText;
    private LinearLayout leftLayout;

    EnglishQuestionViewAdapter adapter;

    /**
     * This list is shared with the adapter. After initView it is refilled in place and never
     * replaced, so notifyDataSetChanged picks up the new data.
     */
    ArrayList<GetEnglishHomeworkDetailResponse.ResultBean.EnglishPreviewListBean> previewList = new ArrayList<>();

    private EnglishQuestionViewPresenter presenter;
    private String hwId = "";

    /**
     * Opens the preview for one homework id. With CLEAR_TOP, if an instance already runs in the
     * task, the activities above it are closed.
     */
    public static void start(Context context, String hwId) {
        Intent intent = new Intent(context, EnglishQuestionViewActivity.class);
        intent.putExtra(HW_ID_KEY, hwId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_question_view;
    }

    @Override
    public void initData() {
        hwId = getIntent().getStringExtra(HW_ID_KEY);
        // A missing or empty id shows a toast and closes the screen. finish does not return early,
        // so the presenter is still created.
        if (StringUtils.isEmpty(hwId)) {
            ToastHelper.showToast(this, "作业信息错误");
            finish();
        }
        presenter = new EnglishQuestionViewPresenter(this);
    }

    @Override
    public void initView() {
        leftLayout = $(R.id.ib_lly_left);
        backText = $(R.id.ib_itv_back);
        backText.setVisibility(View.VISIBLE);
        $(R.id.ib_itv_cancel).setVisibility(View.GONE);
        titleText = $(R.id.ib_itv_title);
        titleText.setText("试题预览");
        titleText.setTextColor(Color.parseColor("#262729"));

        loadStateWidget = $(R.id.load_state_widget);
        recyclerView = $(R.id.rv_content);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated against the RecyclerView without being attached. Its select-all
        // control is hidden here, and its count label is filled in when data arrives.
        View headerView = LayoutInflater.from(this).inflate(R.layout.teac_activity_english_question_preview_head, recyclerView, false);
        View selectAllView = headerView.findViewById(R.id.v_total_select);
        selectAllView.setVisibility(View.GONE);
        totalNumText = headerView.findViewById(R.id.tv_total_num);

        // This fresh list goes to the adapter just below, and showHomeworkDetail changes this same
        // instance.
        previewList = new ArrayList<>();

        adapter = new EnglishQuestionViewAdapter(this, previewList);
        recyclerView.setAdapter(adapter);
        adapter.setHeaderView(headerView);
    }

    @Override
    public void initEvent() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        adapter.setItemClickListener(new EnglishQuestionViewAdapter.ItemOnClickListener() {
            @Override
            public void onClickContent(int pos) {
                onClickExpand(pos);
            }

            @Override
            public void onClickExpand(int pos) {
                // pos indexes previewList directly. Flipping the flag and redrawing the whole list
                // shows or hides that item's details.
                GetEnglishHomeworkDetailResponse.ResultBean.EnglishPreviewListBean model = previewList.get(pos);
                model.setExpand(!model.isExpand());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts only after super.onCreate returns, and it uses the presenter assigned in
        // initData.
        presenter.loadHomeworkDetail(hwId);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly rather than through the default back handling.
        finish();
    }

    @Override
    public void showHomeworkDetail(GetEnglishHomeworkDetailResponse response) {
        // Texts come before words: the adapter opens a new question-type block where a text is
        // followed by a word.
        previewList.clear();
        previewList.addAll(response.getResult().getTextPreviewList());
        previewList.addAll(response.getResult().getWordPreviewList());
        // The count covers both lists. For example, 2 texts and 8 words give "共10题".
        totalNumText.setText("共" + previewList.size() + "题");
        adapter.notifyDataSetChanged();
        loadStateWidget.hideState();
    }

    @Override
    public void onHomeworkError(ApiException ex) {
        // On failure the list keeps what it already held, and the widget shows a failure image
        // with the exception's display message.
        loadStateWidget.showCustomView(R.mipmap.teac_common_load_fail_error, ex.getDisplayMessage());
    }
}
