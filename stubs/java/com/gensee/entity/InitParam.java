// Stand-in for the Gensee live/recorded class SDK (com.gensee): what a class is joined with.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {

    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;
    private ServiceType serviceType;
    private long userId;
    private String k;
    private boolean download;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
