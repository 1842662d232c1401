/*
 * Mutable sub-question with a description and its list of Option entries. The list is stored by
 * reference and may be null.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class SubTopic extends BaseBean {
    private String desc;
    private List<Option> options;

    public String getDesc() {
        return desc;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
