package com.iflytek.elpmobile.marktool.ui.personal.bean;

import com.iflytek.app.framework.model.Parent;

import java.util.ArrayList;
import java.util.List;

/**
 * The parents of one class.
 */
public class ParentsInfo {

    private List<Parent> parentList = new ArrayList<>();

    public List<Parent> getParentList() {
        return parentList;
    }

    public void setParentList(List<Parent> parentList) {
        this.parentList = parentList;
    }
}
