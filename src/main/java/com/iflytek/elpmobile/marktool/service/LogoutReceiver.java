/*
 * Handles the logout broadcast by switching off auto-login, clearing the current user's token,
 * releasing the component factory and then killing the app's own process, so nothing in this
 * process runs after the last line.
 */
package com.iflytek.elpmobile.marktool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

public class LogoutReceiver extends BroadcastReceiver {

    public static final String ACTION_LOGOUT = "com.iflytek.action.logout";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_LOGOUT)) {
            ComponentFactory.getInstance().getHomeManager().setAutoLogin(false);

            // Logout can arrive before any login result is stored, and this check keeps getUser
            // from being called on null.
            if (GlobalVariables.getLoginResult() != null) {
                GlobalVariables.getLoginResult().getUser().setToken(null);
            }
            ComponentFactory.getInstance().release();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
