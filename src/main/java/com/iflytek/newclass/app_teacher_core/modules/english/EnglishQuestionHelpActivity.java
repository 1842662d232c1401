/*
 * Shows a fixed set of seven help images that introduce question types. The layout depends on
 * whether the device is in landscape when the screen is built. In landscape, all images sit in a
 * horizontally scrolling list. In portrait, they appear one per page in a pager, with a row of
 * dots marking the current page. The dots are new views copied from two template views in the
 * layout, and the whole row is rebuilt on every page change.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionHelpLandAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.ImagePagerAdapter2;

/**
 * 题型帮助界面
 */

public class EnglishQuestionHelpActivity extends BaseMvpActivity {

    /**
     * Drawable ids in display order; both the list and the pager adapter use this array, and its
     * length sets the number of dots.
     */
    int[] tipImages;
    private RecyclerView recyclerView;
    private ViewPager helpPager;
    LinearLayout indicatorLayout;
    /**
     * Templates from the layout; new dots copy their size and background instead of building their
     * own.
     */
    private View selectedDot;
    private View normalDot;


    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, EnglishQuestionHelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        // Orientation is checked again in initView and initEvent; all three checks must agree, or
        // views that the other layout lacks would be looked up.
        return TDevice.isLandscape()?R.layout.teac_activity_english_help_land:R.layout.teac_activity_english_help;
    }

    @Override
    public void initData() {
        tipImages = new int[]{
                R.drawable.teac_english_help_tip1, R.drawable.teac_english_help_tip2, R.drawable.teac_english_help_tip3,
                R.drawable.teac_english_help_tip4, R.drawable.teac_english_help_tip5, R.drawable.teac_english_help_tip6,
                R.drawable.teac_english_help_tip7
        };
    }

    @Override
    public void initView() {
        if (TDevice.isLandscape()) {
            recyclerView = $(R.id.recycler_view);
            EnglishQuestionHelpLandAdapter adapter = new EnglishQuestionHelpLandAdapter(tipImages);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        } else {
            helpPager = $(R.id.vp_help);
            indicatorLayout = $(R.id.ll_indicator);
            selectedDot = $(R.id.view_select);
            normalDot = $(R.id.view_normal);
            // Removes whatever the layout put in the indicator container, so it ends up holding
            // exactly one dot per image; the template references stay usable after removal.
            indicatorLayout.removeAllViews();
            initIndicators();
        }

        setTitle("题型介绍");
    }

    @Override
    public void initEvent() {
        if (!TDevice.isLandscape()) {
            helpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Rebuilds every dot rather than swapping two, so exactly one selected dot
                    // sits at the new position.
                    indicatorLayout.removeAllViews();
                    for (int i = 0; i < tipImages.length; i++) {
                        if (i == position) {
                            indicatorLayout.addView(createSelectedDot());
                        } else {
                            indicatorLayout.addView(createNormalDot());
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Marks the first dot as selected to match the pager's starting page, then attaches the image
     * adapter.
     */
    private void initIndicators() {
        for (int i = 0; i < tipImages.length; i++) {
            if (i == 0) {
                indicatorLayout.addView(createSelectedDot());
            } else {
                indicatorLayout.addView(createNormalDot());
            }
        }

        helpPager.setAdapter(new ImagePagerAdapter2(tipImages));
    }

    /**
     * Reuses the template's LayoutParams and background objects, so each new dot matches the
     * normal template.
     */
    final View createNormalDot() {
        View view = new View(this);
        view.setLayoutParams(normalDot.getLayoutParams());
        view.setBackground(normalDot.getBackground());
        return view;
    }

    /**
     * Same as createNormalDot, but takes its size and background from the selected-dot template.
     */
    final View createSelectedDot() {
        View view = new View(this);
        view.setLayoutParams(selectedDot.getLayoutParams());
        view.setBackground(selectedDot.getBackground());
        return view;
    }
}
