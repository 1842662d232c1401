/*
 * A single test that sets UrlConfig.loginUrl, opens AuthActivity and checks that its WebView loads
 * that URL. It also checks that the WebView exposes a JsBridge under "iflyapp", and that calling
 * requestDeviceId on the bridge makes the page load a javascript: URL calling getNativeDeviceId.
 */
package com.iflytek.oauth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.oauth.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void loginPageGetsTheBridgeAndTheDeviceId() {
        // Set before the activity is built, because the activity reads it while setting up.
        UrlConfig.loginUrl = "http://portal.example/sso/login";
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The WebView is the first child of the content view's first child.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://portal.example/sso/login", shadowOf(page).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("iflyapp");
        bridge.requestDeviceId();
        // Runs pending main-looper work, so a page load posted by the bridge call shows up before
        // the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:getNativeDeviceId(\""));
    }
}
