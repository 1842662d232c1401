/*
 * Shows a drop-down popup that lists a paper's question indexes in a ten-column grid, with a close
 * button and a sort label. The constructor sizes, inflates and styles the window. Callers then
 * attach listeners with setOnItemClickListener, supply data with setData, and open the popup below
 * the anchor with showAtAnchor. The adapter is created by the first setData, so the item listener
 * must be set before that call to reach it. Until an adapter exists, showAtAnchor does not mark
 * the current question.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.report.ui.widget.ItemSpaceDecoration;
import com.iflytek.report.R;
import com.iflytek.report.model.IndexInfo;
import com.iflytek.report.ui.adpters.PaperCommentNavItemAdapter;

import java.util.List;

/**
 * Function: 试卷批语导航界面
 */
public class PaperCommentNavPopup extends CompatPopupWindow implements View.OnClickListener {
    /**
     * View that the popup drops down from in showAtAnchor.
     */
    private View anchorView;
    private Context context;
    private RecyclerView recyclerView;
    private String paperId;
    private TextView sortTextView;
    private PaperCommentNavItemAdapter adapter;
    private PaperCommentNavItemAdapter.OnItemClickListener itemClickListener;

    /**
     * Fields are assigned before the init calls because initSize and initView read context.
     */
    public PaperCommentNavPopup(Context context, View anchorView, String paperId) {
        this.anchorView = anchorView;
        this.context = context;
        this.paperId = paperId;
        initSize();
        initView();
        initPopupStyle();
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // window size comes from initSize instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_paper_comment_nav, null);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        sortTextView = (TextView) contentView.findViewById(R.id.sort_tv);

        // Only the close image is wired to onClick here; the sort label gets its listener from
        // setOnItemClickListener.
        contentView.findViewById(R.id.img_close).setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        if (OSUtils.isTabletCached()) {
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, 10));
        recyclerView.addItemDecoration(new ItemSpaceDecoration(
                (int) context.getResources().getDimension(R.dimen.px30)));
        recyclerView.addItemDecoration(new ItemSpaceDecoration(
                (int) context.getResources().getDimension(R.dimen.px30)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * 设定PopupWindow的动画及背景颜色
     */
    private void initPopupStyle() {
        setFocusable(true);
        // A non-null background, together with focusability and setOutsideTouchable, lets a
        // PopupWindow be dismissed by touches outside it and by the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.paper_commment_nav_anim_style);
    }


    public void setOnItemClickListener(PaperCommentNavItemAdapter.OnItemClickListener itemClickListener,
                                       View.OnClickListener sortTextListener) {
        this.itemClickListener = itemClickListener;
        // The sort label's listener takes effect at once, while the item listener is only stored
        // until setData builds the adapter.
        sortTextView.setOnClickListener(sortTextListener);
    }

    /**
     * The current question is marked only when an adapter already exists; byNum picks which of the
     * two sort strings the label shows before the popup opens with no offset below the anchor.
     */
    public void showAtAnchor(String currentQuestionIndex, boolean byNum) {
        if (adapter != null) {
            adapter.setCurrentIndex(currentQuestionIndex);
        }
        if (byNum) {
            sortTextView.setText(context.getString(R.string.paper_comment_nav_sort_by_number));
        } else {
            sortTextView.setText(context.getString(R.string.paper_comment_nav_sort_by_rate));
        }
        showAsDropDown(anchorView, 0, 0);
    }

    protected void initSize() {
        /**
         * 获取窗口管理对象
         */
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);// 获取可见范围
        int h = dm.heightPixels * 3 / 5;// 取3 / 5高度
        // Both dimensions are MATCH_PARENT, so the popup fills the available width and height
        // below the anchor.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dismissPopup() {
        dismiss();
    }

    public void setData(List<IndexInfo> indexInfoList, String paperId) {
        this.paperId = paperId;
        String sortText = sortTextView.getText().toString();
        // Flips the label: if it reads the by-number string it becomes the by-rate string, and any
        // other text, including an empty label, becomes the by-number string.
        sortText = context.getString(R.string.paper_comment_nav_sort_by_number).equals(sortText) ?
                context.getString(R.string.paper_comment_nav_sort_by_rate) :
                context.getString(R.string.paper_comment_nav_sort_by_number);
        sortTextView.setText(sortText);
        // The adapter is built once, from the first call's list and id, and receives the stored
        // item listener then; later calls only ask the existing adapter to redraw with
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PaperCommentNavItemAdapter(context, indexInfoList, this.paperId);
            adapter.setItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }
}
