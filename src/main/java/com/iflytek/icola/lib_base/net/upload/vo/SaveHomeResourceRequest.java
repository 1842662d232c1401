/*
 * Request holding a token and a resource model list already given as a string, both set only in
 * the constructor.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SaveHomeResourceRequest extends BaseRequest {

    private String token;
    private String hwResModelList;

    public SaveHomeResourceRequest(String token, String hwResModelList) {
        this.token = token;
        this.hwResModelList = hwResModelList;
    }
}
