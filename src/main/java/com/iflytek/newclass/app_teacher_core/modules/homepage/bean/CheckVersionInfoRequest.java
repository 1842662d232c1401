/*
 * Request body for the version check, carrying app number, channel number, version name and
 * integer version code; the fields have no getters and are set only through the constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 检查版本更新请求
 */
public class CheckVersionInfoRequest extends BaseRequest {

    private String appNo;
    private String channelNo;
    private String versionNo;
    private int versionCode;

    public CheckVersionInfoRequest(String appNo, String channelNo, String versionNo, int versionCode) {
        this.appNo = appNo;
        this.channelNo = channelNo;
        this.versionNo = versionNo;
        this.versionCode = versionCode;
    }
}
