/*
 * Shows a list of strings in which one row, chosen by menuId, keeps its image background and all
 * others lose it. Tapping a row reports its position to the listener. Row views are recycled
 * through a holder kept in the tag, and that holder also remembers the image's original
 * background.
 */
package com.iflytek.report.ui.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.report.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SortAdapter extends ArrayAdapter<String> {
    /**
     * Log tag
     */
    private final String tag = this.getClass().getSimpleName();

    private LayoutInflater inflater;

    private List<String> data;

    private Context context;

    private int layoutId;
    /**
     * Position of the marked row; positions are zero-based, so the default marks the first row.
     */
    private int mMenuId = 0;

    OnSortItemListener listener;

    public SortAdapter(Context context, int layoutId, List<String> data,
                       int menuId, OnSortItemListener listener) {
        super(context, layoutId, data);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;

        this.context = context;
        this.listener = listener;
        this.mMenuId = menuId;
    }
    @Override
    public int getCount() {
        // The count comes from the list passed to the constructor, which is also given to the
        // superclass.
        return data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView item;
        if (convertView == null) {
            item = new ListItemView();
            convertView = inflater.inflate(this.layoutId, null);
            item.mRLItem = convertView.findViewById(R.id.rl_item);
            item.mTxt = (TextView) convertView.findViewById(R.id.sort_txt);
            item.mImg = (ImageView) convertView.findViewById(R.id.sort_img);
            // Captured when the row is first inflated, before any bind can clear it, so the marked
            // row always gets back the layout's own background.
            item.mImgBg = item.mImg.getBackground();
            convertView.setTag(item);
        } else {
            item = (ListItemView) convertView.getTag();
        }

        String listItem = this.data.get(position);
        item.mTxt.setText(listItem);

        // Rows other than menuId get no image background. The menuId row gets the layout's
        // background back (setBackgroundColor would recolour that same drawable if it is a colour).
        if (mMenuId != position) {
            item.mImg.setBackgroundDrawable(null);
        } else {
            item.mImg.setBackgroundDrawable(item.mImgBg);
        }

        // Each bind replaces the listener, so a recycled row moved from position 0 to position 5
        // reports 5.
        item.mRLItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnSortItemListener {
        void OnItemClick(int position);

    }

    static class ListItemView {
        View mRLItem;
        TextView mTxt;
        ImageView mImg;
        android.graphics.drawable.Drawable mImgBg;
    }
}
