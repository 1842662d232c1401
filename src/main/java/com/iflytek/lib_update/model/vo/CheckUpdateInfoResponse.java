/*
 * Server reply to the update check, with the payload nested in Result. The presenter copies these
 * fields into CheckUpdateInfoModel and parses updateType from a string to an int there; it does
 * not read id, appNo, channelNo, updateTime or secretKey.
 */
package com.iflytek.lib_update.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class CheckUpdateInfoResponse extends BaseResponse {
    public Result result;
    public static class Result {
        public String id;
        public String appNo;
        public String channelNo;
        /**
         * 升级包下载地址
         */
        public String versionDownUrl;
        /**
         * 版本名称
         */
        public String versionNo;
        /**
         * 版本编码
         */
        public int versionCode;
        public long updateTime;
        /**
         * 版本描述
         */
        public String versionDesc;
        /**
         * 版本更新描述
         */
        public String versionUpdateDesc;
        /**
         * 文件md5值
         */
        public String fileMD5;
        /**
         * 升级类型
         */
        public String updateType;
        /**
         * 文件加密秘钥
         */
        public String secretKey;


    }

}
