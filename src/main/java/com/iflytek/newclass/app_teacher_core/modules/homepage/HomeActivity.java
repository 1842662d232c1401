/*
 * Main screen with three pages (homework list, weak-point analysis, mine) in a swipeable pager
 * driven by three bottom tabs. Launch extras pick the page and, for the homework page, an inner
 * tab. onNewIntent reads them again so a running instance can be redirected. Tab clicks, pager
 * swipes and launches all funnel through selectTab, which moves the pager first and only updates
 * the tab highlights once the pager is on the target page. Back moves the task to the background
 * instead of finishing.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * description 主页面
 */
public class HomeActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Fixed order 0 homework, 1 analysis, 2 mine; selectTab and onClick use these same indices.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeActivityFragmentAdapter adapter;

    private CustomViewPager viewPager;

    private LinearLayout homeworkTab;
    private LinearLayout analysisTab;
    private LinearLayout mineTab;

    private int position;

    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_HOME_POSITION = "HOME_POSITION";
    private HomeworkListFragment2 homeworkFragment;
    /**
     * Inner tab to open on the homework page; -1 means leave that page's tab alone.
     */
    private int homePosition = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    public static void startAtPositions(Context context, int position, int homePosition) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_HOME_POSITION, homePosition);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_home;
    }

    @Override
    public void initData() {
        // Missing extras fall back to page 0 and no inner tab.
        position = this.getIntent().getIntExtra(EXTRA_POSITION, 0);
        homePosition = this.getIntent().getIntExtra(EXTRA_HOME_POSITION, -1);
        // Kept in a field so selectTab can forward homePosition to it.
        homeworkFragment = new HomeworkListFragment2();
        fragments.add(homeworkFragment);
        fragments.add(new WeakPointFragment());
        fragments.add(new MineFragment());
    }

    @Override
    public void initView() {
        viewPager = (CustomViewPager) $(R.id.fragment_viewpager);
        homeworkTab = (LinearLayout) $(R.id.ll_homework);
        analysisTab = (LinearLayout) $(R.id.ll_analysis);
        mineTab = (LinearLayout) $(R.id.ll_mine);
        homeworkTab.setOnClickListener(this);
        analysisTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // With three pages and a limit of 3 on each side, all pages stay created while switching
        // between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPagingEnabled(true);
    }

    @Override
    public void initEvent() {
        adapter = new HomeActivityFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the position field that initData fills from the launch intent.
        selectTab(position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        // A missing inner-tab extra keeps the previous homePosition instead of resetting it to -1,
        // unlike initData.
        homePosition = intent.getIntExtra(EXTRA_HOME_POSITION, homePosition);
        selectTab(position);
    }


    @Override
    public void onBackPressed() {
        // Sending the task to the back keeps this activity and its fragments alive instead of
        // finishing them.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_homework) {
            selectTab(0);
        } else if (v.getId() == R.id.ll_analysis) {
            selectTab(1);
        } else if (v.getId() == R.id.ll_mine) {
            selectTab(2);
        }
    }

    private void selectTab(int position) {
        if (viewPager.getCurrentItem() != position) {
            // onPageSelected calls back into selectTab once the pager has moved.
            viewPager.setCurrentItem(position, true);
            return;
        }
        // Reached only when the pager already shows this position: all three highlights are
        // cleared and then one is set.
        homeworkTab.setSelected(false);
        analysisTab.setSelected(false);
        mineTab.setSelected(false);
        if (position == 0) {
            homeworkTab.setSelected(true);
            if (homeworkFragment != null && homePosition >= 0) {
                // For example, startAtPositions(ctx, 0, 2) arrives here with homePosition 2 and
                // switches the homework page to its inner tab 2. homePosition is not reset, so
                // later visits to page 0 select that tab again.
                homeworkFragment.selectTab(homePosition);
            }
        } else if (position == 1) {
            analysisTab.setSelected(true);
            //埋点
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1007").setEventId("10071001").build());
        } else if (position == 2) {
            mineTab.setSelected(true);
        }
        // The pager is already on this position, so ViewPager fires no onPageSelected and this
        // call does not loop back into selectTab.
        viewPager.setCurrentItem(position, true);
    }

    /**
     * State pager adapter over the prebuilt list; getItem hands back the same instances instead of
     * creating new ones.
     */
    private class HomeActivityFragmentAdapter extends FragmentStatePagerAdapter {
        HomeActivityFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
