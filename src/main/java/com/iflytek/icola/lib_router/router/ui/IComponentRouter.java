/*
 * Router contract: open a URL, as text or as a Uri, from an Activity with extras, and check
 * whether a Uri is its own.
 */
package com.iflytek.icola.lib_router.router.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public interface IComponentRouter {
    boolean openUri (Activity activity, String urlStr, Bundle bundle);
    boolean openUri (Activity activity, Uri uri, Bundle bundle);
    boolean verifyUri(Uri uri);
}
