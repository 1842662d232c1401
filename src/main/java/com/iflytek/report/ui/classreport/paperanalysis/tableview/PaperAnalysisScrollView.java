/*
 * A horizontal scroll view that passes each scroll change on to one listener. The table views hand
 * it to their adapters when they build them.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PaperAnalysisScrollView extends HorizontalScrollView {

    public PaperAnalysisScrollView(Context context) {
        this(context, null);
    }

    public PaperAnalysisScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperAnalysisScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds at most one listener. Setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private ScrollViewListener listener = null;

    /**
     * 滚动视图监听接口
     */
    public interface ScrollViewListener {
        public void onScrollChanged(PaperAnalysisScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        listener = scrollViewListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs the framework handling first, then reports the new and old offsets along with this
        // view.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
