/*
 * Presents one PaperCommentTools entry as an inflated item with its name and icon, and forwards
 * taps on the inner list layout to an OnItemViewInterface callback. The data is read once, during
 * initViews, and afterwards setNameText can replace only the text.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.PaperCommentTools;

public class CommonToolsItemView extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private TextView nameView;
	private ImageView iconView;
	private LinearLayout listLayout;
	private PaperCommentTools toolsData;
	private OnItemViewInterface itemViewListener;

	public CommonToolsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CommonToolsItemView(Context context, PaperCommentTools toolsData) {
		super(context);
		this.context = context;
		this.toolsData = toolsData;
		initViews();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Reads toolsData for the name and icon, so the data constructor assigns the field before
	 * calling this; the text colour is fixed whatever the data.
	 */
	private void initViews() {
		View.inflate(getContext(), R.layout.paper_comment_tools_item, this);
		setGravity(Gravity.CENTER);
		nameView = (TextView) findViewById(R.id.tools_name_tv);
		listLayout = (LinearLayout) findViewById(R.id.ll_list);
		if (nameView != null) {
			nameView.setText(toolsData.getmName());
		}
		nameView.setTextColor(Color.parseColor("#999999"));
		iconView = (ImageView) findViewById(R.id.tools_icon_img);
		iconView.setImageResource(toolsData.getmDrawable());
		// Only the inner ll_list layout takes clicks, not this view as a whole.
		listLayout.setOnClickListener(this);
	}

	public void setNameText(String name) {
		if (nameView != null) {
			nameView.setText(name);
		}
	}

	public void setItemViewListener(OnItemViewInterface listener) {
		this.itemViewListener = listener;
	}

	public OnItemViewInterface getItemViewListener() {
		return itemViewListener;
	}

	public interface OnItemViewInterface {
		public void onItemViewClick();
	}

	@Override
	public void onClick(View v) {
		// Calls the listener from setItemViewListener, which must be set before the first tap.
		itemViewListener.onItemViewClick();
	}

}
