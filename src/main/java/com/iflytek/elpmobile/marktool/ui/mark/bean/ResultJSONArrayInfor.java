/*
 * Pairs a result code with an org.json JSONArray payload; both start null, so readers check each
 * before calling JSONArray methods.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import org.json.JSONArray;

public class ResultJSONArrayInfor {
	private ResultCodeInfor resultCode = null;
	private JSONArray result = null;

	public ResultCodeInfor getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCodeInfor resultCode) {
		this.resultCode = resultCode;
	}

	public JSONArray getResult() {
		return result;
	}

	public void setResult(JSONArray result) {
		this.result = result;
	}
}
