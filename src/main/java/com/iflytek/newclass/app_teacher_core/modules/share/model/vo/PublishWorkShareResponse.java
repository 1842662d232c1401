/*
 * Response body of the share-info call. Its result holds the homework's title, type code, type
 * display name and start and end times, and the presenter treats a null result as a data error.
 */
package com.iflytek.newclass.app_teacher_core.modules.share.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class PublishWorkShareResponse extends BaseResponse {


    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Homework details used when sharing; the plain getters and setters do no checks, so the
     * strings may be null.
     */
    public static class ResultBean {

        private String hwTitle;
        private String hwType;
        private String hwTypeName;
        /**
         * The times are longs, and no unit or range is enforced here.
         */
        private long hwStartTime;
        private long hwEndTime;

        public String getHwTitle() {
            return hwTitle;
        }

        public void setHwTitle(String hwTitle) {
            this.hwTitle = hwTitle;
        }

        public String getHwType() {
            return hwType;
        }

        public void setHwType(String hwType) {
            this.hwType = hwType;
        }

        public String getHwTypeName() {
            return hwTypeName;
        }

        public void setHwTypeName(String hwTypeName) {
            this.hwTypeName = hwTypeName;
        }

        public long getHwStartTime() {
            return hwStartTime;
        }

        public void setHwStartTime(long hwStartTime) {
            this.hwStartTime = hwStartTime;
        }

        public long getHwEndTime() {
            return hwEndTime;
        }

        public void setHwEndTime(long hwEndTime) {
            this.hwEndTime = hwEndTime;
        }
    }
}
