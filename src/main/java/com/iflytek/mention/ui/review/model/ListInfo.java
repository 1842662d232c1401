/*
 * Mutable holder for one order row, with no checks between fields; it carries the same five fields
 * as CreateStatusInfo plus a teacher order id, a display name, a creation time and a
 * ListTestDetailInfo list.
 */
package com.iflytek.mention.ui.review.model;

import java.util.List;

/**
 * A handout order of the list: its ids, name, creation time, export status (see OrderStatus), the papers it covers and, once exported, its pages.
 */
public class ListInfo {
    private String orderId;
    /**
     * A second id beside orderId; nothing here derives one from the other.
     */
    private String teacherOrderId;
    private String displayName;
    /**
     * Kept as text; this class neither parses nor formats it.
     */
    private String orderCreateTime;
    /**
     * Primitive int, so it reads 0 when never set; no range is enforced here.
     */
    private int status;
    private boolean oldOrder;
    /**
     * htmlUrl and wordUrl are independent strings; either may be null while the other is set.
     */
    private String htmlUrl;
    private String wordUrl;
    /**
     * Held by reference and null until set, so callers check before iterating.
     */
    private List<ListTestDetailInfo> testDetails;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTeacherOrderId() {
        return teacherOrderId;
    }

    public void setTeacherOrderId(String teacherOrderId) {
        this.teacherOrderId = teacherOrderId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOldOrder() {
        return oldOrder;
    }

    public void setOldOrder(boolean oldOrder) {
        this.oldOrder = oldOrder;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getWordUrl() {
        return wordUrl;
    }

    public void setWordUrl(String wordUrl) {
        this.wordUrl = wordUrl;
    }

    public List<ListTestDetailInfo> getTestDetails() {
        return testDetails;
    }

    public void setTestDetails(List<ListTestDetailInfo> testDetails) {
        this.testDetails = testDetails;
    }
}
