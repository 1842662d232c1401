/*
 * Base for dialog entrance animations: subclasses fill the shared AnimatorSet in setupAnimation,
 * and start resets the view, applies the duration and runs the set.
 */
package com.iflytek.app.framework.widget.niftymodaldialogeffects.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Descriptions: 对话框出现动画
 */
public abstract class DialogEffect {
    /**
     * In milliseconds, the unit AnimatorSet.setDuration uses.
     */
    private static final long DEFAULT_DURATION = 700;
    private final AnimatorSet animatorSet = new AnimatorSet();
    private long duration = DEFAULT_DURATION;

    protected abstract void setupAnimation(AnimatorSet set, View view);

    public DialogEffect setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public void start(View view) {
        // Resets alpha and Y rotation so that a reused view starts from its normal state.
        view.setAlpha(1);
        view.setRotationY(0);
        setupAnimation(animatorSet, view);
        // Set after setup so that it overrides the durations of the child animators.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
