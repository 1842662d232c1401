/*
 * TabLayout that gives each tab the same width, screenWidth / (tabCount + tabCountRatio), so part
 * of a further tab shows at the edge. It also draws its own bitmap indicator. The private tab
 * strip is reached by reflection. After the first layout with children, layoutTabs resizes the
 * tabs and puts the indicator under the first tab. Callers then move the indicator with
 * onPageScrolled, which shifts it by tab widths. dispatchDraw paints the indicator before the
 * tabs, so the tabs sit on top of it.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.newclass.app_teacher_core.R;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    // 指示器图片
    private Bitmap indicatorBitmap;
    // 当前tab宽度
    private int tabWidth;
    // 一屏显示的tab数量
    private int tabCount;
    // 滑动的偏移量
    private int scrollOffset;
    // 指示器的位置
    private int indicatorX, indicatorY;

    private static final int DEFAULT_TAB_COUNT = 4;
    /**
     * With the defaults each tab is screenWidth / 4.55; on a 1080-pixel screen that is 237 pixels,
     * so four tabs and just over half of a fifth fit across.
     */
    private static final float DEFAULT_TAB_RATIO = 0.55f;
    private int screenWidth;
    private float tabCountRatio = DEFAULT_TAB_RATIO;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Uses the full display width, not the view's own width, so all sizing assumes the layout
        // spans the screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        tabCount = DEFAULT_TAB_COUNT;
        indicatorBitmap = loadDrawableBitmap(getContext(), R.drawable.bg_tab_indicator);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs once, on the first layout in which the view has children. Later layouts,
                // including those after tabs change, do not call layoutTabs again from here.
                if (!layoutDone && getChildCount() > 0 && getChildAt(0) != null) {
                    layoutTabs();
                    postInvalidate();
                    layoutDone = true;
                }
            }
        });

    }

    boolean layoutDone = false;

    private static Bitmap loadDrawableBitmap(Context context, int drawableId){
        Bitmap bitmap;
        // Above API 21 the drawable is drawn into a bitmap at its intrinsic size. Otherwise
        // BitmapFactory decodes the resource, and a null result means dispatchDraw draws no
        // indicator.
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(drawableId);
            // createBitmap rejects a zero or negative size, so the drawable needs a positive
            // intrinsic width and height.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        return bitmap;
    }

    /**
     * Like loadDrawableBitmap, but draws into a width and height the caller gives; the branch for
     * API 21 and below ignores both sizes.
     */
    private static Bitmap loadDrawableBitmapSized(Context context, int drawableId, int width, int height){
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(drawableId);
            bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        return bitmap;
    }


    /**
     * Writes one fixed width into TabLayout's private min and max tab width fields. If either
     * field cannot be found or set, the exception is printed and the remaining writes are skipped.
     */
    private void applyFixedTabWidth() {
        Field mRequestedTabMaxWidthField = null;
        Field mRequestedTabMinWidthField = null;
        try {
            mRequestedTabMaxWidthField = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
            mRequestedTabMinWidthField = TabLayout.class.getDeclaredField("mRequestedTabMinWidth");
            mRequestedTabMaxWidthField.setAccessible(true);
            mRequestedTabMaxWidthField.set(this, (int) (screenWidth / (tabCount + tabCountRatio)));
            mRequestedTabMinWidthField.setAccessible(true);
            mRequestedTabMinWidthField.set(this, (int) (screenWidth / (tabCount + tabCountRatio)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部设置滑动距离
     * @param position
     * @param positionOffset
     */
    public void onPageScrolled(int position, float positionOffset){
        // Example with tabWidth 237: position 1 and offset 0.5 give (1 + 0.5) * 237 = 355 pixels
        // right of the first tab's indicator spot. tabWidth stays 0 until updateIndicatorPosition
        // runs, so earlier calls leave the indicator where it is.
        scrollOffset = (int) ((position + positionOffset) * tabWidth);
        invalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The translate is undone by restore so the tab views drawn by super are not shifted.
        if (indicatorBitmap != null) {
            canvas.save();
            // 移动位置
            canvas.translate(indicatorX + scrollOffset, indicatorY);

            // 绘制图像
            canvas.drawBitmap(indicatorBitmap, 0, 0, null);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Neither bitmap setter recomputes indicatorX and indicatorY, so a bitmap of a different size
     * stays placed as for the old one until layoutTabs is called again.
     */
    public void setIndicatorBitmap(Bitmap bitmap) {
        indicatorBitmap = bitmap;
        // 更新视图
        invalidate();
    }

    public void setIndicatorRes(int resId) {
        indicatorBitmap = loadDrawableBitmap(getContext(), resId);
        // 更新视图
        invalidate();
    }

    @Nullable
    public LinearLayout getTabStrip(){
        Field mTabStripField = null;
        try {
            // Reads TabLayout's private tab container; returns null when the field is missing or
            // unreadable, and layoutTabs then skips all resizing.
            mTabStripField = TabLayout.class.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
        mTabStripField.setAccessible(true);
        LinearLayout mTabStrip = null;
        try {
            mTabStrip = (LinearLayout) mTabStripField.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        // Lets the tabs draw outside their own bounds; this is applied on every call.
        mTabStrip.setClipChildren(false);
        return mTabStrip;
    }

    public void layoutTabs(){
        // 获取mTabStrip对象
        LinearLayout mTabStrip = getTabStrip();

        if (mTabStrip != null) {
            // 设置所有tab的宽度
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // Each tab view must be a LinearLayout or this cast throws. Every tab gets the
                // same width whatever the length of its label.
                LinearLayout tabView = (LinearLayout) mTabStrip.getChildAt(i);
                int width = (int) (screenWidth / (tabCount + tabCountRatio));
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                tabView.setLayoutParams(layoutParams);
                tabView.setClipChildren(false);
                tabView.setClipToPadding(false);
            }
            // 更新指示器的位置
            updateIndicatorPosition(mTabStrip, screenWidth);
        }
    }

    /**
     * Does nothing without a bitmap, which leaves tabWidth at its previous value for
     * onPageScrolled.
     */
    private void updateIndicatorPosition(LinearLayout mTabStrip, int screenWidth) {
        if (indicatorBitmap != null) {
            // 更新tabWidth
            tabWidth = (int) (screenWidth / (tabCount + tabCountRatio));
            // 获取第一个tab
            View selectedTab = mTabStrip.getChildAt(0);
            // Centres the indicator under the first tab on the bottom edge. For example, left 0,
            // tabWidth 237 and a 40-pixel bitmap give indicatorX = 0 + 118 - 20 = 98, and
            // getBottom() - getTop() is this view's height.
            if (selectedTab != null) {
                // 计算指示器的位置
                // 此处居中
                indicatorX = selectedTab.getLeft() + tabWidth/2 - indicatorBitmap.getWidth() / 2;
                indicatorY = getBottom() - getTop() - indicatorBitmap.getHeight();
            }
        }
    }
}
