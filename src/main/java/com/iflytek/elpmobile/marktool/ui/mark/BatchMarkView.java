/*
 * Panel for marking a batch of answers right or wrong in a RecyclerView and submitting the whole
 * result in one request. This view is passed to a MarkAdapter as its MarkCallback and position
 * listener, through which rows switch their right/wrong icons and images are shown. The submit
 * button checks that every item is marked, builds a score summary, and hands the marks, flags and
 * answer images to a reused ScoreSubmitter. The a(...) overrides toggle a row's loading, failure
 * and image views, locating the row through the Integer tag on the loading view.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.adapter.MarkAdapter;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.PageListItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpHelperEx;
import com.iflytek.elpmobile.marktool.ui.mark.page.PageAdapter;
import com.iflytek.elpmobile.marktool.ui.mark.task.ScoreSubmitter;
import com.iflytek.elpmobile.marktool.ui.mark.utils.QuestionImageHelper;
import com.iflytek.elpmobile.marktool.ui.mark.utils.ScoreFormatter;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchMarkView extends CBaseViewEx implements MarkAdapter.MarkCallback, com.nostra13.universalimageloader.core.d.a {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public void setFinalMark(boolean finalMark) {
        isFinalMark = finalMark;
    }

    private boolean isFinalMark; // 是否终评
    private boolean isRecheck; // 是否复评

    PageListCallback listener = null;

    MarkAdapter markAdapter;

    private PageAdapter pageAdapter; // 图片展示适配器

    /**
     * 题目信息
     */
    BaseQuestionDetailInfo questionDetail;

    ScoreSubmitter submitTask = null; // 分数提交任务

    private long lastClickTime = 0l;

    /**
     * Right and wrong button drawables in normal and checked form, given to the adapter and reused
     * when a row's state is switched.
     */
    private int errorIcon = R.drawable.icon_error;
    private int rightIcon = R.drawable.icon_right;
    private int errorCheckedIcon = R.drawable.icon_error_checked;
    private int rightCheckedIcon = R.drawable.icon_right_checked;


    public BatchMarkView(Context context) {
        this(context, null);
    }

    public BatchMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.lv_batch_mark);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        markAdapter = new MarkAdapter(this);
        markAdapter.setIcons(errorIcon, errorCheckedIcon, rightIcon, rightCheckedIcon);
        recyclerView.setAdapter(markAdapter);
        markAdapter.setPositionListener(this);
        View btnSubmit = findViewById(R.id.btn_batch_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_batch_mark_layout;
    }

    public void setRecheck(boolean isRecheck) {
        this.isRecheck = isRecheck;
    }

    public void setListener(PageListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_batch_submit:
                final long clickTime = System.currentTimeMillis();
                // A click within 300 ms of the previous one is dropped but still updates
                // lastClickTime, so a run of quick taps is ignored until a pause. Example: taps at
                // 0, 200 and 450 ms; 200 is dropped, and 450 comes 250 ms after it, so it is
                // dropped too.
                if (clickTime - lastClickTime < 300) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                Map<Integer, Boolean> marked = markAdapter.getMarkedResults();
                int markedCount = marked.size();
                // Submission needs a mark for every item: the number of entries in the adapter's
                // marked map must reach its total count.
                if (markedCount < markAdapter.getTotalCount()) {
                    ToastUtil.show(getContext(), "没有阅完所有的题目，无法提交哦！");
                    return;
                }

                // The submitter is created once and reused; it must exist before buildScoreText,
                // which asks it for the per-item score.
                if (submitTask == null) {
                    submitTask = new ScoreSubmitter((Activity) getContext());
                }
                submitTask.setScores(buildScoreText(marked));

                // show is called after setScores, so the score text is already in place; the
                // method, callback and payload are all set before execute.
                submitTask.show();
                submitTask.setMethodType(HttpHelperEx.MethodType.POST);
                submitTask.setCallback(httpCallback);
                submitTask.submit(questionDetail, isRecheck, isFinalMark, marked, markAdapter.getAnswerImages());
                submitTask.execute();
                break;
        }
    }

    public void setQuestionDetail(BaseQuestionDetailInfo questionDetail) {
        // A null detail is ignored and the previous one kept; otherwise the adapter receives it
        // and refreshes its rows.
        if (questionDetail != null) {
            this.questionDetail = questionDetail;
            markAdapter.setQuestionDetail(this.questionDetail);
            markAdapter.refresh();
        }
    }

    @Override
    public void showImages(ArrayList<String> urls) {
        // The page adapter is made on first use, and the image list joins the stored question
        // detail with the given URLs.
        if (pageAdapter == null) {
            pageAdapter = new PageAdapter(getContext());
        }
        ArrayList<String> images = QuestionImageHelper.buildImageList(questionDetail, urls);
        pageAdapter.setData(images, questionDetail);
    }

    @Override
    public void showRightChecked(int position) {
        // The adapter position becomes a child index by subtracting layoutManager.o(); if no child
        // is attached there, nothing changes. Only the right button gets its checked icon, and the
        // error button is reset.
        int first = layoutManager.o();
        View view = recyclerView.getChildAt(position - first);
        if (view != null) {
            ImageView correctBtn = (ImageView) view.findViewById(R.id.btn_right);
            correctBtn.setImageResource(rightCheckedIcon);
            ImageView wrongBtn = (ImageView) view.findViewById(R.id.btn_error);
            wrongBtn.setImageResource(errorIcon);
        }
    }

    @Override
    public void showErrorChecked(int position) {
        // Mirror of showRightChecked: the error button gets its checked icon and the right button
        // is reset.
        int first = layoutManager.o();
        View view = recyclerView.getChildAt(position - first);
        if (view != null) {
            ImageView correctBtn = (ImageView) view.findViewById(R.id.btn_right);
            correctBtn.setImageResource(rightIcon);
            ImageView wrongBtn = (ImageView) view.findViewById(R.id.btn_error);
            wrongBtn.setImageResource(errorCheckedIcon);
        }

    }

    @Override
    public void a(String imageUri, View loadingView) {
        // Shows the progress indicator and hides the failure icon and the image; INVISIBLE keeps
        // the image's space in the layout.
        View v = findPageView(loadingView);
        if (v != null) {
            v.findViewById(R.id.progress_loading).setVisibility(VISIBLE);
            v.findViewById(R.id.iv_load_fail).setVisibility(GONE);
            v.findViewById(R.id.iv_mark).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void a(String imageUri, View loadingView, FailReason failReason) {
        // Swaps the progress indicator for the failure icon and leaves the image view as it was.
        View v = findPageView(loadingView);
        if (v != null) {
            v.findViewById(R.id.progress_loading).setVisibility(GONE);
            v.findViewById(R.id.iv_load_fail).setVisibility(VISIBLE);
        }

    }

    @Override
    public void a(String imageUri, View loadingView, Bitmap loadedImage) {
        View v = findPageView(loadingView);
        if (v != null) {
            v.findViewById(R.id.progress_loading).setVisibility(GONE);
            v.findViewById(R.id.iv_load_fail).setVisibility(GONE);
            v.findViewById(R.id.iv_mark).setVisibility(VISIBLE);
        }
    }

    @Override
    public void b(String imageUri, View loadingView) {
    }

    /**
     * The loading view's tag must be an Integer adapter position. A missing or wrong tag throws
     * inside the try and yields null, as does an index outside the attached children.
     */
    private View findPageView(View loadingView) {
        int first = layoutManager.o();
        try {
            int index = ((Integer) loadingView.getTag()).intValue();

            return recyclerView.getChildAt(index - first);
        } catch (Exception ex) {
            // 没有有效的位置标记
        }
        return null;
    }



    /**
     * Created with this view and handed to the submitter on every submit.
     */
    private HttpHelperEx.HttpCallback httpCallback = new SubmitCallback(this);
    public interface PageListCallback {
        void onPageListLoaded(List<PageListItemInfo> data);
    }

    /**
     * Adds the per-item score once for each true entry, reading keys 0 up to size-1. Example: an
     * item score of 2 with entries true, false, true gives 4, shown as the formatted score plus 分
     * in red at px55 size, then a new line and the submitting message.
     */
    private CharSequence buildScoreText(Map<Integer, Boolean> correctStatuses) {
        float score = 0.0f;
        float itemScore = submitTask.getScore(questionDetail);
        int questionCount = correctStatuses.size();
        for (int i = 0; i < questionCount; i++) {
            boolean correct = correctStatuses.get(i);
            if (!correct) {
                continue;
            }
            score += itemScore;
        }
        final String scoreStr = String.format("%s分", ScoreFormatter.format(score));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(scoreStr);
        stringBuilder.setSpan(new ForegroundColorSpan(0xffff0000), 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int textSize = getResources().getDimensionPixelSize(R.dimen.px55);
        stringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("\n");
        stringBuilder.append("正在提交分数…");
        return stringBuilder;
    }
}
