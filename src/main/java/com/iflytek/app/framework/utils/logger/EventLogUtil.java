/*
 * Forwards user action events to the app engine's API client, tagging each with the current token
 * and the fixed source "marktool"; ActionType holds string values for common actions.
 */
package com.iflytek.app.framework.utils.logger;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;

public class EventLogUtil {

    public static void logEvent(String action, String content) {
        // The token is read on every call, so later events pick up a changed token.
        String token = GlobalVariables.getToken();
        AppEngine2.getInstance().getApiClient().logUserAction(token, "marktool", action, content);
    }


    public static enum ActionType {
        BTN_CLICK("onBtnClick"),
        ADD_HOMEWORK("AddHomeWorkView"),
        ADD_MICROVIDEO("AddMicroVideo"),
        CHECK_ZHUANTI("CheckZhuanTi");

        private String value;

        ActionType(String value) {
            this.value = value;
        }

        /**
         * Returns the string given to the constant, such as "onBtnClick" for BTN_CLICK.
         */
        public String getValue() {
            return value;
        }
    }
}
