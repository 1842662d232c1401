/*
 * Response of the version check: a result object holding an update record plus description texts
 * and a download URL. The beans have no setters or constructors, so their fields are filled by
 * whatever deserializes the response. Each getter returns null, 0 or false when the matching field
 * was absent.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 版本更新信息
 */
public class CheckVersionInfoResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private VersionUpdateInfoBean versionUpdateInfo;
        private String versionUpdateDesc;
        private String versionDesc;
        private String versionDownUrl;

        public VersionUpdateInfoBean getVersionUpdateInfo() {
            return versionUpdateInfo;
        }

        public String getVersionUpdateDesc() {
            return versionUpdateDesc;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getVersionDownUrl() {
            return versionDownUrl;
        }

        /**
         * Update record naming the app and channel it targets, the version name and code to move
         * to, and the update type.
         */
        public static class VersionUpdateInfoBean {

            private String id;
            private String appNo;
            private String channelNo;
            private long updateTime;
            private String updateToVersion;
            private int updateToVersionCode;
            /**
             * Kept as a raw string; this class attaches no meaning to its values.
             */
            private String updateType;

            public String getId() {
                return id;
            }

            public String getAppNo() {
                return appNo;
            }

            public String getChannelNo() {
                return channelNo;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public String getUpdateToVersion() {
                return updateToVersion;
            }

            public int getUpdateToVersionCode() {
                return updateToVersionCode;
            }

            public String getUpdateType() {
                return updateType;
            }
        }
    }
}
