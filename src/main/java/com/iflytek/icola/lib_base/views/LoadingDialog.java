/*
 * Shows a modal progress dialog with an optional title: with a title it plays a frame animation
 * beside the text, without one it spins an icon. Title, message and cancel flags are cached in
 * fields so they can be set before the dialog's views exist; onCreate applies them once the layout
 * is inflated, and show applies the title again each time. Builder only forwards these setters to
 * a single dialog instance.
 */
package com.iflytek.icola.lib_base.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.BuildTypeUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;

public class LoadingDialog extends ProgressDialog {
    private TextView mTvTitle;
    private ImageView mIvAnimation;
    private ObjectAnimator mRotation;
    private CharSequence title;
    /**
     * Mirrors of the cancel flags so onCreate can reapply them; both start false, so the dialog is
     * not cancelable unless a setter says otherwise.
     */
    private boolean isCanceledOnTouchOutside = false;
    private boolean isCancelable = false;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Core builds use a different layout; both must provide tv_title and iv_animation, since
        // the results are used without null checks.
        if (BuildTypeUtil.isCore()) {
            setContentView(R.layout.layout_loading_teacher_c_dialog);
        } else {
            setContentView(R.layout.layout_loading_dialog);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isCancelable);
        mTvTitle.setText(title);
        mIvAnimation = findViewById(R.id.iv_animation);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Message and title share one field, so whichever is set last is what show displays.
        this.title = message;
        if (mTvTitle != null) {
            mTvTitle.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost; in core builds it replaces the title with a
        // fixed loading string and loads a GIF into the animation view, overriding what show set.
        startAnim();
    }

    public void startAnim() {
        if (BuildTypeUtil.isCore()) {
            mTvTitle.setText("正在加载中...");
            ImgLoader.INSTANCE.loadGifImage(R.drawable.ic_teacher_c_load_gif
                    , R.drawable.ic_teacher_c_load_gif_def
                    , R.drawable.ic_teacher_c_load_gif_def
                    , mIvAnimation);
        }
    }


    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.isCanceledOnTouchOutside = cancel;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.isCancelable = flag;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before the dialog is showing only the field changes; show later writes it to the view.
        if (isShowing()) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use, so the views exist before they are touched
        // below.
        super.show();
        // A rotation left from an earlier show is cancelled before a new animation starts.
        if (mRotation != null) {
            mRotation.cancel();
        }
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
            mIvAnimation.setImageResource(R.drawable.frame_loading);
            // The cast requires frame_loading to be an animation-list drawable.
            AnimationDrawable drawable = (AnimationDrawable) mIvAnimation.getDrawable();
            drawable.start();
        } else {
            mTvTitle.setVisibility(View.GONE);
            mIvAnimation.setImageResource(R.drawable.ic_loading);
            // One full turn per 1000 ms, linear, repeated until dismiss cancels it.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(mIvAnimation, "rotation", 0f, 360f);
            rotation.setDuration(1000);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.start();
            mRotation = rotation;
        }

    }

    @Override
    public void dismiss() {
        if (mRotation != null) {
            mRotation.cancel();
        }
        super.dismiss();
    }

    public static class Builder {

        private LoadingDialog mLoadingDialog;

        public Builder(Context context) {
            mLoadingDialog = new LoadingDialog(context);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mLoadingDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            mLoadingDialog.setCancelable(cancel);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mLoadingDialog.setTitle(title);
            return this;
        }

        public LoadingDialog build() {
            return mLoadingDialog;
        }
    }
}
