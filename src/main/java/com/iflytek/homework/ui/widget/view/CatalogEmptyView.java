/*
 * Shows a status message in place of a category tree: showStatus first empties the linked
 * CategoryTreeView, then picks the title text from the status code. setCategoryTreeView must be
 * called before showStatus, because showStatus uses that field without a null check.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.homework.R;

public class CatalogEmptyView extends BaseViewEx {

	/**
	 * Status codes accepted by showStatus; 402, 403 and any unknown code all show the same failure
	 * text.
	 */
	public static final int STATE_EMPTY = 400; // 没有数据
	public static final int STATE_FAILURE = 402; // 加载失败
	public static final int STATE_ERROR = 403;
	public static final int STATE_VIDEO_EMPTY = 404; // 暂无视频
	
	private CategoryTreeView categoryTreeView = null;
	
	private TextView titleView = null;

	public CatalogEmptyView(Context context) {
		this(context, null);
	}

	public CatalogEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.catalog_empty_title_tv);
		
	}
	
	public void setCategoryTreeView(CategoryTreeView categoryTreeView){
		this.categoryTreeView = categoryTreeView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.homework_catalog_empty_layout;
	}
	
	/**
	 * The tree's rows are dropped whenever a message is shown. Example: 404 gives the video-empty
	 * text, while 500 falls to the default branch and gives the failure text.
	 */
	public void showStatus(int status){
		
		categoryTreeView.clear();
		
		switch(status){
		case STATE_EMPTY:
			titleView.setText(R.string.catalog_empty_exception);
			break;
		case STATE_FAILURE:
			titleView.setText(R.string.catalog_failure_exception);
			break;
		case STATE_ERROR:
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
