/*
 * Shows a teacher's score pages in a landscape WebViewEx, using HTML bundled in the app's assets,
 * for a class picked from the teacher's class list. Page JavaScript calls back into the activity
 * through the registered interface. switchPage and showAnswerImg record the next page in mCurUrl,
 * along with the JSON or image URLs it needs, and post MSG_SWITCH_PAGE so that loadNewUrl reloads
 * on the main thread. callJsInit then pushes the token together with the class id, the stored JSON
 * or the image URLs into whichever page mCurUrl names. jsRequestToken passes token renewal to
 * TokenHelper, and a MSG_TOKEN_RESULT message hands the new token back to the page through
 * callJsSetToken.
 */
package com.iflytek.elpmobile.marktool.ui.checkscore;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.SelectClassPopupWindow;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckScoreActivity extends BaseFragmentActivity implements View.OnClickListener{

    private static String tag = "checkscore.CheckScoreActivity";
    String mMainUrl = "file:///android_asset/zhixueweb/checkscore/index.html";
    private String mCheckUrl = "file:///android_asset/zhixueweb/checkscore/result.html";
    private String mTopicUrl = "file:///android_asset/zhixueweb/checkscore/topicView.html";
    /**
     * Name under which this activity is exposed to page JavaScript; pages reach switchPage,
     * showAnswerImg and jsRequestToken through it.
     */
    private final String JAVA_INTERFACE_NAME = "ShowAnswerImgInterface";
    private LoadingDialog mLoadingDialog;
    String mCurUrl = "http://news.sina.com.cn/";
    // Html page.
    private static final int MSG_SWITCH_PAGE = 1;
    // Response.
    static final int MSG_TOKEN_RESULT = 2;
    private WebViewEx mWebEx;
    private LinearLayout mBackBtn;

    //class list
    ArrayList<ClassInfo> mClassList;
    View mLLClaas;//班级
    TextView mTextViewClass;
    private View mBtnChoseClass;//选择班级
    private SelectClassPopupWindow mClassPopupWindow;
    /**
     * Index into mClassList, forced into range by loadCurClassFormCach; callJsInit indexes
     * GlobalVariables.getTeacherClassList() with it, the same list initData stored in mClassList.
     */
    int mCurClassIndex = 0;

    private LinearLayout noneListLayout;

    /**
     * JSON text received through switchPage, forwarded to the result page by callJsInit.
     */
    private String mJson = null;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Log.d(tag, "onCreateActivity");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//固定横放置向
        setContentView(R.layout.check_score);

        // initData must run first because initView reads mClassList and mCurClassIndex.
        initData();
        initView();
    }

    private void initData(){
        mClassList = GlobalVariables.getTeacherClassList();
        mCurClassIndex = loadCurClassFormCach();//读取上一次的班级
    }

    private void initView(){
        mWebEx = (WebViewEx) findViewById(R.id.broadcast_info_webview);
        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);
        mBackBtn.setOnClickListener(this);
        //班级选择按钮
        mLLClaas = findViewById(R.id.layout_class);
        mBtnChoseClass = findViewById(R.id.btn_chose_class);
        mBtnChoseClass.setOnClickListener(this);
        mTextViewClass = (TextView) findViewById(R.id.tv_calss);
        // With no classes the web view is never configured or loaded, and only the empty-state
        // layout shows.
        if(mClassList.size() > 0){
            showNoDataView(false);
            mTextViewClass.setText(""+mClassList.get(mCurClassIndex).getName());
            initWebView();
        }else{
            mLLClaas.setVisibility(View.GONE);
            showNoDataView(true);
        }
    }

    WebViewClient client = new CheckScoreWebViewClient(this);
    private void initWebView(){
        mWebEx.setHorizontalScrollBarEnabled(false);
        mWebEx.setVerticalScrollBarEnabled(false);
        // set default zoom.
        // Get Screen width and calc zoom size.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Initial scale fits a 1280-wide page to the screen width, rounded up: a width of 1920
        // gives 192000/1280 = 150%, and 800 gives 62.5, which becomes 63%.
        double screenMax = screenWidth * 100;
        // PageWidth 1280.
        double ret = screenMax/1280;
        // Get ceil integer, note : < 100%, or width will less than page width.
        double retnum = Math.ceil(ret);

        WebSettings webSettings = mWebEx.getSettings();
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置缩放等级
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // 设置缩放适应
        mWebEx.setInitialScale((int)retnum);
        mWebEx.setWebViewClient(client);
        // Exposes this activity's @JavascriptInterface methods to the page; they run on a WebView
        // background thread, not the main thread.
        mWebEx.addJavascriptInterface(this, JAVA_INTERFACE_NAME);
        mWebEx.loadUrl(mMainUrl);
        // Records the loaded page so callJsInit knows which data to push.
        mCurUrl = mMainUrl;
    }

    /**
     * Reloads whatever page switchPage or showAnswerImg last stored in mCurUrl.
     */
    public void loadNewUrl() {
        mWebEx.loadUrl(mCurUrl);
    }

    final void callJsInit() {
        if (mWebEx != null) {
            String id = GlobalVariables.getTeacherClassList().get(mCurClassIndex).getId();
            String token = GlobalVariables.getToken();
            // The page is told apart by matching mCurUrl; the topic page receives images only when
            // exactly three URLs were stored, and otherwise nothing is sent.
            if(mCurUrl.contains(mMainUrl)){
                // The token and class id pass through jsString and arrive as quoted JavaScript
                // strings, while the base address is placed in single quotes as it is.
                mWebEx.loadUrl(String.format("javascript:requestData('%s',%s, %s);",
                        "http://app.marking.example/appteacher/", jsString(token), jsString(id)));
            }else if(mCurUrl.contains(mCheckUrl)){
                mWebEx.loadUrl(String.format("javascript:setData('%s',%s, %s);",
                        "http://app.marking.example/appteacher/", jsString(token), jsValue(mJson)));
            }else if(mTopicImgurls != null && mTopicImgurls.length == 3){
                mWebEx.loadUrl(String.format("javascript:showImg(%s,%s,%s);",
                        jsString(mTopicImgurls[0]), jsString(mTopicImgurls[1]), jsString(mTopicImgurls[2])));
            }
        }
    }

    /**
     * Requests data for the given class but leaves mCurClassIndex, mCurUrl and the cache
     * untouched; saveCurClassToCach stores whatever mCurClassIndex holds.
     */
    final void changeClass(int index){
        if (mWebEx != null) {
            String id = GlobalVariables.getTeacherClassList().get(index).getId();
            String token = GlobalVariables.getToken();
            mWebEx.loadUrl(String.format("javascript:requestData('%s',%s, %s);",
                    "http://app.marking.example/appteacher/", jsString(token), jsString(id)));
        }
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Reads the first JSON value in the text: a string is re-quoted through jsString, while an
     * object, array, number or boolean is re-serialized by its toString.
     */
    private static String jsValue(String json) {
        Object value;
        try {
            value = new JSONTokener(String.valueOf(json)).nextValue();
        } catch (JSONException e) {
            // Unparseable text falls through as null and is emitted as the bare literal null; null
            // input becomes the text "null", which also parses to JSON null.
            value = null;
        }
        if (value instanceof String) {
            return jsString((String) value);
        }
        return String.valueOf(value).replace("%", "\\u0025");
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Releases the activity through ActivityUtils before the web view is destroyed.
        ActivityUtils.release(this);
        if (mWebEx != null) {
            mWebEx.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(tag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Requests landscape again after every configuration change, matching onCreateActivity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key first steps back through web history and finishes only when there is none;
        // other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebEx.canGoBack()) {
            mWebEx.goBack();
            ret = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (mWebEx.canGoBack()) {
                    mWebEx.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.btn_chose_class:
                // The popup is created once, on first use, and reused; each show passes the
                // current list and selection.
                if (mClassPopupWindow == null){
                    mClassPopupWindow = new SelectClassPopupWindow(this, new ClassChoiceListener(this));
                }
                mClassPopupWindow.show(mBtnChoseClass, mClassList, mCurClassIndex);

                break;
        }
    }
    //保存当前班级
    final void saveCurClassToCach() {
        // Saved as text under the key "CheckScoreCurClass", which loadCurClassFormCach reads back.
        CacheManager.getInstance().save(String.valueOf(mCurClassIndex), new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "CheckScoreCurClass"));
    }
    //读取当前班级
    private int loadCurClassFormCach(){
        String mClassIndexStr = (String)CacheManager.getInstance().get(new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "CheckScoreCurClass"));
        int index = 0;
        if(mClassIndexStr != null){
            // A cached value that is not a number makes parseInt throw.
            index = Integer.parseInt(mClassIndexStr);
        }
        // A stale index is reset: a cached 5 with three classes, or any index when the list is
        // empty, returns 0.
        if(index < 0 || index >= mClassList.size()) return 0;
        return index;
    }

    /**
     * Static class holding only a weak reference, so pending messages do not keep the activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<CheckScoreActivity> activityRef;

        public MessageHandler(CheckScoreActivity activity) {
            activityRef = new WeakReference<CheckScoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_SWITCH_PAGE:
                        activityRef.get().loadNewUrl();
                        break;
                    case MSG_TOKEN_RESULT:
                        // obj must be a String array holding at least paramName, paramObj and the
                        // token, in that order.
                        String[] args = (String[]) msg.obj;
                        activityRef.get().callJsSetToken(args[0], args[1], args[2]);
                        break;
                }
            }
        }
    };
    final Handler mHandler = new MessageHandler(this);

    /**
     * Called from page JavaScript on a bridge thread; mJson and mCurUrl are set before posting so
     * that loadNewUrl and callJsInit see them on the main thread.
     */
    @JavascriptInterface
    public void switchPage(int mode, String json) {
        Message m = new Message();
        m.what = MSG_SWITCH_PAGE;
        m.arg1 = mode;
        mJson = json;
        mCurUrl = mCheckUrl;
        mHandler.sendMessageDelayed(m, 0);
    }

    private String[] mTopicImgurls;
    @JavascriptInterface
    public void showAnswerImg(String[] urls) {
        // A null or empty array shows a toast and leaves the current page in place.
        if (urls == null) {
            showToast("未找到题目详情");
            return;
        } else if (urls.length <= 0) {
            showToast("未找到题目详情");
            return;
        }

        mCurUrl = mTopicUrl;
        Message m = new Message();
        m.what = MSG_SWITCH_PAGE;
        mTopicImgurls = urls;
        mCurUrl = mTopicUrl;
        mHandler.sendMessageDelayed(m, 0);
    }
    // Js invoke java.
    @JavascriptInterface
    public void jsRequestToken(final String paramName, final String paramObj, String jsonStr) {

        // Text that is not a JSON object leaves json null, and null is then passed to TokenHelper
        // unchanged.
        JSONObject jsObj = null;
        try {
            jsObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject json = jsObj;
        // Moved to the UI thread because it shows a dialog; the loading dialog appears before
        // TokenHelper is called with the fixed code 3001.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading("加载中...");
                TokenHelper.getInstance().handleErrorCode(3001, new TokenResponseCallback(CheckScoreActivity.this, paramName, paramObj), json);
            }
        });
    }
    // Call js set new token, and ajax.
    public void callJsSetToken(String paramName, String paramObj, String token) {
        // Calls the page's AjaxRequestWithToken.ResetToken with three quoted string arguments.
        mWebEx.loadUrl(String.format("javascript:AjaxRequestWithToken.ResetToken(%s,%s,%s);", jsString(paramName),
                jsString(paramObj), jsString(token)));
    }

    private void showToast(String toastStr) {
        ToastUtil.show(CheckScoreActivity.this, toastStr, 2000);
    }

    /**
     * Lock shared by showLoading and dismissLoading.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * 显示进度条
     *
     * @param text 显示内容文字
     */
    private void showLoading(String text) {
        // Any dialog already showing is dismissed first, so at most one is held.
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog(CheckScoreActivity.this);
            mLoadingDialog.show(text);
        }
    }

    /**
     * 解除进度条
     */
    final void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Sets the empty-state icon on every call, then only toggles visibility.
     */
    protected void showNoDataView(boolean isVisible) {
        ImageView imageview = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        imageview.setImageResource(R.drawable.no_classes_tied);

        if (isVisible) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }
}
