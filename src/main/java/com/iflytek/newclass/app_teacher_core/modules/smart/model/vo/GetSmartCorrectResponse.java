/*
 * Response body whose result object wraps a list of SmartCorrectModel under the key
 * topicCorrectInfo. Because that model's selected flag is transient, every parsed entry arrives
 * unselected, and callers set the flag themselves.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartCorrectModel;

import java.util.List;

public class GetSmartCorrectResponse extends BaseResponse {
    /**
     * Null when the reply has no result key.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<SmartCorrectModel> topicCorrectInfo;

        public List<SmartCorrectModel> getTopicCorrectInfo() {
            return topicCorrectInfo;
        }

        public void setTopicCorrectInfo(List<SmartCorrectModel> topicCorrectInfo) {
            this.topicCorrectInfo = topicCorrectInfo;
        }
    }
}
