/*
 * Robolectric tests of the splash screen with a stub server. Permissions are granted before each
 * test so that the splash's permission request passes at once. In this environment the signature
 * check refuses, so the splash finishes without starting anything or sending any request. The
 * other tests reach later steps by calling proceedAfterUpdate directly, or drive the download
 * service connection and then destroy the activity.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.appupdate.DownloaderService;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.manager.SplashAdManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The splash asks for these first; the user grants them. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void closesAtTheSignatureCheckWithoutOpeningAnything() {
        // The signature refusal ends the flow, shown by a finishing activity, no started activity
        // and an empty request log.
        SplashActivity splash = ShellLogin.start(SplashActivity.class, null);
        ShellLogin.settle();

        assertTrue(splash.isFinishing());
        assertNull(ShellLogin.nextStarted());
        assertTrue(StubServer.requests().toString(), StubServer.requests().isEmpty());
    }

    @Test
    public void anAdWithoutItsSavedPictureStillLeadsToTheLoginScreen() {
        SplashActivity splash = ShellLogin.start(SplashActivity.class, null);
        ShellLogin.settle();
        long now = System.currentTimeMillis();
        // Caches an ad under advTag whose window runs from one minute ago to one hour ahead, with
        // no picture saved for it.
        ACache.get(splash).put(SplashAdManager.getInstance().advTag,
                "[{\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 3600000) + "}]");

        // no saved login: after the update check the flow goes to the login screen
        splash.proceedAfterUpdate();
        ShellLogin.settle();

        assertEquals(LoginActivity.class.getName(), ShellLogin.nextStarted());
    }

    @Test
    public void downloadProgressAfterTheSplashIsGoneIsDropped() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        DownloaderService.IProgressCallback[] callback = new DownloaderService.IProgressCallback[1];
        // A service whose only override captures the progress callback the splash registers, so
        // the test can call it later.
        DownloaderService service = new DownloaderService() {
            @Override
            public void setProgressCallback(IProgressCallback progress) {
                callback[0] = progress;
            }
        };
        // Simulates the bind by handing the splash's connection a binder from the capturing
        // service.
        controller.get().new DownloadServiceConn().onServiceConnected(null, service.new DownloadBinder());
        // Takes the splash through its whole teardown before any progress arrives.
        controller.pause().stop().destroy();

        // the download goes on after the splash closed
        callback[0].updateProgress(50);
    }
}
