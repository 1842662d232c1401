/*
 * Reply to publishing a homework; the new homework id is read through getResult().getHwId(), and
 * result is null unless the response sets it.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 布置作业：返回作业 id
 */
public class PublishWorkResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String hwId;

        public String getHwId() {
            return hwId;
        }
    }
}
