/*
 * Wraps the single draftId string that SmartSubmitResponse returns after
 * SmartSubmitPresenter.submit succeeds; it is null until set.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model;

import java.io.Serializable;

public class SmartSubmitModel implements Serializable {
    private String draftId;

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }
}
