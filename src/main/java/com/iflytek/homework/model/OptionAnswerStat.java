/*
 * Links one Option to a list of user strings. Both fields have getters and setters, and the list
 * is stored by reference.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class OptionAnswerStat extends BaseBean {
    private Option option;
    private List<String> users;

    public Option getOption() {
        return option;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
