/*
 * Reports an analytics event each time the pager selects a page: position 0 logs key m1, any other
 * position logs m2, both under module ZXAPP_JZJX with event code "1012". Scroll callbacks are
 * ignored.
 */
package com.iflytek.report.ui.fragments;

import android.support.v4.view.ViewPager;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;

import java.util.HashMap;
import java.util.Map;

 class SingleSubjectDetailPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Map<String, String> map = new HashMap<String, String>(16);
			if (position == 0) {
				map.put("m1", "成绩趋势");
			} else {
				map.put("m2", " 知识点掌握情况");
			}
			LogInfoClient.getInstance().report(
					LogModule.Module.ZXAPP_JZJX.name, "1012", map);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
