/*
 * Lists topics as rows showing the section, the paper source, a used badge, the rendered question
 * HTML, a 1-based number and an add button. In thirdPartyMode the add button's look reflects
 * basket membership for the homework, teacher and class ids; otherwise it reflects whether the
 * topic has an id. Tapping a row opens that topic's detail screen for the current mode. Tapping
 * the add button only reports the position to the listener set through setOnSelectListener, which
 * decides what changes.
 */
package com.iflytek.homework.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.TopicHtml;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.activities.HomeworkShowDetailActivity;
import com.iflytek.homework.ui.activities.ShowDetailForThirdActivity;

public class TopicListAdapter extends ListDataAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * This may stay null, in which case add-button taps are ignored.
	 */
	OnSelectClickListener onSelectListener;
	public void setOnSelectListener(OnSelectClickListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private static final String TOPICS_ADD_EVENT="topics_list_add";
	private static final String TOPICS_DELETE_EVENT="topics_list_delete";
	private String homeworkId;
	private String classId;
	private String teacherId;
	private int sourceType;
	private boolean thirdPartyMode;




	public TopicListAdapter(Context context, String homeworkId,String teacherId,String classId, boolean thirdPartyMode, int sourceType) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.teacherId=teacherId;
		this.classId=classId;
		this.homeworkId = homeworkId;
		this.sourceType=sourceType;
		this.thirdPartyMode=thirdPartyMode;
	}

	/**
	 * Rows are recycled through the ViewHolder stored in the view's tag. The container's listener
	 * is set once when the row is created, while the add button's listener is replaced on every
	 * bind so it reports the row's current position.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_topic_list_item, null);
			viewHolder.tvSectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
			viewHolder.tvPagerName = (TextView) convertView.findViewById(R.id.tv_pager_name);
			viewHolder.ivHasUsed = (ImageView) convertView.findViewById(R.id.iv_has_used);
			viewHolder.htvStems = (HtmlTextView) convertView.findViewById(R.id.htv_stems);
			viewHolder.llCenter = (LinearLayout) convertView.findViewById(R.id.ll_center);
			viewHolder.position = position;
			viewHolder.llContainer = convertView.findViewById(R.id.ll_container);
			viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
			viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
			viewHolder.llContainer.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Topic topic = (Topic) items.get(position);
		// The position is stored on the topic and the topic is tagged on the container, so onClick
		// opens the topic this row shows now, not the one it first held.
		topic.setPosition(position);
		viewHolder.llContainer.setTag(topic);
		viewHolder.tvSectionName.setText(topic.getSection().getName());
		if (TextUtils.isEmpty(topic.getPaperName())) {
			viewHolder.tvPagerName.setText("(来源：智学网)");
		} else {
			viewHolder.tvPagerName.setText("(来源：" + topic.getPaperName() + ")");
		}
		try {
			// The version is parsed as an integer, and a value above zero means used. A value that
			// fails to parse leaves the badge visibility as it was from the last bind.
			boolean hasUsed = (Integer.valueOf(topic.getVersion()) > 0);
			viewHolder.ivHasUsed.setVisibility(hasUsed ? View.VISIBLE : View.INVISIBLE);
		} catch (NumberFormatException e) {

		}
		// The stem is rendered from HTML built for the topic by TopicHtml.
		String html = TopicHtml.getQuestionHtml(topic);
		viewHolder.htvStems.setHtml(html);

		if(thirdPartyMode==true)
		{
			if (!BasketHelper.isInBasket(context, homeworkId,teacherId,classId, topic)) {
				viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_add);
			} else {
				viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_selected);
			}
		}
		else
		{
			if (TextUtils.isEmpty(topic.getId())) {
				viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_add);
			} else {
				viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_selected);
			}
		}

		// Rows are numbered from 1, so position 0 shows 1.
		viewHolder.tvPosition.setText(""+(position+1));
		viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(onSelectListener != null) {
					onSelectListener.onTopicSelected(position);
				}

			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_container) {
			Topic topic = (Topic) v.getTag();
			if(thirdPartyMode==true)
				ShowDetailForThirdActivity.startForResult((Activity)context, homeworkId,topic,sourceType);
			else
				HomeworkShowDetailActivity.launch((Activity) context, homeworkId, topic);
		}
	}

	public interface OnSelectClickListener {
		void onTopicSelected(int position);
	}

	class ViewHolder {
		View llContainer;
		
		TextView tvSectionName;
		TextView tvPagerName;
		ImageView ivHasUsed;
		HtmlTextView htvStems;
		int position;
		LinearLayout llCenter;
		TextView tvPosition;
		ImageView ivAdd;
	}
}
