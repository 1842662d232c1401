/*
 * Makes a view visible when the animation this listener is attached to ends. The view is fixed at
 * construction, and visibility is set after the adapter's own end handling runs.
 */
package com.iflytek.mark.ui.mark.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class VisibleAfterAnimationListener extends AnimatorListenerAdapter {
    final View view;
    VisibleAfterAnimationListener(View view) {
        this.view = view;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.VISIBLE);
    }
}
