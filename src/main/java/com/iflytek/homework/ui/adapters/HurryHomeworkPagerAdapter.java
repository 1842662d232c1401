/*
 * Shows two fixed pages of student names from a homework statistic. Page 0 lists the students who
 * have submitted; page 1 lists those who have not, the undone list followed by the in-progress
 * list. Each page is inflated from scratch on every instantiateItem, and setStat must be called
 * before the pager asks for any page.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkStat;
import com.iflytek.homework.model.StudentStat;

public class HurryHomeworkPagerAdapter extends PagerAdapter{
	private Context context;
	private HomeworkStat stat;
	
	public HurryHomeworkPagerAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setStat(HomeworkStat stat) {
		this.stat = stat;
	}


	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * POSITION_NONE makes a data change rebuild both pages, so a stat passed to setStat shows
	 * after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_hurry_homework_item, null);
		TextView tvStudents = (TextView) view.findViewById(R.id.tv_students);
		if (position == 0) {// 已提交
			if (stat.getDoneStudents()!=null&&stat.getDoneStudents().size() > 0) {
				// Each name is followed by a full-width space, so the text ends with one; an empty
				// or null list shows an empty text.
				StringBuffer sb = new StringBuffer();
				for (StudentStat studentStat : stat.getDoneStudents()) {
					sb.append(studentStat.getName()).append("　");
				}

				tvStudents.setText(sb.toString());
			} else {
				tvStudents.setText("");
			}
		} else {// 未提交
			StringBuffer sb = new StringBuffer();
			if (stat.getUndoStudents()!=null&&stat.getUndoStudents().size() > 0) {
				for (StudentStat studentStat : stat.getUndoStudents()) {
					sb.append(studentStat.getName()).append("　");
				}
			}

			if (stat.getDoingStudents()!=null&&stat.getDoingStudents().size() > 0) {
				for (StudentStat studentStat : stat.getDoingStudents()) {
					sb.append(studentStat.getName()).append("　");
				}
			}

			if (sb.length() > 0) {
				tvStudents.setText(sb.toString());
			} else {
				tvStudents.setText("");
			}
		}
		((ViewPager) container).addView(view,0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
