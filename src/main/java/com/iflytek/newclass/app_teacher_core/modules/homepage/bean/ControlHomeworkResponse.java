/*
 * Describes a response whose result object holds two boolean flags, newHomeworkCenter and
 * oldHomeworkCenter, on top of BaseResponse.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class ControlHomeworkResponse extends BaseResponse{
    public ControlModel result;

    public class ControlModel {
        public boolean newHomeworkCenter;
        public boolean oldHomeworkCenter;
    }
}
