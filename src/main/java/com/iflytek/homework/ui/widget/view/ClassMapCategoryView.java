/*
 * Draws one catalogue row: its layout is inflated once, and bind restyles the name and shows
 * either the arrow or the expand button by the item's level, so one instance can be rebound to any
 * row.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassMapCategoryInfo;

public class ClassMapCategoryView extends RelativeLayout {

	private Context context;
	private ClassMapCategoryInfo categoryInfo;
	private LinearLayout categoryContainer;
	private TextView categoryName;
	private View arrowView;
	private LinearLayout expandButton;
	private boolean expanded = false;
	private TextPaint namePaint;

	public ClassMapCategoryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ClassMapCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ClassMapCategoryView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		context = this.getContext();
		inflate(context, R.layout.class_map_category_view, this);
		categoryContainer = (LinearLayout) findViewById(R.id.category_container);
		arrowView = findViewById(R.id.arrow_view);
		categoryName = (TextView) findViewById(R.id.txt_category_name);
		namePaint = categoryName.getPaint();
		// The container starts hidden, and nothing in this class shows it again.
		categoryContainer.setVisibility(View.GONE);
		expandButton = (LinearLayout) findViewById(R.id.btn_category_expand);
	}
	/*
	* 设置班级图谱目录名称
	* */
	public void bind(ClassMapCategoryInfo info, boolean isLast) {
		// Every visible property is set on each call, since recycled rows are rebound; level 0 is
		// larger, grey and bold, and every deeper level shares one smaller, dark, normal style.
		this.expanded = info.isExpand();
		this.categoryInfo = info;

		if (this.categoryInfo.getCategoryLevel() == 0) {
			// The size is applied as raw pixels, so the value from OSUtils.dipToPx is used as a
			// pixel count.
			int textSize = OSUtils.dipToPx(40);
			categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			categoryName.setTextColor(Color.parseColor("#8da2ad"));
			namePaint.setFakeBoldText(true);
		} else if (this.categoryInfo.getCategoryLevel() == 1) {
			int textSize = OSUtils.dipToPx(34);
			categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			categoryName.setTextColor(Color.parseColor("#212426"));
			namePaint.setFakeBoldText(false);
		} else {
			int textSize = OSUtils.dipToPx(34);
			categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			categoryName.setTextColor(Color.parseColor("#212426"));
			namePaint.setFakeBoldText(false);
		}

		categoryName.setText(categoryInfo.getName());
		// Levels 0 and 1 show an arrow, up when expanded and down when not; deeper rows hide it
		// and show the expand button instead.
		if(info.getCategoryLevel() == 0 || info.getCategoryLevel() == 1){
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setBackgroundResource(expanded ? R.drawable.ic_homework_arrow_up : R.drawable.ic_homework_arrow_down);
			expandButton.setVisibility(View.GONE);
		}else{
			arrowView.setVisibility(View.GONE);
			expandButton.setVisibility(View.VISIBLE);
		}
	}
}
