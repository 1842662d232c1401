/*
 * Shows a course's lessons in a list by delegating all per-row work to a CourseAdapterHelper.
 * setView casts each item to the lesson type and passes it on to helper.bindView. The click
 * listener and the two id setters are forwarded to the helper unchanged.
 */
package com.iflytek.zkk.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.app.framework.adapter.ContextListAdapter;
import com.iflytek.zkk.R;
import com.iflytek.zkk.helper.CourseAdapterHelper;
import com.iflytek.zkk.model.Lession;

public class MyCourseChapterAdapter<T extends Lession> extends ContextListAdapter {
	private CourseAdapterHelper helper;
	
	@SuppressWarnings("unchecked")
	@Override
	public void setView(int position, View view, Object item) {
		bindLessionView(position, view, (T) item);
	}
	
	public MyCourseChapterAdapter(Context context) {
		setContext(context, R.layout.my_course_chapter_item);
		helper = new CourseAdapterHelper(mContext, this);
	}
	
	public void setOnClickItemListener(CourseAdapterHelper.OnClickItemListener listener) {
		helper.setOnClickItemListener(listener);
	}
	
	public void setCourseId(long courseId) {
		helper.setLastRefreshTime(courseId);
	}
	
	public void setLessionId(long lessionId) {
		helper.refreshIfDue(lessionId);
	}
	
	public void bindLessionView(int position, View view, T item) {
		// The position is passed as both of helper.bindView's first two arguments.
		helper.bindView(position, position, view, item);
	}
	
}
