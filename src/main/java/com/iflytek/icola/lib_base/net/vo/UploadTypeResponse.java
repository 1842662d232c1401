/*
 * Response that wraps a nested Result whose integer mType Gson fills from the JSON key "type", as
 * the SerializedName annotation directs.
 */
package com.iflytek.icola.lib_base.net.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

public class UploadTypeResponse extends BaseResponse {
	public UploadTypeResponse.Result result;

	public static class Result {
		@SerializedName("type")
		public int mType;
	}
}
