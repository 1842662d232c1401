/*
 * Keeps one process-wide list of component routers, sorted by priority from highest to lowest, and
 * hands a URI to the first router whose verifyUri accepts it. Registering and unregistering are
 * synchronized on the instance. openUri and verifyUri copy the list under the same lock and then
 * walk the copy without it, so a router can be added or removed during a call without disturbing
 * the loop. At most one router opens a given URI, and its answer becomes the result.
 */
package com.iflytek.icola.lib_router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the component routers: a URI goes to the routers, highest priority first, until one
 * whose scheme and host match opens it.
 */
public class UIRouterManager implements IUIRouter {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final UIRouterManager sInstance = new UIRouterManager();

    private final List<Entry> mRouters = new ArrayList<>();

    private UIRouterManager() {
    }

    public static UIRouterManager getInstance() {
        return sInstance;
    }

    @Override
    public void registerUI(IComponentRouter router) {
        registerUI(router, PRIORITY_NORMAL);
    }

    @Override
    public synchronized void registerUI(IComponentRouter router, int priority) {
        if (router == null) {
            return;
        }
        // Removing first means registering a router that is already present only changes its
        // priority and never adds it twice.
        unregisterUI(router);
        int index = 0;
        // Stops at the first entry with a lower priority, so equal priorities keep registration
        // order. With priorities [10, 5], a new 5 goes to index 2, after the existing 5.
        while (index < mRouters.size() && mRouters.get(index).priority >= priority) {
            index++;
        }
        mRouters.add(index, new Entry(router, priority));
    }

    @Override
    public synchronized void unregisterUI(IComponentRouter router) {
        // Walks backwards so a removal doesn't skip the next element. Matching is by reference,
        // and every entry holding that router is removed.
        for (int i = mRouters.size() - 1; i >= 0; i--) {
            if (mRouters.get(i).router == router) {
                mRouters.remove(i);
            }
        }
    }

    @Override
    public boolean openUri(Activity activity, String urlStr, Bundle bundle) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        // Null or empty text returns false before any router is asked.
        return openUri(activity, Uri.parse(urlStr), bundle);
    }

    @Override
    public boolean openUri(Activity activity, Uri uri, Bundle bundle) {
        List<Entry> routers;
        synchronized (this) {
            // A snapshot taken under the lock lets the routers' own calls run without holding it.
            routers = new ArrayList<>(mRouters);
        }
        for (Entry entry : routers) {
            if (entry.router.verifyUri(uri)) {
                // The first matching router decides. Its false is returned as is, and later
                // routers are not tried.
                return entry.router.openUri(activity, uri, bundle);
            }
        }
        return false;
    }

    @Override
    public boolean verifyUri(Uri uri) {
        List<Entry> routers;
        synchronized (this) {
            routers = new ArrayList<>(mRouters);
        }
        for (Entry entry : routers) {
            if (entry.router.verifyUri(uri)) {
                return true;
            }
        }
        return false;
    }

    private static class Entry {
        final IComponentRouter router;
        final int priority;

        Entry(IComponentRouter router, int priority) {
            this.router = router;
            this.priority = priority;
        }
    }
}
