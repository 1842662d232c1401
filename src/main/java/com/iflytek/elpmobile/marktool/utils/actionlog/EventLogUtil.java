/*
 * Sends one user action log through the application's request manager, carrying the current login
 * token, the fixed source "marktool", an action name and a class id. ActionType supplies action
 * names through getValue().
 */
package com.iflytek.elpmobile.marktool.utils.actionlog;

import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;

public class EventLogUtil {
    public enum ActionType {
        ADD_HOMEWORK("AddHomeWorkView"),
        ADD_MICROVIDEO("AddMicroVideo"),
        CHECK_ZHUANTI("CheckZhuanTi");

        private String value;

        ActionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static void logEvent(String action, String classid) {
        String token = GlobalVariables.getToken();
        AppContext.getInstance().getRequestManager().sendActionLog(token, "marktool", action, classid);
    }
    
}
