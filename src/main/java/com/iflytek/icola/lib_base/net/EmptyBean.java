package com.iflytek.icola.lib_base.net;

/**
 * A response whose result nobody reads: only code and info.
 */
public class EmptyBean extends BaseResponse {
}
