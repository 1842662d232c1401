package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Reply of the homework submit url: only its code and info are read.
 */
public class SubmitResponse extends BaseResponse {
}
