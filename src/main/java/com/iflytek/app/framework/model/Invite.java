/*
 * Bean extending BaseBean that carries a show flag plus share, invite and image URL strings,
 * exposed through plain accessors.
 */
package com.iflytek.app.framework.model;

public class Invite extends BaseBean {

    /**
     * An int rather than a boolean; it stays 0 until setIsShow stores another value.
     */
    private int isShow = 0;

    private String shareUrl;
    private String inviteUrl;
    private String imageUrl;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
