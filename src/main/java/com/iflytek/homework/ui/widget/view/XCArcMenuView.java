package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * An arc menu: the first child is the toggle button, at the bottom-right corner; the other
 * children are the menu items, laid out on a quarter circle around it and shown only while the
 * menu is open. Tapping an item tells the listener (the item view and its position among the
 * items) and closes the menu.
 */
public class XCArcMenuView extends ViewGroup implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        void onClick(View view, int pos);
    }

    private static final int RADIUS_DP = 100;

    private boolean open = false;
    private OnMenuItemClickListener listener;
    private final int radius;

    public XCArcMenuView(Context context) {
        this(context, null);
    }

    public XCArcMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int) (RADIUS_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
            if (i > 0) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        View button = getChildAt(0);
        int bw = button.getMeasuredWidth();
        int bh = button.getMeasuredHeight();
        int cx = width - bw / 2;
        int cy = height - bh / 2;
        button.layout(width - bw, height - bh, width, height);
        int items = getChildCount() - 1;
        for (int i = 0; i < items; i++) {
            View item = getChildAt(i + 1);
            double angle = items == 1 ? Math.PI / 4 : Math.PI / 2 / (items - 1) * i;
            int x = cx - (int) (radius * Math.sin(angle));
            int y = cy - (int) (radius * Math.cos(angle));
            int iw = item.getMeasuredWidth();
            int ih = item.getMeasuredHeight();
            item.layout(x - iw / 2, y - ih / 2, x - iw / 2 + iw, y - ih / 2 + ih);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index == 0) {
            toggleMenu();
        } else if (index > 0) {
            closeMenu();
            if (listener != null) {
                listener.onClick(v, index - 1);
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void toggleMenu() {
        open = !open;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
    }

    public void closeMenu() {
        if (open) {
            toggleMenu();
        }
    }

    /** Removes the menu item with this view id, if there is one. */
    public void removeMenuItem(int id) {
        View item = findViewById(id);
        if (item != null && item != getChildAt(0)) {
            removeView(item);
            requestLayout();
        }
    }
}
