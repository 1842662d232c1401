/*
 * Mutable answer option with an id and a description. SubTopic, SubjectHomeworkDetail and
 * OptionAnswerStat hold these.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class Option extends BaseBean {
    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
