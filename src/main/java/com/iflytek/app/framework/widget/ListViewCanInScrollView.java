/*
 * ListView that measures itself at the full height of its rows, so all of them show inside a
 * scrolling parent.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Hack包装Listview的父布局ScrollView大小
 *
 */
public class ListViewCanInScrollView extends ListView {
	public ListViewCanInScrollView(Context context) {
		super(context);
	}

	public ListViewCanInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold makes ListView add up every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
