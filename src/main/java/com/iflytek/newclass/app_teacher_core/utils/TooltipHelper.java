/*
 * Shows a TooltipPopup for an anchor view after a long click, or after the pointer rests over the
 * view. The tooltip is hidden on a timer, on hover exit, or when the view leaves its window. A
 * static activeHelper holds the helper whose tooltip is up, so showing one tooltip first hides any
 * other. Hover moves post showRunnable after the long-press timeout; show builds the popup and
 * posts hideRunnable; hide cancels both pending runnables.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

/**
 * Description: TooltipHelper
 *
 **/
public class TooltipHelper implements View.OnAttachStateChangeListener, View.OnHoverListener,
                                              View.OnLongClickListener {
    private static final String TAG = "TooltipHelper";
    private static final long TOUCH_DISPLAY_MS = 2500L;
    private static final long HOVER_DISPLAY_MS = 15000L;
    private static final long LOW_VISIBILITY_DISPLAY_MS = 3000L;
    /**
     * Shared across all anchors; it is set in show and cleared only by hide on the same helper.
     */
    private static TooltipHelper activeHelper;
    private final View anchor;
    private final CharSequence text;
    /**
     * Point in anchor coordinates where the popup is placed: the last hover position, or the view
     * centre for a long click.
     */
    private int anchorX;
    private int anchorY;
    /**
     * True when the current popup came from a long click; hover events are then ignored so they do
     * not replace it.
     */
    private boolean fromTouch;
    private TooltipPopup popup;

    private final Runnable showRunnable = new Runnable() {
        public void run() {
            TooltipHelper.this.show(false);
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            TooltipHelper.this.hide();
        }
    };

    /**
     * Empty or null text removes tooltip handling from the view and hides its tooltip if that one
     * is showing. Otherwise a new helper installs itself as the view's long-click and hover
     * listener, replacing earlier ones.
     */
    public static void setTooltip(View view, CharSequence tooltipText) {
        if (TextUtils.isEmpty(tooltipText)) {
            if (activeHelper != null && activeHelper.anchor == view) {
                activeHelper.hide();
            }

            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
        } else {
            new TooltipHelper(view, tooltipText);
        }

    }

    private TooltipHelper(View anchor, CharSequence tooltipText) {
        this.anchor = anchor;
        this.text = tooltipText;
        // The instance stays reachable only through the two listeners set here on the anchor.
        this.anchor.setOnLongClickListener(this);
        this.anchor.setOnHoverListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        this.hide();
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (this.popup != null && this.fromTouch) {
            return false;
        } else {
            // Hover handling is skipped entirely while accessibility touch exploration is on.
            AccessibilityManager manager = (AccessibilityManager)this.anchor.getContext()
                                                   .getSystemService("accessibility");
            if (!manager.isEnabled() || !manager.isTouchExplorationEnabled()) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (this.anchor.isEnabled() && this.popup == null) {
                        this.anchorX = (int)event.getX();
                        this.anchorY = (int)event.getY();
                        // Each move restarts the delay, so the tooltip appears only once the
                        // pointer has stayed still for the long-press timeout.
                        this.anchor.removeCallbacks(this.showRunnable);
                        this.anchor.postDelayed(this.showRunnable,
                                ViewConfiguration.getLongPressTimeout());
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    this.hide();
                }
            }

            // Hover events are never consumed, so the anchor's own hover handling still runs.
            return false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        this.anchorX = v.getWidth() / 2;
        this.anchorY = v.getHeight() / 2;
        this.show(true);
        // Consuming the long click keeps other long-click actions from also running.
        return true;
    }

    final void show(boolean fromTouch) {
        // A detached anchor has no window to show a popup in, so nothing happens.
        if (ViewCompat.isAttachedToWindow(this.anchor)) {
            if (activeHelper != null) {
                activeHelper.hide();
            }

            activeHelper = this;
            this.fromTouch = fromTouch;
            this.popup = new TooltipPopup(this.anchor.getContext());
            this.popup.show(this.anchor, this.anchorX, this.anchorY, this.fromTouch, this.text);
            // Registered so that detaching the anchor hides the popup; hide removes the
            // registration again.
            this.anchor.addOnAttachStateChangeListener(this);
            // Touch tooltips last 2.5 s. Hover tooltips subtract the long-press timeout already
            // waited: with 500 ms that is 15000 - 500 = 14500 ms, or 3000 - 500 = 2500 ms when the
            // lowest system UI visibility bit of the window is set.
            long delay = this.fromTouch ? TOUCH_DISPLAY_MS : ((ViewCompat
                                                                      .getWindowSystemUiVisibility(
                                                                              this.anchor) & 1) == 1
                    ? LOW_VISIBILITY_DISPLAY_MS
                    - (long)ViewConfiguration.getLongPressTimeout()
                    : HOVER_DISPLAY_MS
                    - (long)ViewConfiguration.getLongPressTimeout());
            this.anchor.removeCallbacks(this.hideRunnable);
            this.anchor.postDelayed(this.hideRunnable, delay);
        }

    }

    final void hide() {
        // Only the active helper owns the popup and clears the shared reference; any other helper
        // just cancels its callbacks below.
        if (activeHelper == this) {
            activeHelper = null;
            if (this.popup != null) {
                this.popup.hide();
                this.popup = null;
                this.anchor.removeOnAttachStateChangeListener(this);
            } else {
                Log.e(TAG, "sActiveHandler.mPopup == null");
            }
        }

        // Cancelling both runnables here means a hover exit also stops a tooltip that is still
        // waiting to appear.
        this.anchor.removeCallbacks(this.showRunnable);
        this.anchor.removeCallbacks(this.hideRunnable);
    }

    private static class ShowTask implements Runnable {
        final TooltipHelper tooltipHelper;

        ShowTask(TooltipHelper tooltipHelper) {
            this.tooltipHelper = tooltipHelper;
        }

        @Override
        public void run() {
            this.tooltipHelper.show(false);
        }
    }

    private static class HideTask implements Runnable {
        final TooltipHelper tooltipHelper;

        HideTask(TooltipHelper tooltipHelper) {
            this.tooltipHelper = tooltipHelper;
        }

        @Override
        public void run() {
            this.tooltipHelper.hide();
        }
    }
}
