/*
 * Mutable pairing of a user name with a HwUserAnswerDTO. Both fields have plain getters and
 * setters, and either may be null.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class HwDetail extends BaseBean {
    private String userName;
    private HwUserAnswerDTO hwUserAnswerDTO;

    public String getUserName() {
        return userName;
    }

    public HwUserAnswerDTO getHwUserAnswerDTO() {
        return hwUserAnswerDTO;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHwUserAnswerDTO(HwUserAnswerDTO hwUserAnswerDTO) {
        this.hwUserAnswerDTO = hwUserAnswerDTO;
    }
}
