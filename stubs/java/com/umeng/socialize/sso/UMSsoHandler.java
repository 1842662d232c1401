// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): a platform handler added to the SDK.
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

public abstract class UMSsoHandler {

    private static final List<UMSsoHandler> added = new ArrayList<>();

    public void addToSocialSDK() {
        synchronized (added) {
            added.add(this);
        }
    }
}
