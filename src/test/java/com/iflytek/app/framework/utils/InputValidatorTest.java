package com.iflytek.app.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.app.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    private static String shown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.extra_text)).getText().toString();
    }

    @Test
    public void passwordAndPhoneRulesShowTheirMessages() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(InputValidator.checkPasswordFormat(screen, ""));
        assertEquals("请输入密码", shown());
        assertFalse(InputValidator.checkPasswordFormat(screen, "ab_1"));
        assertEquals("请输入6~16位密码", shown());
        assertFalse(InputValidator.checkPasswordFormat(screen, "abc-123"));
        assertEquals("密码格式不正确（仅包含数字、字母、下划线）", shown());
        assertTrue(InputValidator.checkPasswordFormat(screen, "abc_123"));

        assertFalse(InputValidator.checkPhone(screen, "2380000000"));
        assertEquals("请输入正确的手机号", shown());
        assertTrue(InputValidator.checkPhone(screen, "13800000000"));
    }
}
