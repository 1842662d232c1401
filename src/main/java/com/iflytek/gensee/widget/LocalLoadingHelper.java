/*
 * Runs a loading indicator inside an existing view. It finds the circle image and the text there,
 * spins the image with a rotation animation loaded from resources on a linear interpolator, and
 * clears it again. Start and clear are posted to the image's queue, so they run after pending work
 * on that view.
 */
package com.iflytek.gensee.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.zkk.R;

public class LocalLoadingHelper {
    private Context mContext;

    private TextView mTxtTitle;

    ImageView mImgLoading;

    /**
     * The given view must contain the big circle and loading text ids. Its context is kept for
     * loading the animation.
     */
    public LocalLoadingHelper(View view){
        mContext = view.getContext();
        mImgLoading = (ImageView) view.findViewById(R.id.big_circle);
        mTxtTitle = (TextView) view.findViewById(R.id.loading_text);
    }

    public void setTitle(String title){
        mTxtTitle.setText(title);
    }

    public void show(){
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        if (animation != null){
            mImgLoading.post(new Runnable() {
                @Override
                public void run() {
                    mImgLoading.startAnimation(animation);
                }
            });
        }
    }

    public void dismiss(){
        mImgLoading.post(new Runnable() {
            @Override
            public void run() {
                mImgLoading.clearAnimation();
            }
        });
    }
}
