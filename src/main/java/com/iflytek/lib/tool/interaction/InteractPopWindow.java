/*
 * Shows a drop-down menu of classroom interaction items and reports each click to one registered
 * InteractClickListener as an InteractionType. The constructor inflates the layout, makes the
 * window focusable and closable by an outside touch, and records when it is dismissed so toggle
 * can ignore a tap that comes right after a dismissal. Two items are greyed out depending on the
 * host app: the jiangping item when the host package is TEACH_ANALYSIS_PKG, and the group-subject
 * item when the host is MARK_TOOL_PKG or, checked again on each show, when that package is not
 * installed.
 */
package com.iflytek.lib.tool.interaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.iflytek.lib.tool.R;
import com.iflytek.lib.tool.utils.AppInfoUtils;
import com.iflytek.lib.tool.utils.AppInstallUtils;

public class InteractPopWindow extends PopupWindow implements View.OnClickListener {

	private InteractClickListener clickListener;
	private final View contentView;

	/**
	 * Wall-clock milliseconds of the most recent dismissal; it stays 0 until the first dismiss,
	 * which toggle reads as never dismissed.
	 */
	long lastDismissTime;
	
	public InteractPopWindow(Context context) {
		super(context);
		contentView = View.inflate(context, R.layout.layout_interact_pop_view,
				null);
		setContentView(contentView);

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that the outside touches enabled below can close the
		// window.
		setBackgroundDrawable(new BitmapDrawable());

		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);

		setAnimationStyle(R.style.toolbar_menu_style);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lastDismissTime = System.currentTimeMillis();
			}
		});

		initClickListeners();
	}

	/**
	 * The group-subject state set here checks only the host package; toggle adds the install check
	 * each time the menu opens.
	 */
	private void initClickListeners() {
		findViewByIdSafe(R.id.ask_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.vote_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.report_tv).setOnClickListener(this);

		findViewByIdSafe(R.id.random_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.quick_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.talk_tv).setOnClickListener(this);

		findViewByIdSafe(R.id.jiangping_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.good_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.zhibi_tv).setOnClickListener(this);

		if (isRunningInTeachAnalysis()) {
			setItemEnabled(findViewByIdSafe(R.id.jiangping_tv), false);
		} else {
			setItemEnabled(findViewByIdSafe(R.id.jiangping_tv), true);
		}

		findViewByIdSafe(R.id.draft_tv).setOnClickListener(this);

		findViewByIdSafe(R.id.pk_plate_tv).setOnClickListener(this);
		findViewByIdSafe(R.id.group_subject_tv).setOnClickListener(this);

		if (isRunningInMarkTool()) {
			setItemEnabled(findViewByIdSafe(R.id.group_subject_tv), false);
		} else {
			setItemEnabled(findViewByIdSafe(R.id.group_subject_tv), true);
		}
	}

	/**
	 * A disabled item stays visible at 20% opacity and stops taking clicks.
	 */
	private void setItemEnabled(View v, boolean enabled) {
		v.setAlpha(enabled ? 1.0f : 0.2f);
		v.setEnabled(enabled);
	}

	private View findViewByIdSafe(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * This is the context given to the constructor, reached through the inflated content view.
	 */
	public Context getHostContext() {
		return super.getContentView().getContext();
	}

	public void setClickListener(InteractClickListener listener) {
		clickListener = listener;
	}

	public static interface InteractClickListener {
		void onInteractStart(InteractionType type);
	}

	@Override
	public void onClick(View view) {
		// Every item except jiangping only notifies the listener; while no listener is set, those
		// clicks do nothing.
		if (view.getId() == R.id.ask_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.question);
			}
		} else if (view.getId() == R.id.vote_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.vote);
			}
		} else if (view.getId() == R.id.random_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.random);
			}
		} else if (view.getId() == R.id.quick_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.quick);
			}
		} else if (view.getId() == R.id.report_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.report);
			}
		} else if (view.getId() == R.id.talk_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.talk);
			}
		} else if (view.getId() == R.id.jiangping_tv) {
			// The launch attempt comes first, and the listener is notified whether the launch
			// succeeded or a toast was shown.
			launchTeachAnalysis(getHostContext());
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.jiangping);
			}
		} else if (view.getId() == R.id.good_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.good);
			}
		} else if (view.getId() == R.id.draft_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.draft);
			}
		} else if (view.getId() == R.id.pk_plate_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.pk);
			}
		} else if (view.getId() == R.id.group_subject_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.tiku);
			}
		} else if (view.getId() == R.id.zhibi_tv) {
			if (clickListener != null) {
				clickListener.onInteractStart(InteractionType.zhibi);
			}
		}
	}

	private static final String TEACH_ANALYSIS_PKG = "com.iflytek.elpmobile.teachanalysis";

	/**
	 * Starts the app through its package launch intent. If the package is not installed, or
	 * startActivity throws, a toast is shown instead.
	 */
	private void launchTeachAnalysis(Context context) {
		if (AppInfoUtils.isAppInstalled(context, TEACH_ANALYSIS_PKG)) {
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(TEACH_ANALYSIS_PKG);
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "请到应用商店下载大数据精准学情库", 1000)
						.show();
			}
		} else {
			Toast.makeText(context, "请到应用商店下载大数据精准学情库", 1000).show();
		}
	}

	public void toggle(View v) {
		// Ignores a toggle within 300 ms of the last dismissal, so a tap that has just closed the
		// menu by touching outside it does not reopen it at once. For example, dismissed at t=1000
		// and tapped at t=1150 gives 150 < 300, so the method returns.
		if (lastDismissTime != 0
				&& System.currentTimeMillis() - lastDismissTime < 300) {
			return;
		}

		if (isShowing()) {
			dismiss();
		} else {
			// The offsets are the anchor's width and minus its height, which puts the popup's
			// top-left corner at the anchor's top-right corner, beside the anchor rather than
			// under it.
			showAsDropDown(v, v.getWidth(), -v.getHeight());

			// Checked on every show because the package may have been installed or removed since
			// the window was built.
			View groupSubjectView = findViewByIdSafe(R.id.group_subject_tv);
			// 未安装 marktool 应用时直接置灰
			if (isRunningInMarkTool()) {
				// 当前已运行在 marktool 应用中
				setItemEnabled(groupSubjectView, false);
			} else {
				if (AppInstallUtils.isAppInstalled(v.getContext(),
						MARK_TOOL_PKG)) {
					setItemEnabled(groupSubjectView, true);
				} else {
					setItemEnabled(groupSubjectView, false);
				}
			}
		}
	}

	private static final String MARK_TOOL_PKG = "com.iflytek.elpmobile.marktool";

	/**
	 * Compares the host app's own package name, not an installed-package check.
	 */
	private boolean isRunningInMarkTool() {
		return MARK_TOOL_PKG.equals(getHostContext().getPackageName());
	}

	private boolean isRunningInTeachAnalysis() {
		return TEACH_ANALYSIS_PKG.equals(getHostContext().getPackageName());
	}
}
