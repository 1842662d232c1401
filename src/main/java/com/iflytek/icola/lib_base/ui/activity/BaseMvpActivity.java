/*
 * Base MVP activity that runs a fixed creation sequence: beforeSetContentView, an optional
 * setContentView from layoutId, title bar wiring, a status bar tint, then initData, initView and
 * initEvent. Each of those last three steps is skipped once the activity is finishing. Presenters
 * register themselves into a set held here. The back view and both header buttons finish the
 * activity. On state restoration it opens a login-back URI chosen by whether the package name
 * contains teacher or student.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_router.RouterUrls;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMvpActivity extends BaseActivity implements IAddPresenterView, IBaseMvpActivity {
	protected View baseBackView;
	protected TextView baseTitleView;
	protected BaseHeader mHeader;
	/**
	 * Filled by BasePresenter's constructor through addPresenter and created on first use; the
	 * HashSet keeps a presenter only once even if it is added again.
	 */
	private Set<BasePresenter> mPresenters;
	private int DEFAULT_STATUS_BAR_COLOR;

	@ColorInt
	private int mStatusBarColor;


	@Override
	public void addPresenter(BasePresenter presenter) {
		if (mPresenters == null) {
			mPresenters = new HashSet<BasePresenter>();
		}
		mPresenters.add(presenter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beforeSetContentView();
		int layoutId = layoutId();
		// Both 0 and -1 skip setContentView, so initTitleBar finds its views only if content was
		// set some other way.
		if (layoutId != -1 && layoutId != 0) {
			setContentView(layoutId);
		}
		initTitleBar();
		if (needSetStatusBar()) {
			mStatusBarColor = getResources().getColor(R.color.color_app_status_bar);
			StatusBarCompat.setStatusBarColor(this, mStatusBarColor);
		}

		// Each step rechecks isFinishing, so a subclass that calls finish in an earlier step stops
		// the later ones from running.
		if (!isFinishing()) {
			initData();
		}
		if (!isFinishing()) {
			initView();
		}
		if (!isFinishing()) {
			initEvent();
		}
	}


	public void initTitleBar() {
		View title = findViewById(R.id.ib_itv_title);
		if (title instanceof TextView) {
			baseTitleView = (TextView) title;
		}
		baseBackView = findViewById(R.id.ib_itv_back);
		if (baseBackView != null) {
			baseBackView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void setTitle(String title) {
		if (baseTitleView != null && title != null) {
			baseTitleView.setText(title);
		}
	}

	@Override
	public void initEvent() {
		if(mHeader!= null){
			mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
				@Override
				public void onLeftClick(View v) {
					finish();
				}

				@Override
				public void onRightClick(View v) {
					finish();
				}
			});
		}
	}

	protected boolean needSetStatusBar() {
		// The status bar tint is skipped on devices whose model string contains EBEN.
		return !Build.MODEL.contains("EBEN");
	}

	@ColorInt
	public int setStatusBarColorIfSupport() {
		return DEFAULT_STATUS_BAR_COLOR;
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Teacher is checked first, so a package name containing both words opens the teacher URI,
		// and one containing neither opens nothing.
		String packageName = getPackageName();
		if (packageName.contains("teacher")) {
			UIRouterManager.getInstance().openUri(this, RouterUrls.LOGIN_TEACHER_BACK, null);
		} else if (packageName.contains("student")) {
			UIRouterManager.getInstance().openUri(this, RouterUrls.LOGIN_STUDENT_BACK, null);
		}
	}
}
