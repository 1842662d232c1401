/*
 * Shows the course's upcoming lessons in a tab of the course home page and handles joining a live
 * class. newInstance builds the Bundle, and the setArguments override fills courseInfo and lessons
 * from it. onViewCreated builds a LessonInfoAdapter and registers a join-room listener on it. A
 * selected join button then opens PocketPlayLiveActivity when the lesson is live and has room
 * data, and shows an error toast otherwise.
 */
package com.iflytek.zkk.coursehomepage;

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

import com.iflytek.gensee.activity.PocketPlayLiveActivity;
import com.iflytek.zkk.R;
import com.iflytek.zkk.base.BaseFragment2;
import com.iflytek.zkk.model.CourseInfo;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.model.RoomInfo;
import com.iflytek.zkk.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 课程信息页的 tab 的 Fragment，用于显示待上课的课时信息
 */

public class ToAttendLessonFragment extends BaseFragment2 {

	/**
	 * Bundle keys shared by newInstance and setArguments; both places must use the same strings.
	 */
	private static final String ARG_COURSE_INFO = "course_info";
	private static final String ARG_TO_ATTEND_LESSON = "to_attend_lesson";

	private RecyclerView recyclerView;
	private LessonInfoAdapter lessonAdapter;
	private CourseInfo courseInfo;
	private List<Lession> lessons;

	public static ToAttendLessonFragment newInstance(CourseInfo courseInfo, List<Lession> lessonInfos) {
		ToAttendLessonFragment fragment = new ToAttendLessonFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_COURSE_INFO, courseInfo);
		// The cast requires the caller's list to be Serializable, otherwise ClassCastException is
		// thrown here.
		bundle.putSerializable(ARG_TO_ATTEND_LESSON, (Serializable) lessonInfos);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void setArguments(@Nullable Bundle args) {
		super.setArguments(args);
		if (args != null) {
			courseInfo = (CourseInfo) args.getSerializable(ARG_COURSE_INFO);
			// Unchecked cast; a missing key leaves lessons null, which the adapter turns into an
			// empty list.
			lessons = (List<Lession>) args.getSerializable(ARG_TO_ATTEND_LESSON);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_home_page, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		TextView tvInfo = view.findViewById(R.id.tv_info);
		// Uses the upcoming-lesson prompt on the same layout that the attended tab uses.
		tvInfo.setText(mContext.getResources().getString(R.string.pocket_to_attend_lesson_prompt));

		recyclerView = view.findViewById(R.id.rv_course_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		// A null course gives an empty title rather than failing.
		String courseTitle = courseInfo != null ? courseInfo.getName() : "";
		lessonAdapter = new LessonInfoAdapter(mContext, lessons, courseTitle);
		// Registered before setAdapter, so the listener is in place before any row can be tapped.
		lessonAdapter.setOnJoinLiveRoomListener(new LessonInfoAdapter.OnJoinLiveRoomListener() {
			@Override
			public void enterLiveRoom(Lession lession) {
				RoomInfo roomInfo = lession == null ? null : lession.getRoomInfo();
				// Needs a non-null lesson, room data and live status 1 together; for example,
				// status 0 or 2, or a lesson without room info, falls through to the error toast.
				if (lession != null && roomInfo != null && lession.getLiveStatus() == 1) {
					// Takes the room number and student token from roomInfo, and the root URL,
					// ids, times and teacher name from the lesson; argument order must match the
					// launch signature.
					PocketPlayLiveActivity.launch(
							mContext,
							lession.getTitle(),
							roomInfo.getNumber(),
							lession.getGenseeRootUrl(),
							roomInfo.getStudentClientToken(),
							PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
							lession.getCourseId(),
							lession.getId(),
							lession.getBeginTime(),
							lession.getEndTime(),
							lession.getTeacherName());
				} else {
					ToastUtils.showToast(mContext, R.string.toast_pocket_enter_live_class_error);
				}
			}
		});
		recyclerView.setAdapter(lessonAdapter);
	}

	@Override
	public String getClassName() {
		return null;
	}
}
