/*
 * Shows the chosen pictures from the list given to setData, decoding each one from the file path
 * kept in its bean's type field. One add cell always follows them at the last position.
 */
package com.iflytek.elpmobile.marktool.ui.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ImageUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.UploadImageBean;

import java.util.List;

/**
 * The pictures chosen for a notice, one cell each, and after them one add-picture cell.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<UploadImageBean> images;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UploadImageBean> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // One more than the number of pictures, for the add cell. With no list set, only the add
        // cell shows.
        return images == null ? 1 : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no bean, so it yields null.
        return images != null && position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.notification_image_grid_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        if (images != null && position < images.size()) {
            // Sets a 200 by 200 size in ImageUtils before each decode.
            ImageUtils.setScreenSize(200, 200);
            imageView.setImageBitmap(ImageUtils.decodeFile(images.get(position).getType()));
        } else {
            imageView.setImageResource(R.drawable.notification_add_image);
        }
        return convertView;
    }
}
