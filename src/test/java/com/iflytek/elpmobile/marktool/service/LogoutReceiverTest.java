/*
 * Tests that sending the logout action after a login clears the session token, turns off auto
 * login in the home manager and finishes the main screen. ShellLogin.settle runs the queued
 * broadcast before any of these is checked.
 */
package com.iflytek.elpmobile.marktool.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LogoutReceiverTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logoutBroadcastEndsTheSession() {
        MainActivity main = ShellLogin.logIn(server);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LogoutReceiver.ACTION_LOGOUT));
        // Runs the broadcast delivery, which is queued on the main looper.
        ShellLogin.settle();

        assertNull(GlobalVariables.getToken());
        assertFalse(ComponentFactory.getInstance().getHomeManager().isAutoLogin());
        assertTrue(main.isFinishing());
    }
}
