/*
 * Response body carrying a name string and an integer age alongside the fields inherited from
 * BaseResponse.
 */
package com.iflytek.icola.lib_base.net.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class UploadFileResponse extends BaseResponse {
	public String name;
	public int age;
}
