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
}
