/*
 * Empty request body type that adds nothing to the fields inherited from BaseRequest.
 */
package com.iflytek.icola.lib_base.net.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class MultiUploadRequest extends BaseRequest {
}
