/*
 * Shows the homework-assignment web page in a TbsWebView, with the signed-in user's id and token
 * added to its URL. start passes a relative path as the "url" extra. onCreateActivity closes the
 * page when that path is empty; otherwise initView registers two JavaScript bridges and loads the
 * address built by matchUrl. On the Zhike channel the inflated layout is hosted inside a
 * ZkToolsView instead of being the content view.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.AssignHomeworkJSInterface;

import java.util.Map;

/**
 * 布置作业 webview Activity
 * 
 */
public class AssignHomeworkActivity extends BaseActivity implements View.OnClickListener {

    private static String tag = "report.AssignHomeworkActivity";
    private final String JAVA_INTERFACE_NAME = "NativeAPI";

    private TbsWebView mTbsWeb;
    private String mUrl;

    private LinearLayout mBackBtn;
    private TextView mTxtTitle = null;

    public static void start(Context fragerContext, String url) {
        if (fragerContext != null) {
            Intent intent = new Intent(fragerContext, AssignHomeworkActivity.class);
            intent.putExtra("url", url);
            fragerContext.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle args) {
        // Inflated without a parent so the same view can either become the content view or be
        // handed to ZkToolsView.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_assign_homework_webview, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) this.findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(v);
        } else {
            setContentView(v);
        }

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");

        // 如果URL为空将关闭该页面
        if (StringUtils2.isEmpty(mUrl)) {
            // Returning here skips initView, so mTbsWeb stays null; onDestroyActivity checks for
            // that.
            finish();
            return;
        }

        initView(v);

    }

    private void initView(View v) {

        mTxtTitle = (TextView) v.findViewById(R.id.tv_title);
        mTxtTitle.setText(getString(R.string.report_assign_homework_title_str));

        mTbsWeb = (TbsWebView) v.findViewById(R.id.webview);
        mBackBtn = (LinearLayout) v.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        // Two bridge instances of the same class are exposed, one under "AppKSBGInterface" and one
        // under NativeAPI, and each is told its own name so page scripts can call either one.
        AssignHomeworkJSInterface jsApi = new AssignHomeworkJSInterface(this, null, mTbsWeb);
        jsApi.setJSInterfaceName("AppKSBGInterface");
        mTbsWeb.addJavascriptInterface(jsApi, "AppKSBGInterface");

        jsApi = new AssignHomeworkJSInterface(this, null, mTbsWeb);
        jsApi.setJSInterfaceName(JAVA_INTERFACE_NAME);
        mTbsWeb.addJavascriptInterface(jsApi, JAVA_INTERFACE_NAME);
        mTbsWeb.loadUrl(matchUrl(mUrl));
    }

    /**
     * The path is appended to a fixed base address, then userId and token are added when absent.
     * Example: "list?a=1" has parameters but neither key, so it becomes base +
     * "list?a=1&userId=<id>&token=<token>". A token already in the URL that differs from the
     * user's token is replaced in place.
     */
    private String matchUrl(String matchUrl) {
        String url = "https://www.homework.example/" + matchUrl;
        Map<String, String> urlParams = StringUtils2.parseUrlParams(url);
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        String token = GlobalVariables.getLoginResult().getUser().getToken();

        // No parameters were parsed (null or empty map), so both values are added together, after
        // "?" when the URL has none yet.
        if (urlParams == null || urlParams.size() == 0) {
            if (url.contains("?")) {
                url += "token=" + token + "&userId=" + userId;
            } else {
                url += "?token=" + token + "&userId=" + userId;
            }
        } else {
            if (!urlParams.containsKey("userId")) {
                url += "&userId=" + userId;
            }

            if (!urlParams.containsKey("token")) {
                // This appended value comes from GlobalVariables.getToken(), not from the user
                // object read above.
                url += "&token=" + GlobalVariables.getToken();
            } else {
                String tokenValue = urlParams.get("token");
                if (token != null && !token.equals(tokenValue)) {
                    // Rewrites every "token=" value up to the next "&"; skipped when the user
                    // token is null or already equal.
                    url = url.replaceAll("(token=[^&]*)", "token=" + token);
                }
            }
        }

        return url;
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Null when onCreateActivity finished early on an empty URL.
        if (mTbsWeb != null) {
            mTbsWeb.destroy();
        }
        ActivityUtils.release(this);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {// 返回按钮
            finish();
        }
    }
}
