package com.iflytek.elpmobile.marktool.ui.notification.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of notices (or of a notice's replies): the page number, the total count and the rows.
 */
public class NotificationList {

    private int pageIndex;
    private int totalCount;
    private List<Notification> notificationList = new ArrayList<>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }
}
