/*
 * Badge data for a menu entry: an icon address and whether the corner mark shows, defaulting to
 * none and hidden.
 */
package com.iflytek.elpmobile.marktool.ui.main.bean;

import java.io.Serializable;

public class AppMenuCorner implements Serializable, Cloneable {
    public String iconUrl = null;

    public boolean showCornerMark = false;

    /**
     * Both fields are a String and a boolean, so this shallow copy is fully independent.
     */
    public AppMenuCorner clone(){
        try {
            return (AppMenuCorner)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);  //should not happen
        }
    }
}
