/*
 * Wraps a vertical RecyclerView of score labels, backed by PanelListRecyclerAdapter, together with
 * a cancel button. Both kinds of tap are reported through one PanelListClickListener as a label
 * string. The view registers itself as the adapter's click listener, so a row tap travels from the
 * adapter to onItemClickListener and then to clickListener. currentValue is only stored and
 * returned here.
 */
package com.iflytek.mark.ui.mark.widget.panellist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.mark.R;

/**
 * 基础面板列表布局
 */
public class PanelListView extends CBaseViewEx implements View.OnTouchListener,
        PanelListRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private PanelListRecyclerAdapter adapter;

    private String currentValue;

    private TextView cancelView;


    public interface PanelListClickListener {
        void onPanelListClickListener(String labelName);
    }

    /**
     * Null until setClickListener is called. Both tap paths check it and drop the tap while it is
     * unset.
     */
    private PanelListClickListener clickListener;
    public void setClickListener(PanelListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PanelListView(Context context) {
        this(context, null);
    }

    public PanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public float getItemHeight() {
        // A recycler tag of "1" selects the compact 40 dp row height, and any other tag or no tag
        // gives 60 dp, converted to pixels.
        return recyclerView.getTag() != null && TextUtils.equals(recyclerView.getTag().toString(), "1")
                ? DensityUtils.dpToPx(this.getContext(), 40)
                : DensityUtils.dpToPx(this.getContext(), 60);
    }

    public PanelListRecyclerAdapter getAdapter() {
        return adapter;
    }

    public PanelListType getListType() {
        return adapter.getType();
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mark_socre_list_view;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PanelListRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the touch, so normal touch handling continues.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel && clickListener != null){
            // The cancel button reports its visible caption, so the listener can tell cancel from
            // a row only by comparing that text.
            clickListener.onPanelListClickListener(cancelView.getText().toString());
        }
    }

    @Override
    public void onItemClickListener(String item) {
        // Forwards the row label unchanged.
        if (clickListener != null) {
            clickListener.onPanelListClickListener(item);
        }
    }


}
