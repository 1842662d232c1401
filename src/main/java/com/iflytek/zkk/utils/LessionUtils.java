/*
 * Maps a lesson's liveStatus to display text and colors, and splits a course's lessons into two
 * static lists read through the getters, which return null until splitLessons has succeeded once.
 * Statuses 0, 1 and 3 go to the upcoming list in ascending begin time, status 2 to the playback
 * list in descending begin time.
 */
package com.iflytek.zkk.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.zkk.R;
import com.iflytek.zkk.model.CourseDetailInfo;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.LessionProgress;

import java.util.ArrayList;
import java.util.List;

public class LessionUtils {

	/**
	 * 设置课程上课状态字
	 */
	public static void setLessonStatusText(TextView tv, Lession lession) {
		Context context = tv.getContext();
		// Status 2 shows the see-playback text, 3 about-to-start, 1 live in its own color, and any
		// other value not-updated; tv and lession must be non-null.
		if (lession.getLiveStatus() == 2) {
			tv.setTextColor(context.getResources().getColor(R.color.subject2_color));
			tv.setText(context.getString(R.string.str_pocket_see_play_back));
		}else if (lession.getLiveStatus() == 3) {
			tv.setTextColor(context.getResources().getColor(R.color.subject2_color));
			tv.setText(context.getString(R.string.str_pocket_course_is_about_to_start));
		} else if (lession.getLiveStatus() == 1) {
			tv.setTextColor(context.getResources().getColor(R.color.pocket_class_is_having_color));
			tv.setText(context.getString(R.string.str_pocket_course_is_live));
		}else {
			tv.setTextColor(context.getResources().getColor(R.color.pocket_class_not_live_color));
			tv.setText(context.getString(R.string.str_pocket_course_not_updated));
		}
	}
	
	/**
	 * 设置"查看回放"
	 */
	public static void setPlaybackText(TextView tv, Lession lession){
		if (tv == null || lession == null) {
			return;
		}
		Context context = tv.getContext();
		if (lession.getLiveStatus() == 2) {
			tv.setTextColor(context.getResources().getColor(R.color.subject2_color));
			tv.setText(context.getString(R.string.str_pocket_course_see_play_back));
		}else {
			tv.setTextColor(context.getResources().getColor(R.color.pocket_class_not_live_color));
			tv.setText(context.getString(R.string.str_pocket_course_not_updated));
		}
	}

	/**
	 * 设置回放观看进度
	 */
	public static void setPlaybackProgressText(TextView tv, Lession lession){
		if (lession == null) {
			return;
		}
		// The view is only touched for status 2; otherwise its visibility and text stay as they
		// were, and a missing progress object counts as 0.
		if (lession.getLiveStatus() == 2 && tv != null) {
			int progress = 0;
			LessionProgress lessionProgress = lession.getLessionProgress();
			if (lessionProgress != null) {
				progress = lessionProgress.getProgress();
			}
			String blank = "%  ";
			// Pads the percent sign by digit count to keep a similar width: progress 5 gives "5"
			// then "%" and four spaces, progress 45 gives "45" with two spaces.
			if (progress < 10) {
				blank = "%    ";
			}else if (progress >= 10) {
				blank = "%  ";
			}
			tv.setVisibility(View.VISIBLE);
			tv.setText(String.format(tv.getContext().getResources().getString(
					R.string.course_homepage_playback_watch_progress_text), progress + "", blank));
		}
	}
	
	/**
	 * 判断是否是听课（正在进行中或预告的课程）
	 * @param lession
	 */
	public static boolean isStudentLive(Lession lession) {
		if (lession != null) {
			int liveStaus = lession.getLiveStatus();
			if (liveStaus == 1 || liveStaus == 3) {
				// Lessons taught by the logged-in user are excluded, so a teacher viewing their
				// own live lesson gets false.
				if (!GlobalVariables.getLoginResult().getUser().getId().equals(lession.getTeacherId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Results of the latest successful splitLessons call, shared by all callers; null input or an
	 * empty lesson list leaves the previous lists untouched.
	 */
	private static ArrayList<Lession> upcomingLessons;
	private static ArrayList<Lession> playbackLessons;

	public static List<Lession> getPlaybackLessons() {
		return playbackLessons;
	}

	public static List<Lession> getUpcomingLessons() {
		return upcomingLessons;
	}

	/**
	 * 拆分课程
	 */
	public static boolean splitLessons(CourseDetailInfo courseDetailInfo) {
		boolean bRet = false;
		do {
			if (courseDetailInfo == null || ListUtils.isEmpty(courseDetailInfo.getLessons())) {
				break;
			}
			List<Lession> lessions = courseDetailInfo.getLessons();

			upcomingLessons = new ArrayList<Lession>();
			playbackLessons = new ArrayList<Lession>();

			for (int i = 0; i < lessions.size(); i++) {
				Lession lession =lessions.get(i);
				int status = lession.getLiveStatus();
				long beginTime = lession.getBeginTime();

				if (status == 1 || status == 0 || status == 3){
					//按时间正序排序
					int index=-1;
					// Linear insertion: the lesson goes before the first entry whose begin time is
					// not earlier, so 10,30 plus 20 gives 10,20,30, and an equal time lands ahead
					// of the existing one.
					for(int j=0;j<upcomingLessons.size();j++){
						Lession oldlession = upcomingLessons.get(j);
						if(beginTime >oldlession.getBeginTime()){
							continue;
						}
						index=j;
						break;
					}
					if(index!=-1){
						upcomingLessons.add(index,lession);
					}else{
						upcomingLessons.add(lession);
					}
				} else if (status == 2) {
					//按时间倒序排序
					int index=-1;
					// Mirror image for descending order: insert before the first entry whose begin
					// time is not later, so 30,10 plus 20 gives 30,20,10.
					for(int j=0;j<playbackLessons.size();j++){
						Lession oldlession = playbackLessons.get(j);
						if(beginTime <oldlession.getBeginTime()){
							continue;
						}
						index=j;
						break;
					}
					if(index!=-1){
						playbackLessons.add(index,lession);
					}else{
						playbackLessons.add(lession);
					}
				}
			}
			// True whenever lessons existed, even if no status fell in 0 to 3 and both lists end
			// up empty.
			bRet = true;
		} while (false);
		return bRet;
	}
}
