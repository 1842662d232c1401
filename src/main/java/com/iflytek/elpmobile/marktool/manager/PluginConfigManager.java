/*
 * Lazily created singleton that stores the pending link as one string in SharedPrefsUtils under a
 * single key; setting overwrites any earlier link and clearPendingPlugin removes the key.
 */
package com.iflytek.elpmobile.marktool.manager;

import com.iflytek.app.framework.utils.SharedPrefsUtils;

/**
 * Keeps one plugin link ({"productTag":..,"productParams":..}) to open once the main screen is up.
 */
public class PluginConfigManager {

    private static final String KEY_PENDING_PLUGIN = "key_pending_plugin";

    private static PluginConfigManager instance;

    private PluginConfigManager() {
    }

    public static synchronized PluginConfigManager getInstance() {
        if (instance == null) {
            instance = new PluginConfigManager();
        }
        return instance;
    }

    public void setPendingPlugin(String plugin) {
        SharedPrefsUtils.putString2(KEY_PENDING_PLUGIN, plugin);
    }

    public String getPendingPlugin() {
        // Returns an empty string, not null, when nothing is pending.
        return SharedPrefsUtils.getString2(KEY_PENDING_PLUGIN, "");
    }

    public void clearPendingPlugin() {
        SharedPrefsUtils.remove2(KEY_PENDING_PLUGIN);
    }
}
