package com.iflytek.icola.lib_utils.special;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_utils.TDevice;

/**
 * Hidden view on the login screen: tapping the logo five times, then the user icon and the
 * password icon, shows the version and the server address in use.
 */
public class BackDoorUtils {

    private static final int LOGO_TAPS = 5;

    private int mStep;

    public void setBackDoorView(final Activity activity, View logo, View user, View password) {
        if (logo == null || user == null || password == null) {
            return;
        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStep = mStep < LOGO_TAPS ? mStep + 1 : 1;
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStep = mStep == LOGO_TAPS ? LOGO_TAPS + 1 : 0;
            }
        });
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStep == LOGO_TAPS + 1) {
                    Toast.makeText(activity, TDevice.getVersionName() + "(" + TDevice.getVersionCode() + ") "
                            + NetConfigs.BASE_URL, Toast.LENGTH_LONG).show();
                }
                mStep = 0;
            }
        });
    }
}
