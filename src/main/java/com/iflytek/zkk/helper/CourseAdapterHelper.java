/*
 * Helps a BaseAdapter render lesson rows and react to taps on them. bindView fills a ViewHolder
 * cached as the row's tag and records the row position. The shared click listener uses that
 * position to look up the item in the adapter, open its chapter screen and then notify an optional
 * listener. refreshIfDue invalidates the adapter at most once per minute of the clock value passed
 * in.
 */
package com.iflytek.zkk.helper;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.zkk.R;
import com.iflytek.zkk.activity.NewCourseChapterActivity;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.utils.TimeFormatUtils;

public class CourseAdapterHelper {
	
	Context context;
	BaseAdapter adapter;
	OnClickItemListener itemClickListener;
	public static interface OnClickItemListener{
		public void onClickItem(int position);
	}
	public static class ViewHolder {
		int position;
		TextView name;
		TextView time;
		TextView state;
		TextView txt_online_count;
		TextView txt_work_rate;
	}
	public CourseAdapterHelper(Context context,BaseAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}
	
	public void setOnClickItemListener(OnClickItemListener l){
		itemClickListener = l;
	}
	
	/**
	 * Time of the last invalidation in milliseconds; starting at 0 makes the first refreshIfDue
	 * with a real clock fire at once.
	 */
	private long lastRefreshTime = 0;

	public void setLastRefreshTime(long newLastRefreshTime) {
		lastRefreshTime = newLastRefreshTime;
	}

	/**
	 * Example: with the last refresh at 100000, a call at 159999 gives 59999 elapsed and does
	 * nothing; a call at 160000 invalidates and moves the mark to 160000.
	 */
	public void refreshIfDue(long currentTimeMillis) {
		long elapsedMillis = currentTimeMillis - lastRefreshTime;
		long delayMillis = 60 * 1000;
		if (elapsedMillis >= delayMillis) {
			lastRefreshTime = currentTimeMillis;
			adapter.notifyDataSetInvalidated();
		}
	}
	
	public <T extends Lession> void bindView(int viewType, int position, View targetView, T target) {
		ViewHolder holder = null;
		holder = (ViewHolder) targetView.getTag();
		// A row view gets its holder, click listener and tag only once; recycled views reuse them.
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) targetView.findViewById(R.id.txt_plan_course_name);
			holder.time = (TextView) targetView.findViewById(R.id.txt_plan_course_time);
			holder.state = (TextView) targetView.findViewById(R.id.txt_plan_course_state);
			holder.txt_online_count = (TextView) targetView.findViewById(R.id.txt_online_count);
			holder.txt_work_rate = (TextView) targetView.findViewById(R.id.txt_work_rate);
			targetView.setOnClickListener(clickListener);
			targetView.setTag(holder);
		}
		// Must be updated on every bind, because recycled views move between rows and the click
		// listener reads this position.
		holder.position = position;
		holder.name.setText(target.getTitle());
		holder.time.setText(TimeFormatUtils.formatTimeRange(target.getBeginTime(), target.getEndTime()));
		holder.txt_online_count.setText(String.valueOf(target.getCountOnline()));
		holder.txt_work_rate.setText(String.valueOf(target.getWorkRate()));
		// Status 2, 3 and 1 each get their own text and color; any other value, including 0, shows
		// the not-updated text.
		if (target.getLiveStatus()==2) {//回放中
			holder.state.setTextColor(context.getResources().getColor(R.color.subject2_color));
			holder.state.setText(context.getString(R.string.str_pocket_see_play_back));
		} else if (target.getLiveStatus()==3) {//即将开始
			holder.state.setTextColor(context.getResources().getColor(R.color.subject2_color));
			holder.state.setText(context.getString(R.string.str_pocket_course_is_about_to_start));
		}else if (target.getLiveStatus()==1) {
			holder.state.setTextColor(context.getResources().getColor(R.color.pocket_class_is_having_color));
			holder.state.setText(context.getString(R.string.str_pocket_course_is_live));
		}else {
			holder.state.setTextColor(context.getResources().getColor(R.color.pocket_class_not_live_color));
			holder.state.setText(context.getString(R.string.str_pocket_course_not_updated));
		}
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Handles only clicks on the row container id, whose tag must be the ViewHolder set in
			// bindView; the chapter screen opens before the listener is told.
			case R.id.item_plan_course_container:
				ViewHolder holder = (ViewHolder) v.getTag();
				Lession target = (Lession) adapter.getItem(holder.position);
				if (target != null) {
					
					NewCourseChapterActivity.launch(context, target.getId());
					if (itemClickListener!=null) {
						itemClickListener.onClickItem(holder.position);
					}
				}
				break;
			}
		}
	};

}
