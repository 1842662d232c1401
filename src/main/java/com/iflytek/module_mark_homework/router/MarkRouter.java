/*
 * Singleton router component that gives the base router the scheme "module_mark" and host "mark".
 * Its delegateOpenUri returns false for every call.
 */
package com.iflytek.module_mark_homework.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.icola.lib_router.router.ui.BaseComponentRouter;

public class MarkRouter extends BaseComponentRouter {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static MarkRouter instance = new MarkRouter();

    private MarkRouter() {
    }

    public static MarkRouter getInstance() {
        return instance;
    }

    @Override
    protected void setSchema() {
        mSchema = "module_mark";
    }

    @Override
    protected void setHost() {
        mHost = "mark";
    }

    @Override
    protected boolean delegateOpenUri(Activity activity, Uri uri, Bundle bundle) {
        return false;
    }

}
