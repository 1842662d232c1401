/*
 * Rotates the view from -90 to 0 degrees around its vertical axis while alpha rises from 0.25 to
 * 1, with both animators running together.
 */
package com.iflytek.app.framework.widget.niftymodaldialogeffects.effects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Descriptions: 绕竖直轴翻转进入
 */
public class FlipH extends DialogEffect {

    @Override
    protected void setupAnimation(AnimatorSet set, View view) {
        set.playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", -90, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.25f, 0.5f, 0.75f, 1));
    }
}
