/*
 * Vertical container that builds one SummaryItemView per score and forwards each row's click, with
 * its index, to a single listener.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.iflytek.report.model.StudentScoreInfo;

import java.util.List;

public class SummaryContentView extends LinearLayout implements SummaryItemView.ClickListener{

    public interface OnItemClickListener{
        void onClick(int actionCode, int index, boolean highlight);
    }

    public OnItemClickListener itemClickListener;
    private Context context;
    public SummaryContentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SummaryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebuilds every row from scratch, and a null list leaves the container empty. The loop index
     * is the position each row reports when tapped.
     */
    public void setScores(List<StudentScoreInfo> scores) {
        removeAllViews();
        if(scores != null) {
            for (int i = 0; i<scores.size(); i++) {
                StudentScoreInfo score = scores.get(i);
                SummaryItemView itemView = new SummaryItemView(context);
                itemView.setClickListener(this);
                itemView.bind(score, i);
                addView(itemView);
            }
        }
    }

    /**
     * Rebinds the existing row at pt in place; pt of -1, or an index at or past the child count,
     * returns without change.
     */
    public void updateItem(int pt, StudentScoreInfo score) {
        if(getChildCount() <= pt || pt == -1) {
            return;
        }
        SummaryItemView itemView = (SummaryItemView) getChildAt(pt);
        itemView.bind(score, pt);
    }

    /**
     * There is no null check, so the listener must be set before any row is tapped.
     */
    @Override
    public void onClick(int actionCode, int index, boolean highlight) {
        itemClickListener.onClick(actionCode, index, highlight);
    }
}
