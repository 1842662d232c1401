/*
 * Robolectric tests of PanelSetActivity, opened after a MARKER login with an intent from
 * createIntent; each test ends when the confirm button sets the result. Before tapping, the tests
 * reset ClickThrottle's static last tap time and then space taps 600 ms apart on the main looper,
 * so the guard lets every tap through. The result extras are checked for step length, panel type,
 * auto commit and composition direction. A special question is held to the plain panel.
 */
package com.iflytek.mark;

import static com.iflytek.homework.HomeworkTests.MARKER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.mark.ui.set.activities.PanelSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.ServerRule;

/** The panel settings go back to the marking screen; click scoring has no auto commit, a special question keeps the plain panel. */
@RunWith(RobolectricTestRunner.class)
public class PanelSetTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The settings screen with the extras the marking screen's settings button gives. */
    private PanelSetActivity open(String panelType, boolean special) throws Exception {
        ShellLogin.logIn(server, MARKER);
        // the double-tap guard keeps the last tap time of an earlier test, whose clock started anew
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastCallTime", 0L);
        // Opens panel pt1 with the given panel type, floats 1 and 10, and the special flag as the
        // last argument.
        Intent intent = PanelSetActivity.createIntent(RuntimeEnvironment.getApplication(), "pt1", panelType, true, 1f, 10f,
                null, false, special);
        return ShellLogin.start(PanelSetActivity.class, intent);
    }

    /** Taps as a user does, more than the double-tap guard apart. */
    private static void tap(Activity activity, int id) {
        // Lets 600 ms of fake time pass before each tap, so the guard sees the taps as separate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    /** Taps the shown entry with the text, as a user does. */
    private static void tap(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShellLogin.tap(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void chosenSettingsGoBackToMarking() throws Exception {
        PanelSetActivity activity = open("", false);
        // Choosing step two makes the returned step length 2.
        tap(activity, R.id.tv_step_two);
        tap(activity, "点击打分");
        // the chosen type's radio looks otherwise than the one left
        assertFalse(ShellLogin.look(activity.findViewById(R.id.iv_type_click).getBackground())
                .sameAs(ShellLogin.look(activity.findViewById(R.id.iv_type_default).getBackground())));
        tap(activity, "加分");
        // Auto commit cannot be turned on with click scoring; tapping it only shows a toast.
        tap(activity, R.id.iv_auto_commit);
        assertEquals("点击打分不支持自动提交", ShadowToast.getTextOfLatestToast());
        tap(activity, "确定");

        // Confirming finishes the screen with RESULT_OK and returns the choices as extras.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2f, result.getFloatExtra("key_step_length", 0f), 0f);
        // The add choice comes back as "+".
        assertEquals("+", result.getStringExtra("key_panel_type"));
        assertFalse(result.getBooleanExtra("key_auto_commit", true));
    }

    @Test
    public void clickRowKeepsTheChosenReduce() throws Exception {
        PanelSetActivity activity = open("", false);
        tap(activity, "点击打分");
        // Choosing reduce and then tapping click scoring again keeps "-" instead of resetting it.
        tap(activity, "减分");
        tap(activity, "点击打分");
        tap(activity, "确定");
        assertEquals("-", shadowOf(activity).getResultIntent().getStringExtra("key_panel_type"));
    }

    @Test
    public void otherQuestionKeepsTheStoredCompositionDirection() throws Exception {
        ShellLogin.logIn(server, MARKER);
        // The stored direction is set to horizontal before the screen opens, and confirming must
        // return it and keep it stored.
        SharedPrefsUtils.putBoolean2("key_composition_horizontal", true);
        // The same throttle reset that open() performs, needed because this test builds its intent
        // itself.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastCallTime", 0L);
        PanelSetActivity activity = ShellLogin.start(PanelSetActivity.class, PanelSetActivity.createIntent(
                RuntimeEnvironment.getApplication(), "pt1", "", true, 1f, 10f, null, false, false));
        tap(activity, "确定");
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key_composition_horizontal", false));
        assertTrue(SharedPrefsUtils.getBoolean2("key_composition_horizontal", false));
    }

    @Test
    public void specialQuestionKeepsThePlainPanel() throws Exception {
        PanelSetActivity activity = open("+", true);
        // A special question shows its toast as soon as the screen opens.
        assertEquals(activity.getString(R.string.str_special), ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.lay_type_click);
        // Click scoring is refused with a toast of its own.
        assertEquals(activity.getString(R.string.str_special_no_click), ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.btn_sure);
        // The "+" the screen was opened with comes back as the empty plain type, and auto commit
        // is on.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("key_panel_type"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key_auto_commit", false));
    }
}
