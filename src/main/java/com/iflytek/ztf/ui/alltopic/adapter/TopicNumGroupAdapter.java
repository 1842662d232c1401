/*
 * Backs one GridView row of topic number cells, each showing a number and an optional marker, and
 * reports taps by the cell's index within the row. getView picks a selected or unselected layout
 * and caches the two TextViews in a tag holder. It then fills the number and marker from the
 * entity. The listener receives the row-local position, which the caller maps to a list-wide
 * index.
 */
package com.iflytek.ztf.ui.alltopic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.TopicNumEntity;
import com.iflytek.ztf.ui.alltopic.AllTopicActivity;

import java.util.ArrayList;

public class TopicNumGroupAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList<TopicNumEntity> entities;
    AllTopicActivity.ItemClickListener itemClickListener;

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public TopicNumGroupAdapter(Context context, AllTopicActivity.ItemClickListener itemClickListener,
                                ArrayList<TopicNumEntity> entities) {
        // The layout passed here is only ArrayAdapter's default; getView inflates its own layouts
        // and never uses it.
        super(context, R.layout.view_widget_topicnum_view_unselected_topicnumview, entities);
        this.context = context;
        this.entities = entities;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    public TopicNumEntity getEntity(int index) {
        return entities.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final TopicNumEntity entity = entities.get(position);
        TopicNumGridViewHolder holder;
        if (view == null) {
            // The selected or unselected layout is chosen only when a new view is inflated; a view
            // handed back for reuse keeps whichever layout it was made with.
            view = LayoutInflater.from(context).inflate(entity.isSelectedTopic() == 1 ? R.layout
                            .view_widget_topicnum_view_selected_topicnumview :
                    R.layout.view_widget_topicnum_view_unselected_topicnumview, null);
            holder = new TopicNumGridViewHolder();
            holder.topicNumTv = (TextView) view.findViewById(R.id.tv_review_topic_num);
            holder.adoptedView = (TextView) view.findViewById(R.id.tv_reviewed_flag);
            view.setTag(holder);
        } else {
            holder = (TopicNumGridViewHolder) view.getTag();
        }
        // Caps the label at three digits: 1234 shows as 999+, while 999 shows as 999.
        String topNum = entity.getTopicNum() > 999 ? "999+" : String.valueOf(entity.getTopicNum());
        holder.topicNumTv.setText(topNum);

        // The marker is hidden entirely unless the entry is adopted; the branches below only style
        // it.
        holder.adoptedView.setVisibility(entity.isAdopted() ? View.VISIBLE : View.GONE);

        // 推送策略为 3 时,按学习资源类型显示标注
        if (entity.getPushStragegyKey() == 3) {
            // Under strategy 3 an empty type falls back to the same icon background used by other
            // strategies. Otherwise the marker shows the type's first character and uses its
            // selected state to set search entries apart.
            String type = entity.getStudyResourceType();
            if (TextUtils.isEmpty(type)) {
                holder.adoptedView.setBackgroundResource(entity.isSearch() ? R.drawable
                        .icon_topicnum_reviewed_search : R.drawable.icon_topicnum_reviewed);
            } else {
                // 推荐资源类型设置
                holder.adoptedView.setText(type.substring(0, 1));
                holder.adoptedView.setSelected(entity.isSearch());
            }
        } else {
            holder.adoptedView.setBackgroundResource(entity.isSearch() ? R.drawable
                    .icon_topicnum_reviewed_search : R.drawable.icon_topicnum_reviewed);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position within this row, and a new listener is set on every getView
                // call so reused views report their current position.
                itemClickListener.onClick(position);
            }
        });

        return view;
    }

    private class TopicNumGridViewHolder {
        TextView topicNumTv;
        TextView adoptedView;
    }
}
