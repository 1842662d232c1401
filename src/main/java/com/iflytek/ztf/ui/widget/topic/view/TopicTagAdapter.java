/*
 * Adapter that shows each tag string as one text cell in a grid, treating a null list as empty.
 */
package com.iflytek.ztf.ui.widget.topic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ztf.R;

import java.util.List;

public class TopicTagAdapter extends BaseAdapter {
    private Context context;
    private List<String> tags;

    public TopicTagAdapter(Context context, List<String> tags) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags == null ? null : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell tags apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its TextView cached in a ViewHolder stored as the view tag; a
        // recycled convertView returns that holder, so only the text is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_widget_topic_tag, null);
            holder = new ViewHolder();
            holder.tag = (TextView) convertView.findViewById(R.id.tag_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly, relying on being asked only for positions below getCount, which
        // is 0 for a null list.
        holder.tag.setText(tags.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tag;
    }
}
