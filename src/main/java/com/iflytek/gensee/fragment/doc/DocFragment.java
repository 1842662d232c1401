/*
 * Hosts a GSDocViewGx that shows documents from either a VODPlayer or a Player, chosen by the
 * constructor that built the fragment. onCreateFragmentView inflates the layout, makes the view
 * ignore touches, sets a white background, the stored fill mode and z-order, then attaches the
 * view to the chosen player or, when that player is null, shows the empty hint instead. setOnTop
 * and setFillMode only affect a view created after they are called; applyFillMode changes the mode
 * of a view already on screen, and onFragmentDestroy destroys the doc view.
 */
package com.iflytek.gensee.fragment.doc;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.zkk.R;

/**
 * 文档fragment
 *
 */
public class DocFragment extends BaseFragment2 {
	/** 根视图 */
	private View rootView;

	/** 文档视图 */
	private GSDocViewGx docView;

	/** 无文档时的提示视图 */
	private TextView emptyView;

	/**
	 * Set only by the constructors and decides which of vodPlayer and player receives the doc
	 * view.
	 */
	private boolean usingVodPlayer = false;
	private VODPlayer vodPlayer;
	private Player player;

	private boolean zOrderOnTop = false;
	private int INTERACTIVITY_FILL_MODE = 0;

	/**
	 * 文档fragment
	 */
	public DocFragment() {

	}

	/**
	 * A fragment recreated by the system uses the no-argument constructor, which leaves both
	 * players null, so it shows the empty hint.
	 */
	@SuppressLint("ValidFragment")
	public DocFragment(VODPlayer vodPlayer) {
		this.vodPlayer = vodPlayer;
		usingVodPlayer = true;
	}

	@SuppressLint("ValidFragment")
	public DocFragment(Player player) {
		this.player = player;
		usingVodPlayer = false;
	}

	public void setOnTop(boolean zOrderOnTop) {
		this.zOrderOnTop = zOrderOnTop;
	}

	/**
	 * 设置文档初始的填充模式
	 *
	 * @param fillMode 0为填充,其他为适配
	 */
	public void setFillMode(int fillMode) {
		// Stored only for onCreateFragmentView; once the view exists, use applyFillMode instead.
		this.INTERACTIVITY_FILL_MODE = fillMode;
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gensee_doc, null);

		docView = (GSDocViewGx) rootView.findViewById(R.id.imGlDocView);
		emptyView = (TextView) rootView.findViewById(R.id.tv_none);

		docView.setTouchforbidden(true);
		docView.setBackgroundColor(Color.WHITE);
		// 0 selects the fill view; any other value selects the adapt view.
		if (INTERACTIVITY_FILL_MODE == 0) {
			docView.showFillView();
		} else {
			docView.showAdaptView();
		}
		docView.setZOrderOnTop(zOrderOnTop);
		if (usingVodPlayer) {
			if (vodPlayer != null) {
				vodPlayer.setGSDocViewGx(docView);
			} else {
				// No player is there to feed the view, so the empty hint takes its place.
				showDocView(false);
			}
		} else {
			if (player != null) {
				player.setGSDocViewGx(docView);
			} else {
				showDocView(false);
			}
		}
		return rootView;
	}

	/**
	 * 显示文档视图
	 *
	 * @param visibility 是否可显示，true显示，false不显示
	 */
	public void showDocView(boolean visibility) {
		// Before onCreateFragmentView both views are null and the call does nothing.
		if (null != docView && null != emptyView) {
			if (visibility) {
				docView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				docView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 当前docView显示时应用填充模式
	 *
	 * @param INTERACTIVITY_FILL_MODE 0为填充,其他为适配
	 * @return 是否显示有效，false为无效
	 */
	public boolean applyFillMode(int INTERACTIVITY_FILL_MODE) {
		boolean isApply = false;
		// isShown is false when the view or an ancestor is hidden or detached, so after
		// showDocView(false) this returns false and leaves the mode unchanged; the stored initial
		// mode is never updated here.
		if (null != docView && docView.isShown()) {
			isApply = true;
			if (INTERACTIVITY_FILL_MODE == 0) {
				docView.showFillView();
			} else {
				docView.showAdaptView();
			}
		}
		return isApply;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		// Unlike the other hooks here, returns the built root view.
		return rootView;
	}

	@Override
	public void onFragmentDestroy() {
		// docView is null when the view was never created.
		if (docView != null) {
			docView.destroy();
		}
	}


	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}
}
