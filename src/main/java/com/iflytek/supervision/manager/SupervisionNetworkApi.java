/*
 * Network module that requests the permission list for a token and school with a GET and is
 * registered as an activity-stack module.
 */
package com.iflytek.supervision.manager;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

public class SupervisionNetworkApi extends BaseNetworkOperation implements
		ActivityStackType {
	private static final String TAG = "SupervisionNetworkManager";

	@Override
	public byte getStackType() {
		return KIND_1;
	}

	/**
	 * 获取权限
	 */
	public void getAuthList(String token, String schoolId,
							DataCallback callback) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("schoolId", schoolId);
		// The result is delivered to callback through the base class's getRequest.
		getRequest("http://supervision.example/djSupervisionApp/supervision/getAuthList", params, callback);
	}

}
