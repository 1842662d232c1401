/*
 * Base router that null-checks its input before opening a URI and claims a URI by its scheme and
 * host. Subclasses fill mSchema and mHost in setSchema and setHost, and do the actual opening in
 * delegateOpenUri.
 */
package com.iflytek.icola.lib_router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class BaseComponentRouter implements IComponentRouter{

    protected String mSchema;
    protected String mHost;

    /**
     * These calls run before subclass field initializers, so setSchema and setHost must not depend
     * on subclass fields.
     */
    protected BaseComponentRouter() {
        setSchema();
        setHost();
    }

    protected abstract void setSchema();

    protected abstract void setHost();

    @Override
    public boolean openUri (Activity activity, String urlStr, Bundle bundle){
        if (!TextUtils.isEmpty(urlStr) && activity != null) {
            return openUri(activity, Uri.parse(urlStr), bundle);
        }
        // An empty URL or a null activity returns true without opening anything.
        return true;
    }

    @Override
    public boolean openUri (Activity activity, Uri uri, Bundle bundle){
        if (uri != null && activity != null) {
            return delegateOpenUri(activity, uri, bundle);
        }
        return true;
    }

    @Override
    public boolean verifyUri (Uri uri){
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return mSchema.equals(scheme) && mHost.equals(host);
    }


    protected abstract boolean delegateOpenUri(Activity activity, Uri uri, Bundle bundle);
}
