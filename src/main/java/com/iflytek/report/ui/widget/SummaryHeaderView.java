/*
 * Header row with two sort controls, student name and score, that share one sort order. Each tap
 * on a column flips that order, marks the tapped column with an up or down icon and the other with
 * the neutral icon, and passes the field and order to the listener. The score column can be locked
 * so that its taps do nothing.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;

public class SummaryHeaderView extends LinearLayout implements View.OnClickListener{

    private TextView scoreView;
    private TextView nameView;
    /**
     * Field sent with each sort request, either score or userNum.
     */
    private String sortField = "score";
    /**
     * Shared by both columns, so switching columns still flips it: from score DESC, a tap on name
     * gives userNum ASC.
     */
    private String sortOrder = "DESC";
    private Drawable sortUpDrawable;
    private Drawable sortDownDrawable;
    private Drawable sortNoneDrawable;
    private ClickListener clickListener;
    private boolean scoreSortable = true;
    private Context context;

    public interface ClickListener{
        void onClick(String sortField, String sortOrder);
    }

    public SummaryHeaderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SummaryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Fires the current sort immediately, so registering the listener triggers the first request;
     * the listener must be non-null.
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
        clickListener.onClick(sortField, sortOrder);
    }

    /**
     * Re-sends the current field and order and needs a listener already set.
     */
    public void triggerSort() {
        clickListener.onClick(sortField, sortOrder);
    }

    private void initViews(){
        View.inflate(getContext(), R.layout.report_view_summary_head, this);
        setGravity(Gravity.CENTER);

        nameView = (TextView) findViewById(R.id.student_name);
        nameView.setOnClickListener(this);

        scoreView = (TextView) findViewById(R.id.student_score);
        scoreView.setOnClickListener(this);

        sortUpDrawable = context.getResources().getDrawable(R.drawable.sort_up_low);
        // setCompoundDrawables draws with each drawable's existing bounds, so every icon is sized
        // once here.
        sortUpDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px18), getResources().getDimensionPixelSize(R.dimen.px32));
        scoreView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        nameView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));

        sortDownDrawable = context.getResources().getDrawable(R.drawable.sort_low_up);
        sortDownDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px18), getResources().getDimensionPixelSize(R.dimen.px32));

        sortNoneDrawable = context.getResources().getDrawable(R.drawable.sort_no_rule);
        sortNoneDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px18), getResources().getDimensionPixelSize(R.dimen.px32));

        // 初始化默认按总分排序
        updateScoreSortIcon();
    }

    /**
     * DESC shows the up icon and ASC the down icon; the score column is reset to the neutral icon.
     */
    private void updateNameSortIcon(){
        scoreView.setCompoundDrawables(null, null , sortNoneDrawable,null);
        nameView.setCompoundDrawables(null, null , TextUtils.equals(sortOrder, "DESC") ?sortUpDrawable:sortDownDrawable,null);
    }

    private void updateScoreSortIcon(){
        nameView.setCompoundDrawables(null, null , sortNoneDrawable,null);
        scoreView.setCompoundDrawables(null, null, TextUtils.equals(sortOrder, "DESC") ?sortUpDrawable:sortDownDrawable,null);
    }

    private void resetScoreSortIcon() {
        scoreView.setCompoundDrawables(null, null, sortNoneDrawable,null);
    }

    /**
     * Disabling clears the score icon and turns score taps into no-ops; enabling again does not
     * redraw the icon.
     */
    public void setScoreSortable(boolean scoreSortable) {
        this.scoreSortable = scoreSortable;
        if(!this.scoreSortable){
            resetScoreSortIcon();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.student_name) {
            sortField = "userNum";
            // The order is flipped before the icon is set, so the icon matches the order just
            // sent.
            sortOrder = TextUtils.equals(sortOrder, "DESC") ?"ASC":"DESC";
            updateNameSortIcon();
            clickListener.onClick(sortField, sortOrder);
        }else if(v.getId() == R.id.student_score) {
            if(scoreSortable) {
                sortField = "score";
                sortOrder = TextUtils.equals(sortOrder, "DESC") ?"ASC":"DESC";
                updateScoreSortIcon();
                clickListener.onClick(sortField, sortOrder);
            }
        }
    }
}
