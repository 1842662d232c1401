/*
 * Wraps one inflated item view together with a per-id cache of its child views, so repeated
 * lookups skip findViewById. get() either inflates a new layout and stores the holder in the
 * view's tag, or returns the holder already attached to a recycled view. The setters all find
 * their view through findView and return this, so calls can be chained.
 */
package com.iflytek.elpmobile.marktool.pointstore.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ViewHolder的一个包装类，减少findViewById等重复代码，提高编码效率
 */

public class ViewHolder {

    /**
     * 按id缓存条目中已查找过的控件
     */
    private final SparseArray<View> views;
    // item条目View
    private View itemView;
    // 这个ViewHolder代表的条目index
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // With attachToRoot false, the view is inflated using the parent's layout params but is
        // not added to it; the list adds the returned view itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // Storing the holder in the tag is what lets get() recover it from a recycled convertView.
        itemView.setTag(this);

    }

    /**
     * 得到一个ViewHolder
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId item条目布局
     * @param position 条目位置index
     * @return ViewHolder实例
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {

        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId,
                    position);
        }
        // A recycled holder keeps the layout and position it was created with. The layoutId and
        // position arguments are ignored on this path, so getPosition reports the creation-time
        // index.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 得到条目的根view，一般是listview或GridView的item条目
     */
    public View getRootView() {
        return itemView;
    }

    /**
     * 通过id查找在条目中的view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {

        // First lookup by id searches the item tree; later lookups of the same id return the
        // cached view.
        View view = views.get(viewId);

        if (view == null) {

            view = itemView.findViewById(viewId);

            // A null result is cached too, but SparseArray.get then returns null again, so a
            // missing id is searched on every call.
            views.put(viewId, view);

        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException at the
        // caller's assignment, not here.
        return (T) view;

    }

    /**
     * 设置textview的显示文本
     */
    public ViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);

        view.setText(text);

        return this;
    }

    public ViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageResId);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap imageBitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(imageBitmap);
        return this;
    }

    /**
     * 使用uil第三方库来显示image，需要
     * 1.此库使用的前提是您已经对库进行的配置
     * @param viewId itemview中的imageview
     * @param path 图片path
     * @return
     */
    public ViewHolder loadImage(int viewId, String path, DisplayImageOptions options) {
        ImageView imageView = findView(viewId);

        ImageLoaderHelper.displayImage(path, imageView, options);
        return this;
    }

    public ViewHolder setVisibility2(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;

    }

    /**
     * 得到一个条目的position
     */
    public int getPosition() {
        return position;
    }
}
