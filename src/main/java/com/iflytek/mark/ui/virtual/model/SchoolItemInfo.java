/*
 * Serializable id-and-name pair, the element type of VirtualMakerInfo's school list; both are null
 * until set.
 */
package com.iflytek.mark.ui.virtual.model;

import java.io.Serializable;

public class SchoolItemInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
