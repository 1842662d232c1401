/*
 * A popup holding a horizontal RecyclerView of icons, backed by PopPenRVAdapter and shown above a
 * given view at an offset that depends on the pop type. Item focus reaches the ItemSelectListener
 * through the adapter, and dismissal reports onPopChanged(false, popType) to the PopStateListener.
 * The content is measured without constraints at construction to get the width that showAt uses.
 * focusItem moves focus to an item only if its holder currently exists.
 */
package com.iflytek.onlineteach.whiteboard.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.whiteboard.listener.ItemSelectListener;
import com.iflytek.onlineteach.whiteboard.listener.PopStateListener;
import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;
import com.iflytek.onlineteach.whiteboard.adapter.PopPenRVAdapter;

import java.util.ArrayList;

/**
 * 自定义Popupwindow
 */
public class WhiteBoardPopupwindow extends PopupWindow {

    private Context context;

    private int popupWidth;
    private int popupHeight;
    private int[] location;

    private RecyclerView recyclerView;
    private ArrayList<Integer> items;

    private ItemSelectListener focusListener;
    PopStateListener dismissListener;

    WhiteBoardActivity.PopType popType;

    /**
     * @param items 要显示的图标,在列表中的顺序,这个index要和点击效果中的一样
     */
    public WhiteBoardPopupwindow(Context context, ArrayList<Integer> items, ItemSelectListener f, final PopStateListener dismissListener, WhiteBoardActivity.PopType popType) {

        super(context);
        this.items = items;
        this.context = context;
        this.dismissListener = dismissListener;
        this.focusListener=f;
        this.popType = popType;
        // Fields are set before initView because it passes items, the focus listener and popType
        // to the adapter and captures dismissListener.
        initView();
    }

    /**
     * Init view
     * */
    private void initView() {

        View v = LayoutInflater.from(context).inflate(R.layout.onlineteach_layout_pop, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

        // Zero specs are MeasureSpec.UNSPECIFIED, so the measured size is the content's natural
        // size.
        v.measure(0, 0);
        popupWidth = v.getMeasuredWidth();
        popupHeight = v.getMeasuredHeight();
        location = new int[2];

        recyclerView = (RecyclerView)v.findViewById(R.id.pop_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PopPenRVAdapter(context, items, focusListener, popType));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // dismissListener is called without a null check, so it must be non-null.
                dismissListener.onPopChanged(false, popType);
            }
        });
    }

    /**
     * Focus the item index to view.
     *
     * */
    public void focusItem(int index) {
        // Returns null when that item has no laid-out holder; then only the list itself takes
        // focus.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        // The list takes focus out of touch mode first, so the item's requestFocus that follows
        // can succeed.
        recyclerView.requestFocusFromTouch();

        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }
    }

    /**
     * 在locationView上方显示popupwindow
     */
    public void showAt(View locationView,View vParent) {
        int[] anchorViewLocation = new int[2];
        locationView.getLocationOnScreen(anchorViewLocation);



        // x is the anchor's left plus half the popup width, minus half the parent's measured
        // height; y is above the anchor by the parent's measured height plus 10 px. The color
        // popup shifts a further 40 px left. With the anchor at (500, 900), popupWidth 300 and
        // parent height 80, x = 570 and y = 810. Any other pop type is not shown.
        if(popType == WhiteBoardActivity.PopType.COLORPOP){     //颜色popType
            this.showAtLocation(vParent, Gravity.NO_GRAVITY, anchorViewLocation[0] + popupWidth / 2 - vParent.getMeasuredHeight() / 2 -40, anchorViewLocation[1] - vParent.getMeasuredHeight() - 10);
        }else if(popType == WhiteBoardActivity.PopType.SINAEPOP){    //笔触popType
            this.showAtLocation(vParent, Gravity.NO_GRAVITY, anchorViewLocation[0] + popupWidth / 2 - vParent.getMeasuredHeight() / 2 , anchorViewLocation[1] - vParent.getMeasuredHeight() - 10);

        }
    }
}
