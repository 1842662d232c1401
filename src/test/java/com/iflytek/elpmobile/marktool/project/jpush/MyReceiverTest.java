/*
 * Tests what happens when a push notification is tapped. The test sends the open action broadcast
 * with a JSON extra holding a key. While logged in, the receiver must start the main screen with
 * that key and finish the running main screen. After the session token is cleared, the same
 * broadcast must start the splash instead, still passing the key along.
 */
package com.iflytek.elpmobile.marktool.project.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.iflytek.elpmobile.marktool.ui.main.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stubserver.ServerRule;

/** A tapped push notification opens the main screen with its key, or the splash when nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void openedNotificationGoesToMainWithItsKeyOrToTheSplash() {
        MainActivity main = ShellLogin.logIn(server);
        // The extra is the push payload as JSON; its key field is what the receiver copies into
        // the started intent's "key" extra.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"k1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        // The broadcast is delivered on the main looper, so it has to run before the started
        // activity can be read.
        ShellLogin.settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("k1", started.getStringExtra("key"));
        // The old main screen finishes when the new one starts.
        assertTrue(main.isFinishing());

        // Clearing the token on the stored login result is how the receiver sees nobody logged in;
        // the rest of the login result stays.
        GlobalVariables.getLoginResult().getUser().setToken(null);
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        ShellLogin.settle();
        // getNextStartedActivity removed the first intent, so this reads the one from the second
        // broadcast.
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("k1", started.getStringExtra("key"));
    }
}
