/*
 * Lists videos as rows with a name, duration, play count, thumbnail, 1-based number and add
 * button. Each item is read as a MicroVideo when videoType is microVideo and as a LeLeVideo
 * otherwise. BasketHelper, keyed by videoType, classId and homeworkId, decides the add button's
 * look. Tapping the button adds or removes the video, logs an analytics event, passes the new
 * count to the listener and refreshes the list. Tapping a row plays the video through
 * MicroClassLauncher for micro videos, or through the LeLe play screen otherwise.
 */
package com.iflytek.homework.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.app.framework.model.PhaseAndSubjectConstants;
import com.iflytek.app.framework.utils.TimeFormatUtils;
import com.iflytek.app.framework.utils.microclass.MicroClassLauncher;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.ui.activities.LeLeVideoPlayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class VideoListAdapter extends ListDataAdapter implements View.OnClickListener{
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	BasketNumberChangedListener basketListener;
	public void setBasketListener(BasketNumberChangedListener basketListener) {
		this.basketListener = basketListener;
	}

	private static final String TOPICS_ADD_EVENT="topics_list_add";
	private static final String TOPICS_DELETE_EVENT="topics_list_delete";
	private String videoType;
	private String classId;
	private String homeworkId;


	public VideoListAdapter(Context context,String videoType,String classId,String homeworkId) 
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Thumbnails are cached in memory and on disk, with set drawables shown while loading, on
		// failure and for an empty URI.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.img_loading)
		.showImageOnFail(R.drawable.img_failure)
		.showImageForEmptyUri(R.drawable.bg_picture)
		.build();
		this.classId=classId;
		this.homeworkId=homeworkId;
		this.videoType=videoType;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_topic_list_lele_item, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
			viewHolder.tvPlays = (TextView) convertView.findViewById(R.id.tv_plays);
			viewHolder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			viewHolder.llContainer = convertView.findViewById(R.id.ll_container);
			viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
			viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
			// Both listeners are this adapter and are set once per created row; the item is
			// retagged on every bind so clicks act on what the row shows now.
			viewHolder.llContainer.setOnClickListener(this);
			viewHolder.ivAdd.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object video=items.get(position);
		viewHolder.llContainer.setTag(video);
		viewHolder.ivAdd.setTag(video);
		if("microVideo".equals(videoType))
		{
			if(video != null && video instanceof MicroVideo)
			{
				MicroVideo temp =(MicroVideo)video;
				viewHolder.tvName.setText(PhaseAndSubjectConstants.getPhaseName(temp.getGrade())+PhaseAndSubjectConstants.getSubjectName(temp.getSubject())+"-"+temp.getTitle());
				viewHolder.tvDuration.setText(""+TimeFormatUtils.formatDuration(temp.getLength()));
				// Counts above 1000 are shown in units of ten thousand with one decimal, so 25000
				// gives 2.5 followed by 万; smaller counts are shown as they are.
				if(temp.getWatchNum() > 1000)
				{
					float result = (float)temp.getWatchNum()/10000;
					DecimalFormat form = new DecimalFormat("0.0");
					String numResult = form.format(result);
					viewHolder.tvPlays.setText(numResult+"万");
				}
				else
				{
					viewHolder.tvPlays.setText(temp.getWatchNum()+"");
				}
				ImageLoader.getInstance().displayImage(temp.getThumbnail(), viewHolder.ivThumb, imageOptions);
			}
		}
		else
		{
			if(video instanceof LeLeVideo)
			{
				LeLeVideo temp = (LeLeVideo)video;
				viewHolder.tvName.setText(""+temp.getName());
				viewHolder.tvDuration.setText(""+TimeFormatUtils.formatDuration(temp.getDuration()));
				// LeLe play counts are always shown in ten-thousand units with one decimal, so
				// 123456 gives 12.3 followed by 万.
				float result = (float)temp.getPlays()/10000L;
				DecimalFormat form = new DecimalFormat("0.0");
				String numResult = form.format(result);
				viewHolder.tvPlays.setText(numResult+"万");
				ImageLoader.getInstance().displayImage(temp.getPic(), viewHolder.ivThumb, imageOptions);
			}

		}

		// The basket lookup runs for every row, whatever the item's type.
		if (!BasketHelper.isInBasket(context, videoType, classId,homeworkId, video)) {
			viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_add);
		} else {
			viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_selected);
		}

		viewHolder.tvPosition.setText(""+(position+1));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A row tap whose item matches neither branch does nothing.
		if (v.getId() == R.id.ll_container) {
			Object video = v.getTag();
			if("microVideo".equals(videoType) && video instanceof MicroVideo)
			{
				MicroVideo microVideo = (MicroVideo)video;
				MicroClassLauncher.playVideo(context ,microVideo.getUrl());
			}
			else if(video instanceof LeLeVideo)
			{
				LeLeVideoPlayActivity.start(context, videoType,classId,homeworkId,(LeLeVideo)video, false);
			}


		}
		else if(v.getId()==R.id.iv_add)
		{
			Object video=v.getTag();
			// The listener receives the count returned by the add or remove call, and
			// notifyDataSetChanged redraws every add button against the updated basket.
			int number;
			if(BasketHelper.isInBasket(context, videoType, classId,homeworkId, video))
			{
				number=BasketHelper.removeFromBasket(context, videoType,classId,homeworkId,video);
				AnalyticsHelper.logEvent(context, TOPICS_DELETE_EVENT);
			}
			else
			{
				number=BasketHelper.addToBasket(context,videoType,classId,homeworkId, video);
				AnalyticsHelper.logEvent(context, TOPICS_ADD_EVENT);
			}

			if(basketListener != null) {
				basketListener.onChanged(number);
			}
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		View llContainer;
		TextView tvName,tvDuration,tvPlays;
		ImageView ivThumb;
		ImageView ivAdd;
		TextView tvPosition;
	}

	/**
	 * Receives the basket count after each add or remove made from this list.
	 */
	public interface BasketNumberChangedListener {
		void onChanged(int number);
	}
}
