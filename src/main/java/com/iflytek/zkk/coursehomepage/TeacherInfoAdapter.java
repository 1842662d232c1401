/*
 * Shows a row of teacher avatars and names and marks assistants. setData swaps in a new list and
 * triggers a full rebind. onBindViewHolder loads each avatar through the shared ImageLoader, using
 * display options built once in the constructor with a default head image resource.
 */
package com.iflytek.zkk.coursehomepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.zkk.R;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.model.TeacherInfo;
import com.iflytek.zkk.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoAdapter extends RecyclerView.Adapter<TeacherInfoAdapter.TeacherInfoViewHolder> {

	private final DisplayImageOptions mDisplayImageOptions;

	/**
	 * Starts empty, so getItemCount is 0 until setData supplies teachers.
	 */
	private List<TeacherInfo> mList = new ArrayList<>();

	public TeacherInfoAdapter(Context mContext) {
		// Built once and reused for every row instead of being rebuilt on each bind.
		mDisplayImageOptions=ImageLoaderHelper.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
	}

	public void setData(List<TeacherInfo> list){
		// A null or empty list is ignored, so the teachers already shown stay on screen.
		if(!ListUtils.isEmpty(list)) {
			// Keeps the caller's list itself, so the caller's later changes appear on the next
			// rebind.
			mList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public TeacherInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_homepage_teacher_head_img, parent, false);
		return new TeacherInfoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TeacherInfoViewHolder holder, int position) {

		if(holder != null) {
			TeacherInfo info = mList.get(position);
			// A null entry is skipped, which leaves a recycled row showing its previous teacher.
			if(info != null){
				ImageLoader.getInstance().displayImage(info.getAvatar(), holder.ivHead, mDisplayImageOptions);
				holder.tvName.setText(info.getName());
				// Only the exact type "assistant" shows the marker; the else branch hides it again
				// because holders are recycled.
				if (TextUtils.equals(info.getType(), "assistant")) {
					holder.assViewHead.setVisibility(View.VISIBLE);
				} else {
					holder.assViewHead.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	class TeacherInfoViewHolder extends RecyclerView.ViewHolder{
		ImageView ivHead;
		TextView tvName;
		View assViewHead;

		public TeacherInfoViewHolder(View itemView) {
			super(itemView);
			ivHead = itemView.findViewById(R.id.img_teacher_head);
			tvName = itemView.findViewById(R.id.txt_teacher_name);
			assViewHead = itemView.findViewById(R.id.view_is_assistant_teacher);
		}
	}
}
