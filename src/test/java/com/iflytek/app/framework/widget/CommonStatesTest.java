/*
 * Tests two shared widgets. ExceptionalSituationPromptView shows a text and retry button for each
 * exception type and calls its listener once per retry tap. LoadingDialog shown with a timeout
 * dismisses itself after that time and reports TYPE_TIMEOUT to its dismiss listener.
 */
package com.iflytek.app.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonStatesTest {

    @Test
    public void failedLoadShowsItsPromptAndRetriesAndALoadingDialogTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ExceptionalSituationPromptView prompt = new ExceptionalSituationPromptView(activity);
        root.addView(prompt);
        final int[] retries = {0};
        // Each retry tap increments the counter, so exactly one tap must give 1.
        prompt.setOnPromptClickListener(() -> retries[0]++);

        prompt.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        assertEquals("网络不给力，请检查网络设置", ((TextView) prompt.findViewById(R.id.prompt_text)).getText().toString());
        View retry = prompt.findViewById(R.id.prompt_btn);
        assertEquals("重新加载", ((TextView) retry).getText().toString());
        retry.performClick();
        assertEquals(1, retries[0]);
        // Switching the type on the same view replaces the prompt text in place.
        prompt.showWithType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
        assertEquals("暂无数据", ((TextView) prompt.findViewById(R.id.prompt_text)).getText().toString());

        LoadingDialog loading = new LoadingDialog(activity);
        // The -1 start value shows whether the dismiss listener was called at all.
        final int[] reason = {-1};
        loading.setOnDismissListener(type -> reason[0] = type);
        loading.showWithTimeout("加载中", 3000);
        assertTrue(loading.isShowing());
        // Idling 3100 ms passes the 3000 ms timeout by 100 ms, which is enough to fire the
        // self-dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(loading.isShowing());
        assertEquals(LoadingDialog.TYPE_TIMEOUT, reason[0]);
    }
}
