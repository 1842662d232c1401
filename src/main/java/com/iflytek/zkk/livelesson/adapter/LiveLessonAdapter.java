/*
 * Binds the current-lesson list to RecyclerView rows and opens a lesson's chapter screen when a
 * row is tapped. The activity fills it through replaceLessons, which swaps the whole list and
 * redraws, and appendLessons, which adds rows at the end and reports only the inserted range. Each
 * bound row stores its position as its view tag, and the one click listener that every row shares
 * reads that tag back to find the CourseLesson whose current lesson it opens.
 */
package com.iflytek.zkk.livelesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.zkk.R;
import com.iflytek.zkk.activity.NewCourseChapterActivity;
import com.iflytek.zkk.model.CourseLesson;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.LiveLessonList;
import com.iflytek.zkk.utils.LessionUtils;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveLessonAdapter extends RecyclerView.Adapter<LiveLessonAdapter.LiveLessonViewHolder> implements View.OnClickListener {

	private Context context;

	private List<CourseLesson> lessons;

	public LiveLessonAdapter(Context context) {
		this.context = context;
		// Starts empty so getItemCount and appendLessons work before any data arrives.
		lessons = new ArrayList<CourseLesson>();
	}

	public void replaceLessons(LiveLessonList list) {
		// A null body or null inner list is ignored and the current rows stay; an empty list still
		// replaces them and clears the screen.
		if (list != null && list.getList() != null) {
			lessons = list.getList();
			notifyDataSetChanged();
		}
	}

	public void appendLessons(List<CourseLesson> list) {
		if (!ListUtils.isEmpty(list)) {
			// Size is read before adding so the inserted range starts at the old end; e.g. 10 rows
			// plus 5 new ones notifies positions 10 to 14.
			int preSize = getItemCount();
			lessons.addAll(list);
			notifyItemRangeInserted(preSize, list.size());
		}
	}

	class LiveLessonViewHolder extends RecyclerView.ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvState;
		TextView tvOnlineCount;
		TextView tvWorkRate;
		TextView tvTeacherInfo;

		public LiveLessonViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_course_name);
			tvTime = (TextView) itemView.findViewById(R.id.tv_lesson_time);
			tvState = (TextView) itemView.findViewById(R.id.tv_lesson_state);
			tvOnlineCount = (TextView) itemView.findViewById(R.id.tv_online_count);
			tvWorkRate = (TextView) itemView.findViewById(R.id.tv_work_rate);
			tvTeacherInfo = (TextView) itemView.findViewById(R.id.tv_teacher_info);

		}
	}

	@Override
	public LiveLessonViewHolder onCreateViewHolder(ViewGroup vp, int position) {
		View view = LayoutInflater.from(vp.getContext()).inflate(R.layout.item_pocket_live_lesson, vp, false);
		LiveLessonViewHolder holder = new LiveLessonViewHolder(view);
		// Every row shares this adapter as its listener; the tapped row is found through the tag
		// set in onBindViewHolder.
		holder.itemView.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(LiveLessonViewHolder holder, int position) {
		// The tag is set on every bind because a recycled view can come back at a different
		// position.
		holder.itemView.setTag(position);

		// Rows with a null entry or no current lesson have their texts cleared and return here.
		if (ListUtils.isEmpty(lessons) || lessons.get(position) == null || lessons.get(position).getCurrentLession() == null) {
			holder.tvName.setText(null);
			holder.tvTime.setText(null);
			holder.tvState.setText(null);
			holder.tvOnlineCount.setText(null);
			holder.tvWorkRate.setText(null);
			holder.tvTeacherInfo.setText(null);
			return;
		}

		Lession curLession = lessons.get(position).getCurrentLession();

		holder.tvName.setText(curLession.getTitle());
		holder.tvTime.setText(TimeFormatUtils.formatRangeAuto(curLession.getBeginTime(), curLession.getEndTime()));
		holder.tvOnlineCount.setText(String.valueOf(curLession.getCountOnline()));
		holder.tvWorkRate.setText(String.valueOf(curLession.getWorkRate()));
		LessionUtils.setLessonStatusText(holder.tvState, curLession);
		// The teacher name is placed into a format string from resources.
		holder.tvTeacherInfo.setText(String.format(
				context.getResources().getString(R.string.str_format_pocket_course_chapter_lecture), curLession.getTeacherName()));

	}

	@Override
	public int getItemCount() {
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public void onClick(View v) {
		// Only a click from a view with this id is handled, so a row reaches the launch only if
		// its view carries this id.
		if (v.getId() == R.id.item_live_lesson_container) {
			Object tag = v.getTag();
			if (tag instanceof Integer) {
				int position = ((Integer) tag).intValue();
				// Tapping a row without a current lesson does nothing, matching the blank row
				// drawn for it.
				if (lessons.get(position) == null || lessons.get(position).getCurrentLession() == null)
					return;

				Lession curLession = lessons.get(position).getCurrentLession();
				NewCourseChapterActivity.launch(context, curLession.getId());
			}
		}
	}
}
