package com.iflytek.elpmobile.marktool.manager;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.JsonToInfo;

import org.json.JSONObject;

class NetworkManager$3 implements BaseResponseHandler.CommonHandler {
	final NetworkManager networkManager;

	final BaseResponseHandler.CommonHandler handler;

	NetworkManager$3(NetworkManager networkManager, BaseResponseHandler.CommonHandler handler) {
		super();
		this.networkManager = networkManager;
		this.handler = handler;
	}

	@Override
	public void onSuccess(Object object) {
		String jsonstr = object.toString();
		JSONObject json = JsonToInfo.toJson(jsonstr);
		if (json != null) {
			jsonstr = json.optString(
					"filePath", "0");
			this.handler.onSuccess(jsonstr);
		} else {
			this.handler.onSuccess("");
		}
	}

	@Override
	public void onFailed(int errCode, String errMsg) {
		this.handler.onFailed(errCode, errMsg);
	}
}
