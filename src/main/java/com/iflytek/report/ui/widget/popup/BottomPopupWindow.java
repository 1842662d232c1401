/*
 * A full-screen, focusable popup whose content is a list of BottomAdapter rows, shown from the
 * bottom with a slide animation style. A touch listener on the content view dismisses it when a
 * touch lands outside the list, but only after withOutsideTouchable(true). The builder-style
 * setters return the window for chaining.
 */
package com.iflytek.report.ui.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.report.R;

import java.util.ArrayList;

public class BottomPopupWindow extends PopupWindow {

    private final BottomAdapter adapter;

    public BottomPopupWindow(Context context) {
        View contentView = View.inflate(context, R.layout.report_bottom_popup, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the screen lets the content view receive taps outside the list, which the
        // listener below turns into dismissal.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        // Outside dismissal is off by default. withOutsideTouchable toggles it, and the touch
        // listener reads the flag on every touch.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.BottomPopAnim);

        final RecyclerView popupRecycler = contentView.findViewById(R.id.popup_recycler);
        LinearLayoutManager layoutManger = new LinearLayoutManager(context);
        popupRecycler.setLayoutManager(layoutManger);
        adapter = new BottomAdapter();
        // Lets row clicks dismiss this window.
        adapter.setPopupWindow(this);
        popupRecycler.setAdapter(adapter);

        //  点击弹框外面弹框消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Rect rect = new Rect();
                // The list's visible rect is in its own coordinates. Shifting it by the difference
                // of the two window locations puts it in the content view's coordinates, where the
                // event's x and y are. E.g. a list at window y 1320 with the content at y 0 turns
                // rect (0,0,1080,600) into (0,1320,1080,1920).
                popupRecycler.getLocalVisibleRect(rect);
                int[] listLocation = new int[2];
                popupRecycler.getLocationInWindow(listLocation);
                int[] contentLocation = new int[2];
                view.getLocationInWindow(contentLocation);
                rect.offset(listLocation[0] - contentLocation[0], listLocation[1] - contentLocation[1]);
                if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY()) && isOutsideTouchable()) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed for the content view's own handling.
                return false;
            }
        });
    }

    public BottomPopupWindow withOutsideTouchable(boolean touchable) {
        setOutsideTouchable(touchable);
        return this;
    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Hands the caller's list to the adapter, which keeps that same list object.
     */
    public BottomPopupWindow setEntities(ArrayList<BottomPopupEntity> entities) {
        adapter.setItems(entities);
        return this;
    }

    public BottomPopupWindow setOnItemEntityListener(BottomAdapter.OnItemEntityListener listener) {
        adapter.setItemListener(listener);
        return this;
    }

}
