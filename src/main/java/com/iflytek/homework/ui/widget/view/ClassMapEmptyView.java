/*
 * Shows a message for an empty or failed catalogue: showState clears the linked KnowledgeTreeView
 * and then sets the title text from the status code.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.homework.R;

/**
 * 目录为空或加载失败时的提示视图
 */
public class ClassMapEmptyView extends BaseViewEx {

	public static final int STATE_EMPTY = 400;
	public static final int STATE_ERROR = 402;
	public static final int STATE_LOAD_ERROR = 403;
	public static final int STATE_VIDEO_EMPTY = 404;
	
	/**
	 * Stays null until setKnowledgeTreeView is called, and showState calls clearData on it, so the
	 * link must be set before any state is shown.
	 */
	private KnowledgeTreeView knowledgeTreeView;
	private TextView titleView;

	public ClassMapEmptyView(Context context) {
		this(context, null);
	}

	public ClassMapEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		knowledgeTreeView = null;
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.class_map_empty_layout;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.catalog_empty_title_tv);
	}

	public void setKnowledgeTreeView(KnowledgeTreeView knowledgeTreeView) {
		this.knowledgeTreeView = knowledgeTreeView;
	}


	/**
	 * 根据不同状态显示视图
	 */
	public void showState(int status) {
		knowledgeTreeView.clearData();
		// STATE_ERROR, STATE_LOAD_ERROR and any unknown code show the same failure text; only
		// STATE_EMPTY and STATE_VIDEO_EMPTY have their own messages.
		switch (status) {
		case STATE_EMPTY:
			titleView.setText(R.string.knowledge_empty_exception);
			break;
		case STATE_ERROR:
			titleView.setText(R.string.catalog_failure_exception);
			break;
		case STATE_LOAD_ERROR:
			titleView.setText(R.string.catalog_failure_exception);
			break;
		case STATE_VIDEO_EMPTY:
			titleView.setText(R.string.catalog_video_empty_exception);
			break;
		default:
			titleView.setText(R.string.catalog_failure_exception);
			break;
		}
	}
}
