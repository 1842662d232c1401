/*
 * A blocking progress dialog with a message line and a pulsing dot image. The constructor builds
 * the view and prepares three endlessly repeating two-second animations: a fade from 1 to 0.5 and
 * back, and a scale from 0.8 to 1 and back on both axes, grouped to play together. showWithMessage
 * sets the text, starts the group and shows the dialog; dismiss closes it and ends the group. The
 * dim-behind flag is cleared, so the screen behind is not darkened.
 */
package com.iflytek.mark.ui.mark.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mark.R;

public class CommitLoadingDialog extends Dialog {
	
	private TextView messageView;
	private ImageView pointImage;
	private AnimatorSet animatorSet;
	private Context context;
	public CommitLoadingDialog(Context context) {
		super(context, R.style.AlertDlgStyle);
		this.context = context;
		// initView must run first, because the animators built in startAnimations target
		// pointImage, which initView assigns.
		initView();
		startAnimations();
	}
	
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		View layout = View.inflate(context, R.layout.commit_loading_dialog, null);
		messageView = (TextView) layout.findViewById(R.id.point_tv);
		pointImage = (ImageView) layout.findViewById(R.id.point_iv);
		setContentView(layout);
		// The back key cannot close it, so whoever shows it must call dismiss.
		setCancelable(false);
	}
	
	private void startAnimations() {
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pointImage, "alpha", 1.0f, 0.5f, 1.0f);
		alphaAnimator.setDuration(2000);
		alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pointImage, "scaleX", 0.8f, 1f, 0.8f);
		scaleXAnimator.setDuration(2000);
		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pointImage, "scaleY", 0.8f, 1f, 0.8f);
		scaleYAnimator.setDuration(2000);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		
		animatorSet = new AnimatorSet();
		// The set is only assembled here; nothing animates until showWithMessage starts it.
		animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
		
	}
	
	public void showWithMessage(String message) {
		messageView.setText(message);
		animatorSet.start();
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The same set is restarted by the next showWithMessage, so one dialog can be shown and
		// dismissed repeatedly.
		animatorSet.end();
	}

}
