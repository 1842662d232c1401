/*
 * Carries one homework submission: the submit model, question list and resource list as prebuilt
 * strings, plus an integer homework type. The fields are private, set once in the constructor, and
 * have no getters.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

import java.io.Serializable;

public class SubmitRequest extends BaseRequest implements Serializable {

    private String stuSubmitModel;
    private int hwType;
    private String stuMainQuesList;
    private String stuHwResList;

    public SubmitRequest(String stuSubmitModel, int hwType, String stuMainQuesList, String stuHwResList) {
        this.stuSubmitModel = stuSubmitModel;
        this.hwType = hwType;
        this.stuMainQuesList = stuMainQuesList;
        this.stuHwResList = stuHwResList;
    }
}
