/*
 * Flat row for a weak-point list, filled in one constructor call; afterwards only check can
 * change, through setCheck.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model;

/**
 * One row of the weak-point list: type 1 weakness, 2 chapter, 3 point (id = anchor topic id).
 */
public class GetWeakPointListModel {
    /**
     * Row kind as described in the class comment; the value is not validated, so any int is
     * stored.
     */
    private int type;
    private String name;
    private String id;
    /**
     * Stored as given, with no range check or rounding.
     */
    private double masteryRate;
    /**
     * Selection flag for the row, the only field with a setter.
     */
    private boolean check;

    public GetWeakPointListModel(int type, String name, String id, double masteryRate, boolean check) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.masteryRate = masteryRate;
        this.check = check;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public double getMasteryRate() {
        return masteryRate;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
