/*
 * Bean for the invite feature. Its isShow flag starts at 0, so a fresh object does not show the
 * invite, and the share, invite and share-image URLs stay null until set.
 */
package com.iflytek.elpmobile.marktool.ui.main.entity;

import com.iflytek.elpmobile.marktool.model.BaseBean;

public class Invite extends BaseBean {
    //是否显示邀请：0不显示，1显示
    private int isShow = 0;
    //分享的url
    private String shareUrl;
    //邀请参赛的url
    private String inviteUrl;
    //分享的图片url
    private String imageUrl;

    public int getIsShow() {
        return isShow;
    }

    /**
     * Any int is stored as given; only 0 and 1 carry meaning according to the field comment.
     */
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
