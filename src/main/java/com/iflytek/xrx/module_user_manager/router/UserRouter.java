/*
 * Sends URIs whose host equals this router's host to the student or teacher login screen, picked
 * by the role query parameter. One instance is built eagerly and shared through getInstance, and
 * the base router's setSchema and setHost hooks supply the schema and host it matches against.
 */
package com.iflytek.xrx.module_user_manager.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.icola.lib_router.router.ui.BaseComponentRouter;
import com.iflytek.xrx.module_user_manager.student.StudentLoginActivity;
import com.iflytek.xrx.module_user_manager.teacher_core.LoginActivity;

public class UserRouter extends BaseComponentRouter {

    private static UserRouter instance = new UserRouter();

    private UserRouter() {
    }

    public static UserRouter getInstance() {
        return instance;
    }

    @Override
    protected boolean delegateOpenUri(Activity activity, Uri uri, Bundle bundle) {
        // Any URI with a matching host is claimed and returns true, even when role is missing or
        // is neither value; in that case no screen is opened.
        if (uri.getHost().equals(mHost)) {
            String role = uri.getQueryParameter("role");
            if ("student".equals(role)) {
                StudentLoginActivity.startForBack(activity);
            } else if ("teacher".equals(role)) {
                LoginActivity.startForBack(activity);
            }
            return true;
        }

        return false;
    }

    @Override
    protected void setSchema() {
        mSchema = "module_user";
    }

    @Override
    protected void setHost() {
        mHost = "user";
    }
}
