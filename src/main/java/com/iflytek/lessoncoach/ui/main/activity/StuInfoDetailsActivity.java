/*
 * Shows one student's details as a web page inside a TbsWebView and lets the user switch students
 * from a popup opened by tapping the header title. The popup's student groups are parsed from the
 * JSON passed in the launch intent. Picking a different student rebuilds the page URL and reloads
 * it. The page calls back through AppInterface, and most of those calls become messages for
 * MyHandler, which runs the UI work on the main thread and holds the activity only weakly. The
 * page can also switch how back presses behave through setGoBackType.
 */
package com.iflytek.lessoncoach.ui.main.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.share.ShareParams2;
import com.iflytek.app.framework.utils.share.UmengShareHelper;
import com.iflytek.app.framework.widget.CallPhoneDialog;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.studentparse.StudentInfoParser;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.ui.main.adapter.StuGroupItemAdapter;
import com.iflytek.lessoncoach.ui.main.widget.StuSelectPopWindow;
import com.iflytek.lib.tool.ZkToolsView;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生基本信息的界面
 */
public class StuInfoDetailsActivity
    extends BaseActivity
    implements StuGroupItemAdapter.OnItemClickListener
{
    /**
     * Log tag used when the page reports mission progress.
     */
    private static final String TAG = "StuInfoDetailActivity";
    private HeadView mHeadview;
    TextView mTitleTv;
    private LoadingDialog mLoadingDialog;
    private Context mContext;
    private String mSubjectCode;
    private String mGradeCode;
    private String mClassId;
    private String mTitle = "学生姓名";

    private LinearLayout mLayoutHead;
    /**
     * Created during activity construction with the no-argument Handler constructor, so it is
     * bound to the main looper; AppInterface posts here to get off the JavaScript bridge thread.
     */
    final Handler mHandler = new MyHandler(this);
    /**
     * Message codes dispatched by MyHandler. MSG_DIALOG shows a confirm box that finishes the
     * activity, while MSG_SHOW_DIALOG and MSG_DISMISS_DIALOG drive the loading dialog.
     */
    private static final int MSG_SET_TITLE = 1;
    private static final int MSG_UPDATE_TOKEN = 2;
    private static final int MSG_SET_TOOLBAR_VISIBILITY = 3;
    /**
     * Intent extra read in initView to set the header's initial visibility; launch does not put
     * this extra, so it only applies when a caller builds its own intent.
     */
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final int MSG_SHOW_TOAST = 4;
    private static final int MSG_SHOW_TOAST_DURATION = 5;
    private static final int MSG_GO_BACK = 6;
    private static final int MSG_UMENG_SHARE = 7;
    private static final int MSG_DIALOG = 8;
    private static final int MSG_TOKEN_RESULT = 9;
    private static final int MSG_SHOW_DIALOG = 10;
    private static final int MSG_DISMISS_DIALOG = 11;
    /**
     * 暴露给js的对象,供js调用的java的类
     */
    private final String INTERFACE_TAG = "AppInterface";
    /**
     * 弹出切换学生窗口的mStudentId
     */
    String mStudentId;
    TbsWebView mWebView;
    /**
     * 弹出 切换学生的 popwindow
     */
    StuSelectPopWindow mStuSelectPopWindow;
    /**
     * 切换学生筛选条件时所用到的遮罩
     */
    View mBgAlph;
    /**
     * Bundle keys that carry share arguments from AppInterface.share to share(Bundle) across the
     * handler.
     */
    private static final String KEY_UM_TYPE = "type";
    private static final String KEY_UM_TITLE = "title";
    private static final String KEY_UM_CONTENT = "content";
    private static final String KEY_UM_IMGURL = "imgUrl";
    private static final String KEY_UM_TARGETURL = "targetUrl";
    private static final String KEY_UM_CALLBACK = "callback";
    /**
     * Arrow drawable shared by setTextViewDrawable, which attaches it to the title, and
     * animateArrow, which animates its level.
     */
    private Drawable mDrawable;
    // 请求成绩的json
    private String mJsonResult;

    /**
     * 分享的最小间隔时间
     */
    private static final long CLICK_INTERVAL = 1000;


    /**
     * Chosen by the page through setGoBackType and read in onBackPressed. Enum constants are
     * single shared instances, so a name set on JS is held for the whole process, not per
     * activity.
     */
    public enum BackType
    {
        /**
         * normal back
         */
        NOR,
        /**
         * back in WebView if possible
         */
        WEBVIEW, /**
         * call js function when back
         */
        JS;

        private String callBackName;

        public void setCallBackName(String callBackName) {
            this.callBackName = callBackName;
        }

        public String getCallBackName() {
            return callBackName;
        }
    }
    /**
     * Starts as the plain back behaviour until the page asks for another.
     */
    private BackType mBackType = BackType.NOR;

    /**
     * Static nested handler that keeps only a weak reference, so queued messages do not keep a
     * finished activity alive; messages that arrive after the activity has been collected are
     * dropped.
     */
    private static class MyHandler
        extends Handler
    {
        private final WeakReference<StuInfoDetailsActivity> activityRef;

        public MyHandler(StuInfoDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SET_TITLE:
                    if (msg.obj != null) {
                        activityRef.get().setHeadTitle((String) msg.obj);
                    }
                    break;
                case MSG_UPDATE_TOKEN:
                    activityRef.get().updateToken();
                    break;
                case MSG_TOKEN_RESULT:
                    // The array comes from the token callbacks as {paramName, paramObj, message},
                    // and its third element is passed on as the token.
                    String[] args = (String[]) msg.obj;
                    activityRef.get().callJsSetToken(args[0], args[1], args[2]);
                    break;
                case MSG_SET_TOOLBAR_VISIBILITY:
                    activityRef.get().setToolbarVisibility(msg.arg1);
                    break;
                case MSG_SHOW_TOAST:
                    activityRef.get().showToast((String) msg.obj);
                    break;
                case MSG_SHOW_TOAST_DURATION:
                    activityRef.get().showToast((String) msg.obj, msg.arg1);
                    break;
                case MSG_GO_BACK:
                    activityRef.get().onBackPressed();
                    break;
                case MSG_DIALOG:
                    // The instanceof test alone already rejects null; non-string objects are
                    // ignored.
                    if (msg.obj != null && msg.obj instanceof String) {
                        activityRef.get().showDialog((String)msg.obj);
                    }
                    break;
                case MSG_UMENG_SHARE:
                    // The share arguments travel in the message's data Bundle, not in obj.
                    activityRef.get().share(msg.getData());
                    break;
                case MSG_SHOW_DIALOG:
                    activityRef.get().showLoading((String) msg.obj);
                    break;
                case MSG_DISMISS_DIALOG:
                    activityRef.get().dismissLoading();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Packs the launch arguments under the extra keys that initView reads back. name becomes the
     * first header title, and result is the JSON that fills the student-switch popup.
     */
    public static void launch(Context context,String studentId,String classId,String gradeCode, String subjectCode,String name,String result) {
        Intent intent = new Intent(context, StuInfoDetailsActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", name);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("gradeCode", gradeCode);
        intent.putExtra("data", result);
        context.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message message) {
        // Returning false declines every framework message; this activity does its own messaging
        // through mHandler.
        return false;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    /**
     * Dismisses the loading dialog before the window goes away, then destroys the web view so it
     * stops loading and running scripts.
     */
    @Override
    public void onDestroyActivity() {
        dismissLoading();
        if (mWebView != null) {
            mWebView.destroy();
        }
        ActivityUtils.release(this);
    }

    /**
     * In the ZhiKe channel the inflated details layout is hosted inside the tool view; otherwise
     * it is the content view. initView searches the inflated view in both cases. mContext must be
     * set first, because initHeadView uses it to load the arrow drawable.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.lesson_coach_stu_details, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_main_fragment);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(inflate);
        } else {
            setContentView(inflate);
        }

        mContext = this;
        initView(inflate);
        // Placeholders are filled in order: token, class id, student id, subject code, grade code,
        // and the tablet flag. %s turns the boolean into "true" or "false".
        String url="https://app.coachhost.example/appprecision/precision/getStuDetails?" +
                "token=%s&classId=%s&studentId=%s&subjectCode=%s&gradeCode=%s&isLarge=%s";
        mWebView.loadUrl(String.format(url,GlobalVariables.getToken(),
                mClassId, mStudentId,mSubjectCode,mGradeCode,OSUtils.isTabletCached()));
    }

    /**
     * Order matters here. The extras are read first because initHeadView needs mTitle and
     * initPopWindow needs mStudentId, and the popup must exist before fillPopData gives it groups.
     * A missing studentName extra sets mTitle to null, replacing the default title.
     */
    public void initView(View parent) {
        mTitle = getIntent().getStringExtra("studentName");
        mStudentId=getIntent().getStringExtra("studentId");
        mGradeCode=getIntent().getStringExtra("gradeCode");
        mSubjectCode=getIntent().getStringExtra("subjectCode");
        mClassId=getIntent().getStringExtra("classId");
        mJsonResult=getIntent().getStringExtra("data");

        mLayoutHead = (LinearLayout) parent.findViewById(R.id.layout_head);
        mBgAlph = parent.findViewById(R.id.bg_alph);

        initHeadView(parent);

        initPopWindow();

        fillPopData();

        // Applied only when the extra is present, with 1 (visible) as the fallback value.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }

        // Looked up last. onCreateActivity loads the page right after this method returns, so the
        // interface below is registered before the first load.
        mWebView = (TbsWebView) parent.findViewById(R.id.webview);
        //addJavascriptInterface (Object object, String name) 含义 将object 中声明的 java 方法暴露给 js 调用, 可以给 js 增加一个 Android 常见类型的对象, java 对象 和 js 对象可以传递和返回数据
        mWebView.addJavascriptInterface(new AppInterface(), INTERFACE_TAG);
    }


    /**
     * 初始化头部view
     */
    private void initHeadView(View parent) {
        // The title TextView lives inside the HeadView, so it is found through the head view
        // rather than the activity.
        mHeadview = (HeadView) parent.findViewById(R.id.head_view);
        mTitleTv = (TextView) mHeadview.findViewById(R.id.head_title);
        setTextViewDrawable(mTitleTv);
        //标题文字点击事件:展示PopWindow
        mTitleTv.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Shows the dim mask and turns the arrow down before opening the popup. The
                    // popup's dismiss listener in initPopWindow undoes both.
                    if (mStuSelectPopWindow != null) {
                        mBgAlph.setVisibility(View.VISIBLE);
                        animateArrow(true);
                        mStuSelectPopWindow.showForUser(mStudentId); //展示切换学生弹窗
                    }
                }
            }
        );
        // 隐藏头部的实心向下箭头
        mHeadview.setArrowVisibility(View.GONE);
        // 设置头部文字
        mHeadview.setTitleText(mTitle);
        // The left button goes through onBackPressed so that the page-selected back type also
        // applies to it.
        mHeadview.setHeadListener(
            new HeadView.HeadListener() {
                @Override
                public void onLeftViewClick() {
                    onBackPressed();
                }

                @Override
                public void onRightViewClick(
                    View rightViewLink,
          View rightViewPic
                ) {
                }
            }
        );
    }
    /**
     * setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds variant.
     * Without setBounds the arrow would have empty bounds and would not show.
     */
    private void setTextViewDrawable(TextView textView) {
        mDrawable = ContextCompat.getDrawable(mContext,
                                              R.anim.ic_pc_arrow);
        mDrawable.setBounds(
            0, 0, mDrawable.getMinimumWidth(),
            mDrawable.getMinimumHeight()
        );
        textView.setCompoundDrawablePadding(
            getResources().getDimensionPixelOffset(R.dimen.px10)
        );
        textView.setCompoundDrawables(null, null, mDrawable, null);
    }

    /**
     * 设置简单的箭头动画
     */
    final void animateArrow(final boolean pointDown) {
        // Drawable levels run from 0 to 10000, so the arrow sweeps the full range: 0 to 10000 when
        // the popup opens and back when it closes.
        int toLevel = pointDown ? 10000 : 0;
        int fromLevel = pointDown ? 0 : 10000;

        ObjectAnimator animator = ObjectAnimator.ofInt(
            mDrawable, "level", fromLevel, toLevel);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Changing a compound drawable's level does not redraw the TextView by itself,
                    // so each animation frame invalidates it.
                    mTitleTv.invalidate();
                }
            }
        );
        animator.start();
    }


    /**
     * 把弹窗集合封装到popupWindow  切换学生
     */
    private void initPopWindow() {
        // The popup is anchored to the head view and gets the student id from the intent.
        mStuSelectPopWindow = new StuSelectPopWindow(getContext(), mHeadview, mStudentId);
        mStuSelectPopWindow.setOnItemClickListener(this);
        // Mirrors the title click handler: turns the arrow back up and hides the dim mask whenever
        // the popup closes.
        mStuSelectPopWindow.setOnDismissListener(
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateArrow(false);
                    mBgAlph.setVisibility(View.GONE);
                }
            }
        );
    }

    /**
     * 将学生分类信息和学生信息传进弹窗集合里
     */
    private void fillPopData(){
        // A null or empty JSON string leaves the popup without groups. A parse failure is only
        // printed, so the page still loads.
        try {
            if (!TextUtils.isEmpty(mJsonResult)) {
                JSONObject jsonObject = new JSONObject(mJsonResult);
                mStuSelectPopWindow.setGroups(StudentInfoParser.parseStudentInfo(jsonObject).getmTypeStuList());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载动画
     *
     * @param text 加载文字
     */
    private void showLoading(String text) {
        // Only one dialog exists at a time. While one is showing, a later call with new text is
        // ignored. If the user cancels the dialog, the activity finishes.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(
                new LoadingDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(int button) {
                        if (button == LoadingDialog.TYPE_USER_CANCEL) {
                            finish();
                        }
                    }
                }
            );
            mLoadingDialog.show(text);
        }
    }

    /**
     * 取消加载动画
     */
    final void dismissLoading() {
        // Clearing the reference lets the next showLoading create and show a fresh dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that shares started through UmengShareHelper can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With WEBVIEW, back moves through the page history while there is any. With JS, it runs
        // the page's named callback instead of leaving.
        switch (mBackType) {
            case WEBVIEW:// webview回退
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:// js回调
                String callBackName = mBackType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                    return;
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
        // Reached when WEBVIEW has no history or JS has no callback name, so the activity falls
        // back to the normal back behaviour.
        super.onBackPressed();
    }


    @Override
    public void onClick(int typePosition, Student student) {
        mStuSelectPopWindow.hide();
        if (!mStudentId.equals(student.getmUserId())) {
            mStudentId=student.getmUserId();
            mHeadview.setTitleText(student.getmUserName());
            String url="https://app.coachhost.example/appprecision/precision/getStuDetails?" +
                    "token=%s&classId=%s&studentId=%s&subjectCode=%s&gradeCode=%s&isLarge=%s";
            mWebView.loadUrl(String.format(url,GlobalVariables.getToken(),
                    mClassId, mStudentId,mSubjectCode,mGradeCode,OSUtils.isTabletCached()));
        }
    }

    @Override
    public String getClassName() {
        // Returns no class name to the base class.
        return null;
    }

    /**
     * 刷新 token
     */
    public void updateToken() {
        // Asks TokenHelper for a new token and reports the outcome to the page as
        // onTokenAccess(success, 'message'). The message is placed inside single quotes in the
        // script.
        TokenHelper.getInstance().requestToken(new BaseResponseHandler.TokenHandler() {
            @Override
            public void onTokenAccess(boolean isSuccess, String message) {
                if (mWebView != null) {
                    mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", isSuccess, message));
                }
            }
        });
    }

    public void callJsSetToken(String paramName, String paramObj, String token) {
        // Passes the three values to the page's AjaxRequestWithToken.ResetToken as quoted string
        // arguments.
        mWebView.loadUrl(String.format("javascript:AjaxRequestWithToken.ResetToken('%s','%s','%s');", paramName, paramObj,token));
    }

    /**
     * Toast 对话框
     *
     * @param message 提示消息
     */
    private void showToast(final String message) {
        // Toast with a fixed 2000 ms duration; the overload below takes the duration from the
        // page.
        CustomToast.showWithDuration(mContext, message, 2000);
    }

    /**
     * Toast 对话框
     *
     * @param message  提示消息
     * @param duration 提示时间
     */
    private void showToast(String message, int duration) {
        CustomToast.showWithDuration(mContext, message, duration);
    }

    /**
     * 直接关闭窗口
     */
    public void notifyWindowClose() {
        finish();
    }

    class AppInterface {
        private Map<String, String> mCallBacks = new HashMap<>();

        private AppInterface() {
        }

        /**
         * 退出当前页面
         */
        @JavascriptInterface
        public void close() {
            finish();
        }

        /**
         * Toast 对话框
         *
         * @param message 提示消息
         */
        @JavascriptInterface
        public void showToast(String message) {
            // Goes through the handler so the toast is shown on the main thread.
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_TOAST;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }

        /**
         * Toast 对话框
         *
         * @param message  提示消息
         * @param duration 提示时间
         */
        @JavascriptInterface
        public void showToast(String message, int duration) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_TOAST_DURATION;
            msg.arg1 = duration;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }

        /**
         * 走产品
         */

        @JavascriptInterface
        public void productEntry(String jsonProduct) {
            // Expects JSON with productTag and an optional productParams. optString gives "" for a
            // missing key, so {"productTag":"a"} opens product a with empty params; a missing or
            // empty tag opens nothing.
            try {
                JSONObject jsonObject = new JSONObject(jsonProduct);
                if (jsonObject != null && jsonObject.has("productTag")) {
                    String productTag = jsonObject.optString("productTag");
                    String productParams = jsonObject.optString("productParams");
                    if (!TextUtils.isEmpty(productTag)) {
                        PlugActivator.getInstance().openProduct(mContext, productTag, productParams);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转到成绩单处
         */
        @JavascriptInterface
        public void jumpToCheckSheet(String studentId, String classId, String subjectCode) {
            // Delegates to the hook returned by PlugActivator; the ids come straight from the
            // page.
            PlugActivator.getInstance().getHook(2).openCheckSheet(mContext, studentId, classId, subjectCode);
        }

        /**
         * 跳转到个人报告页面
         */
        @JavascriptInterface
        public void jumpToPersonalReport(String studentId, String classId, String subjectCode) {
            PlugActivator.getInstance().getHook(2).openPersonalReport(mContext, studentId, classId, subjectCode);
        }

        /**
         * 当页面完成操作时调用，任务完成百分比：0~100。
         * 收到100的进度时关闭当前页面。
         */
        @JavascriptInterface
        public void notifyMissionProgressUpdate(int progress) {
            // Progress values are only logged. A value of exactly 100 closes the window; anything
            // else leaves it open.
            Logger.info(TAG, "progress = " + progress);
            if (progress == 100) {
                notifyWindowClose();
            }
        }

        /**
         * 设置toolbar显示状态
         *
         * @param visibility 0 消失
         *                   1 显示
         *                   2 不可见
         */
        @JavascriptInterface
        public void setToolbarVisibility(int visibility) {
            // Accepts only 0 to 2, the same values setToolbarVisibility maps to GONE, VISIBLE and
            // INVISIBLE; anything else is dropped before any message is posted.
            if (visibility < 0 || visibility > 2) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = MSG_SET_TOOLBAR_VISIBILITY;
            msg.arg1 = visibility;
            mHandler.sendMessage(msg);
        }

        /**
         * 打电话
         */
        @JavascriptInterface
        public void callHotline(final String phoneNumber){
            // The dialog is built on the UI thread because this method is called from the
            // JavaScript bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallPhoneDialog dialog=new CallPhoneDialog(mContext, phoneNumber);
                    dialog.show();
                }
            });
        }

        /**
         * 用系统浏览器打开链接
         */
        @JavascriptInterface
        public void openBrowser(String orignUrl) {
            // Sends an ACTION_VIEW intent for the parsed URI and lets the system pick the app that
            // opens it.
            Uri uri = Uri.parse(orignUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }

        /**
         * 获取userid
         */
        @JavascriptInterface
        public String getUserId() {
            // Reads the id from the stored login result.
            return GlobalVariables.getLoginResult().getUser().getId();
        }

        /**
         * 获取token
         */
        @JavascriptInterface
        public String getToken() {
            return GlobalVariables.getToken();
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getUserInfo() {

            // Serialises the logged-in user's info object to a JSON string with Gson for the page.
            return new Gson().toJson(GlobalVariables.getLoginResult().getUser().getUserInfo());
        }

        /**
         * 文本分享
         */
        @JavascriptInterface
        public void share(String title, String text, String targetUrl, String callBack) {
            // Text-only share: passes no share type and no image. share(Bundle) then finds no
            // matching ShareType, so the type stays null.
            share(null, title, text, targetUrl, null, callBack);
        }

        /**
         * 直接分享
         */
        @JavascriptInterface
        public void share(String stype, String title, String text, String targetUrl, String imgUrl, String callBack) {
            // Packs the arguments into a Bundle for share(Bundle). The argument order here is
            // type, title, text, target URL, image URL, callback.
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_UMENG_SHARE;
                Bundle bundle = new Bundle();
                bundle.putString(KEY_UM_TYPE, stype);
                bundle.putString(KEY_UM_TITLE, title);
                bundle.putString(KEY_UM_CONTENT, text);
                bundle.putString(KEY_UM_TARGETURL, targetUrl);
                bundle.putString(KEY_UM_IMGURL, imgUrl);
                bundle.putString(KEY_UM_CALLBACK, callBack);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }


        /**
         * 打开WebView页面
         *
         * @param title 标题
         * @param url   跳转地址
         */
        @JavascriptInterface
        public void commonSetTitleAndBackJS(String title, String url) {
            // Opens a separate web view activity with the given title and URL.
            CommonBackWebViewActivity.start(mContext, title, url);
        }

        /**
         * 打开指定activity
         */
        @JavascriptInterface
        public void startActivity(String activityName) {
            // Resolves a fully qualified class name by reflection and starts that activity; an
            // unknown name is printed and ignored.
            Class<?> clazz;
            try {
                clazz = Class.forName(activityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(mContext, clazz);
            mContext.startActivity(intent);
        }

        /**
         * 获取app所在客户端的版本号
         *
         * @return app的版本号
         */
        @JavascriptInterface
        public int getAppVersion() {
            // Returns the version code from AppInfo.
            return AppInfo.APP_VERSION_CODE;
        }

        /**
         * 在Android上直接展示系统dialog
         */
        @JavascriptInterface
        public void dialog(String msg){
            // Posts MSG_DIALOG, which shows a message box whose confirm button finishes this
            // activity.
            if (mHandler != null) {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = MSG_DIALOG;
                mHandler.sendMessage(message);
            }
        }

        /**
         * 请求token
         */
        @JavascriptInterface
        public void updateToken() {
            // Posts to the handler, which runs the activity's updateToken and reports back through
            // onTokenAccess.
            if (mHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_UPDATE_TOKEN;
                mHandler.sendMessage(message);
            }
        }

        /**
         * js调java控制标题
         */
        @JavascriptInterface
        public void setTitle(String title) {
            // Posted so that the header title changes on the main thread; a null title is skipped
            // by the handler.
            if (mHandler != null) {
                Message message = Message.obtain();
                message.obj = title;
                message.what = MSG_SET_TITLE;
                mHandler.sendMessage(message);
            }
        }

        /**
         * js调Android关闭当前窗口的loading窗口
         */
        @JavascriptInterface
        public void dismissLoadingForJS() {
            // Dismisses the loading dialog through the handler.
            mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }

        /**
         * 在h5页面不能自动刷新token时,native请求token
         *
         * @param paramName 目标函数名
         * @param paramObj  js调Android的传递的字符串参数
         */
        @JavascriptInterface
        public void jsRequestToken(final String paramName, final String paramObj, String options) {
            // Options that are not valid JSON leave jsonObject null, and that null is passed on to
            // TokenHelper. The loading dialog is shown first and dismissed when the callback
            // fires, and only a successful result is sent back to the page through callJsSetToken.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String showLoadingTxt = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
            mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_DIALOG, showLoadingTxt));
            TokenHelper.getInstance().handleErrorCode(
                3001,
                new AuthAccessListener() {
                    @Override
                    public void onTokenAccess(boolean success, String errorMessage) {
                        mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                        if (success) {
                            Message msg = Message.obtain();
                            msg.what = MSG_TOKEN_RESULT;
                            msg.obj = new String[]{paramName, paramObj, errorMessage};
                            // A zero delay simply queues the message behind any work already
                            // posted.
                            mHandler.sendMessageDelayed(msg, 0);
                        }
                    }

                    // Not marked @Override; its body is empty, so this callback does nothing here.
                    public void onAuthAccess(boolean success) {

                    }
                }, jsonObject);
        }

        /**
         * 在h5页面不能自动刷新token时,native请求token
         *
         * @param paramName 目标函数名
         * @param paramObj  js调Android的传递的字符串参数
         */

        @JavascriptInterface
        public void getTokenForJS(final String paramName, final String paramObj, String options) {
            // Same flow as jsRequestToken: show loading, refresh the token, dismiss loading, and
            // on success hand the result to the page's ResetToken.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String showLoadingTxt = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
            mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_DIALOG, showLoadingTxt));
            TokenHelper.getInstance().handleErrorCode(
                3001,
                new AuthAccessListener() {
                    @Override
                    public void onTokenAccess(boolean success, String errorMessage) {
                        mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                        if (success) {
                            Message msg = new Message();
                            msg.what = MSG_TOKEN_RESULT;
                            msg.obj = new String[]{paramName, paramObj, errorMessage};
                            mHandler.sendMessageDelayed(msg, 0);
                        }
                    }

                    public void onAuthAccess(boolean success) {

                    }
                }, jsonObject);
        }

        @JavascriptInterface
        public void setGoBackType(int backType, String callBackName) {
            // 0 selects normal back and 1 selects back through the page history. 2 selects the JS
            // callback only when a name is given, and falls back to normal otherwise. Any other
            // value leaves the current type unchanged.
            switch (backType) {
                case 0:
                    mBackType = BackType.NOR;
                    break;
                case 1:
                    mBackType = BackType.WEBVIEW;
                    break;
                case 2:
                    if (!TextUtils.isEmpty(callBackName)) {
                        mBackType = BackType.JS;
                        mBackType.setCallBackName(callBackName);
                    } else {
                        mBackType = BackType.NOR;
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 显示loading
         */
        @JavascriptInterface
        public void showDialog(String tip) {
            // Shows the loading dialog with the page's text; showLoading ignores the call while a
            // dialog is already up.
            Message message = Message.obtain();
            message.obj = tip;
            message.what = MSG_SHOW_DIALOG;
            mHandler.sendMessage(message);

        }

        /**
         * 取消dialog
         */
        @JavascriptInterface
        public void dismissDialog() {
            // Dismisses the loading dialog through the handler, like dismissLoadingForJS.
            Message message = Message.obtain();
            message.what = MSG_DISMISS_DIALOG;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Time of the last share that was accepted; used by share(Bundle) to drop repeated taps.
     */
    private long mLastClickTimeMillis = 0;

    /**
     * Drops shares that come less than CLICK_INTERVAL after the last accepted one. For example,
     * with calls at 5000 and 5600 ms the second is dropped (600 < 1000), while one at 6100 passes.
     * Only accepted calls move the timestamp. The type string is matched against each ShareType's
     * toString.
     */
    private void share(Bundle bundle) {
        long time = System.currentTimeMillis();
        if (time - mLastClickTimeMillis < CLICK_INTERVAL) {
            return;
        }
        mLastClickTimeMillis = time;
        String type = bundle.getString(KEY_UM_TYPE);
        UmengShareHelper.ShareType targetType = null;
        UmengShareHelper.ShareType[] shareTypes = UmengShareHelper.ShareType.values();
        for (UmengShareHelper.ShareType shareType : shareTypes) {
            if (TextUtils.equals(shareType.toString(), type)) {
                targetType = shareType;
                break;
            }
        }
        String title = bundle.getString(KEY_UM_TITLE);
        String content = bundle.getString(KEY_UM_CONTENT);
        String imgUrl = bundle.getString(KEY_UM_IMGURL);
        String targetUrl = bundle.getString(KEY_UM_TARGETURL);
        String callback = bundle.getString(KEY_UM_CALLBACK);
        share(targetType, title, content, imgUrl, targetUrl, callback);
    }

    /**
     * Null or empty fields become "" before sharing. On success or cancel, when a callback name
     * and a type exist, the page gets javascript:callback('TYPE',true) or ('TYPE',false).
     */
    private void share(UmengShareHelper.ShareType type, String title, String content, String imgUrl, String targetUrl, final String callback) {
        final UmengShareHelper help = new UmengShareHelper((Activity) mContext);
        ShareParams2 params = new ShareParams2(mContext);
        params.setShareType(type);
        params.setTitle(TextUtils.isEmpty(title) ? "" : title);
        params.setText(TextUtils.isEmpty(content) ? "" : content);
        params.setImageUrl(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
        params.setUrl(TextUtils.isEmpty(targetUrl) ? "" : targetUrl);
        help.share2(params, new UmengShareHelper.ShareCallBack() {
            @Override
            public void success(String platformName, UmengShareHelper.ShareType shareType) {
                if (!TextUtils.isEmpty(callback) && shareType != null) {
                    mWebView.loadUrl(String.format("javascript:%s('%s',%s)", callback, shareType.toString(), true));
                }
            }

            @Override
            public void cancel(String platformName, UmengShareHelper.ShareType shareType) {
                if (!TextUtils.isEmpty(callback) && shareType != null) {
                    mWebView.loadUrl(String.format("javascript:%s('%s',%s)", callback, shareType.toString(), false));
                }
            }
        });
    }

    /**
     * 获取url的隐藏参数设置页面toolbar是否隐藏
     */
    public static int getToolBarVisibility(String url) {
        // Reads the toolbarVisibility query parameter, so a URL with toolbarVisibility=0 gives 0.
        // A missing parameter, a null map or a non-numeric value all give 1.
        Map<String, String> params = StringUtils2.parseUrlParams(url);
        if (params != null && params.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(params.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.e("WebDetailActivity", e.getMessage());
            }
        }
        return 1;
    }

    /**
     * 匹配url,为url拼接上token,userid,app三个参数
     */
    public static String matchingUrl(String url) {
        // With no query parameters, appends token, userId and app=1 after "?". Otherwise appends
        // each missing one with "&" and rewrites an existing token value that differs. For
        // example, page?a=1&token=old with token new becomes page?a=1&token=new&userId=ID&app=1.
        Map<String, String> paramsMap = StringUtils2.parseUrlParams(url);

        String userId = GlobalVariables.getLoginResult().getUser().getId();
        String token = GlobalVariables.getLoginResult().getUser().getToken();

        if (paramsMap == null || paramsMap.size() == 0) {
            url += "?token=" + token + "&userId=" + userId + "&app=1";
        } else {
            if (!paramsMap.containsKey("userId")) {
                url += "&userId=" + userId;
            }
            if (!paramsMap.containsKey("app")) {
                url += "&app=1";
            }
            if (!paramsMap.containsKey("token")) {
                url += "&token=" + token;
            } else {
                if (!token.equals(paramsMap.get("token"))) {
                    url = url.replaceAll("(token=[^&]*)", "token=" + token);
                }
            }
        }
        return url;
    }

    /**
     * 设置头部隐藏: 0 消失, 1 显示, 2 不可见
     */
    private void setToolbarVisibility(int visibility) {
        // Maps 0 to GONE, 1 to VISIBLE and 2 to INVISIBLE; any other value shows the header.
        if (mLayoutHead != null) {
            if (visibility == 0) {
                mLayoutHead.setVisibility(View.GONE);
            } else if (visibility == 1) {
                mLayoutHead.setVisibility(View.VISIBLE);
            } else if (visibility == 2) {
                mLayoutHead.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing until initHeadView has set the head view.
     */
    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setTitleText(title);
        }
    }

    /**
     * Modal message box with a single confirm button that finishes the activity.
     */
    private void showDialog(String tip){
        MessageBox.showWithYes(mContext, tip, new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                finish();
            }
        });
    }

}
