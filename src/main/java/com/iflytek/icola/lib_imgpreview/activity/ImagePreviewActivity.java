/*
 * Full-screen image browser that pages through a list of ImageItems, starting at a chosen index.
 * The actionStart overloads narrow varargs or a list of URLs down to an ImageItem array carried in
 * the launching Intent. initData unpacks that array and initView finds the views. The code after
 * super.onCreate relies on both having run, since it builds the pager adapter, shows a
 * "current/total" indicator and restores the saved page. Tapping any page finishes the activity.
 */
package com.iflytek.icola.lib_imgpreview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.ImagePagerAdapter;
import com.iflytek.icola.lib_imgpreview.fragment.ImageDetailFragment;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseMvpActivity implements ImageDetailFragment.OnPhotoClickListener {

    /**
     * This key is used only in the instance-state Bundle and holds the page shown when state was
     * saved.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";

    ViewPager mViewPager;
    TextView mIndicator;

    private int pagerPosition;
    private ArrayList<ImageItem> mImgItems;

    public static void actionStart(Context ctx, int imgIndex, String... imgUrls) {
        actionStart(ctx, imgIndex, false, imgUrls);
    }

    public static void actionStart(Context ctx, int imgIndex, boolean showOrigin, String... imgUrls) {
        ArrayList<String> list = new ArrayList<>();
        // The varargs are copied into a list so that every entry point funnels into the list
        // overload.
        for (String url : imgUrls) {
            list.add(url);
        }
        actionStart(ctx, imgIndex, list, showOrigin);
    }

    public static void actionStart(Context ctx, int imgIndex, ArrayList<String> imgUrls) {
        actionStart(ctx, imgIndex, imgUrls, false);
    }

    public static void actionStart(Context ctx, int imgIndex, ArrayList<String> imgUrls, boolean showOrigin) {
        int size = imgUrls.size();
        ImageItem[] imgItems = new ImageItem[size];
        for (int i = 0; i < size; i++) {
            // Each URL goes in the second ImageItem constructor slot with null in the first.
            // showThumb is the inverse of showOrigin, so plain calls default to thumb mode.
            imgItems[i] = new ImageItem(null, imgUrls.get(i));
            imgItems[i].showThumb = !showOrigin;
        }
        actionStart(ctx, imgIndex, imgItems);
    }

    public static void actionStart(Context ctx, int imgIndex, ImageItem... imageItems) {
        Intent intent = new Intent(ctx, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, imgIndex);
        // The array is stored as a Parcelable array, which initData reads back with
        // getParcelableArrayExtra.
        intent.putExtra(EXTRA_IMAGE_ITEMS, imageItems);
        ctx.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.img_preview_activity_image_preview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // This expects the array written by actionStart, and each element is cast back to
        // ImageItem.
        Parcelable[] parcelables = intent.getParcelableArrayExtra(EXTRA_IMAGE_ITEMS);
        mImgItems = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            mImgItems.add((ImageItem) parcelable);
        }
    }

    @Override
    public void initView() {
        mViewPager = $(R.id.pager);
        mIndicator = $(R.id.indicator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), mImgItems);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the second of five pages shows "2/5".
                mIndicator.setText(position + 1 + "/" + mViewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After recreation, the saved page overrides the index from the launching Intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // onPageSelected only fires when the page changes, so the opening text has to be set here.
        // Index 0 with three images reads "1/3".
        mIndicator.setText(pagerPosition + 1 + "/" + mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(pagerPosition);
        // With zero or one image the counter is hidden, because "1/1" conveys nothing.
        if (mViewPager.getAdapter().getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        // The adapter hands this listener to every page, so a tap on any photo reaches onClick.
        adapter.setOnPhotoClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This reads the live pager position rather than pagerPosition, which only holds the
        // starting page.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }


    @Override
    public void onClick() {
        this.finish();
    }

}
