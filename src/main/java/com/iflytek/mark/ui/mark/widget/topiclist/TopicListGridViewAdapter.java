/*
 * Grid adapter for the topic picker: it wraps each TeacherTopicItemInfo in a TopicListItemView and
 * remembers the selected topic number. On a tap it reports the item to the popup's listener and
 * moves the highlight to that item.
 */
package com.iflytek.mark.ui.mark.widget.topiclist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.iflytek.app.framework.adapter.FactoryListAdapter;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;

public class TopicListGridViewAdapter extends FactoryListAdapter {

	private BaseQuestionDetailInfo topicInfo = null;
	String selectedTopicNum;
	TopicListPopupWindow.MarkTopPopupWindowListener listener = null;

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TeacherTopicItemInfo item = (TeacherTopicItemInfo) v.getTag();
			// With no listener set, a tap does nothing, and the selection does not move either.
			if(listener != null) {
				listener.OnMarkTopViewItemClick(item);
				String viewTopicNum = item.getTopicNumStr();
				// Only a different topic triggers notifyDataSetChanged, which redraws every cell
				// so the old highlight clears.
				if(!TextUtils.equals(viewTopicNum, selectedTopicNum)) {
					selectedTopicNum = viewTopicNum;
					notifyDataSetChanged();
				}

			}
		}
	};

	@Override
	public void setView(int position, View view, Object object) {
		bindView(position, view, (TeacherTopicItemInfo) object);
	}

	public TopicListGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View createView(int position) {
		return new TopicListItemView(mContext);
	}

	public void bindView(int index, View view, TeacherTopicItemInfo item) {
		// Null layout params mark a view fresh from createView, so params and the click listener
		// are set once; reused views keep them.
		if(view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

			view.setOnClickListener(itemClickListener);
		}
		// The tag is replaced on every bind, so a click always reads the item the cell currently
		// shows.
		view.setTag(item);
		((TopicListItemView) view).bindItem(topicInfo, item, selectedTopicNum, index);

	}

	public void setListener(TopicListPopupWindow.MarkTopPopupWindowListener listener) {
		this.listener = listener;
	}

	public void setTopicInfo(BaseQuestionDetailInfo detailInfo) {
		this.topicInfo = detailInfo;
		if(detailInfo != null) {
			// Selection starts at the detail's own topic number; a null detail clears it.
			selectedTopicNum = detailInfo.getTopicNum();
		}
		else {
			selectedTopicNum = null;
		}
	}
}
