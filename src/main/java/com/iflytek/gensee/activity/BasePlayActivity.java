/*
 * Base activity for the live and on-demand playback screens, holding only the logic the two share.
 * It reads room and course parameters from the launching Intent into an InitParam, binds the
 * layout's views to one click handler, and fills three containers with a document fragment, a
 * video fragment and a chat fragment. The document and video fragments share one player: a Player
 * when isLive is true, a VODPlayer otherwise. They swap between the large mDoc container and the
 * small mVideo container, and mVideoInBackground records which way round they are. Subclasses
 * supply the Handler used for the toolbar auto-hide and the click debounce, and the chat input
 * popup; destroying the screen releases the player and stops the log service.
 */
package com.iflytek.gensee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.gensee.fragment.GenseeGuideFragment;
import com.iflytek.gensee.fragment.GenseeLiveStatusFragment;
import com.iflytek.gensee.fragment.chat.MyChatFragment;
import com.iflytek.gensee.fragment.doc.DocFragment;
import com.iflytek.gensee.fragment.video.VideoFragment;
import com.iflytek.gensee.service.LogCatService;
import com.iflytek.gensee.widget.LargeSizeScreenView;
import com.iflytek.gensee.widget.UserUseHabitsDialog;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.R;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.widget.LoadingDialog;

/**
 * 直播点播基类
 * 该类只做直播点播共同的逻辑
 *
 */
public abstract class BasePlayActivity extends BaseFragmentActivity implements View.OnClickListener, LoadingDialog.DialogDismissListener {
    //所有的fragment管理类
    protected FragmentManager mFm;
    //根布局
    protected View mRoot;
    //内容根布局
    protected View mContentRoot;
    //上部分外层包括文档视图和视频视图
    protected FrameLayout mVideo = null;
    //用于显示文档
    protected LargeSizeScreenView mDoc = null;
    //切换文档缩放模式的按钮
    protected ImageView ivModel;
    /**
     * Button that hides or shows the small screen; toggleHideMinFragment marks it selected while
     * mVideo is hidden, and the habits dialog reads that selected state.
     */
    ImageView mImgMinScreenStatus;
    private TextView mTxtTeacherName;
    /**
     * Container that receives the chat fragment.
     */
    protected FrameLayout mVoteChat;
    //聊天输入按钮
    protected View mVChat;
    protected ImageView mImgScreenMaxOrNor;
    /**
     * Right tool bar; its visibility is the flag toggleScreenMaxOrNormal uses to tell the normal
     * layout (visible) from the maximized one (gone).
     */
    protected View mVRightToolBar;
    /**
     * initFragment creates only one of these two players, chosen by isLive; the other stays null,
     * so the pause and release code checks both.
     */
    protected Player mPlayer;
    protected VODPlayer mVodPlayer;
    //初始化参数对象
    protected InitParam mInitParam;
    /**
     * Its dismiss callbacks arrive in onDismiss, registered in onCreateActivity.
     */
    protected LoadingDialog mLoadingDialog;
    protected String mDomain;
    protected String mRoomNumber;
    protected String mJoinPwd;
    protected String mNickName;
    //标题栏
    protected View mToolbar;
    /**
     * Read from the "title" extra in initData and shown by initView.
     */
    private String mTitle;
    /**
     * Set true in onResumeActivity and false in onPauseActivity.
     */
    protected boolean isResume = false;
    //是否为直播
    protected boolean isLive = false;
    /**
     * Fill mode handed to every new DocFragment; changeDocViewScale flips it between 0 and 1, and
     * the icon on ivModel follows it.
     */
    protected int mDocModel = 0;
    //视频是否已与文档交换位置
    protected boolean mVideoInBackground = false;
    //恢复普通屏幕时是否需要重新显示小屏
    protected boolean needShowMinScreen = false;
    /**
     * Milliseconds the tool bar stays visible before mHideToolBarRunnable hides it again.
     */
    private static final long MAX_SHOW_TOOL_BAR_TIME = 5000;
    /**
     * Milliseconds a swap or maximize control stays disabled after a click, so a quick double tap
     * cannot run the same change twice.
     */
    protected static final long CLICK_INTERVAL = 800;
    protected VideoFragment mVideoFragment;
    protected DocFragment mDocFragment;
    //用户使用习惯对话框
    protected UserUseHabitsDialog mUserUseHabitsDialog;
    protected MyChatFragment mChatFragment;

    // 附加的logcat日志 文件
    private Intent mServiceIntent;
    /**
     * onClick ignores every control except the root view and the back button until this is true.
     */
    protected boolean isPlaySuccess = false;
    /**
     * Course start and end times from the Intent; both default to 0 when the extra is missing and
     * are passed to the live status fragment.
     */
    protected long mCourseStartTime;
    protected long mCourseEndTime;
    protected GenseeLiveStatusFragment mGenseeLiveStatusFragment;
    /**
     * Holds only the most recent guide fragment that showGuideFragment added.
     */
    private GenseeGuideFragment mGenseeGuideFragment;

    /**
     * Starts clz, which should be a concrete subclass, with the arguments as extras under fixed
     * keys. In this class, initData and onCreateActivity read back only title, roomNumber, domain,
     * joinPwd, startTime, endTime and teacherName, using the same key strings.
     */
    protected static void launch(Context context, String title,
            String roomNumber, String domain, String joinPwd, long intervalTime,
            String courseId, String lessionId, long startTime, long endTime,
            String teacherName, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("roomNumber", roomNumber);
        intent.putExtra("domain", domain);
        intent.putExtra("joinPwd", joinPwd);
        intent.putExtra("title", title);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessionId", lessionId);
        intent.putExtra("intervalTime", intervalTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("teacherName", teacherName);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window shows playback.
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
                LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setDismissListener(this);
        // The log service starts before any setup and is stopped again through stopService in
        // onDestroyActivity.
        startLogService();
        // The order matters: initView shows mTitle, which initData sets, and initAction attaches
        // listeners to views that initView finds. Fragments are created here only if isLive is
        // already true at this point; otherwise creating them is left to the subclass.
        initData();
        initView();
        initAction();
        if (isLive) {
            initFragment();
        }
        initUserUseHabitsDialog();
        // Must follow initView, which binds mTxtTeacherName.
        mTxtTeacherName.setText(getIntent().getStringExtra(
                "teacherName"));
    }

    /**
     * Copies the Intent extras and the logged-in user's name and id into mInitParam. It needs a
     * login result whose user is non-null, because the getter chain is not checked.
     */
    private void initData() {
        mInitParam = new InitParam();
        mTitle = getIntent().getStringExtra("title");
        mDomain = getIntent().getStringExtra("domain");
        mRoomNumber = getIntent().getStringExtra("roomNumber");

        mNickName = GlobalVariables.getLoginResult().getUser().getName();
        mJoinPwd = getIntent().getStringExtra("joinPwd");
        mInitParam.setDomain(mDomain);
        mInitParam.setNumber(mRoomNumber);
        // 用户名
        mInitParam.setNickName(mNickName);
        mInitParam.setJoinPwd(mJoinPwd);
        mInitParam.setServiceType(ServiceType.TRAINING);
        mInitParam.setUserId(ToastUtils.toLong(GlobalVariables
                .getLoginResult().getUser().getId()));
        mInitParam.setK("zhixue");
        // A missing extra gives 0 for both times.
        mCourseStartTime = getIntent().getLongExtra(
                "startTime", 0);
        mCourseEndTime = getIntent()
                .getLongExtra("endTime", 0);

    }

    /**
     * View初始化
     */
    protected void initView() {
        // The last step, hideTopAndBottomBar(true), uses mToolbar and getHandler(), so the
        // subclass's Handler must already exist when this runs.
        mToolbar = findViewById(R.id.tool_bar);
        mRoot = findViewById(R.id.gensee_root);
        mContentRoot = findViewById(R.id.rl_gensee_content_root);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        mDoc = (LargeSizeScreenView) findViewById(R.id.doc);
        mVideo = (FrameLayout) findViewById(R.id.video);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        mVoteChat = (FrameLayout) findViewById(R.id.vote_chat);
        mVChat = findViewById(R.id.btn_chat);
        mVRightToolBar = findViewById(R.id.ll_right_tool_bar);
        mImgScreenMaxOrNor = (ImageView) findViewById(R.id.iv_max_or_normal);
        mTxtTeacherName = (TextView) findViewById(R.id.txt_teacher_name);
        mImgMinScreenStatus = (ImageView) findViewById(R.id.img_hide_min_screen);
        hideTopAndBottomBar(true);
    }

    /**
     * 事件初始化
     */
    protected void initAction() {
        // Every control reports to onClick, which dispatches on the view id.
        mVideo.setOnClickListener(this);
        mImgMinScreenStatus.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mVChat.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        mImgScreenMaxOrNor.setOnClickListener(this);
        mRoot.setOnClickListener(this);
        findViewById(R.id.img_g_set).setOnClickListener(this);
    }

    /**
     * 初始化声视频等
     */
    protected void initFragment() {

        // Each rebuild starts with the video in the small mVideo container and the document in the
        // large mDoc container.
        mVideoInBackground = false;

        if (mFm == null) {
            mFm = getSupportFragmentManager();
        }
        // Any old fragments are removed in their own transaction, committed before the new
        // fragments are added. That commit is skipped when there was nothing to remove.
        FragmentTransaction ft = mFm.beginTransaction();

        if (mFm != null && ft != null) {
            if (mDocFragment != null)
                ft.remove(mDocFragment);

            if (mVideoFragment != null)
                ft.remove(mVideoFragment);

            if (mChatFragment != null) {
                ft.remove(mChatFragment);
            }
            if (mDocFragment != null || mVideoFragment != null
                    || mChatFragment != null) {
                ft.commitAllowingStateLoss();
            }

            ft = mFm.beginTransaction();
            //添加视图的时候判断文档的播放源
            if (isLive) {
                // Each call creates a fresh player. Only the live chat fragment receives the
                // player; the on-demand chat fragment is built without one.
                mPlayer = new Player();
                mDocFragment = new DocFragment(mPlayer);
                mVideoFragment = new VideoFragment(mPlayer);
                mChatFragment = new MyChatFragment(mPlayer);
            } else {
                mVodPlayer = new VODPlayer();
                mDocFragment = new DocFragment(mVodPlayer);
                mVideoFragment = new VideoFragment(mVodPlayer);
                mChatFragment = new MyChatFragment();
            }

            // The new document fragment picks up the current mDocModel, so a fill mode chosen
            // earlier survives the rebuild.
            if (mDocFragment != null) {
                mDocFragment.setFillMode(mDocModel);
                mDocFragment.setOnTop(false);
            }
            if (!mVideoFragment.isAdded()) {
                ft.add(mVideo.getId(), mVideoFragment);
            }

            if (!mDocFragment.isAdded()) {
                ft.add(mDoc.getId(), mDocFragment);
            }
            if (mChatFragment != null && !mChatFragment.isAdded()) {
                ft.add(mVoteChat.getId(), mChatFragment);
            }
            // If the activity is already finishing, the add is not committed.
            if (!isFinishing()) {
                ft.commitAllowingStateLoss();
            }
        }

    }

    /**
     * When no status fragment is attached, this creates one whose arguments carry the status
     * ordinal and the course times, and adds it to fl_live_status. When one is attached, it only
     * calls updateStatus. For example, the first call adds the fragment and a second call while it
     * is attached changes its status in place.
     */
    protected void showGenseeLiveStatusFragment(GenseeLiveStatusFragment.LiveStatus liveStatus) {
        if (mGenseeLiveStatusFragment == null
                || !mGenseeLiveStatusFragment.isAdded()) {
            mGenseeLiveStatusFragment = new GenseeLiveStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(GenseeLiveStatusFragment.ORDINAL_KEY,
                    liveStatus.ordinal());
            bundle.putLong(GenseeLiveStatusFragment.BEGIN_TIME_KEY,
                    mCourseStartTime);
            bundle.putLong(GenseeLiveStatusFragment.END_TIME_KEY,
                    mCourseEndTime);
            mGenseeLiveStatusFragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // fl_live_status is the same container the guide fragment uses.
            ft.add(R.id.fl_live_status, mGenseeLiveStatusFragment);
            ft.commitAllowingStateLoss();
        } else {
            mGenseeLiveStatusFragment.updateStatus(liveStatus);
        }
    }

    /**
     * Does nothing unless the status fragment exists and is attached.
     */
    protected void removeGenseeLiveStatusFragment() {
        if (mGenseeLiveStatusFragment != null
                && mGenseeLiveStatusFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.remove(mGenseeLiveStatusFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 展示新手引导
     */
    protected void showGuideFragment() {
        // Each call adds a fresh guide fragment without checking for an earlier one, and only the
        // newest is kept for removeGuideFragment.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        mGenseeGuideFragment = new GenseeGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(GenseeGuideFragment.IS_LIVE, isLive);
        mGenseeGuideFragment.setArguments(bundle);
        ft.add(R.id.fl_live_status, mGenseeGuideFragment);
        ft.commitAllowingStateLoss();
    }

    protected void removeGuideFragment() {
        if (mGenseeGuideFragment != null
                && mGenseeGuideFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // The animations must be set before remove so that removing the guide plays the exit
            // animation.
            ft.setCustomAnimations(R.anim.gensee_guide_enter_anim,
                    R.anim.gensee_guide_exit_anim);
            ft.remove(mGenseeGuideFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Each callback compares the requested setting with the current state and toggles only when
     * they differ, so applying the same setting twice does not flip it back.
     */
    private void initUserUseHabitsDialog() {
        mUserUseHabitsDialog = new UserUseHabitsDialog(this);
        mUserUseHabitsDialog
                .setOnUserUseHabitsDialogListener(new UserUseHabitsDialog.OnUserUseHabitsDialogListener() {
                    @Override
                    public void onUserUseHabitsScreen(boolean isTileScreen) {
                        // mDocModel 0 counts as the tile setting. For example, isTileScreen true
                        // with mode 0 changes nothing, while isTileScreen true with mode 1 calls
                        // changeDocViewScale, which switches to mode 0.
                        if (isTileScreen != (mDocModel == 0)) {
                            changeDocViewScale();
                        }
                    }

                    @Override
                    public void onUserUseHabitsInteractiveArea(
                            boolean isChatScreen) {
                        // A visible right tool bar counts as the chat layout; if the request
                        // differs from it, the layout is maximized or restored.
                        if ((mVRightToolBar.getVisibility() == View.VISIBLE) != isChatScreen) {
                            toggleScreenMaxOrNormal();
                        }
                    }

                    @Override
                    public void onUserUseHabitsTeacherVideo(boolean isFullScreen) {
                        // Clicks the hide button when the request equals its selected state. The
                        // click goes through onClick, so it has no effect until isPlaySuccess is
                        // true.
                        if (isFullScreen == mImgMinScreenStatus.isSelected()) {
                            mImgMinScreenStatus.performClick();
                        }
                    }

                    @Override
                    public void onUserUseDifferentCircuit(String idcId) {
                        // Changing the circuit applies only to a live Player; the task result is
                        // ignored.
                        if (isLive && mPlayer != null) {
                            mPlayer.setIdcId(idcId, new OnTaskRet() {
                                @Override
                                public void onTaskRet(boolean bSuc, int nId,
                                        String strInfo) {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 改变文档大小
     */
    protected void changeDocViewScale() {
        // Asks the document fragment to switch to the opposite mode. mDocModel and the icon change
        // only if applyFillMode returns true. For example, from mode 0 it requests 1; on success
        // mDocModel becomes 1 and the big-screen icon is shown, and on failure both stay as they
        // were.
        if (mDocFragment == null)
            return;
        int newMode = 0;
        if (mDocModel == 0) {
            newMode = 1;
        }

        if (mDocFragment.applyFillMode(newMode))
            if (mDocModel == 0) {
                mDocModel = 1;
                ivModel.setBackgroundResource(R.drawable.icon_fullscreen_big_selector);
            } else {
                mDocModel = 0;
                ivModel.setBackgroundResource(R.drawable.icon_fullscreen_small_selector);
            }
    }

    /**
     * 实现媒体切换播放
     */
    protected void exchange() {
        // Neither branch moves the existing fragments. Each removes both fragments, commits,
        // builds new ones on the same player and adds them to swapped containers. When the video
        // is not in the background, the document goes into mVideo and the video into mDoc; the
        // other branch restores the normal layout. mVideoInBackground flips in both branches.
        if (mFm == null) {
            mFm = getSupportFragmentManager();
        }
        if (mVideoInBackground == false) {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mDocFragment != null)
                ft.remove(mDocFragment);

            if (mVideoFragment != null)
                ft.remove(mVideoFragment);
            ft.commitAllowingStateLoss();

            ft = mFm.beginTransaction();
            if (isLive) {
                mDocFragment = new DocFragment(mPlayer);
                mVideoFragment = new VideoFragment(mPlayer);
            } else {
                mDocFragment = new DocFragment(mVodPlayer);
                mVideoFragment = new VideoFragment(mVodPlayer);
            }

            if (mDocFragment != null) {
                mDocFragment.setFillMode(mDocModel);
            }

            ft.add(mVideo.getId(), mDocFragment);
            ft.add(mDoc.getId(), mVideoFragment);
            mVideoInBackground = !mVideoInBackground;
            if (mDocFragment != null) {
                mDocFragment.setOnTop(false);
            }
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mDocFragment != null)
                ft.remove(mDocFragment);

            if (mVideoFragment != null)
                ft.remove(mVideoFragment);
            ft.commitAllowingStateLoss();

            ft = mFm.beginTransaction();
            if (isLive) {
                mDocFragment = new DocFragment(mPlayer);
                mVideoFragment = new VideoFragment(mPlayer);
            } else {
                mDocFragment = new DocFragment(mVodPlayer);
                mVideoFragment = new VideoFragment(mVodPlayer);
            }

            if (mDocFragment != null) {
                mDocFragment.setFillMode(mDocModel);
            }
            ft.add(mVideo.getId(), mVideoFragment);
            ft.add(mDoc.getId(), mDocFragment);
            mVideoInBackground = !mVideoInBackground;
            if (mDocFragment != null)
                mDocFragment.setOnTop(false);
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * 切换小屏的显示与隐藏
     */
    protected void toggleHideMinFragment() {
        // Hides or shows whatever sits in the small mVideo container: the video fragment normally,
        // or the document fragment after a swap. The fragment, its inner view and the container
        // all change together, and the container's visibility decides which way the toggle goes.
        if (mFm == null) {
            mFm = getSupportFragmentManager();
        }
        if (!mVideoInBackground) {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mVideo.getVisibility() == View.VISIBLE
                    && mVideoFragment != null) {
                mVideoFragment.setVideoVisibility(View.GONE);
                ft.hide(mVideoFragment);
                mVideo.setVisibility(View.GONE);
            } else if (mVideo.getVisibility() == View.GONE
                    && mVideoFragment != null) {
                ft.show(mVideoFragment);
                mVideoFragment.setVideoVisibility(View.VISIBLE);
                mVideo.setVisibility(View.VISIBLE);
            }
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mVideo.getVisibility() == View.VISIBLE && mDocFragment != null) {
                ft.hide(mDocFragment);
                if (mDocFragment != null)
                    mDocFragment.showDocView(false);
                mVideo.setVisibility(View.GONE);
            } else if (mVideo.getVisibility() == View.GONE
                    && mDocFragment != null) {
                ft.show(mDocFragment);
                if (mDocFragment != null)
                    mDocFragment.showDocView(true);
                mVideo.setVisibility(View.VISIBLE);
            }
            ft.commitAllowingStateLoss();
        }
        // Selected means the small screen is now hidden.
        mImgMinScreenStatus.setSelected(mVideo.getVisibility() == View.VISIBLE ? false
                : true);

    }

    @Override
    public void onResumeActivity() {
        isResume = true;
        if (mPlayer != null) {
            // Resuming calls audioSet(false) on the live player; onPauseActivity calls
            // audioSet(true).
            mPlayer.audioSet(false);
        }
    }

    /**
     * Any pending auto-hide is cancelled first. Showing the bar then schedules a new hide after
     * MAX_SHOW_TOOL_BAR_TIME, so each show restarts the 5-second timer.
     */
    protected void hideTopAndBottomBar(boolean bHide) {
        Handler handler = getHandler();
        handler.removeCallbacks(mHideToolBarRunnable);
        if (bHide) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            handler.postDelayed(mHideToolBarRunnable, MAX_SHOW_TOOL_BAR_TIME);
        }
    }

    /**
     * Runs on the subclass Handler and hides the bar again.
     */
    protected Runnable mHideToolBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideTopAndBottomBar(true);
        }
    };

    /**
     * 视频切换
     */
    private void exchangeScreen() {
        // The small container stays disabled for CLICK_INTERVAL, so a second tap cannot start
        // another swap while this one's transactions are still pending.
        mVideo.setEnabled(false);
        exchange();
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideo.setEnabled(true);
                }
            }, CLICK_INTERVAL);
        }
    }

    /**
     * 视频在文档位置时重新创建视频fragment
     */
    private void refreshVideoFragment() {
        // Does nothing unless the video sits in the large mDoc container. In that case it replaces
        // the video fragment with a fresh one on the same player, in the same container.
        // toggleScreenMaxOrNormal calls it after the tool bar's visibility has changed.
        if (mVideoInBackground) {
            if (mFm == null) {
                mFm = getSupportFragmentManager();
            }
            FragmentTransaction ft = mFm.beginTransaction();
            if (mVideoFragment != null) {
                ft.remove(mVideoFragment);
            }
            ft.commitAllowingStateLoss();

            ft = mFm.beginTransaction();
            if (isLive) {
                mVideoFragment = new VideoFragment(mPlayer);
            } else {
                mVideoFragment = new VideoFragment(mVodPlayer);
            }
            ft.add(mDoc.getId(), mVideoFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Maximizing hides the right tool bar and also the small screen if it was showing, and records
     * that in needShowMinScreen. Restoring shows the small screen again only if the maximize step
     * hid it. For example, with the small screen visible, maximize sets needShowMinScreen true and
     * hides it, and restore shows it. If the user had hidden it beforehand, it stays hidden.
     */
    final void toggleScreenMaxOrNormal() {
        mImgScreenMaxOrNor.setEnabled(false);
        if (mVRightToolBar.getVisibility() == View.VISIBLE) {
            mImgScreenMaxOrNor.setSelected(true);
            if (mVideo.getVisibility() == View.VISIBLE) {
                needShowMinScreen = true;
                toggleHideMinFragment();
            } else {
                needShowMinScreen = false;
            }
            mVRightToolBar.setVisibility(View.GONE);
            refreshVideoFragment();
        } else {
            mVRightToolBar.setVisibility(View.VISIBLE);
            if (mVideo.getVisibility() == View.GONE && needShowMinScreen) {
                toggleHideMinFragment();
            }
            refreshVideoFragment();
            mImgScreenMaxOrNor.setSelected(false);
        }
        Handler handler = getHandler();
        // Uses getHandler() without a null check, so the Handler must exist here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImgScreenMaxOrNor.setEnabled(true);
            }
        }, CLICK_INTERVAL);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Before playback succeeds, only the root view (tool bar toggle) and the back button
        // respond.
        if (isPlaySuccess || R.id.gensee_root == id || R.id.btn_back == id) {

            if (R.id.video == id) {
                exchangeScreen();

            } else if (R.id.img_hide_min_screen == id) {
                toggleHideMinFragment();
                // When the small container held the document, toggling it is followed by a swap
                // back. The video then returns to the small container and the document to the
                // large one.
                if (mVideoInBackground) {
                    changeVideoInMinScreen();
                }
            } else if (R.id.btn_back == id) {
                finish();
            } else if (R.id.gensee_root == id) {
                hideTopAndBottomBar(mToolbar.getVisibility() == View.VISIBLE);
            } else if (R.id.btn_chat == id) {
                showInputPopupWindow(mVChat);
            } else if (R.id.iv_max_or_normal == id) {
                toggleScreenMaxOrNormal();
            } else if (R.id.iv_model == id) {
                changeDocViewScale();
            } else if (R.id.img_g_set == id) {
                mUserUseHabitsDialog.show();
            }
        }

    }

    /**
     * 将视频换回小屏，文档换回大屏
     */
    private void changeVideoInMinScreen() {
        // Rebuilds the normal layout: a fresh video fragment in mVideo and a fresh document
        // fragment in mDoc. It is only called while mVideoInBackground is true, so the flip sets
        // it to false. mVideo is disabled for CLICK_INTERVAL, as in exchangeScreen.
        mVideo.setEnabled(false);
        if (mFm == null) {
            mFm = getSupportFragmentManager();
        }
        FragmentTransaction ft = mFm.beginTransaction();
        if (mDocFragment != null)
            ft.remove(mDocFragment);

        if (mVideoFragment != null)
            ft.remove(mVideoFragment);
        ft.commitAllowingStateLoss();

        ft = mFm.beginTransaction();
        if (isLive) {
            mDocFragment = new DocFragment(mPlayer);
            mVideoFragment = new VideoFragment(mPlayer);
        } else {
            mDocFragment = new DocFragment(mVodPlayer);
            mVideoFragment = new VideoFragment(mVodPlayer);
        }

        if (mDocFragment != null) {
            mDocFragment.setFillMode(mDocModel);
        }

        ft.add(mVideo.getId(), mVideoFragment);
        ft.add(mDoc.getId(), mDocFragment);
        mVideoInBackground = !mVideoInBackground;
        if (mDocFragment != null) {
            mDocFragment.setOnTop(false);
        }
        ft.commitAllowingStateLoss();
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideo.setEnabled(true);
                }
            }, CLICK_INTERVAL);
        }
    }

    @Override
    public void onPauseActivity() {
        // Pausing calls audioSet(true) on the live player and pauses the on-demand player.
        isResume = false;
        if (mPlayer != null) {
            mPlayer.audioSet(true);
        }
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    public void onDestroyActivity() {
        // Closes the loading dialog, stops the log service, then releases whichever player exists.
        mLoadingDialog.dismiss();
        stopService();
        releasePlayer();
        if (mUserUseHabitsDialog != null) {
            mUserUseHabitsDialog.onDestroy();
        }
    }

    @Override
    public String getClassName() {
        // Returns null for the class name the base framework asks for.
        return null;
    }

    protected void releasePlayer() {
        // The live player leaves the room before it is released; the on-demand player is stopped
        // before it is released.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(this);
        }
        if (mVodPlayer != null) {
            mVodPlayer.stop();
            mVodPlayer.release();
        }
    }

    /**
     * 开启log收集服务
     */
    private void startLogService() {
        mServiceIntent = new Intent(this, LogCatService.class);
        startService(mServiceIntent);
    }

    /**
     * 停止log收集服务
     */
    protected void stopService() {
        // The Intent is only set once startLogService has run; stopService does nothing before
        // that.
        if (mServiceIntent != null) {
            stopService(mServiceIntent);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false for every message, leaving message handling to subclasses.
        return false;
    }

    /**
     * Must return a non-null Handler from initView onward. hideTopAndBottomBar and
     * toggleScreenMaxOrNormal use it unchecked, and it also runs the delayed re-enable tasks.
     */
    public abstract Handler getHandler();

    /**
     * Called with the chat button as the view when it is clicked.
     */
    public abstract void showInputPopupWindow(View view);

    /**
     * Maps the player's error codes to the user messages below; any code not listed keeps the
     * generic default. For example, -101 gives the timeout text, while 0 gives "播放出错哟".
     */
    protected String getErrMsg(int error) {
        String errMsg = "播放出错哟";
        switch (error) {
        case 14:
            errMsg = "调用getVodObject失败";
            break;
        case 15:
            errMsg = "点播编号不存在或点播不存在";
            break;
        case 16:
            errMsg = "点播密码错误";
            break;
        case 17:
            errMsg = "登录帐号或登录密码错误";
            break;
        case 18:
            errMsg = "不支持移动设备";
            break;

        case -100:
            errMsg = "domain 不正确";
            break;
        case -101:
            errMsg = "超时";
            break;
        case -103:
            errMsg = "站点不可用";
            break;
        case -104:
            errMsg = "无网络请检查网络连接";
            break;
        case -105:
            errMsg = "数据过期";
            break;
        case -106:
            errMsg = "请检查填写的serviceType";
            break;
        case -107:
            errMsg = "请检查参数";
            break;
        }

        return errMsg;
    }

    // 对话框关闭
    @Override
    public void onDismiss(int tag) {
        // Only tags 1 and 2 (timeout, user cancel) cancel this screen's HTTP requests; other
        // dismissals do nothing.
        if (tag == 2 || tag == 1) {
            AppEngine.getInstance().getHttpService().cancelRequests(this);
        }
    }
}
