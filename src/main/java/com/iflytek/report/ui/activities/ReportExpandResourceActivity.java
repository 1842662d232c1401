/*
 * Shows an expanded-resource web page for one topic within a class. start puts topic set, topic
 * and class ids into the intent, and onCreateActivity reads them back. It then registers an
 * AppExpandResourceInterface JavaScript bridge on the TbsWebView and loads a page whose query
 * carries the user token and those ids. Back presses walk back through the web view's history
 * before the activity closes, and the web view is destroyed with the activity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.AppExpandResourceInterface;

public class ReportExpandResourceActivity extends BaseActivity{

    private static final String KEY_TOPIC_SET_ID = "topicSetId";
    private static final String KEY_TOPIC_ID = "topicId";
    private static final String KEY_CLASS_ID = "classId";

    private TbsWebView webView;
    private String url;
    private String topicSetId;
    private String topicId;
    private String classId;

    public static void start(Context context, String topicSetId, String topicId, String classId) {
        Intent intent = new Intent(context, ReportExpandResourceActivity.class);
        intent.putExtra(KEY_TOPIC_SET_ID, topicSetId);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        // Returns null as the class name.
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /**
     * Missing extras leave the fields null, and they are then concatenated into the query as the
     * text "null".
     */
    public void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            topicSetId = intent.getStringExtra(KEY_TOPIC_SET_ID);
            topicId = intent.getStringExtra(KEY_TOPIC_ID);
            classId = intent.getStringExtra(KEY_CLASS_ID);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.report_activity_expand_resource);
        readIntent();

        webView = (TbsWebView) findViewById(R.id.expand_resource_web);

        AppExpandResourceInterface appExpandResourceInterface = new AppExpandResourceInterface(this);
        // The bridge is registered before loadUrl so the page's scripts can reach it under the
        // name "AppExpandResourceInterface".
        webView.addJavascriptInterface(appExpandResourceInterface, "AppExpandResourceInterface");

        // The token and ids are appended as they are, with no URL encoding.
        url = "https://www.report-portal.example//appTeachSupervision/#/class_report/resource?token="+GlobalVariables.getToken()+"&topicSetId="+topicSetId+"&topicId="+topicId+"&classId="+classId;

        // the token is kept out of the log
        Log.d(ReportExpandResourceActivity.class.getSimpleName(), "mUri topicSetId:" + topicSetId + " topicId:" + topicId + " classId:" + classId);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back navigates within the web page history first; only with no history left does the
        // activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroyActivity() {
        if (webView != null) {
            webView.destroy();
            webView.removeAllViews();
        }
    }
}
