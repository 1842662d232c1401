/*
 * Update info as the UI sees it, built from the server response. The constructor sets the
 * description, the display version and the version code, and the caller assigns the remaining
 * fields afterwards.
 */
package com.iflytek.lib_update.model;

public class CheckUpdateInfoModel {
    /**
     * 版本描述
     */
    public String desc;
    /**
     * 版本号，用于UI显示
     */
    public String versionName;
    /**
     * 版本号
     */
    public int versionCode;
    /**
     * 版本更新描述信息
     */
    public String updateDesc;
    /**
     * 是否已下载
     */
    public boolean isDownloaded;
    /**
     * apk文件下载地址
     */
    public String apkUrl;
    /**
     * 返回md5值
     */
    public String md5;
    /**
     * 返回服务的升级类型
     */
    public int updateType;

    public CheckUpdateInfoModel(String desc, String versionName, int versionCode) {
        this.desc = desc;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

}
