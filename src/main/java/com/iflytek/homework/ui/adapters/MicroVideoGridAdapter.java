/*
 * Fills a grid with micro-video cells, each showing a thumbnail loaded by `ImageLoader` and a
 * title. Cells are recycled through a holder kept in the view tag. Every item in the inherited
 * `items` list must be a `MicroVideo`.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.homework.R;
import com.iflytek.homework.model.MicroVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MicroVideoGridAdapter extends ListDataAdapter {

    protected Context context;
    private LayoutInflater inflater;

    public MicroVideoGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when no recycled view is supplied. Otherwise its holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_micro_video_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MicroVideo microVideo = (MicroVideo) items.get(position);

        // The options are rebuilt on every bind. One default drawable is used while loading, on
        // failure, and when the thumbnail URI is empty, so a cell never shows the previous cell's
        // picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_micro_video_default)
                .showImageOnFail(R.drawable.ic_micro_video_default)
                .showImageForEmptyUri(R.drawable.ic_micro_video_default)
                .build();

        ImageLoader.getInstance().displayImage(microVideo.getThumbnail(), viewHolder.ivPic, options);

        // An empty or null title falls back to "视频" plus the 0-based position, so the cell at
        // position 3 shows "视频3".
        viewHolder.tvText.setText(TextUtils.isEmpty(microVideo.getTitle()) ? "视频" + position : microVideo.getTitle());

        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvText;
    }

}
