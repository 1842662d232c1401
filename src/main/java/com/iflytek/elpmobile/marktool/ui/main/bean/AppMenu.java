/*
 * Plain data object for one app menu entry, holding display fields, an optional corner badge and a
 * link target; it is serializable and can be shallow-copied.
 */
package com.iflytek.elpmobile.marktool.ui.main.bean;

import java.io.Serializable;

public class AppMenu implements Serializable, Cloneable{
    public int id;

    /** 名称 */
    public String name;

    public String title;

    public String desc;

    /** 图标 */
    public String icon;

    /** 图标的默认资源ID */
    public int defaultIcon;

    /** 其他信息 */
    public String otherInfo;

    /** 所属分组 */
    public String group;

    /** 角标信息 */
    public AppMenuCorner menuCorner;

    /** 目标连接地址 */
    public String linkUrl;
    
    /** 标识 */
    public String tag;

    /**
     * Object.clone copies fields one by one, so the copy shares the same AppMenuCorner instance,
     * and changing the badge on one menu also changes it on the other.
     */
    public AppMenu clone(){
        try {
            return (AppMenu)super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here.
            throw new RuntimeException(e);  //should not happen
        }
    }
}
