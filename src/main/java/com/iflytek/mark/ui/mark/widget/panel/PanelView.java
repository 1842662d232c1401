/*
 * Scoring panel that combines a grid of value cells with clear, nine and commit buttons, and
 * forwards every tap to one PanelValueListener as a string. Each tap passes the tapped view's tag,
 * so the meaning of each value is set by the tags in the layout and the grid adapter. setScore and
 * setCommitText only update the displayed score and the commit caption.
 */
package com.iflytek.mark.ui.mark.widget.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.mark.R;

/**
 * 默认的打分面板
 */
public class PanelView extends BaseViewEx implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Null until setListener is called, and while it is null every tap is ignored.
     */
    private PanelValueListener listener;

    public void setListener(PanelValueListener listener) {
        this.listener = listener;
    }

    private GridView gridView = null;

    private PanelGridAdapter adapter = null;

    /**
     * 提交按钮
     */
    private TextView commitView;


    private TextView scoreView;


    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panel_view;
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.panel_grid_view);
        adapter = new PanelGridAdapter(getContext());
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scoreView = (TextView) findViewById(R.id.panel_tv_show_score);
        commitView = (TextView) findViewById(R.id.panel_tv_commit);
        findViewById(R.id.panel_iv_clear_score).setOnClickListener(this);
        findViewById(R.id.panel_tv_nine).setOnClickListener(this);
        findViewById(R.id.panel_tv_commit).setOnClickListener(this);
    }

    /** 设置分值 */
    public void setScore(float score) {
        // Negative scores are shown as zero, so -1.5 is displayed as the formatted 0.
        score = (score < 0) ? 0 : score;
        scoreView.setText(ArrayUtils.formatNumber((double)score));

    }

    /** 设置提交框内容 */
    public void setCommitText(String content) {
        commitView.setText(content);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null && !ClickThrottle.isFrequentCall()) {
            // The value comes from the tapped cell's tag, not from its position.
            String content = view.getTag().toString();
            listener.onValueSelected(content);
        }
    }

    @Override
    public void onClick(View v) {
        // As in onItemClick, a missing listener or a throttled rapid tap drops the event.
        if (listener == null || ClickThrottle.isFrequentCall()) {
            return;
        }
        int id = v.getId();
        // All three buttons send their own tag through the same callback, so the listener tells
        // clear, nine and commit apart by the string alone.
        if (id == R.id.panel_iv_clear_score) {
            // 清除分值项
            listener.onValueSelected(v.getTag().toString());
        } else if (id == R.id.panel_tv_nine) {
            // 点击 9
            listener.onValueSelected(v.getTag().toString());
        } else if (id == R.id.panel_tv_commit) {
            listener.onValueSelected(v.getTag().toString());
        }
    }

}
