package com.iflytek.elpmobile.marktool.manager;

import android.text.TextUtils;

/**
 * Handles the inLink of a deep link: the plugin link is kept until the main screen opens it.
 */
public class DeepLinkManager {

    private static DeepLinkManager instance;

    private DeepLinkManager() {
    }

    public static synchronized DeepLinkManager getInstance() {
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    public void handleInLink(String inLink) {
        if (!TextUtils.isEmpty(inLink)) {
            PluginConfigManager.getInstance().setPendingPlugin(inLink);
        }
    }
}
