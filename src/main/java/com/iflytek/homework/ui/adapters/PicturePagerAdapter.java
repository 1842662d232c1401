/*
 * Pages through a list of image paths in a `ViewPager`, with one inflated page per path. Each page
 * shows the image through `ImageLoader` and an "n/total" label. `getItemPosition` returns
 * `POSITION_NONE`, so every page is rebuilt after a data change.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.homework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PicturePagerAdapter extends PagerAdapter {

    private Context context;

    private ArrayList<String> imagePaths = new ArrayList<String>();
    /* 编辑状态监听器 */
    private IPicSelectListener listener;

    public PicturePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is replaced without notifying the pager, so the caller must call
     * `notifyDataSetChanged` to show the new pages.
     */
    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setSelectListener(IPicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    /**
     * Reporting every page as gone makes `notifyDataSetChanged` destroy and re-create all pages,
     * so they always match the current `imagePaths`.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_picture_viewpager_item, null);
        ImageView picView = (ImageView) view.findViewById(R.id.pic);
        TextView txtIndex = (TextView) view.findViewById(R.id.txt_index);

        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        // The image height is the limited screen height minus the `px250` dimension, which leaves
        // room for the rest of the page layout.
        layoutParams.height = OSUtils.getLimitedHeight() - context.getResources().getDimensionPixelSize(R.dimen.px250);
        picView.setLayoutParams(layoutParams);
        picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // An `OutOfMemoryError` while starting the load is caught so the page is still created. In
        // that case the page has no image, and only a GC is requested.
        try {
            ImageLoader.getInstance().displayImage(imagePaths.get(position), picView, createDisplayOptions());
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        // 显示页号
        String index = String.format("%d/%d", new Object[]{position + 1, getCount()});
        SpannableString picIndex = new SpannableString(index);
        picIndex.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_42c498)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtIndex.setText(picIndex);

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    /**
     * `RGB_565` uses 2 bytes per pixel instead of 4 for `ARGB_8888`, and EXIF orientation is
     * applied when decoding.
     */
    private DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_loading)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ImageView view = (ImageView) ((View) object).findViewById(R.id.pic);
        if (view != null && view.getDrawable() != null) {
            ((BitmapDrawable) view.getDrawable()).getBitmap();
        }

        ((ViewPager) container).removeView((View) object);
    }

    public interface IPicSelectListener {

        /**
         * 选中某张图片
         *
         * @param isEditOn 是否处于编辑状态
         */
        void onEditPic(boolean isEditOn, int index);
    }
}
