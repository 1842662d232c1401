/*
 * Feeds ImageDetailFragment pages to a ViewPager, one per ImageItem in the list it is given. A
 * single photo-click listener is held here and attached to every page. It is attached both when a
 * fragment is first built in getItem and whenever instantiateItem returns one. That way, a
 * listener set after pages exist, or fragments restored by the FragmentManager, still receive
 * clicks.
 */
package com.iflytek.icola.lib_imgpreview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.iflytek.icola.lib_imgpreview.fragment.ImageDetailFragment;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter {

    /**
     * This is null until setOnPhotoClickListener is called, and pages created before then get
     * null.
     */
    private ImageDetailFragment.OnPhotoClickListener onPhotoClickListener;

    public void setOnPhotoClickListener(ImageDetailFragment.OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    private ArrayList<ImageItem> mImgItems;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageItem> imgItems) {
        super(fm);
        this.mImgItems = imgItems;
    }

    @Override
    public Fragment getItem(int position) {
        ImageDetailFragment fragment = ImageDetailFragment.newInstance(mImgItems.get(position));
        fragment.setOnPhotoClickListener(onPhotoClickListener);
        return fragment;
    }

    /**
     * FragmentPagerAdapter reuses a fragment already held by the FragmentManager and only calls
     * getItem when none exists. Without this re-attachment, reused or restored pages would keep a
     * stale or null listener.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImageDetailFragment) {
            ((ImageDetailFragment) item).setOnPhotoClickListener(onPhotoClickListener);
        }
        return item;
    }

    @Override
    public int getCount() {
        // A list that CommonUtils.isEmpty reports as empty yields zero pages, so getItem is never
        // called on it.
        return CommonUtils.isEmpty(mImgItems) ? 0 : mImgItems.size();
    }
}
