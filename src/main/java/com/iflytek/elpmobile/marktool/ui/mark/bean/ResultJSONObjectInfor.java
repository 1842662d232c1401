/*
 * Same shape as ResultJSONArrayInfor but with a JSONObject payload; both fields start null and
 * have plain accessors.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import org.json.JSONObject;

public class ResultJSONObjectInfor {
	private ResultCodeInfor resultCode = null;
	private JSONObject result = null;

	public ResultCodeInfor getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCodeInfor resultCode) {
		this.resultCode = resultCode;
	}

	public JSONObject getResult() {
		return result;
	}

	public void setResult(JSONObject result) {
		this.result = result;
	}
}
