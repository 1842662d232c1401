/*
 * Network response whose result object holds one revise percentage.
 */
package com.iflytek.module_mark_homework.modules.correct.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class RevisingRateResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Boxed Integer, so it is null rather than zero when never set.
         */
        public Integer revisePercent;
    }
}
