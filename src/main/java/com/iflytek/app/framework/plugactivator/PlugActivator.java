/*
 * Holds one process-wide map from slot numbers to plugin hooks and routes each request by turning
 * its product tag into a slot with ProductTag.fromValue. Unknown tags and empty slots are not
 * errors: the request is dropped or answered with false or null. Home dialog requests and the home
 * activity go to the APP slot, and web pages always go to the REPORT slot, whatever product asks.
 */
package com.iflytek.app.framework.plugactivator;

import android.content.Context;

import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Registry of the plugins' hooks, one per slot (ProductTag.getSlot()), and the router that hands
 * the program's requests to the hook of the product they name.
 */
public class PlugActivator {
    /**
     * Created lazily; the synchronized getInstance makes sure only one instance is made even when
     * threads race.
     */
    private static PlugActivator instance;

    /**
     * Ordered by slot, so notifyLogin reaches hooks from slot 0 upward; every read and write
     * happens under this object's lock.
     */
    private final TreeMap<Integer, PluginHook> hooks = new TreeMap<>();

    public static synchronized PlugActivator getInstance() {
        if (instance == null) {
            instance = new PlugActivator();
        }
        return instance;
    }

    public synchronized void register(int slot, PluginHook hook) {
        // A second registration for the same slot replaces the earlier hook, and a stored null
        // counts as no hook.
        hooks.put(slot, hook);
    }

    public synchronized PluginHook getHook(int slot) {
        return hooks.get(slot);
    }

    private PluginHook getHook(String productTag) {
        // fromValue compares exactly, so a null or differently cased tag finds nothing here:
        // "m_yjzx" maps to slot 1, but "M_YJZX" maps to no slot.
        ProductTag tag = ProductTag.fromValue(productTag);
        return tag == null ? null : getHook(tag.getSlot());
    }

    /** The hook of the tag's product, or none when the tag names no product. */
    private synchronized List<PluginHook> getHooks(String productTag) {
        PluginHook hook = getHook(productTag);
        // The list holds zero or one hook, which lets the loops below run without their own null
        // check.
        return hook == null ? Collections.<PluginHook>emptyList() : Collections.singletonList(hook);
    }

    /** Opens the product of a link {"productTag": ..., "productParams": ...}; false if no plugin has it. */
    public boolean openProduct(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns a default instead of throwing when a key is missing, and that
            // default names no product, so such a link returns false. Only JSON that fails to
            // parse reaches the catch.
            return openProduct(context, jsonObject.optString("productTag"), jsonObject.optString("productParams"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean openProduct(Context context, String productTag, String productParams) {
        PluginHook hook = getHook(productTag);
        // The hook's own outcome is not checked, so true only means the link was handed to a
        // plugin.
        if (hook == null) {
            return false;
        }
        hook.openProduct(context, productTag, productParams);
        return true;
    }

    public boolean openModule(Context context, String productTag, String module) {
        PluginHook hook = getHook(productTag);
        return hook != null && hook.openModule(context, module);
    }

    public void openTask(Context context, String productTag, String missionType, String params) {
        for (PluginHook hook : getHooks(productTag)) {
            hook.openTask(context, productTag, missionType, params);
        }
    }

    public void openMore(Context context, String productTag, String missionType, String params) {
        for (PluginHook hook : getHooks(productTag)) {
            // Routed to the hook's openProductHome; missionType is not passed on.
            hook.openProductHome(context, productTag, params);
        }
    }

    /** Tab fragment class of a product's module; null with a tag no product has. */
    public Object getFragmentClass(Context context, String productTag, String module) {
        for (PluginHook hook : getHooks(productTag)) {
            Object result = hook.getFragmentClass(context, productTag, module);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public BaseHomeTaskView getHomeTaskView(Context context, String productTag, String params) {
        PluginHook hook = getHook(productTag);
        return hook == null ? null : hook.createHomeTaskView(context, productTag, params);
    }

    public HomeDialog getHomeDialog(Context context, ProductTag productTag, String id) {
        PluginHook hook = productTag == null ? null : getHook(productTag.getSlot());
        return hook == null ? null : hook.createHomeDialog(context, productTag, id);
    }

    /** Asks the home screen to show the product's home dialog when it can. */
    public void requestHomeDialog(ProductTag productTag, String id) {
        // Sent to the APP slot's hook rather than the product's own, so the request is dropped
        // until that hook is registered.
        PluginHook hook = getHook(ProductTag.APP.getSlot());
        if (hook != null) {
            hook.requestHomeDialog(productTag, id);
        }
    }

    public void openWebPage(Context context, String url, String title) {
        PluginHook hook = getHook(ProductTag.REPORT.getSlot());
        if (hook != null) {
            hook.openWebPage(context, url, title);
        }
    }

    public void openWebPage(Context context, String url, String title, boolean addParams) {
        PluginHook hook = getHook(ProductTag.REPORT.getSlot());
        if (hook != null) {
            hook.openWebPage(context, url, title, addParams);
        }
    }

    /** The home activity class of the program (the plugin in slot 0). */
    public Class getCurrentPlug() {
        PluginHook hook = getHook(ProductTag.APP.getSlot());
        return hook == null ? null : hook.getHomeActivityClass();
    }

    public void notifyLogin() {
        List<PluginHook> all;
        synchronized (this) {
            // Copies the hooks under the lock and calls them outside it, so a hook that registers
            // or looks up hooks during onLogin does not hit a ConcurrentModificationException.
            all = new ArrayList<>(hooks.values());
        }
        for (PluginHook hook : all) {
            hook.onLogin();
        }
    }
}
