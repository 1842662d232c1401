/*
 * Common response fields. isOK is true only when code equals 200, whatever info holds.
 */
package com.iflytek.icola.lib_base.net;

public class BaseResponse {

    private static final int CODE_OK = 200;

    public int code;
    public String info;

    public boolean isOK(){
        return code == CODE_OK;
    }
}
