/*
 * Shows a list of images as a full-screen, transparent-window pager with a "current/total"
 * indicator. newInstance stores the start index, the paths and an original-image flag in the
 * argument bundle. initData turns the paths into ImageItem objects, which initView needs, so
 * initData must run before initView. The pager adapter reports photo clicks back to onClick, which
 * closes the dialog. Page changes update the indicator and an optional ItemSelectedListener.
 */
package com.iflytek.icola.lib_imgpreview.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.ImagePagerAdapter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class ImagePreviewFragment extends BaseMvpFragment implements ImageDetailFragment.OnPhotoClickListener {

    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    private static final String KEY_SHOW_ORIGIN = "KEY_SHOW_ORIGIN";
    /**
     * Read from the arguments in initData; when true, every item is built with showThumb false.
     */
    private boolean showOrigin = false;
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String KEY_IMG_PATH = "KEY_IMG_PATH";
    ViewPager mViewPager;
    TextView mIndicator;
    /**
     * Optional and null unless setItemSelectedListener is called, so every use is null-guarded.
     */
    ItemSelectedListener mItemSelectedListener;

    /**
     * Zero-based page to open first, read in initData and passed to setCurrentItem as given.
     */
    private int mPagerPosition;
    private ArrayList<ImageItem> mImgItems;

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }

    public static ImagePreviewFragment newInstance(Context context, int position, ArrayList<String> paths) {
        return newInstance(context, position, paths, false);
    }

    /**
     * Returns null and shows a toast when CommonUtils.isEmpty reports the paths empty, so callers
     * must check the result before showing it. Only the raw paths go into the bundle; ImageItem
     * objects are built later in initData.
     */
    public static ImagePreviewFragment newInstance(Context context, int position, ArrayList<String> paths, boolean isOrigin) {
        if (CommonUtils.isEmpty(paths)) {
            ToastHelper.showToast(context, "传递的图片地址错误");
            return null;
        }
        Bundle args = new Bundle();
        args.putInt(EXTRA_IMAGE_INDEX, position);
        args.putStringArrayList(EXTRA_IMAGE_ITEMS, paths);
        args.putBoolean(KEY_SHOW_ORIGIN, isOrigin);
        ImagePreviewFragment f = new ImagePreviewFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        showOrigin = args.getBoolean(KEY_SHOW_ORIGIN);
        mPagerPosition = args.getInt(EXTRA_IMAGE_INDEX, 0);
        List<String> images = args.getStringArrayList(EXTRA_IMAGE_ITEMS);
        int length = images.size();
        ImageItem imgsItems[] = new ImageItem[length];
        for (int i = 0; i < length; i++) {
            imgsItems[i] = new ImageItem(null, images.get(i));
//            原图的话，无需缩略图
            imgsItems[i].showThumb = !showOrigin;
        }
        // Items keep the order of the paths, so a pager position equals the index in the list
        // given to newInstance.
        mImgItems = new ArrayList<>();
        for (ImageItem imgs : imgsItems) {
            mImgItems.add(imgs);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A window feature has to be requested before content is added, which is why this comes
        // before the view is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
//        设置本fragment占满全屏
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart and sizes the window to the display's pixels; for example, a
        // 1080x1920 display gives a 1080x1920 window.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void initView() {
        mViewPager = $(R.id.pager);
        mIndicator = $(R.id.indicator);
        // Uses the child fragment manager because the adapter's pages are fragments nested inside
        // this one.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getChildFragmentManager(), mImgItems);
        mViewPager.setAdapter(mAdapter);
        // Photo taps come back through onClick below, which dismisses the preview.
        mAdapter.setOnPhotoClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the first page of four reads "1/4".
                mIndicator.setText((position + 1) + "/" + mViewPager.getAdapter().getCount());
                if (null != mItemSelectedListener) {
                    mItemSelectedListener.onItemSelected(position);
                }
            }
        });
        // Set here directly because setCurrentItem(0) on a fresh pager does not change the page
        // and fires no onPageSelected. For example, position 2 with five images shows "3/5".
        CharSequence text = (mPagerPosition + 1) + "/" + mViewPager.getAdapter().getCount();
        mIndicator.setText(text);
        mViewPager.setCurrentItem(mPagerPosition);
        // With one image, or none, the indicator is hidden.
        if (mViewPager.getAdapter().getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick() {
        // Allowing state loss lets the preview close even after the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }
}
