/*
 * Tests the agreement view. A fresh app reports an agreement update. Tapping agree must call the
 * listener and store the agreed version, so hasUpdate turns false.
 */
package com.iflytek.elpmobile.marktool.ui.agreement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.utils.AgreementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's agreement step (the signature check keeps the splash from reaching it here): agreeing keeps it from showing again. */
@RunWith(RobolectricTestRunner.class)
public class SignAgreementViewTest {

    @Test
    public void agreeingSavesTheAgreementVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Precondition: with no stored version there is an update, so the false below can only
        // come from the click.
        assertTrue(AgreementManager.getInstance().hasUpdate(app));
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] agreed = {false};
        SignAgreementView view = new SignAgreementView(app);
        view.setOnAgreeClickListener(() -> agreed[0] = true);
        view.findViewById(R.id.btn_agree).performClick();

        assertTrue(agreed[0]);
        assertFalse(AgreementManager.getInstance().hasUpdate(app));
    }
}
