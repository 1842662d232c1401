/*
 * Base class for POST helpers. Both constructors set the method type to POST. startRequest adds
 * the global token to the parameters before handing them to BaseHttpHelper. The parameters of the
 * request in progress stay in mParams until the success or failure callback clears them.
 */
package com.iflytek.app.framework.httphelper;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.bean.ResultStringInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

/**
 * http访问的帮助对象，具体使用见HttpHelperEx
 */
public abstract class PostHttpHelper extends BaseHttpHelper {
	private RequestParams mParams = null;

	public PostHttpHelper() {
		setMothedType(HttpHelperEx.MethodType.POST);
	}

	public PostHttpHelper(Activity activity) {
		super(activity);
		setMothedType(HttpHelperEx.MethodType.POST);
	}

	// =============================【重载父类的部分方法实现】
	protected RequestParams getRequestParams() {
		return null;
	}

	public void startRequest() {
		startRequest(null);
	}

	public void startRequest(RequestParams params) {
		// A null argument becomes an empty parameter set, so even the no-argument startRequest
		// sends the token when there is one.
		if (params == null)
			params = new RequestParams();

		// 填充通用字段
		if (GlobalVariables.isTokenNotEmpty())
			params.put("token", GlobalVariables.getToken());

		mParams = params;
		// mParams is assigned before the parent starts the request, so it is already set if a
		// callback runs.
		super.startRequest(params);
	}
	protected void setRequestResult(ResultStringInfo result) {
		super.setRequestResult(result);
	}

	/**
	 * 子类请尽量不要重写次方法
	 */
	public void onRequestSuccess(HttpHelperEx HttpHelperEx) {
		super.onRequestSuccess(HttpHelperEx);
		// Cleared only after the parent's success handling returns; the failure path does the
		// same.
		mParams = null;
	}

	/**
	 * 子类请尽量不要重写次方法
	 */
	public void onRequestFailure(HttpHelperEx HttpHelperEx) {
		super.onRequestFailure(HttpHelperEx);
		mParams = null;
	}
}
