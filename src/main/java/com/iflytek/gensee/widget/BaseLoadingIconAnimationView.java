/*
 * A full-size overlay that inflates a loading layout, runs a frame animation on its circle
 * background and shows an optional text line such as a percentage. Start and stop are posted to
 * the inflated view's message queue. A shared flag records whether the animation is running, so a
 * second start is skipped.
 */
package com.iflytek.gensee.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.zkk.R;

public class BaseLoadingIconAnimationView extends FrameLayout {
    private View mLoadingView = null;
    private TextView mTxtLoad;

    /**
     * Taken from the circle's background in the constructor, so that layout must give the circle
     * an AnimationDrawable background or the cast fails.
     */
    AnimationDrawable mLoadingCircle = null;
    /**
     * Set only inside the posted runnables, so it turns true when the start actually runs, not
     * when startAnimation is called.
     */
    boolean isAnimationing = false;
    public BaseLoadingIconAnimationView(@NonNull Context context) {
        this(context, null);
    }
    public BaseLoadingIconAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mLoadingView = LayoutInflater.from(context).inflate(R.layout.view_pocket_loading_animation_icon, null);
        mTxtLoad = (TextView)mLoadingView.findViewById(R.id.loading_text);
        View bigCircle = (View)mLoadingView.findViewById(R.id.big_circle);
        mLoadingCircle = (AnimationDrawable)bigCircle.getBackground();
        // Clears the text so nothing shows until setTextLoadText or setProgress is called.
        mTxtLoad.setText(null);
        mLoadingView.setLayoutParams(layoutParams);

        addView(mLoadingView);
    }

    public void setTextLoadText(@StringRes int res){
        mTxtLoad.setText(res);
    }

    public void setProgress(int current){
        // The percent sign is passed as an argument because a lone % in the pattern would be read
        // as a format specifier. For example, 45 becomes "45%".
        String progress = String.format("%d%s", current, "%");
        mTxtLoad.setText(progress);
    }

    public void setProgressViewVisibility(int visibility){
        mTxtLoad.setVisibility(visibility);
    }

    public void startAnimation(){
        if (!isAnimationing){
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    isAnimationing = true;
                    mLoadingCircle.start();
                }
            });
        }
    }

    public void stopAnimation(){
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                isAnimationing = false;
                mLoadingCircle.stop();
            }
        });
    }
}
