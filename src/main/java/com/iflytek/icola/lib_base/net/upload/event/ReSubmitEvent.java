/*
 * Carries one businessId string, set by the constructor and publicly writable.
 */
package com.iflytek.icola.lib_base.net.upload.event;

public class ReSubmitEvent {

    public ReSubmitEvent(String businessId) {
        this.businessId = businessId;
    }
    public String businessId;
}
