/*
 * Request bean holding an auth token and a homework id, both strings. They are set either through
 * the two-argument constructor or through the setters; the no-argument constructor leaves both
 * null.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CancelHomeworkRequest extends BaseRequest {

    private String token;
    private String hwId;

    public CancelHomeworkRequest(){

    }
    public CancelHomeworkRequest(String token, String hwId) {
        this.token = token;
        this.hwId = hwId;
    }



    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }
}
