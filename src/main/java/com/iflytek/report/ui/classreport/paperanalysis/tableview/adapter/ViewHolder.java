/*
 * Caches a row's inflated view and its child views so that binding avoids repeated findViewById
 * calls. obtain either creates a holder, inflating the layout and storing the holder in the view's
 * tag, or recovers the holder from a reused view's tag. findView then fills the SparseArray cache
 * lazily, and the setters all go through it and return the holder so calls can be chained.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ViewHolder {
    private final SparseArray<View> views;
    private View convertView;
    /**
     * The position this holder was created for. A reused holder keeps this value, so it can differ
     * from the row it is currently bound to.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // Storing the holder as the tag is what lets obtain recover it from a reused convertView.
        convertView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                    int layoutResId, int position) {
        // Any non-null convertView must have been inflated here, because its tag is cast back to
        // ViewHolder. On reuse, layoutResId and position are ignored.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutResId, position);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return convertView;
    }

    // 查找控件并缓存，避免重复 findViewById
    public <T extends View> T findView(int viewId) {
        // The first lookup for an id searches the view tree and caches the result, and later
        // lookups come straight from the SparseArray. The cast is unchecked, so asking for the
        // wrong type fails at the caller's assignment.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder addView(int viewId, View child) {
        // viewId must name a LinearLayout, since the result of findView is assigned to one.
        LinearLayout layout = findView(viewId);
        layout.addView(child);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url, DisplayImageOptions options) {
        ImageView view = findView(viewId);
        // Loading and display are handed to ImageLoaderHelper together with the given options.
        ImageLoaderHelper.displayImage(url, view, options);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visible) {
        View view = findView(viewId);
        view.setVisibility(visible);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
