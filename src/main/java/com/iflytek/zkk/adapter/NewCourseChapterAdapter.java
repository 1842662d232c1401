/*
 * Renders a fixed four-row panel for a single lesson, one row per COURSE_CHAPTER_TYPE constant, by
 * matching the row position against each constant's ordinal: live or playback, online statistics,
 * participation-rate sheet and sign-in sheet. Every row reads the shared lession field, so
 * setLession followed by a data-set refresh changes all rows together. getView stores each row's
 * button in a field, and the adapter itself is the click listener. onClick tells which row was
 * tapped by comparing the clicked view with those fields, then launches a screen or calls the
 * IButtonClickListener.
 */
package com.iflytek.zkk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.gensee.activity.PocketPlayLiveActivity;
import com.iflytek.gensee.util.ZkkLogInfoClientUtils;
import com.iflytek.zkk.R;
import com.iflytek.zkk.activity.OfflineListActivity;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.model.RoomInfo;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.view.PlaybackView;

public class NewCourseChapterAdapter extends BaseAdapter implements
		View.OnClickListener {
	private static final String TAG = NewCourseChapterAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Button references captured by the latest getView for each row; onClick matches clicks
	 * against them by identity.
	 */
	private TextView liveButton;
	private TextView outlineButton;
	private TextView participateButton;
	private TextView signButton;
	private Lession lession;
	private IButtonClickListener listener;

	// button的点击监听器
	public interface IButtonClickListener {
		void onParticipateClick(TextView button);

		void onSignClick(TextView button);
	}

	public void setLession(Lession lession) {
		this.lession = lession;
	}
	public NewCourseChapterAdapter(Context context,
			IButtonClickListener listener, Lession lession) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.lession = lession;
	}

	@Override
	public int getCount() {
		// The row count follows the enum, so adding a constant adds a row, and positions map to
		// constants by ordinal.
		return COURSE_CHAPTER_TYPE.values().length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view carries the ViewHolder set as its tag here, so findViewById runs only on
		// first inflation.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.course_chapter_item_view, null);
			holder.titleView = (TextView) view.findViewById(R.id.item_title);
			holder.subTitleView = (TextView) view
					.findViewById(R.id.item_subtitle);
			holder.buttonView = (TextView) view.findViewById(R.id.item_button);
			holder.dividerView = view.findViewById(R.id.divider);
			holder.txt_playback_progress = (TextView) view
					.findViewById(R.id.txt_playback_progress);
			holder.playbackView = (PlaybackView) view.findViewById(R.id.playback_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// This check is separate from the if/else chain below, and that chain tests only the other
		// three ordinals, so row 0 goes through this block alone. Live status 2 with attachments
		// shows playback; any other case goes to bindLiveState.
		if (position == COURSE_CHAPTER_TYPE.GENSEE_SHEET.ordinal()) {
			holder.titleView.setTextColor(Color.parseColor("#212426"));
			if (this.lession.getLiveStatus() == 2
					&& !ListUtils.isEmpty(this.lession.getRoomAttachments())) {
				bindPlaybackState(holder);
			} else {
				bindLiveState(holder);
			}
		}

		if (position == COURSE_CHAPTER_TYPE.OUTLINE_SHEET.ordinal()) {
			// With a work rate of 85 the text becomes "在线统计 (85%)"; the percent sign arrives
			// inside the argument, so format doesn't read it. The span colours characters 0–4, the
			// four-character label.
			Spannable workRateSpan = Spannable.Factory.getInstance()
					.newSpannable(
							String.format("在线统计 (%s",
									this.lession.getWorkRate() + "%)"));
			workRateSpan.setSpan(new ForegroundColorSpan(Color
					.parseColor("#212426")), 0, 4,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.titleView.setText(workRateSpan);
			holder.subTitleView.setText(String.format("报名人数:%d人   在线人数:%d人",
					this.lession.getCountBuyer(), this.lession.getCountOnline()));
			outlineButton = holder.buttonView;
			// The statistics button is clickable only at live status 1, while the participation
			// and sign-in sheets below need status 2.
			if (1 == this.lession.getLiveStatus()) {
				enableButton(outlineButton);
			} else {
				disableButton(outlineButton);
			}
		} else if (position == COURSE_CHAPTER_TYPE.PARTICIPATE_RATE_SHEET
				.ordinal()) {
			if (this.lession.isOpenDownloadSchool()) {
				holder.titleView.setText("参与率表");
				holder.titleView.setTextColor(Color.parseColor("#212426"));
				holder.subTitleView.setText("本节课程参与率统计");
				participateButton = holder.buttonView;
				participateButton.setText("生成");
				if (2 == this.lession.getLiveStatus()) {
					enableButton(participateButton);
				} else {
					disableButton(participateButton);
				}
			} else {
				// Without the download option the row is hidden, not removed, so getCount still
				// counts it.
				view.setVisibility(View.GONE);
			}
		} else if (position == COURSE_CHAPTER_TYPE.SIGN_LIST_SHEET.ordinal()) {
			if (this.lession.isOpenDownloadSchool()) {
				holder.titleView.setText("签到表");
				holder.titleView.setTextColor(Color.parseColor("#212426"));
				holder.subTitleView.setText("本节课程点名签到统计");
				signButton = holder.buttonView;
				signButton.setText("生成");
				if (2 == this.lession.getLiveStatus()) {
					enableButton(signButton);
				} else {
					disableButton(signButton);
				}
			} else {
				view.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Identity comparison with the buttons stored during the latest getView.
		if (v == outlineButton) {
			OfflineListActivity.launch(context, lession.getId(),
					lession.getCourseId(), lession.getRoomInfoId());
			// 用户使用离线学生点名统计功能数据
			ZkkLogInfoClientUtils.clickOfflineStudents(lession.getId(),
					lession.getCourseId());
		} else if (v == participateButton) {
			if (participateButton != null) {
				listener.onParticipateClick(participateButton);
			}
		} else if (v == signButton) {
			if (signButton != null) {
				listener.onSignClick(signButton);
			}
		} else if (v == liveButton && lession != null
				&& lession.getLiveStatus() == 1) {
			RoomInfo roomInfo = lession.getRoomInfo();
			// Without room info the live class can't be opened, and a toast is shown instead.
			if (roomInfo != null) {
				PocketPlayLiveActivity.launch(context, lession.getTitle(),
						roomInfo.getNumber(), lession.getGenseeRootUrl(),
						roomInfo.getStudentClientToken(),
						PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
						lession.getCourseId(), lession.getId(),
						lession.getBeginTime(), lession.getEndTime(),
						lession.getTeacherName());
			} else {
				ToastUtils.showToast(context,
						R.string.toast_pocket_enter_live_class_error);
			}
		}
	}

	private void disableButton(TextView button) {
		// Dropping the listener is what stops taps here; the colour and background only change the
		// look.
		button.setOnClickListener(null);
		button.setTextColor(Color.parseColor("#ebebeb"));
		button.setBackgroundResource(R.drawable.bg_course_chapter_unclickable);
	}

	private void enableButton(TextView button) {
		// Registers this adapter so its onClick can route the tap by comparing buttons.
		button.setOnClickListener(this);
		button.setTextColor(Color.parseColor("#06c1ae"));
		button.setBackgroundResource(R.drawable.bg_course_chapter_selector);
	}

	// 根据回放状态，绑定直播按钮
	private void bindLiveState(ViewHolder viewHolder) {
		viewHolder.titleView.setText(R.string.str_pocket_chapter_live_play_title);
		viewHolder.buttonView.setText(R.string.str_pocket_course_chapter_enter_live);
		viewHolder.txt_playback_progress.setVisibility(View.GONE);
		viewHolder.playbackView.setVisibility(View.GONE);
		viewHolder.buttonView.setVisibility(View.VISIBLE);
		liveButton = viewHolder.buttonView;
		// The listener is attached in every live-state case; taps are filtered in onClick by
		// status 1 and by setEnabled below.
		liveButton.setOnClickListener(this);
		if (lession != null && lession.getLiveStatus() == 1
				&& lession.getRoomInfo() != null) {
			// 可以显示"进入直播"按钮
			viewHolder.buttonView.setEnabled(true);
			liveButton.setTextColor(Color.parseColor("#06c1ae"));
			liveButton.setBackgroundResource(R.drawable.bg_course_chapter_selector);
			viewHolder.subTitleView.setText(R.string.course_chapter_live_prompt);
			// When the logged-in user's id equals the lesson's teacherId, the button is greyed and
			// disabled, so that user can't enter the live class from this row.
			if (GlobalVariables.getLoginResult().getUser().getId()
					.equals(lession.getTeacherId())) {
				liveButton.setTextColor(Color.parseColor("#ebebeb"));
				liveButton.setBackgroundResource(R.drawable.bg_course_chapter_unclickable);
				viewHolder.buttonView.setEnabled(false);
			}
		} else if (lession != null && lession.getLiveStatus() == 0) {
			liveButton.setTextColor(Color.parseColor("#ebebeb"));
			liveButton.setBackgroundResource(R.drawable.bg_course_chapter_unclickable);
			viewHolder.buttonView.setEnabled(false);
			viewHolder.subTitleView
					.setText(R.string.course_chapter_not_startlive_prompt);
		} else {
			// 显示"回放尚未生成"
			viewHolder.titleView.setText(R.string.course_chapter_btn_watch_playback);
			// Reached when the lesson is null, when status is neither 0 nor 1, or when status is 1
			// but room info is missing.
			viewHolder.buttonView.setVisibility(View.GONE);
			viewHolder.subTitleView
					.setText(R.string.course_chapter_playback_not_exist_prompt);
		}
	}

	// 根据回放状态，绑定回放按钮
	private void bindPlaybackState(ViewHolder viewHolder) {
		// getView calls this only after checking the same attachment list, so from that caller the
		// first branch is taken.
		viewHolder.titleView.setText(R.string.course_chapter_btn_watch_playback);
		viewHolder.buttonView.setVisibility(View.GONE);
		if (lession != null
				&& !ListUtils.isEmpty(lession.getRoomAttachments())) {
			// 显示播放列表
			viewHolder.playbackView.setVisibility(View.VISIBLE);
			viewHolder.playbackView.setChapterInfo(lession);
			// 显示播放进度
			viewHolder.txt_playback_progress.setVisibility(View.VISIBLE);
			// A missing progress or progress 0 shows the string "0", otherwise the Integer value;
			// progress and a literal "%" fill the resource format's two arguments, for example 40
			// and %.
			Object progress = "0";
			if (lession.getLessionProgress() != null
					&& lession.getLessionProgress().getProgress() != 0) {
				progress = Integer.valueOf(lession.getLessionProgress().getProgress());
			}
			viewHolder.txt_playback_progress.setText(String.format(context
					.getString(R.string.course_chapter_last_watch_progress_text),
					progress, "%"));
			viewHolder.subTitleView.setVisibility(View.GONE);
		} else {
			// 没有文件回放
			viewHolder.playbackView.setVisibility(View.GONE);
			viewHolder.txt_playback_progress.setVisibility(View.GONE);
			viewHolder.subTitleView.setVisibility(View.VISIBLE);
			viewHolder.subTitleView
					.setText(R.string.course_chapter_playbackview_no_video_prompt);
		}
	}

	/**
	 * Declaration order is the row order, because getView matches positions with ordinal().
	 */
	public enum COURSE_CHAPTER_TYPE {
		GENSEE_SHEET, OUTLINE_SHEET, PARTICIPATE_RATE_SHEET, SIGN_LIST_SHEET;
	}

	/**
	 * Filled once on inflation and reused through the view tag.
	 */
	class ViewHolder {
		TextView titleView;
		TextView subTitleView;
		TextView buttonView;
		View dividerView;
		// 播放进度
		TextView txt_playback_progress;
		// 回放列表
		PlaybackView playbackView;
	}
}
