/*
 * Request carrying a public token string that the constructor sets from its argument.
 */
package com.iflytek.icola.lib_base.net.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class UploadTypeRequest extends BaseRequest {
	public String token;

	public UploadTypeRequest(String token) {
		this.token = token;
	}
}
