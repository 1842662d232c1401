/*
 * Two view helpers with no shared state. One slides a view horizontally and hides it when the
 * slide ends. The other returns a layout size and falls back to a share of the screen while the
 * layout has no measured size.
 */
package com.iflytek.mark.ui.mark.utils;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.view.View;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.VDHRelativeLayout;

public class MarkViewUtils {
	
	public static void animateTranslationX(final View animationView, long duration, float fromX, float toX){
		if(animationView == null){
			return;
		}
		// Only -1 selects the 300 ms default; any other value, including 0, is used as given.
		if(duration == -1){
			duration = 300;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(animationView, "translationX", fromX, toX);
		animator.setDuration(duration);
		animator.start();
		animator.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The view stays GONE and keeps its final translationX, so a caller that shows it
				// again must reset both.
				animationView.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	}

    /**
     * 布局尺寸无效时，按横竖屏交换屏幕宽高，取其 5/6 作为布局尺寸
     */
    public static int[] getLayoutSize(VDHRelativeLayout myRelative, boolean isPortrait) {
        int[] size = new int[2];
        if (myRelative != null){
            size[0] = myRelative.getWidth();
            size[1] = myRelative.getHeight();
        }

        if ((size[0] <= 0) || (size[1] <= 0)) {
            if (isPortrait) {
                // Integer arithmetic: on a 1080x1920 screen in portrait mode, the width is
                // 1920*5/6 = 1600 and the height is 1080*5/6 = 900.
                size[0] = (OSUtils.getScreenHeight() * 5 / 6);
                size[1] = (OSUtils.getScreenWidth() * 5 / 6);
            } else {
                size[0] = (OSUtils.getScreenWidth() * 5 / 6);
                size[1] = (OSUtils.getScreenHeight() * 5 / 6);
            }
        }
        return size;
    }
}
