package com.iflytek.report.ui.fragments;

import android.support.v4.view.ViewPager;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;

import java.util.HashMap;
import java.util.Map;

class AccurateReportFragment$1 implements ViewPager.OnPageChangeListener {
   final AccurateReportFragment fragment;
   
   AccurateReportFragment$1(AccurateReportFragment accurateReportFragment) {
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
