/*
 * Lets a web page show a picture for a given URL in a TopicClickPopup.
 */
package com.iflytek.report.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.report.ui.widget.TopicClickPopup;

public class AppExpandResourceInterface {
    Context mContext;

    public AppExpandResourceInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void openTopicPicture(final String url) {
        if (!TextUtils.isEmpty(url)) {
            // Script calls arrive off the UI thread, so the popup is built inside runOnUiThread; a
            // null or empty URL, or a context that is not an Activity, does nothing.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TopicClickPopup popup = new TopicClickPopup(mContext, url);
                        popup.show();
                    }
                });
            }
        }
    }

}
