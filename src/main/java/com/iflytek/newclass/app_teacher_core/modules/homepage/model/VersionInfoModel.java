/*
 * Carries the details of one app version update: identifiers, the target channel, the target
 * version as text and as an integer code, the update type, two descriptions and a download URL. It
 * is a plain bean with a no-argument constructor, an all-field constructor, and a getter and
 * setter for every field. None of these check their input, so null strings and any numbers are
 * stored unchanged. LauncherPresenter creates one with the empty constructor, fills it through the
 * setters from a version-check reply, and hands it to the view.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.model;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can go through Java serialization; every field is a String
 * or a primitive, which serialize as well.
 */
public class VersionInfoModel implements Serializable {
    private String id;
    private String appNo;
    private String channelNo;
    private long updateTime;
    /**
     * The presenter in this module never calls setUpdateToChannel, so on that path this field
     * stays null.
     */
    private String updateToChannel;
    private String updateToVersion;
    private int updateToVersionCode;
    private String updateType;
    private String versionUpdateDesc;
    private String versionDesc;
    private String versionDownUrl;

    /**
     * Leaves every String null and both numbers at zero until the setters run.
     */
    public VersionInfoModel() {
    }

    /**
     * Arguments are assigned in declaration order; many neighbouring parameters are Strings, so
     * swapped arguments still compile and go into the wrong fields.
     */
    public VersionInfoModel(String id, String appNo, String channelNo, long updateTime,
                            String updateToChannel, String updateToVersion,
                            int updateToVersionCode, String updateType,
                            String versionUpdateDesc, String versionDesc, String versionDownUrl) {
        this.id = id;
        this.appNo = appNo;
        this.channelNo = channelNo;
        this.updateTime = updateTime;
        this.updateToChannel = updateToChannel;
        this.updateToVersion = updateToVersion;
        this.updateToVersionCode = updateToVersionCode;
        this.updateType = updateType;
        this.versionUpdateDesc = versionUpdateDesc;
        this.versionDesc = versionDesc;
        this.versionDownUrl = versionDownUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateToChannel() {
        return updateToChannel;
    }

    public void setUpdateToChannel(String updateToChannel) {
        this.updateToChannel = updateToChannel;
    }

    public String getUpdateToVersion() {
        return updateToVersion;
    }

    public void setUpdateToVersion(String updateToVersion) {
        this.updateToVersion = updateToVersion;
    }

    public int getUpdateToVersionCode() {
        return updateToVersionCode;
    }

    public void setUpdateToVersionCode(int updateToVersionCode) {
        this.updateToVersionCode = updateToVersionCode;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getVersionUpdateDesc() {
        return versionUpdateDesc;
    }

    public void setVersionUpdateDesc(String versionUpdateDesc) {
        this.versionUpdateDesc = versionUpdateDesc;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionDownUrl() {
        return versionDownUrl;
    }

    public void setVersionDownUrl(String versionDownUrl) {
        this.versionDownUrl = versionDownUrl;
    }
}
