/*
 * Pairs an int type with an int position, both public and stored as given with no range check.
 */
package com.iflytek.icola.lib_base.net.upload.event;

public class WorkRefreshEvent {

    /**
     * 0表示刷新列表
     * 1表示刷新item
     */
    public int type;

    public int position;

    public WorkRefreshEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
