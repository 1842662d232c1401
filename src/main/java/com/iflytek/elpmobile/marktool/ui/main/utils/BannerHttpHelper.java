/*
 * Request helper that fetches the teacher home banner list as a JSON array. The base class drives
 * the request through the overridden hooks for URL, parameters and result type. setRequestResult
 * stores the parsed list, which getBanners then returns. getBanners stays null until a result has
 * been delivered.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.httphelper.bean.ResultStringInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.elpmobile.marktool.ui.main.bean.BannerInfo;

import java.util.List;

public class BannerHttpHelper extends HttpHelperEx {
	private List<BannerInfo> banners = null;
	
	public BannerHttpHelper(Activity act) {
		super(act);

		// Makes the base class pass the raw response text to setRequestResult instead of a parsed
		// object.
		setStringResult(true);
	}

	public List<BannerInfo> getBanners() {
		return banners;
	}

	@Override
	protected boolean isJSONArray() {
		return true;
	}
	
	@Override
	protected String getRequestUrl() {
		return "https://api.example/appteacher/common/getBannerList/?";
	}

	@Override
	protected void setRequestResult(ResultStringInfo info) {
		// Each delivered result replaces the previous banner list.
		banners = BannerInfo.toBannerInfoList(info.getResult());
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The token is sent only when one is present, so the request also goes out for a user who
		// is not logged in.
		if  (GlobalVariables.isTokenNotEmpty() ) {			
			params.put("token", GlobalVariables.getToken());
		}
		params.put("tag", "TEA_HOME_BANNER");

		return params;
	}
}
