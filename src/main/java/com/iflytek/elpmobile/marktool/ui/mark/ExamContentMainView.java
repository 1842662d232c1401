/*
 * Hosts the marking screen. It supplies the layout through getLayoutId, adds a score panel on top
 * of it in code, and connects a MarkPageController and a PanelController to that panel and to the
 * page's scroll target. onLayout places the panel, either in the bottom-right corner or at the
 * position the PanelController stores. Touch events go through the panel's scroll attacher first
 * and then the page's. computeScroll advances both attachers on every frame while either is still
 * animating.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.panel.MarkImageView;
import com.iflytek.elpmobile.marktool.ui.mark.panel.PanelController;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

/**
 * 阅卷主展示界面
 */
public class ExamContentMainView extends  BaseViewEx
{

    private MarkPageController controller = null;
    private MarkImageView markImageView = null;
    private MarkSocrePanel scorePanel = null;
    private PanelController scrollController = null;
    private boolean folded = false;
    private View rootView = null;
    private View containerRoot = null;

    public ExamContentMainView(Context context) {
        this(context, null);
    }

    public ExamContentMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void initViews() {
        // The panel is built in code rather than found in the layout, and is added as the last
        // child with wrap_content size; the findViewById calls below expect the layout's views to
        // exist already.
        scorePanel = new MarkSocrePanel(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(scorePanel, params);
        // The same view is returned by getRootView and passed to the controller as its parent
        // layout.
        rootView = findViewById(R.id.exam_container_parent_view);
        markImageView = (MarkImageView)findViewById(R.id.exam_mark_image_view);
        controller = new MarkPageController(getContext());
        controller.setParentLayout((RelativeLayout)findViewById(R.id.exam_container_parent_view));
        controller.setScorePanel(scorePanel);

        // The PanelController moves the score panel inside this view, and it is given the page's
        // scroll target so the two can be coordinated.
        scrollController = new PanelController(scorePanel,this);
        scrollController.setScrollTarget(controller.getPageView().getScrollTarget());

        containerRoot = findViewById(R.id.exam_container_root);
    }

    public View getContainerRoot(){
        return containerRoot;
    }

    public PanelController getScrollController() {
        return scrollController;
    }

    public MarkSocrePanel getScorePanel() {
        return scorePanel;
    }

    public MarkPageController getController() {
        return controller;
    }

    public MarkImageView getMarkImageView() {
        return markImageView;
    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_mark_layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the panel again with EXACTLY specs at the size super.onMeasure just gave it, so
        // its size stays fixed when it is laid out by hand in onLayout.
        scorePanel.measure(View.MeasureSpec.makeMeasureSpec(scorePanel.getMeasuredWidth(),View.MeasureSpec.EXACTLY)
                ,View.MeasureSpec.makeMeasureSpec(scorePanel.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int panelHeight = scorePanel.getMeasuredHeight();

        int panelWidth = scorePanel.getMeasuredWidth();

        int left = scrollController.getPanelLeft();
        int top = scrollController.getPanelTop();

        // x is the panel's right edge if it is placed at the stored left.
        int x = left + panelWidth;

        // A stored position of (0,0) means the panel was never moved; for example, a 1080x1920
        // view with a 300x200 panel gives bounds (780,1720,1080,1920).
        if (left == 0 && top == 0)
        {
            //右下角显示
            scorePanel.layout(getWidth()-scorePanel.getMeasuredWidth(),getHeight()-scorePanel.getMeasuredHeight(),getWidth(),getHeight());

        } else {
            int anchor = scrollController.getAnchorLeft();
            // The panel stays where it is only if its right edge fits within r and any positive
            // anchor also fits; with r=1080 and width 300, an anchor of 700 gives 1000, which
            // fits.
            if (x <= r && (anchor <= 0 || anchor+panelWidth <= r))
            {
                // A positive anchor that fits takes priority over the stored left.
                if (anchor > 0 && (anchor+panelWidth <= r)) {
                    scorePanel.layout(anchor, top, anchor + panelWidth, top + panelHeight);
                }
                else
                {
                    scorePanel.layout(left, top, x, top + panelHeight);
                }
            } else {
                // 面板超出右边界时贴右侧放置
                x = r - panelWidth;
                // The clamped left is written back, so later layout passes start from it; for
                // example, left 900 with width 300 becomes 780 when r is 1080.
                scrollController.setPanelLeft(x);
                scorePanel.layout(x, top, r, top + panelHeight);
            }
        }

        // The page view relayouts after every panel placement, including the pass where nothing
        // moved.
        controller.getPageView().updateLayout();
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();

        // Each attacher is advanced separately, and either one still running schedules another
        // frame, so both animations can run at the same time.
        if (this.scrollController.getScrollAttacher().computeScrollOffset(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        if (controller.getPageView().getScrollTarget().getScrollAttacher().computeScrollOffset(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        // When the image view turns off interception, events go through the default path and reach
        // the children.
        if (!markImageView.isInterceptEnabled()){
            result = super.onInterceptTouchEvent(event);
        } else {
            // folded is recomputed on every event; a touch inside the panel turns off page
            // scrolling so that dragging the panel does not also scroll the page.
            folded = MarkSocreFoldingView.isTouchInPanel(event, scorePanel);
            controller.getPageView().getScrollTarget().setScrollEnabled(!folded);

            try {
                // The panel's attacher gets the first chance to claim the gesture, and the page's
                // attacher is asked only if the panel declines; if either throws, the trace is
                // printed and result stays false.
                if (scrollController.getScrollAttacher().onInterceptTouchEvent(event))
                {
                    result = true;
                }
                else if (controller.getPageView().getScrollTarget().getScrollAttacher().onInterceptTouchEvent(event))
                {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to both attachers, and returning true keeps the rest of the gesture
        // coming to this view.
        this.scrollController.getScrollAttacher().onTouchEvent(event);
        this.controller.getPageView().getScrollTarget().getScrollAttacher().onTouchEvent(event);
        return true;
    }


    @Override
    protected void onDetachedFromWindow() {
        // An exception from the base detach is logged under the tag "markdev" and is not rethrown.
        try {
            super.onDetachedFromWindow();
        }
        catch(Exception ex){
            Log.e("markdev",String.valueOf(ex.getMessage()));
        }
    }
}
