/*
 * Holds the app number and version for the update check; the presenter turns them into form fields
 * through the inherited getParams.
 */
package com.iflytek.lib_update.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CheckUpdateInfoRequest extends BaseRequest {
    private String appNo;
    private String versionNo;

    public CheckUpdateInfoRequest(String appNo, String versionNo) {
        this.appNo = appNo;
        this.versionNo = versionNo;
    }
}
