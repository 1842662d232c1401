/*
 * Singleton router that opens teacher screens for URIs whose host is "teacher_main". Its
 * constructor fills mSchema and mHost through the two overridden setters, and delegateOpenUri
 * reads the "q" parameter to choose the screen.
 */
package com.iflytek.newclass.app_teacher_core.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.icola.lib_router.router.ui.BaseComponentRouter;
import com.iflytek.newclass.app_teacher_core.modules.homepage.HomeActivity;
import com.iflytek.newclass.app_teacher_core.modules.my.ForgetPasswordActivity;
import com.iflytek.newclass.app_teacher_core.modules.my.SettingTextbookVersionActivity;

public class TeacherMainRouter extends BaseComponentRouter {

    private static TeacherMainRouter INSTANCE = new TeacherMainRouter();
    private TeacherMainRouter() {
        setSchema();
        setHost();
    }

    public static TeacherMainRouter getInstance() {
        return INSTANCE;
    }

    @Override
    protected boolean delegateOpenUri(Activity activity,Uri uri, Bundle bundle) {
        boolean isConsume = false;
        String host = uri.getHost();
        // Only the host is compared here. A URI with another host is left unconsumed and false is
        // returned.
        if (host.equals(mHost)) {
            isConsume = true;
            if (uri.getQueryParameterNames().size() == 0) {
                HomeActivity.start(activity);
            } else {
                String q = uri.getQueryParameter("q");
                // A missing "q" becomes an empty string and falls to the default. For example,
                // "?x=1" opens HomeActivity, while "?q=bind_book_version" opens the textbook
                // version screen.
                switch (q == null ? "" : q) {
                    case "teacher_modify_pwd":
                        ForgetPasswordActivity.start(activity);
                        break;
                    case "bind_book_version":
                        SettingTextbookVersionActivity.start(activity);
                        break;
                    default:
                        HomeActivity.start(activity);
                        break;
                }
            }
        }
        return isConsume;
    }


    @Override
    protected void setSchema() {
        mSchema = "app_teacher";
    }

    @Override
    protected void setHost() {
        mHost = "teacher_main";
    }
}
