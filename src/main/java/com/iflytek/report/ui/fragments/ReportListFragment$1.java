package com.iflytek.report.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;

import java.util.HashMap;
import java.util.Map;

class ReportListFragment$1 implements ViewPager.OnPageChangeListener {
    final ReportListFragment this$0;

    ReportListFragment$1(ReportListFragment reportListFragment) {
        this.this$0 = reportListFragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Page 0 is handled as the school tab: it shows the year menu, hides the class drop-down and
     * logs event 1033. Any other page shows the class drop-down. Both cases then log event 1001
     * with a key naming the tab ("school report" or "class report").
     */
    @Override
    public void onPageSelected(int i) {
        this.this$0.currentPage = i;
        Map<String, String> hashMap = new HashMap<>(16);
        if (this.this$0.currentPage == 0) {
            this.this$0.selectSchoolTab();
            this.this$0.schoolYearMenu.setVisibility(View.VISIBLE);
            this.this$0.classDropDown.setVisibility(View.GONE);
            hashMap.put("m3.1", "校级报告");
            LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1033", null);
        } else {
            this.this$0.selectClassTab();
            this.this$0.classDropDown.setVisibility(View.VISIBLE);
            this.this$0.schoolYearMenu.setVisibility(View.GONE);
            hashMap.put("m3.2", "班级报告");
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_XQFX.name, "1001", hashMap);
    }
}
