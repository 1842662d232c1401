/*
 * Serializable holder for one day's list of Lession items, read and replaced whole through a plain
 * getter and setter.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons of one calendar day.
 */
public class LessionBean implements Serializable {
    private List<Lession> lessionAirs;

    public List<Lession> getLessionAirs() {
        return lessionAirs;
    }

    public void setLessionAirs(List<Lession> lessionAirs) {
        this.lessionAirs = lessionAirs;
    }
}
