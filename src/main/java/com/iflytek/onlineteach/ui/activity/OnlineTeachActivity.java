/*
 * Hosts a teaching web page in a TbsWebView and drives a native toolbar around it.
 * onCreateActivity reads the class, topic-set and exam-name extras, builds the page URL and binds
 * the views, then runs the first-use guide. Only the guide's callbacks call initWebView, which
 * registers an OnlineTeachJSInterface together with mHandler and loads the page. MyHandler routes
 * messages on mHandler to the public handler methods, and the status JSON sets the enable flags
 * that decide whether a toolbar tap runs a page function or shows a disabled toast. Paint mode
 * overlays a DrawPenView with a pen/eraser popup and greys out the other buttons.
 */
package com.iflytek.onlineteach.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.bridge.OnlineTeachJSInterface;
import com.iflytek.onlineteach.helper.GuideHelper;
import com.iflytek.onlineteach.utils.OnlineTeachImagePagerActivity;
import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;
import com.iflytek.onlineteach.whiteboard.utils.AppResources;
import com.iflytek.onlineteach.whiteboard.widget.DrawPenView;
import com.iflytek.onlineteach.whiteboard.widget.PaintPopUpWindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for every toolbar view, as the MicroRecordHandler callback it
 * registers in getCurrentImgUrl, and as the pen/eraser listener of its own PaintPopUpWindow.
 */
public class OnlineTeachActivity extends BaseFragmentActivity implements View.OnClickListener,
        MicroRecordHandler.CallBack, PaintPopUpWindow.PaintPopUpWindowButtonListener {

    private View mBtnBack;
    TextView mTvTitle;
    private TbsWebView mWebViewEx;
    private String mUrl = "";

    /**
     * addJavascriptInterface exposes the bridge object to the page's scripts under this name, as
     * window.AppInterface.
     */
    public static final String ONLINETEACH_INTERFACE_NAME = "AppInterface";
    /**
     * Message codes matched in MyHandler; each one selects which handler method receives the
     * message's Bundle.
     */
    public static final int MSG_CALLBACK_CURRENT_IMAGE = 1;
    public static final int MSG_SHOW_GUIDE_IMAGE = 2;
    public static final int MSG_SELECT_STATUS = 3;
    public static final int MSG_LAUNCH_WEB_ACTIVITY = 4;
    public static final int MSG_SHOW_PAGE_NUM = 5;
    public final static int MSG_SKIP_TO_EXPAND_RESOURCE = 6; // 跳转拓展层

    /**
     * mRlSpread becomes visible while the toolbar is collapsed, and tapping it calls endAnim.
     * mAction is hidden whenever the status JSON reports userRemark or ansDetail as 1.
     */
    private RelativeLayout mRlSpread, mAction;
    private LinearLayout mLlWithdraw, mLlAction;
    private LinearLayout mLlList, mLlHomework, mLlPaint, mLlRec, mLlBoard;
    ImageView mIvList, mIvHomework, mIvPaint, mIvRec, mIvWhiteBoard;
    TextView mTvList, mTvHomeWork, mTvPaint, mTvRec, mTvWhiteBoard;
    PaintPopUpWindow mPaintPopUpWindow;
    /**
     * The overlay's visibility is the paint-mode state: VISIBLE and on screen means drawing is
     * active, GONE means it is off.
     */
    DrawPenView mDrawPenView;
    /**
     * Hidden when AppInfo.isZhiKeChannel() is true, shown otherwise.
     */
    private LinearLayout mToolsLl;

    Context mContext;
    private String mTopicSetId, mClassId;
    String mExamName;

    private View mHeadView;
    private TextView mTvPageNum;

    private String mPhase = "";
    private String mSubjectName = "";

    public static final String KEY_GUIDE = "key_online_guide";
    public static final String KEY_LIST_GUIDE = "key_list_guide";

    /**
     * Returned by getClassName.
     */
    private static String tag = OnlineTeachActivity.class.getSimpleName();

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity. It is handed to the bridge object in initWebView, and messages that
     * reach it are dispatched by MyHandler.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable. Once the activity has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OnlineTeachActivity> mAc;

        public MyHandler(OnlineTeachActivity ac) {
            mAc = new WeakReference<OnlineTeachActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mAc.get() != null) {
                // Each case passes the message's Bundle on unchanged, and codes not listed are
                // ignored.
                switch (msg.what) {
                    case MSG_CALLBACK_CURRENT_IMAGE:
                        mAc.get().getCurrentImgUrl(msg.getData());
                        break;
                    case MSG_SHOW_GUIDE_IMAGE:
                        mAc.get().showGuideImage(msg.getData());
                        break;
                    case MSG_SELECT_STATUS:
                        mAc.get().setSelectStatus(msg.getData());
                        break;
                    case MSG_LAUNCH_WEB_ACTIVITY:
                        mAc.get().launchWebActivity(msg.getData());
                        break;
                    case MSG_SKIP_TO_EXPAND_RESOURCE:
                        mAc.get().skipToExpandResource(msg.getData());
                        break;
                    // Page-number messages must use the bridge's MSG_SHOW_PAGE_NUM (1001); only that
                    // value reaches showPageNum, and this activity's own MSG_SHOW_PAGE_NUM is not one
                    // of the cases.
                    case OnlineTeachJSInterface.MSG_SHOW_PAGE_NUM: // 显示页码
                        mAc.get().showPageNum(msg.getData());
                        break;
                }
            }
        }
    }

    /**
     * Puts the three values under the same keys that onCreateActivity reads back.
     */
    public static void launch(Context context, String classId, String topicSetId, String examName) {
        Intent it = new Intent(context, OnlineTeachActivity.class);
        it.putExtra(CLASS_ID, classId);
        it.putExtra(TOPICSET_ID, topicSetId);
        it.putExtra(EXAM_NAME, examName);
        context.startActivity(it);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        AppResources.init(this);
        // Inflated without a parent, so the same tree can either be placed inside the ZkToolsView
        // or set directly as the content. initView searches this tree in both setups.
        View customView = LayoutInflater.from(this).inflate(R.layout.onlineteach_activity_onlineteach, null);
        if(AppInfo.isZhiKeChannel()){
            setContentView(R.layout.activity_zk);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(customView);
        }else{
            setContentView(customView);
        }
        mContext = this;
        mClassId = getIntent().getStringExtra(CLASS_ID);
        mTopicSetId = getIntent().getStringExtra(TOPICSET_ID);
        mExamName = getIntent().getStringExtra(EXAM_NAME);
        // The URL is built here, but the page loads only once the guide step calls initWebView.
        mUrl = "https://app.onlineteach.example/teachingapp/home/index?token=" + GlobalVariables.getToken() + "&topicSetId="
                + mTopicSetId + "&classId=" + mClassId;
        initView(customView);
        // This must follow initView, because the guide callbacks reach mWebViewEx through
        // initWebView.
        showGuide();// 显示指南

    }

    /**
     * 显示主页指南
     */
    private void showGuide() {
        /* 引导图片的Id */
        int[] ids = {
                R.drawable.online_guide_list, R.drawable.online_guide_home, R.drawable.online_guide_board
        };
        // Both callbacks run initWebView, so the page loads after the guide step whichever of the
        // two callbacks GuideHelper invokes.
        GuideHelper guideHelper = new GuideHelper(this);
        guideHelper.setGuide(KEY_GUIDE, ids);
        guideHelper.setListener(new GuideHelper.GuideHelperListener() {

            @Override
            public void finishGuide() {
                initWebView();
            }

            @Override
            public void alreadyGuide() {
                initWebView();
            }
        });
        guideHelper.show();

    }

    /**
     * 显示列表页的指南
     */
    private void showListGuide() {
        /* 引导图片的Id */
        int[] ids = {
            R.drawable.online_guide_rec
        };
        // Either callback runs the list action. listFlag is read when the callback fires, not when
        // the button was tapped, so a status change in between decides the outcome.
        GuideHelper guideHelper = new GuideHelper(this);
        guideHelper.setGuide(KEY_LIST_GUIDE, ids);
        guideHelper.setListener(new GuideHelper.GuideHelperListener() {

            @Override
            public void finishGuide() {
                setLlListOnClickListener(listFlag);
            }

            @Override
            public void alreadyGuide() {
                setLlListOnClickListener(listFlag);
            }
        });
        guideHelper.show();

    }

    /**
     * 初始化WebView视图
     */
    @SuppressLint("JavascriptInterface")
    final void initWebView() {

        // addJavascriptInterface takes effect on the next page load, so the bridge has to be
        // registered before loadUrl.
        mWebViewEx.getSettings().setDefaultTextEncodingName("utf-8");
        OnlineTeachJSInterface otjsi = new OnlineTeachJSInterface(this, mWebViewEx, mHandler);
        mWebViewEx.addJavascriptInterface(otjsi, ONLINETEACH_INTERFACE_NAME);
        // Alpha 0 makes the web view's background fully transparent, so whatever lies behind it in
        // the layout shows through.
        mWebViewEx.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebViewEx.initZoomControls();
        mWebViewEx.loadUrl(mUrl);

    }

    /**
     * 初始化View
     * 
     * @param view
     */
    private void initView(View view) {

        // All lookups go through the passed root, which is the inflated layout whether it was
        // wrapped in the ZkToolsView or set directly.
        mBtnBack = view.findViewById(R.id.btn_back);
        mHeadView = view.findViewById(R.id.head_view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mWebViewEx = (TbsWebView) view.findViewById(R.id.webview);
        mRlSpread = (RelativeLayout) view.findViewById(R.id.rl_spread);
        mAction = (RelativeLayout) view.findViewById(R.id.action);
        mLlAction = (LinearLayout) view.findViewById(R.id.ll_action);
        mLlWithdraw = (LinearLayout) view.findViewById(R.id.ll_withdraw);
        mLlList = (LinearLayout) view.findViewById(R.id.ll_list);
        mLlHomework = (LinearLayout) view.findViewById(R.id.ll_homework);
        mLlPaint = (LinearLayout) view.findViewById(R.id.ll_paint);
        mLlRec = (LinearLayout) view.findViewById(R.id.ll_rec);
        mLlBoard = (LinearLayout) view.findViewById(R.id.ll_whiteBoard);
        mToolsLl = (LinearLayout) view.findViewById(R.id.tools_lina);
        if(AppInfo.isZhiKeChannel()){
            mToolsLl.setVisibility(View.GONE);
        }else{
            mToolsLl.setVisibility(View.VISIBLE);
        }

        mIvList = (ImageView) view.findViewById(R.id.iv_list);
        mIvHomework = (ImageView) view.findViewById(R.id.iv_homework);
        mIvPaint = (ImageView) view.findViewById(R.id.iv_paint);
        mIvRec = (ImageView) view.findViewById(R.id.iv_rec);
        mIvWhiteBoard = (ImageView) view.findViewById(R.id.iv_whiteboard);
        mDrawPenView = (DrawPenView) view.findViewById(R.id.draw_view);

        mTvList = (TextView) view.findViewById(R.id.tv_list);
        mTvHomeWork = (TextView) view.findViewById(R.id.tv_homework);
        mTvPaint = (TextView) view.findViewById(R.id.tv_paint);
        mTvRec = (TextView) view.findViewById(R.id.tv_rec);
        mTvWhiteBoard = (TextView) view.findViewById(R.id.tv_whiteboard);
        mTvPageNum = (TextView) view.findViewById(R.id.tv_page_num);

        // Each of these views routes taps to onClick. mLlPaint stops doing so once
        // setLlPaintOnClickListener, called from onClick or setSelectStatus, installs a listener
        // of its own.
        mBtnBack.setOnClickListener(this);
        mRlSpread.setOnClickListener(this);
        mLlAction.setOnClickListener(this);
        mLlList.setOnClickListener(this);
        mLlHomework.setOnClickListener(this);
        mLlPaint.setOnClickListener(this);
        mLlRec.setOnClickListener(this);
        mLlBoard.setOnClickListener(this);
        mLlWithdraw.setOnClickListener(this);

        mTvTitle.setText(mExamName);

        // The popup is anchored to the paint button, and its pen and eraser buttons call back into
        // checkPenStatus and checkEraserStatus.
        mPaintPopUpWindow = new PaintPopUpWindow(this, mLlPaint);
        mPaintPopUpWindow.setButtonListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.ll_withdraw) {
            // The withdraw button collapses the toolbar, and the spread view below expands it
            // again.
            startAnim();
        } else if (id == R.id.rl_spread) {
            endAnim();
        } else if (id == R.id.ll_list) {
            // The list button first passes through the list guide, and the list action itself runs
            // from the guide callback.
            showListGuide();
        } else if (id == R.id.ll_homework) {
            setLlHomeworkOnClickListener(homeworkFlag);
        } else if (id == R.id.ll_paint) {
            // This replaces mLlPaint's click listener and runs it for this tap, so later taps on
            // the paint button go to that inner listener and no longer reach this method.
            setLlPaintOnClickListener(true);
            mLlPaint.performClick();
        } else if (id == R.id.ll_rec) {
            setLlRecOnClickListener(recFlag);
        } else if (id == R.id.ll_whiteBoard) {
            setLlWhiteBoardOnClickListener(whiteBoardFlag);
        }
    }

    /**
     * Enable flags for the toolbar buttons. When a flag is true, a tap runs the button's page
     * action; when it is false, the tap shows a disabled toast instead. Paint mode and
     * setSelectStatus change them.
     */
    boolean listFlag = true;
    /**
     * Runs the list action for one tap rather than installing a listener. It reports event 1001
     * and calls window.showTypicalTopicList in the page. With a null web view, the enabled case
     * does nothing.
     */
    public void setLlListOnClickListener(boolean flag){
        if(!flag){// 禁用
            CustomToast.showWithDuration(mContext, getString(R.string.onlineteach_unused_list), Toast.LENGTH_LONG);
        }else{
            if (mWebViewEx != null) {
                LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1001", null);
                mWebViewEx.loadUrl(String.format("javascript:window.showTypicalTopicList()"));

            }
        }
    }

    boolean homeworkFlag = true;
    /**
     * Same pattern as the list action: it calls window.slideToAssignWork in the page and reports
     * no event.
     */
    public void setLlHomeworkOnClickListener(boolean flag){
        if(!flag){// 禁用
            CustomToast.showWithDuration(mContext, getString(R.string.onlineteach_unused_homework), Toast.LENGTH_LONG);
        }else{
            if (mWebViewEx != null) {
                mWebViewEx.loadUrl(String.format("javascript:window.slideToAssignWork()"));
            }
        }
    }

    /**
     * Snapshots of whiteBoardFlag and recFlag, taken each time setLlPaintOnClickListener runs.
     * Entering paint mode clears the live flags, so when paint mode ends, whiteboard and recording
     * are re-enabled only if the snapshot holds true.
     */
    boolean checkwhiteBoardFlag = true;
    boolean checkrecFlag = true;
    /**
     * The new listener captures flag. When flag is false, every later paint tap shows the disabled
     * toast until this method is called again with true.
     */
    public void setLlPaintOnClickListener(final boolean flag){
        checkwhiteBoardFlag = whiteBoardFlag;
        checkrecFlag = recFlag;
        mLlPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!flag){// 禁用
                    CustomToast.showWithDuration(mContext, getString(R.string.onlineteach_unused_paint), Toast.LENGTH_LONG);
                }else{
                    // VISIBLE and on screen means paint mode is on, so this tap leaves it. GONE
                    // and not on screen means it is off, so this tap enters it. Any other
                    // combination, such as INVISIBLE, matches neither branch and the tap does
                    // nothing.
                    if (mDrawPenView.getVisibility() == View.VISIBLE && mDrawPenView.isShown()) {
                        mTvTitle.setText(mExamName);
                        mIvPaint.setImageResource(R.drawable.icon_pen_normal);
                        mIvList.setImageResource(R.drawable.icon_list_normal);
                        mIvHomework.setImageResource(R.drawable.icon_homework_normal);

                        mTvPaint.setTextColor(getResources().getColor(R.color.color_textView));
                        mTvList.setTextColor(getResources().getColor(R.color.color_textView));
                        mTvHomeWork.setTextColor(getResources().getColor(R.color.color_textView));

                        // List and homework are re-enabled unconditionally, while whiteboard and
                        // recording are re-enabled only from the snapshot.
                        listFlag = true;
                        homeworkFlag = true;
                        if(checkwhiteBoardFlag){
                            mIvWhiteBoard.setImageResource(R.drawable.icon_whiteboard_normal);
                            mTvWhiteBoard.setTextColor(getResources().getColor(R.color.color_textView));
                            whiteBoardFlag = true;
                        }
                        if(checkrecFlag){
                            mIvRec.setImageResource(R.drawable.icon_rec_normal);
                            mTvRec.setTextColor(getResources().getColor(R.color.color_textView));
                            recFlag = true;
                        }
                        // Clearing the canvas on exit means the next paint session starts from an
                        // empty drawing.
                        mDrawPenView.setVisibility(View.GONE);
                        mPaintPopUpWindow.dismiss();
                        mDrawPenView.clearCanvas();
                    } else if (mDrawPenView.getVisibility() == View.GONE && !mDrawPenView.isShown()) {
                        LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1021", null);
                        CustomToast
                                .showWithDuration(
                                        mContext, getString(R.string.onlineteach_paint_starting), Toast.LENGTH_SHORT);
                        mPaintPopUpWindow.show(true);
                        mTvTitle.setText("画笔");
                        mIvPaint.setImageResource(R.drawable.icon_pen_press);
                        mIvList.setImageResource(R.drawable.icon_list_no);
                        mIvHomework.setImageResource(R.drawable.icon_homework_no);

                        mTvPaint.setTextColor(getResources().getColor(R.color.color_textView_choose));
                        mTvList.setTextColor(getResources().getColor(R.color.color_textView_no));
                        mTvHomeWork.setTextColor(getResources().getColor(R.color.color_textView_no));

                        // While drawing, all four other buttons are greyed out and their flags set
                        // to false, so taps on them only show the disabled toast.
                        listFlag = false;
                        mIvWhiteBoard.setImageResource(R.drawable.icon_whiteboard_no);
                        mTvWhiteBoard.setTextColor(getResources().getColor(R.color.color_textView_no));
                        whiteBoardFlag = false;
                        mIvRec.setImageResource(R.drawable.icon_rec_no);
                        mTvRec.setTextColor(getResources().getColor(R.color.color_textView_no));
                        recFlag = false;

                        homeworkFlag = false;

                        mDrawPenView.setVisibility(View.VISIBLE);
                        // Pen mode is reset on every entry, so a session begins with the pen even
                        // if the eraser was chosen last time.
                        mDrawPenView.usePenMode();
                    }
                }
            }
        });
    }

    boolean whiteBoardFlag = true;
    public void setLlWhiteBoardOnClickListener(boolean flag){
        if(!flag){// 禁用
            CustomToast.showWithDuration(mContext, getString(R.string.onlineteach_unused_white_borad), Toast.LENGTH_LONG);
        }else{
            if (mWebViewEx != null) {
                // Reports event 1008 with a type field. String.format then produces
                // window.fetchCurrentTopic('1'), while the recording button below sends '0'.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "普通页面");
                LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1008", map);
                mWebViewEx.loadUrl(String.format("javascript:window.fetchCurrentTopic('%s')",
                        1));
            }

        }
    }

    boolean recFlag = true;
    public void setLlRecOnClickListener(boolean flag){
        // Disabled taps show the recording toast. Enabled taps report event 1009 and call
        // window.fetchCurrentTopic('0') in the page.
        if(!flag){// 禁用
            CustomToast.showWithDuration(mContext, getString(R.string.onlineteach_unused_rec), Toast.LENGTH_LONG);
        }else{
            if (mWebViewEx != null) {
                LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1009", null);
                mWebViewEx.loadUrl(String.format("javascript:window.fetchCurrentTopic('%s')", 0));
            }
        }
    }


    public void startAnim() {
        // The popup is dismissed before collapsing, and endAnim re-shows it after expanding if
        // paint mode is still on.
        if (mPaintPopUpWindow.isShowing()) {
            mPaintPopUpWindow.dismiss();
        }

        if (Build.VERSION.SDK_INT >= 11) {
            // The pivot sits at the bar's full width, so over 300 ms it shrinks toward its right
            // edge to a near-zero horizontal scale. The view stays VISIBLE and is only scaled.
            // ObjectAnimator exists from API 11, so below that only the spread view is shown.
            ObjectAnimator anim = ObjectAnimator.ofFloat(mLlAction, "scaleX", 1, 0.00001F);
            mLlAction.setPivotX(mLlAction.getWidth());
            anim.setDuration(300);
            anim.start();

        }
        mRlSpread.setVisibility(View.VISIBLE);

    }

    private void endAnim() {
        // Expands the bar back to full scale over 400 ms from the same right-edge pivot, then
        // hides the spread view.
        mLlAction.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= 11) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mLlAction, "scaleX", 0.00001F, 1);
        mLlAction.setPivotX(mLlAction.getWidth());

        anim.setDuration(400);
        anim.start();
        // The listener is added just after start(), but it still receives onAnimationEnd because
        // the animation runs over later frames on this thread.
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The pen popup is re-shown only once the bar is full width again, and only while
                // paint mode is on.
                if (mDrawPenView.getVisibility() == View.VISIBLE && mDrawPenView.isShown()) {
                    mPaintPopUpWindow.show(false);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        } else {
            // Without animation support, the popup is re-shown at once.
            if (mDrawPenView.getVisibility() == View.VISIBLE && mDrawPenView.isShown()) {
                mPaintPopUpWindow.show(false);
            }
        }

        mRlSpread.setVisibility(View.GONE);

    }

    /**
     * MicroRecordHandler callbacks. This activity registers itself in getCurrentImgUrl but takes
     * no action on start or end.
     */
    @Override
    public void start() {
    }

    @Override
    public void end() {
    }

    /**
     * The activity lifecycle hooks from the base class are left empty.
     */
    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return tag;
    }

    // Implements the PaintPopUpWindowButtonListener;
    @Override
    public void checkPenStatus() {
        // Switches only the drawing mode and leaves paint-mode visibility unchanged. Both pen
        // handlers are null-guarded.
        if (mDrawPenView != null) {
            mDrawPenView.usePenMode();
        }
    }

    @Override
    public void checkEraserStatus() {

        if (mDrawPenView != null) {
            mDrawPenView.useEraserMode();
        }

    }

    /**
     * 获取当前页的图片地址
     * 
     * @param data
     */
    public void getCurrentImgUrl(Bundle data) {
        // A missing key reads as 0 from the Bundle. Type 0 takes the recording path, type 1 the
        // whiteboard path, and any other value does nothing.
        String url = data.getString(KEY_IMGURL);
        int type = data.getInt(KEY_ISWHITE);
        if (type == 0) {
            // The string URLNotExist is treated as a marker, and on the recording path it stops
            // the request with the recording toast.
            if (!TextUtils.isEmpty(url) && url.equals("URLNotExist")) {
                CustomToast.showWithDuration(mContext, getString(R.string.onlineteach_unused_rec), Toast.LENGTH_LONG);
            }else{
                LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1012", null);
                // Registers this activity as the MicroRecordHandler callback before recording is
                // requested.
                MicroRecordHandler.getInstance().setCallBack(OnlineTeachActivity.this);
                MicroRecordHandler.getInstance().reportRecord(mContext, mPhase, mSubjectName, url, mTopicSetId, false);
            }
        } else if (type == 1) {
            // When AppInfo.isZhiKeChannel() is true, the marker becomes an empty string and
            // recording starts anyway. Otherwise the marker shows a toast, and any other URL opens
            // WhiteBoardActivity, null included, since TextUtils.isEmpty(null) is true.
            if (AppInfo.isZhiKeChannel()) {
                if (!TextUtils.isEmpty(url) && url.equals("URLNotExist")) {
                    url = "";
                }
                MicroRecordHandler.getInstance().setCallBack(this);
                MicroRecordHandler.getInstance().startRecord(mContext, url);
            } else {
                if (!TextUtils.isEmpty(url) && url.equals("URLNotExist")) {
                    CustomToast.showWithDuration(OnlineTeachActivity.this,
                            getString(R.string.onlineteach_unused_white_borad), Toast.LENGTH_LONG);
                } else {
                    WhiteBoardActivity.startWithUrl(OnlineTeachActivity.this, url);
                }
            }

        }

    }

    /**
     * 显示图片指南
     * 
     * @param data
     */
    public void showGuideImage(Bundle data) {

        int indexPage = data.getInt(KEY_INDEX);
        String imageUrlList = data.getString(KEY_JSON_DATA);
        int type = data.getInt(KEY_TYPE);

        // Passes the three values to the pager under its own extra names; the JSON string is not
        // parsed here.
        Intent intent = new Intent(OnlineTeachActivity.this, OnlineTeachImagePagerActivity.class);
        intent.putExtra("indexPage", indexPage);
        intent.putExtra("ImageUrlList", imageUrlList);
        intent.putExtra("type", type);
        startActivity(intent);

    }

    /**
     * 设置打开页面的状态
     * 
     * @param data
     */
    public void setSelectStatus(Bundle data) {

        // A null status does nothing. Malformed JSON throws in the JSONObject constructor before
        // any view changes, and the exception is only printed. optInt returns 0 for missing keys,
        // so an absent field takes its 0 branch.
        String json = data.getString("status");
        try {
            if (json != null) {
                JSONObject object = new JSONObject(json);

                int list = object.optInt("list");
                int homework = object.optInt("homework");
                int summaryInfo = object.optInt("summaryInfo");
                int userRemark = object.optInt("userRemark");
                int ansDetail = object.optInt("ansDetail");

                // The summaryInfo block runs first, and the homework block below may override it,
                // so homework wins on the views and flags they share.
                if (summaryInfo == 1) {
                    mIvRec.setImageResource(R.drawable.icon_rec_no);
                    mIvWhiteBoard.setImageResource(R.drawable.icon_whiteboard_no);

                    mTvWhiteBoard.setTextColor(getResources().getColor(R.color.color_textView_no));
                    mTvRec.setTextColor(getResources().getColor(R.color.color_textView_no));
                    mTvPageNum.setVisibility(View.GONE);

                    // Called before recFlag and whiteBoardFlag are cleared, so its snapshot keeps
                    // their earlier values until a later call in the homework block refreshes it.
                    setLlPaintOnClickListener(true);

                    recFlag = false;
                    whiteBoardFlag = false;

                } else if (summaryInfo == 0) {
                    mIvRec.setImageResource(R.drawable.icon_rec_normal);
                    mIvWhiteBoard.setImageResource(R.drawable.icon_whiteboard_normal);

                    mTvWhiteBoard.setTextColor(getResources().getColor(R.color.color_textView));
                    mTvRec.setTextColor(getResources().getColor(R.color.color_textView));
                    mTvPageNum.setVisibility(View.VISIBLE);

                    listFlag = true;
                    recFlag = true;
                    whiteBoardFlag = true;

                    setLlPaintOnClickListener(true);
                }

                // list 1 only highlights the list button and does not change listFlag.
                if (list == 1) {

                    mIvList.setImageResource(R.drawable.icon_list_choose);

                    mTvList.setTextColor(getResources().getColor(R.color.color_textView_choose));

                } else if (list == 0) {

                    mIvList.setImageResource(R.drawable.icon_list_normal);

                    mTvList.setTextColor(getResources().getColor(R.color.color_textView));
                }

                if (homework == 1) {
                    // Homework mode hides the header, greys every other button, disables list,
                    // recording and whiteboard, and installs a paint listener that only shows the
                    // disabled toast.
                    mHeadView.setVisibility(View.GONE);

                    mIvList.setImageResource(R.drawable.icon_list_no);
                    mIvPaint.setImageResource(R.drawable.icon_pen_no);
                    mIvRec.setImageResource(R.drawable.icon_rec_no);
                    mIvWhiteBoard.setImageResource(R.drawable.icon_whiteboard_no);

                    mIvHomework.setImageResource(R.drawable.icon_homework_choose);

                    mTvList.setTextColor(getResources().getColor(R.color.color_textView_no));
                    mTvPaint.setTextColor(getResources().getColor(R.color.color_textView_no));
                    mTvRec.setTextColor(getResources().getColor(R.color.color_textView_no));
                    mTvWhiteBoard.setTextColor(getResources().getColor(R.color.color_textView_no));

                    mTvHomeWork.setTextColor(getResources().getColor(R.color.color_textView_choose));

                    listFlag = false;
                    recFlag = false;
                    whiteBoardFlag = false;

                    setLlPaintOnClickListener(false);

                } else if (homework == 0) {
                    mHeadView.setVisibility(View.VISIBLE);

                    mIvHomework.setImageResource(R.drawable.icon_homework_normal);

                    mTvHomeWork.setTextColor(getResources().getColor(R.color.color_textView));
                    mIvPaint.setImageResource(R.drawable.icon_pen_normal);
                    mTvPaint.setTextColor(getResources().getColor(R.color.color_textView));

                    listFlag = true;

                    // Example with {"summaryInfo":1}: the summary block clears recording and
                    // whiteboard, and homework reads as 0. This call therefore snapshots both as
                    // false, and the guard below keeps them false, so leaving paint mode later
                    // will not re-enable them.
                    setLlPaintOnClickListener(true);

                    /* 不等于1的，防止总结络判断清空 */
                    if (summaryInfo != 1) {
                        recFlag = true;
                        whiteBoardFlag = true;
                    }
                }

                // Either field at 1 hides mAction, and otherwise a 0 in either shows it. Missing
                // fields read as 0, so an empty object shows it, while 2 in both leaves it
                // unchanged.
                if (userRemark == 1 || ansDetail == 1) {
                    mAction.setVisibility(View.GONE);
                } else if (userRemark == 0 || ansDetail == 0) {
                    mAction.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开网页
     * 
     * @param data
     */
    public void launchWebActivity(Bundle data) {

        // A null or empty URL is ignored; otherwise the exam name is passed along with the URL.
        String url = data.getString("url");
        if (!TextUtils.isEmpty(url)) {
            WebActivity.launch(getContext(), url, mExamName);
        }
    }

    public void showPageNum(Bundle data) {
        // Missing keys read as 0, so the label becomes 0/0, while index 3 and size 12 show 3/12.
        // This method never changes the label's visibility; setSelectStatus does.
        int index = data.getInt("index");
        int size = data.getInt("size");
        mTvPageNum.setText(index + "/" + size);
    }

    /**
     * 跳转拓展层
     * 
     * @param data
     */
    public void skipToExpandResource(Bundle data) {

        // Forwards the values from the message together with this activity's class and topic-set
        // ids. A missing isShowAddResource reads as false.
        String sourceTopicId = data.getString("sourceTopicId"); // 当前套题所属的sourceTopicId
        String from = data.getString("from");
        boolean isShowAddResource = data.getBoolean("isShowAddResource"); // 是否在拓展层展示“添加拓展资源”
        ExpandResourcesActivity.launch(this, sourceTopicId, mClassId, mTopicSetId, from, isShowAddResource);
    }

    /**
     * Intent extra keys, written by launch and read in onCreateActivity.
     */
    public static final String CLASS_ID = "classId";
    public static final String TOPICSET_ID = "topicSetId";
    public static final String EXAM_NAME = "examName";
    /**
     * Bundle keys read by getCurrentImgUrl and showGuideImage.
     */
    public static final String KEY_IMGURL = "imgUrl";
    public static final String KEY_ISWHITE = "isWhite";
    public static final String KEY_INDEX = "index";
    public static final String KEY_JSON_DATA = "jsonData";
    public static final String KEY_TYPE = "type";
}
