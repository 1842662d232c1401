/*
 * Builds the tab list. Each call returns a new list holding a mark tab and then a me tab, each
 * with its label, normal and selected icons, product tag and module name, all read from the given
 * context's resources.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import android.content.Context;

import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppTabInfo;

import java.util.ArrayList;
import java.util.List;

public class AppTabFactory {

	public static List<AppTabInfo> getTabInfos(Context context) {

		List<AppTabInfo> tabInfoList = new ArrayList<>();
		AppTabInfo appTabInfo = new AppTabInfo();
		appTabInfo.setmTabName(context.getString(R.string.str_mark));
		appTabInfo.setmNorDrawable(context.getResources().getDrawable(R.drawable.ic_mark_nor));
		appTabInfo.setmSelectedDrawable(context.getResources().getDrawable(R.drawable.ic_mark_pre));
		// The two tabs carry different product tags: MARK here and APP on the me tab.
		appTabInfo.setmProductTag(ProductTag.MARK.getValue());
		appTabInfo.setmModule("yjzx_home");
		tabInfoList.add(appTabInfo);

		AppTabInfo meInfo = new AppTabInfo();
		meInfo.setmTabName(context.getString(R.string.str_me));
		meInfo.setmNorDrawable(context.getResources().getDrawable(R.drawable.ic_mine_nor));
		meInfo.setmSelectedDrawable(context.getResources().getDrawable(R.drawable.ic_mine_pre));
		meInfo.setmProductTag(ProductTag.APP.getValue());
		meInfo.setmModule(Module.ME.name);
		tabInfoList.add(meInfo);

		return tabInfoList;
	}

}
