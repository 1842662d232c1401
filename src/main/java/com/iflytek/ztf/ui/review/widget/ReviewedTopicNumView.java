/*
 * Horizontal header showing how many topics have been reviewed, with the count in orange, and
 * opening a popup grid of the reviewed topic numbers when tapped. The first updateStatus call
 * creates the popup and one tab at index 0 whose text view becomes the header title. Each later
 * call hides the header when there are no topic numbers, or else passes the status to the popup
 * and rewrites the title. The popup's item listener is copied when the popup is created, so
 * setItemClickListener must be called before the first updateStatus.
 */
package com.iflytek.ztf.ui.review.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.R;
import com.iflytek.ztf.ui.review.ReviewTopicUIStatus;

/**
 * 已复核的题目编号
 */

public class ReviewedTopicNumView extends LinearLayout {

    private TextView headTitle;
    private Context context;
    /**
     * Created lazily on the first updateStatus and never replaced.
     */
    ReviewedTopicPopWindow popWindow;
    private OnPopUpWindowItemClick itemClickListener;

    public ReviewedTopicNumView(Context context) {
        this(context, null);
    }

    public ReviewedTopicNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        setGravity(Gravity.RIGHT);
        setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    private void initPopWindow() {
        // The header view itself is the popup's anchor.
        popWindow = new ReviewedTopicPopWindow(this.context, this);
        popWindow.setItemClickListener(itemClickListener);
        TabView tabView = addTab(0, null);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header sizes the popup and shows it under the header.
                popWindow.initEvents();
            }
        });
        headTitle = tabView.mTxtTitle;
    }

    public TabView addTab(int index, String label) {
        TabView tabView = new TabView(getContext(), label, index);
        tabView.setFocusable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tabView, params);
        return tabView;
    }

    /**
     * Requires a non-null status; the popup and tab are built once, before the empty check, so
     * even an empty first status creates them.
     */
    public void updateStatus(int position, ReviewTopicUIStatus status) {
        if (popWindow == null) {
            initPopWindow();
        }

        // With no topic numbers the view is hidden and the popup keeps its previous data.
        if (CollectionUtils.isEmpty(status.getTopicNums())) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        popWindow.updateStatus(position, status);
        String pre = context.getResources().getString(R.string.reviewed_topic_head_title_prefix);
        String suffix = context.getResources().getString(R.string.reviewed_topic_head_title_suffix);

        // Title is prefix, count, then suffix, taken from string resources.
        String line = pre + status.getTopicNums().size() + suffix;
        SpannableString spanString = new SpannableString(line);
        // The coloured span runs from the end of the prefix to the start of the suffix, so it
        // covers just the count: with a 4-character prefix and 12 topics it covers indices 4 to 6.
        int beginIndex = line.indexOf(pre) + pre.length();
        int endIndex = line.indexOf(suffix);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FCA204"));
        spanString.setSpan(span, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        headTitle.setText(spanString);
    }


    /**
     * One tappable header entry inflated from a layout, holding an index and the label text it
     * shows.
     */
    private class TabView extends LinearLayout {
        private TextView mTxtTitle;
        private int mIndex = 0;
        private String mInfo;

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Also overwrites the outer view's stored context with the one passed to this tab.
            ReviewedTopicNumView.this.context = context;

            initialize();
        }

        public TabView(Context context, String label, int index) {
            super(context);
            mIndex = index;
            mInfo = label;
            ReviewedTopicNumView.this.context = context;

            initialize();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        /**
         * Inflates the item layout into this tab and shows the label, which is null for the header
         * tab.
         */
        private void initialize() {
            inflate(getContext(), R.layout.view_review_topic_head_item, this);
            mTxtTitle = (TextView) findViewById(R.id.topic_num);
            mTxtTitle.setText(mInfo);
        }
    }

    /**
     * Receives the position of the topic tapped in the popup grid.
     */
    public interface OnPopUpWindowItemClick {
        void onItemClick(int pos);
    }


    public void setItemClickListener(OnPopUpWindowItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;

    }
}
