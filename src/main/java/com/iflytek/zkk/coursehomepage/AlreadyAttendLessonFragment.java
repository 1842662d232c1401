/*
 * Shows the lessons already attended for one course inside a tab of the course home page.
 * newInstance packs the course and its lesson list into a Bundle. The setArguments override reads
 * them straight back into fields, so they are set before onViewCreated runs. onViewCreated sets
 * the prompt text, gives the RecyclerView a vertical linear layout and binds a LessonInfoAdapter
 * built from those fields. updateLessonStatus forwards to that adapter and does nothing until the
 * view has been created.
 */
package com.iflytek.zkk.coursehomepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.zkk.R;
import com.iflytek.zkk.base.BaseFragment2;
import com.iflytek.zkk.model.CourseInfo;
import com.iflytek.zkk.model.Lession;

import java.io.Serializable;
import java.util.List;

/**
 * 课程信息页的 tab 的 Fragment，用于显示已上过课的课时信息
 */
@SuppressLint("ValidFragment")
public class AlreadyAttendLessonFragment extends BaseFragment2{

	/**
	 * Bundle keys shared by newInstance and setArguments; both places must use the same strings.
	 */
	private static final String ARG_COURSE_INFO = "special_course_info";
	private static final String ARG_ALREADY_ATTEND_LESSON = "already_attend_lesson";

	private RecyclerView recyclerView;
	private LessonInfoAdapter lessonAdapter;
	private CourseInfo courseInfo;
	private List<Lession> lessons;

	public static AlreadyAttendLessonFragment newInstance(CourseInfo courseInfo, List<Lession> lessonInfos) {
		AlreadyAttendLessonFragment fragment = new AlreadyAttendLessonFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_COURSE_INFO, courseInfo);
		// The cast requires the caller's list to be Serializable, for example an ArrayList; any
		// other list throws ClassCastException here.
		bundle.putSerializable(ARG_ALREADY_ATTEND_LESSON, (Serializable) lessonInfos);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void setArguments(@Nullable Bundle args) {
		super.setArguments(args);
		if (args != null) {
			courseInfo = (CourseInfo) args.getSerializable(ARG_COURSE_INFO);
			// Unchecked cast; a missing key leaves lessons null, which LessonInfoAdapter replaces
			// with an empty list.
			lessons = (List<Lession>) args.getSerializable(ARG_ALREADY_ATTEND_LESSON);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_home_page, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
		tvInfo.setText(mContext.getResources().getString(R.string.course_homepage_prompt));

		recyclerView = view.findViewById(R.id.rv_course_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		// A null course gives an empty title instead of a NullPointerException.
		String courseTitle = courseInfo != null ? courseInfo.getName() : "";
		// No join-room listener is registered in this tab, so a tapped join button either shows
		// the toast or does nothing.
		lessonAdapter = new LessonInfoAdapter(mContext, lessons, courseTitle);
		recyclerView.setAdapter(lessonAdapter);
	}

	@Override
	public String getClassName() {
		return null;
	}

	public void updateLessonStatus(String lessonId) {
		if (lessonAdapter != null) {
			lessonAdapter.updateLessonStatus(lessonId);
		}
	}
}
