/*
 * Base activity that filters every touch-down in two ways: it hides the soft keyboard when the
 * touch falls outside the focused EditText, and it drops repeated taps that land near the previous
 * accepted tap within a time window. It also implements the IBaseView progress and toast calls. A
 * single LoadingDialog serves them all; it is created lazily, reused across calls and dismissed in
 * onDestroy. The debounce fields at the bottom of the class are read and written only by
 * dispatchTouchEvent.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_base.views.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity 基类 暂时用来处理统一处理软键盘的隐藏功能
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView, IBaseActivity {
	protected final String TAG = this.getClass().getSimpleName();

	protected boolean needClickHideSoftInput = true;

	protected FragmentManager fragmentManager;

	protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismiss a dialog that is still showing so it is not left attached to the window being
		// destroyed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN events are filtered; every other action goes straight to super.
		boolean handleReturn = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isHideInput(view, ev)) {
				hideSoftInput(view.getWindowToken());
			}

			// 点击点
			float downX = ev.getX();
			float downY = ev.getY();
			long downTime = System.currentTimeMillis();

			// A first tap, or the first tap after a reset, records its position and time and is
			// always dispatched.
			if (mLastDownPosition == null) {
				// 首次点击防止抖动
				mLastDownPosition = new Position();
				mLastDownPosition.x = downX;
				mLastDownPosition.y = downY;
				mLastClickTime = downTime;
				handleReturn = super.dispatchTouchEvent(ev);
			} else {
				// 判断这次点击的坐标是否超出阀值
				float previousX = mLastDownPosition.x;
				float previousY = mLastDownPosition.y;
				float moveX = Math.abs(downX - previousX);
				float moveY = Math.abs(downY - previousY);
				// The shake radius is 15 dp converted to pixels; at density 2.0 a tap must land
				// within 30 px of the previous one on both axes to count as a repeat.
				float maxShakeValue = getResources().getDisplayMetrics().density * 15;
				if (moveX < maxShakeValue && moveY < maxShakeValue) {
					// 配置时间防止抖动
					if ((downTime - mLastClickTime) > mDuration) {
						mLastDownPosition.x = downX;
						mLastDownPosition.y = downY;
						mLastClickTime = downTime;
						handleReturn = super.dispatchTouchEvent(ev);
					} else {
						// Returning true without calling super consumes the down event, so no view
						// receives it.
						return true;
					}
				} else {
					// 超出阀值 重置记录并正常分发
					mLastDownPosition = null;
					mLastClickTime = 0;
					handleReturn = super.dispatchTouchEvent(ev);
				}
			}
		} else {
			handleReturn = super.dispatchTouchEvent(ev);
		}
		return handleReturn;
	}

	/**
	 * Returns true only when the flag is on, the focused view is an EditText, and the touch lies
	 * outside its window bounds; a touch exactly on an edge counts as outside.
	 */
	private boolean isHideInput(View view, MotionEvent event) {
		if (!needClickHideSoftInput) {
			return needClickHideSoftInput;
		}
		if (view != null && view instanceof EditText) {
			int[] loc = {0, 0};
			view.getLocationInWindow(loc);
			int left = loc[0];
			int top = loc[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			// 保留点击EditText的事件
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	/**
	 * Generic findViewById shorthand whose unchecked cast fails with ClassCastException where the
	 * result is assigned if the view's type differs.
	 */
	public <T extends View> T $(@IdRes int id) {
		return (T) findViewById(id);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(IBinder token) {
		// A view that is not attached to a window has a null token, and in that case nothing is
		// hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void showProgress(boolean cancelable, String hint) {
		// The cancelable flag is applied only when the dialog is first created; later calls update
		// just the message and show the dialog again.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置成旋转的小圈
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setCanceledOnTouchOutside(false);// 设置成false
			mProgressDialog.setMessage(hint);
		} else {
			mProgressDialog.setMessage(hint);
		}
		mProgressDialog.show();
	}

	@Override
	public void showProgress(String hint) {
		showProgress(true, hint);
	}

	@Override
	public void showProgress() {
		showProgress(true);
	}

	@Override
	public void showProgress(boolean cancelable) {
		showProgress(cancelable, "正在处理，请稍后...");
	}

	@Override
	public void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void showToast(int resId) {
		// Toasts are skipped once the activity is finishing.
		if (!isFinishing()) {
			ToastHelper.showToast(this, getString(resId));
		}
	}

	@Override
	public void showToast(String msg) {
		if (!isFinishing()) {
			ToastHelper.showToast(this, msg);
		}
	}

	@Override
	public void showLongToast(String msg) {
		if (!isFinishing()) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public Context getAppContext() {
		return getApplicationContext();
	}

	/**
	 * Debounce state: the time and position of the last accepted tap, and the minimum gap in
	 * milliseconds between nearby taps.
	 */
	private long mLastClickTime;
	private Position mLastDownPosition;
	private long mDuration = 500L;

	private class Position {
		float x;
		float y;
	}

	@Override
	public void beforeSetContentView() {

	}

	@Subscribe
	public void eventBusDefault(Object eventId) {

	}
}
