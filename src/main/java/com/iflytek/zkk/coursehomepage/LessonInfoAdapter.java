/*
 * Binds lesson rows for a RecyclerView: each row shows a two-digit ordinal, the title, the time
 * range and the playback text, and tapping a row opens the chapter screen for that lesson's id.
 * Row positions are stored as view tags so that two shared click listeners can look the lesson up
 * in mList. Rows whose live status is not 2 go through showJoinLiveRoom, which swaps the
 * right-hand content for a join button on the first row only. That button either calls the
 * OnJoinLiveRoomListener supplied by the host screen or shows a toast, and updateLessonStatus lets
 * a host redraw a single row by lesson id.
 */
package com.iflytek.zkk.coursehomepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.zkk.R;
import com.iflytek.zkk.activity.NewCourseChapterActivity;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.utils.LessionUtils;
import com.iflytek.zkk.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LessonInfoAdapter extends RecyclerView.Adapter<LessonInfoAdapter.LessonInfoViewHolder> {

	/**
	 * Holds the caller's list reference without copying it, so the caller's later changes appear
	 * on the next bind.
	 */
	List<Lession> mList;
	Context mContext;

	private String mCourseTitle;

	public LessonInfoAdapter(Context context, List<Lession> list, String courseTitle) {
		// With a null context every field stays null and getItemCount reports zero.
		if (context != null) {
			mContext = context;
			// A null list becomes an empty one, so later get and size calls never run on null.
			mList = list == null ? new ArrayList<>() : list;
			mCourseTitle = courseTitle;
		}
	}

	// 刷新列表中的某个节的状态
	public void updateLessonStatus(String lessonId) {
		// Linear search in which only the first lesson with a matching id is redrawn;
		// notifyItemChanged makes the RecyclerView call onBindViewHolder again for that position.
		// TextUtils.equals treats two nulls as equal, so a null lessonId matches a lesson whose id
		// is null.
		int itemCount = getItemCount();
		for (int i = 0; i < itemCount; i++) {
			Lession lession = mList.get(i);
			if (TextUtils.equals(lession.getId(), lessonId)) {
				notifyItemChanged(i);
				break;
			}
		}
	}

	@NonNull
	@Override
	public LessonInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemVew = LayoutInflater.from(mContext).inflate(R.layout.item_course_home_page_lesson, parent, false);

		return new LessonInfoViewHolder(itemVew);
	}

	/**
	 * One listener instance serves every row; it finds the lesson through the Integer position tag
	 * written in onBindViewHolder.
	 */
	private View.OnClickListener mItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Object object = view.getTag();
			if (object instanceof Integer) {
				int tag = (int) object;
				Lession lession = mList.get(tag);
				if (lession != null) {
					NewCourseChapterActivity.launch(mContext, lession.getId());
				}
			}
		}
	};

	@Override
	public void onBindViewHolder(@NonNull LessonInfoViewHolder holder, int position) {
		// The tag is rewritten on every bind because recycled views move between positions.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(mItemListener);

		Lession lession = mList.get(position);
		// An integer sort of 7 gives "07." and 123 gives "123.", because the pattern keeps every
		// integer digit plus the trailing separator.
		DecimalFormat decimalFormat = new DecimalFormat("00.");//整数部分不足2位时,会以0补足.
		holder.chapter.setText(decimalFormat.format(lession.getSort()));
		holder.name.setText(lession.getTitle());
		holder.time.setText(TimeFormatUtils.formatRangeAuto(lession.getBeginTime(), lession.getEndTime()));

		// Resets the visibility left by an earlier bind, since a holder recycled from the first
		// row may still show the join button.
		holder.llRightContainer.setVisibility(View.VISIBLE);
		holder.tvJoinLiveRoom.setVisibility(View.GONE);
		holder.playProgressTv.setVisibility(View.GONE);

		// 文字显示设置
		LessionUtils.setPlaybackText(holder.state, lession);

		// 直播状态不为 2 时显示进入教室
		if (lession.getLiveStatus() != 2) {
			// Rows with status 2 keep the right-hand container; any other status hands the layout
			// decision to showJoinLiveRoom.
			showJoinLiveRoom(holder, position);
		}
	}

	/**
	 * 第一项显示未选中状态的“进入教室”，其余项显示右侧内容
	 */
	private void showJoinLiveRoom(LessonInfoViewHolder holder, int position) {
		// Only position 0 gets the button; the else branch restores the default layout for every
		// other position.
		if(position == 0){
			holder.llRightContainer.setVisibility(View.GONE);
			holder.tvJoinLiveRoom.setVisibility(View.VISIBLE);
			// In the unselected state the click handler below shows the toast instead of calling
			// the listener.
			holder.tvJoinLiveRoom.setSelected(false);
			holder.tvJoinLiveRoom.setTag(position);
			holder.tvJoinLiveRoom.setOnClickListener(mClickJoinRoomListener);
			holder.tvJoinLiveRoom.setTextColor(mContext.getResources().getColor(R.color.pocket_class_not_live_color));
		}else{
			holder.llRightContainer.setVisibility(View.VISIBLE);
			holder.tvJoinLiveRoom.setVisibility(View.GONE);
		}
	}

	/**
	 * Null until setOnJoinLiveRoomListener is called; the click handler checks for null before
	 * using it.
	 */
	OnJoinLiveRoomListener mJoinLiveRoomListener;
	public interface OnJoinLiveRoomListener {
		void enterLiveRoom(Lession lession);
	}

	public void setOnJoinLiveRoomListener(OnJoinLiveRoomListener listener) {
		mJoinLiveRoomListener = listener;
	}

	private View.OnClickListener mClickJoinRoomListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Object object = view.getTag();
			if (object instanceof Integer) {
				int tag = (int) object;
				// The selected state picks the action: selected passes the tapped lesson to the
				// listener, unselected shows a toast for 2000 ms.
				boolean status = view.isSelected();
				Lession lession = mList.get(tag);
				if (status) {
					if (mJoinLiveRoomListener != null) {
						mJoinLiveRoomListener.enterLiveRoom(lession);
					}
				} else {
					CustomToast.showWithDuration(mContext,
							mContext.getResources().getString(R.string.pocket_course_begin_toast),
							2000);
				}
			}
		}
	};

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	class LessonInfoViewHolder extends RecyclerView.ViewHolder {

		TextView name;
		TextView time;
		TextView chapter;
		TextView state;
		TextView playProgressTv;
		TextView tvJoinLiveRoom;
		LinearLayout llRightContainer;

		public LessonInfoViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.tv_lesson_name);
			time = itemView.findViewById(R.id.tv_lesson_time);
			chapter = itemView.findViewById(R.id.tv_lesson_chapter);
			state = itemView.findViewById(R.id.tv_lesson_status);
			playProgressTv = itemView.findViewById(R.id.tv_play_progress);
			tvJoinLiveRoom = itemView.findViewById(R.id.tv_join_live_room);
			llRightContainer = itemView.findViewById(R.id.ll_right_container);
		}
	}
}
