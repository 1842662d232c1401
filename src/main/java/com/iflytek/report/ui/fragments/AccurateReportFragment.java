/*
 * Hosts two tabbed child pages in a ViewPager, a test report first and a teaching report second,
 * and logs analytics events on opening and on tab switches. The factory that was called decides
 * the starting tab through the static currentPosition. The plain factory opens page 0, and the
 * entity factory opens page 1 and gives the entity to the teaching page. initArguments logs the
 * opening event for that tab, initViews builds the pager, and bindListeners logs every later page
 * change.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.adapter.FragmentTitleAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.widget.TabPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 精准报告主页面，包括两个子页面，一个是测试报告，一个是教学报告
 */
public class AccurateReportFragment extends LoadingBaseFragment {
    /**
     * Bundle key for the optional report entity; only newInstanceWithEntity stores one.
     */
    private static final String KEY_ENTITY = "key_entity";
    /**
     * Static, so all instances share it: whichever factory ran last decides the initial tab for
     * any instance whose views are built afterwards.
     */
    private static int currentPosition = 0;
    private ViewPager viewPager;
    private ReportEntity reportEntity;

    public static AccurateReportFragment newInstance() {
        currentPosition = 0;
        Bundle args = new Bundle();
        AccurateReportFragment fragment = new AccurateReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AccurateReportFragment newInstanceWithEntity(ReportEntity entity) {
        currentPosition = 1;
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENTITY, entity);
        AccurateReportFragment fragment = new AccurateReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Null when the plain factory was used, since its bundle has no entity; the teaching page
        // then receives null.
        reportEntity = arguments.getParcelable(KEY_ENTITY);
        // Event 1001 records the tab the screen opens on, with the tab label under m1.
        Map<String, String> mapDefault = new HashMap<String, String>(16);
        mapDefault.put("m1", currentPosition == 0 ? "测验报告" : "教学建议");
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_XQFX.name, "1001", mapDefault);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accurate_report;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_content);
        TabPagerView tabPagerView = (TabPagerView) rootView.findViewById(R.id.pager_tab);
        // Page order must match the indices used by currentPosition and the logging labels: 0 is
        // the test report and 1 is the teaching page.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(TestReportFragment.newInstance());
        fragments.add(TeachingReportFragment.newInstance(reportEntity));
        FragmentTitleAdapter titleAdapter = new FragmentTitleAdapter(getContext(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(titleAdapter);
        tabPagerView.setViewPager(viewPager);
        // The adapter is attached first, because the pager needs its pages before one can be
        // selected. bindListeners runs after initViews, so this initial selection is not logged as
        // a switch.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Event 1002 logs each tab switch, using the same labels as the opening event.
                Map<String, String> mapDefault = new HashMap<String, String>(16);
                String cet = position == 0 ? "测验报告" : "教学建议";
                mapDefault.put("m1", cet);
                LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_XQFX.name, "1002", mapDefault);
            }
        });
    }

    private static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        final AccurateReportFragment fragment;

        TabPageChangeListener(AccurateReportFragment accurateReportFragment) {
            fragment = accurateReportFragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Map<String, String> map = new HashMap<>(16);
            if (position == 0) {
                map.put("m1", "测验报告");
            } else {
                map.put("m2", " 精准教学");
            }

            LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_XQFX.name, "1001", map);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
