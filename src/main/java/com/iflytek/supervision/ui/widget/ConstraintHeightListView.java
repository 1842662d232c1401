/*
 * Caps a ListView's measured height at a maxHeight read from XML. When the attribute is absent,
 * the cap defaults to 200 pixels.
 */
package com.iflytek.supervision.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.iflytek.supervision.R;

public class ConstraintHeightListView extends ListView {

	public ConstraintHeightListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		maxHeight = 200.0f;
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ConstraintHeightListView, 0, defStyle);
		int cnt = a.getIndexCount();
		for (int i = 0; i < cnt; i++) {
			int id = a.getIndex(i);
			switch (id) {
			case R.styleable.ConstraintHeightListView_maxHeight:
				// getDimension converts the attribute to pixels. The -1 fallback applies only if
				// the value cannot be read.
				float maxheig = a.getDimension(id, -1);
				maxHeight = maxheig;
				break;
			}
		}
		a.recycle();
	}

	public ConstraintHeightListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConstraintHeightListView(Context context) {
		this(context, null);
	}

	private float maxHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int windowHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The cap applies only when it does not exceed the height the parent offers. With
		// maxHeight 200 and 800 offered, the spec becomes AT_MOST 200. With 150 offered, or a size
		// of 0, the original spec is kept.
		if (maxHeight <= windowHeight && maxHeight > -1F)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Float
					.valueOf(maxHeight).intValue(), MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
