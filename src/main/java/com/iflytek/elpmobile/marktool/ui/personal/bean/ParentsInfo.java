/*
 * Data for one class's parent statistics, which VipQueryCallback parses from JSON and hands to
 * ParentsInfoActivity: the parent list, the VIP count, the VIP share and the liveness value. The
 * list starts empty rather than null, so an instance whose list is never set still yields a usable
 * empty list.
 */
package com.iflytek.elpmobile.marktool.ui.personal.bean;

import com.iflytek.app.framework.model.Parent;

import java.util.ArrayList;
import java.util.List;

/**
 * The parents of one class, with its VIP count, VIP rate and parent liveness.
 */
public class ParentsInfo {

    private List<Parent> parentList = new ArrayList<>();
    private int vipCount;
    private float vipPrecent;
    private float active;

    public List<Parent> getParentList() {
        return parentList;
    }

    public void setParentList(List<Parent> parentList) {
        this.parentList = parentList;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }

    public float getVipPrecent() {
        return vipPrecent;
    }

    public void setVipPrecent(float vipPrecent) {
        this.vipPrecent = vipPrecent;
    }

    public float getActive() {
        return active;
    }

    public void setActive(float active) {
        this.active = active;
    }
}
