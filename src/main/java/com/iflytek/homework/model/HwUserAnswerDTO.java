/*
 * Carries one student's answer for marking in three separate forms: typed text, photos as HwPic
 * entries, and an offline answer string. Nothing links the fields, so any mix of them may be set,
 * and each unset one reads as null.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

import java.util.ArrayList;

/**
 * @描述 : 批阅作答
 **/

public class HwUserAnswerDTO extends BaseBean {

    private String text;// 文本作答
    private ArrayList<HwPic> pic; // 拍照作答
    private String offline;// 离线作答

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<HwPic> getPic() {
        return pic;
    }

    public void setPic(ArrayList<HwPic> pic) {
        this.pic = pic;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }
}
