/*
 * Holds an order id, an integer status, an old-order flag and htmlUrl and wordUrl strings, each
 * stored as set; it repeats five fields of ListInfo, but nothing copies between them.
 */
package com.iflytek.mention.ui.review.model;

/**
 * The export state of one order, as the create and status queries answer.
 */
public class CreateStatusInfo {
    private String orderId;
    /**
     * A raw int with no range enforced here; it reads 0 when never set.
     */
    private int status;
    private boolean oldOrder;
    private String htmlUrl;
    private String wordUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
}
