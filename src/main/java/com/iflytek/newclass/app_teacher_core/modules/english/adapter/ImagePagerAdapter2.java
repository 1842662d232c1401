/*
 * Feeds a ViewPager one full-size ImageView per drawable resource id in the given array, scaled to
 * fit centered. instantiateItem adds a fresh ImageView to the container and returns it as the page
 * key, isViewFromObject matches pages by identity, and destroyItem removes that same view.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImagePagerAdapter2 extends PagerAdapter {

    private int[] imageResIds;

    public ImagePagerAdapter2(int[] imageResIds) {
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        // A null array yields no pages.
        return imageResIds == null ? 0 : imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(params);

        imageView.setImageResource(imageResIds[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
