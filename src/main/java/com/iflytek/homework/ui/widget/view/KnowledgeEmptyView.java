/*
 * Shows one title line that explains why the knowledge tree is empty. showState first wipes the
 * linked KnowledgeTreeView's data and then picks the message from a status code, so setTreeView
 * must be called before showState.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.homework.R;

public class KnowledgeEmptyView extends BaseViewEx {
	public static final int CODE_EMPTY = 400;
	public static final int CODE_FAILURE = 402;
	public static final int CODE_FAILURE_ALT = 403;
	public static final int CODE_VIDEO_EMPTY = 404;
	private KnowledgeTreeView treeView = null;

	public KnowledgeEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public KnowledgeEmptyView(Context context) {
		this(context, null);
	}

	private TextView titleView = null;

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.catalog_empty_title_tv);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.homework_catalog_empty_layout;
	}

	public void setTreeView(KnowledgeTreeView treeView) {
		this.treeView = treeView;
	}

	/**
	 * Codes 402, 403 and any code not listed all share the failure text; only 400 and 404 get
	 * messages of their own. For example, showState(500) clears the tree and shows the failure
	 * text.
	 */
	public void showState(int state) {
		treeView.clearData();

		switch (state) {

		case CODE_EMPTY:
			titleView.setText(R.string.knowledge_empty_exception);
			break;
		case CODE_FAILURE:
			titleView.setText(R.string.catalog_failure_exception);
			break;
		case CODE_FAILURE_ALT:
			titleView.setText(R.string.catalog_failure_exception);
			break;
		case CODE_VIDEO_EMPTY:
			titleView.setText(R.string.catalog_video_empty_exception);
			break;
		default:
			titleView.setText(R.string.catalog_failure_exception);
		}
	}
}
