/*
 * Upload response type; it adds nothing to BaseResponse.
 */
package com.iflytek.icola.lib_base.net.cy_storage.sdk.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class UploadResponse extends BaseResponse {
}
