/*
 * Hosts the batch marking screen: a vertical list of answers fed by BatchMarkRecyclerAdapter, plus
 * a submit button. It acts as the adapter's click listener, repainting the verdict icons of the
 * affected row, and as its image-loading listener, switching each row between progress, failure
 * and picture views. Submitting needs a verdict for every row; it then shows a loading title with
 * the total score and posts the verdicts and item ids through CommitBatchHelper. On success it
 * builds one page entry per row, scored either the per-item score or zero, and hands the list to
 * the commit listener.
 */
package com.iflytek.mark.ui.mark.widget.markbatchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.utils.NumberUtils;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.dialog.BatchOriginPaperDialog;
import com.iflytek.mark.ui.mark.helper.CommitBatchHelper;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.PageListItemInfo;
import com.iflytek.mark.ui.mark.utils.CutBlockUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchMarkView extends CBaseViewEx implements BatchMarkRecyclerAdapter.OnItemWidgetClickListener, ImageLoadingListener {
    private View markLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    BatchMarkRecyclerAdapter adapter;
    private BatchOriginPaperDialog originPaperDialog;

    BatchMarkCommitScoreListener commitScoreListener = null;
    BaseQuestionDetailInfo questionInfo;
    CommitBatchHelper scoreSubmitHelper = null;
    private boolean rescoring, rechecking;

    /**
     * Time of the last submit tap, used to drop taps that come too close together.
     */
    private long lastClickTime = 0l;

    /**
     * Field initializers run before the constructor's initViews call, so these ids are already set
     * when they are handed to the adapter.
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
        // 阅卷界面
        markLayout = findViewById(R.id.lay_mark_view);
        // 批量阅卷recyclerview
        recyclerView = (RecyclerView)findViewById(R.id.lv_batch_mark);
        // Kept in a field because the row callbacks need the first visible position to map an
        // adapter position to a child view.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 适配器配置
        adapter = new BatchMarkRecyclerAdapter(this);
        // Arguments follow the adapter's parameter order rather than the field order.
        adapter.setIconResources(errorIcon, errorCheckedIcon, rightIcon, rightCheckedIcon);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemWidgetClickListener(this);

        // 提交分数按钮
        findViewById(R.id.btn_batch_submit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() { return R.layout.exam_batch_mark_layout; }

    public void setRechecking(boolean rechecking) {
        this.rechecking = rechecking;
    }

    public void setRescoring(boolean rescoring) {
        this.rescoring = rescoring;
    }

    public void setCommitScoreListener(BatchMarkCommitScoreListener listener) {
        this.commitScoreListener = listener;
    }

    public void setMarkLayoutVisibility(int visibility) { markLayout.setVisibility(visibility); }

    // 将正确/错误提交给父layout
    public interface BatchMarkCommitScoreListener {
        void onBatchCommitScoreSuccess(List<PageListItemInfo> pageList);
    }

    /**
     * Null is ignored and keeps the current rows; otherwise the adapter's maps are rebuilt and the
     * whole list is redrawn.
     */
    public void setQuestionData(BaseQuestionDetailInfo questionData) {
        if (questionData != null) {
            questionInfo = questionData;
            adapter.setData(questionInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_batch_submit) {
            // A tap within 300 ms of the previous tap is ignored but still moves lastClickTime, so
            // steady rapid tapping keeps being dropped. For example, with taps at 0, 200 and 450
            // ms, the tap at 0 submits, 200 is dropped, and 450 is dropped too because it is only
            // 250 ms after 200.
            long nCurrenTime = System.currentTimeMillis();
            long l = nCurrenTime - lastClickTime;
            if(l < 300) {
                lastClickTime = nCurrenTime;
            } else {
                lastClickTime = nCurrenTime;
                final Map<Integer, Boolean> markStates = adapter.getMarkStates();

                // Every row must carry a verdict: with 10 rows and 9 marked, a toast is shown and
                // nothing is sent.
                if(markStates.size() < adapter.getItemCount()) {
                    CustomToast.showToast(getContext(), "没有阅完所有的题目，无法提交哦！");
                    return;
                }

                // Created lazily on the first submit and reused afterwards; the cast requires the
                // view's context to be an Activity.
                if(scoreSubmitHelper == null) {
                    scoreSubmitHelper = new CommitBatchHelper((Activity)getContext());
                }
                // The helper must exist before the title is built, because the title uses its
                // per-item score.
                scoreSubmitHelper.setLoadingTitle(buildSubmitTitle(markStates));

                scoreSubmitHelper.showLoadingDialog();
                scoreSubmitHelper.setMothedType(HttpHelperEx.MethodType.POST);
                scoreSubmitHelper.setHttpListener(httpListener);
                scoreSubmitHelper.prepare(questionInfo, rescoring, rechecking,
                        markStates, adapter.getItemIds());
                scoreSubmitHelper.startRequest();
            }
        }
    }

    private HttpHelperEx.HttpHelperExListener httpListener = new HttpHelperEx.HttpHelperExListener() {
        @Override
        public void onRequestSuccess(HttpHelperEx httpHelper) {
            if(commitScoreListener != null) {
                // mapping the itemid and score, and then submit the score to parentview
                Map<Integer, Boolean> markStates = adapter.getMarkStates();
                Map<Integer, String> itemIds = adapter.getItemIds();
                List<PageListItemInfo> pageList = new ArrayList<PageListItemInfo>();
                // Each row marked right gets the helper's per-item score and each wrong row gets
                // 0. For example, with a score of 2 and verdicts {0: true, 1: false}, the totals
                // are 2 and 0.
                float score = scoreSubmitHelper.getScore(questionInfo);
                // Indexes 0 to size-1 rely on the verdict keys being the consecutive positions the
                // adapter created.
                int size = markStates.size();
                for(int i=0; i<size; i++) {
                    PageListItemInfo pageInfo = new PageListItemInfo();
                    pageInfo.setId(itemIds.get(i));
                    pageInfo.setTotalScore(markStates.get(i) ? score : 0);
                    pageList.add(pageInfo);
                }
                commitScoreListener.onBatchCommitScoreSuccess(pageList);
            }
        }

        @Override
        public void onRequestFailure(HttpHelperEx httpHelper) {
            // Any failure shows a network toast for 2000 ms; the verdicts stay in the adapter, so
            // tapping submit again resends them.
            CustomToast.showTimedToast(getContext(), "断网啦，快检查网络连接吧!", 2000);
        }
    };

    @Override
    public void onPaperClickListener(ArrayList<String> images) {
        // Created on the first use and reused for later rows.
        if(originPaperDialog == null) {
            originPaperDialog = new BatchOriginPaperDialog(getContext());
        }
        // The row's image URLs are turned into cut-block names by CutBlockUtils before the dialog
        // shows them.
        ArrayList<String> names = CutBlockUtils.buildCutBlockNames(questionInfo, images);
        originPaperDialog.showOriginPaper(names, questionInfo);
    }

    @Override
    public void onRightClickListener(int position) {
        // The child index is the adapter position minus the first visible position. For example,
        // with 4 first visible and position 6, the row is child 2. A row off screen yields null,
        // and its icons come from the verdict map when it is bound again.
        int index = layoutManager.findFirstVisibleItemPosition();
        View view = recyclerView.getChildAt(position - index);
        if(view != null) {
            ((ImageView) view.findViewById(R.id.btn_right)).setImageResource(rightCheckedIcon);
            ((ImageView) view.findViewById(R.id.btn_error)).setImageResource(errorIcon);
        }
    }

    @Override
    public void onErrorClickListener(int position) {
        // Same index arithmetic as onRightClickListener, but shows the wrong icon as checked.
        int index = layoutManager.findFirstVisibleItemPosition();
        View view = recyclerView.getChildAt(position - index);
        if(view != null) {
            ((ImageView) view.findViewById(R.id.btn_right)).setImageResource(rightIcon);
            ((ImageView) view.findViewById(R.id.btn_error)).setImageResource(errorCheckedIcon);
        }
    }

    /**
     * The image callbacks find the row through the position tag the adapter put on iv_mark.
     */
    @Override
    public void onLoadingStarted(String s, View view) {
        View itemView = findItemViewByTag(view);
        if(itemView != null) {
            itemView.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.iv_load_fail).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_mark).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On failure, the progress spinner is replaced by the failure icon, and the picture stays
     * hidden from onLoadingStarted.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        View itemView = findItemViewByTag(view);
        if(itemView != null) {
            itemView.findViewById(R.id.progress_loading).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_load_fail).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        View itemView = findItemViewByTag(view);
        if(itemView != null) {
            itemView.findViewById(R.id.progress_loading).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_load_fail).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_mark).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) { }

    /**
     * Returns null for a view without an Integer tag, and uses the same first-visible offset as
     * the click callbacks.
     */
    private View findItemViewByTag(View view) {
        int index = layoutManager.findFirstVisibleItemPosition();
        int position = 0;
        try {
            position = (Integer) view.getTag();
        } catch (Exception e) {
            return null;
        }

        return recyclerView.getChildAt(position - index);
    }

    /**
     * Total is the per-item score times the number of rows marked right. For example, 3 rows at
     * 1.5 with two right gives a sum of 3.0. The score line is drawn red at the px55 size, then a
     * line break is added and the submitting text follows in the default style.
     */
    private CharSequence buildSubmitTitle(Map<Integer, Boolean> markStates) {
        float averageScore = 0;
        averageScore = scoreSubmitHelper.getScore(questionInfo);
        int size = markStates.size();
        float sum = 0;
        for(int i=0; i<size; i++) {
            // Unboxing each key is valid here because the submit check ensures every position from
            // 0 up to the row count has a verdict.
            sum = markStates.get(i) ? sum + averageScore : sum;
        }
        // sum 为总分
        String scoreStr = String.format("%s分", NumberUtils.formatDecimal((double)sum));
        SpannableStringBuilder strObj = new SpannableStringBuilder(scoreStr);
        strObj.setSpan(new ForegroundColorSpan(Color.RED), 0, scoreStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色为字体色--红色
        int fontSize = getResources().getDimensionPixelSize(R.dimen.px55);
        strObj.setSpan(new AbsoluteSizeSpan(fontSize), 0, scoreStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 将字体设置为大号字体
        // 换行
        strObj.append("\n");
        String submitStr = "正在提交分数…";
        strObj.append(submitStr);
        return strObj;
    }
}
