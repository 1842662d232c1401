/*
 * Popup shown under the reviewed-topic header that lists topic numbers in a three-column grid and
 * reports which one was tapped. createContentView builds the RecyclerView and its adapter,
 * updateStatus forwards new statuses to that adapter, and initEvents sizes the window and shows
 * it. A tap dismisses the popup first and then passes the position to the listener set through
 * setItemClickListener.
 */
package com.iflytek.ztf.ui.review.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app.framework.widget.BasePopupWindow;
import com.iflytek.ztf.R;
import com.iflytek.ztf.ui.review.ReviewTopicUIStatus;
import com.iflytek.ztf.ui.review.adapter.TopicReviewedNumAdapter;

public class ReviewedTopicPopWindow extends BasePopupWindow {
    private RecyclerView recyclerView;
    private TopicReviewedNumAdapter adapter;
    ReviewedTopicNumView.OnPopUpWindowItemClick itemClickListener;

    protected ReviewedTopicPopWindow(Context context, View anchorView) {
        super(context, anchorView);
    }

    /**
     * Relies on the adapter made in createContentView, so it must run after the content view
     * exists.
     */
    public void updateStatus(int position, ReviewTopicUIStatus status) {
        adapter.updateStatus(position, status);
    }

    @Override
    protected void initViews() {
    }


    /**
     * Called on every header tap, so size and background are reapplied each time before showing.
     */
    @Override
    protected void initEvents() {
        initPopup();
        int xOff = (int) context.getResources().getDimension(R.dimen.px100);
        int yOff = (int) context.getResources().getDimension(R.dimen.px15);
        // Shifted left by the px100 dimension and down by px15 from the anchor's lower edge.
        popupWindow.showAsDropDown(anchorView, -xOff, yOff);
    }

    protected void initPopup() {
        height = (int) context.getResources().getDimension(R.dimen.px200);
        width = (int) context.getResources().getDimension(R.dimen.px280);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        // Alpha byte 00 makes this background fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF); // 空白
        popupWindow.setBackgroundDrawable(dw);
    }

    @Override
    protected View createContentView() {

        View view = View.inflate(context, R.layout.view_reviewed_topic_pop_window, null);
        initRecycler(view);
        return view;
    }

    private void initRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Three topic numbers per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new TopicReviewedNumAdapter(context);
        adapter.setClickListener(new ReviewedTopicNumView.OnPopUpWindowItemClick() {
            @Override
            public void onItemClick(int pos) {
                // The popup is dismissed before the listener runs, so the listener sees it already
                // closed.
                dismiss();
                itemClickListener.onItemClick(pos);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public void setItemClickListener(ReviewedTopicNumView.OnPopUpWindowItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
