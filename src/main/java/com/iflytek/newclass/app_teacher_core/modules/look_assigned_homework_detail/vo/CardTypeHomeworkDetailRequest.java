/*
 * Request object for the card-type detail call, holding the homework id set by its constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CardTypeHomeworkDetailRequest extends BaseRequest {

    private String hwId;

    public CardTypeHomeworkDetailRequest(String hwId) {
        super();
        this.hwId = hwId;
    }
}
