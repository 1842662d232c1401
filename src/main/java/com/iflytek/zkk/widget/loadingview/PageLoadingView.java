/*
 * Shows page-level and local loading indicators and implements the retryable loading contract. The
 * page-level methods post to the main looper. Showing inflates a loading layout into this
 * FrameLayout, with margins taken from the status bar, action bar and head height. When
 * attachToHost is set, it also moves this view onto hostContainer so it covers the page. Stopping
 * removes the layout and clears loadingView and promptView; those two being non-null marks that a
 * page prompt is up. Local loading is delegated to an injected LoadingDialog, and a tap on the
 * prompt runs retryRefresh.
 */
package com.iflytek.zkk.widget.loadingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.zkk.R;
import com.iflytek.zkk.utils.TouchSample;

@SuppressWarnings("ALL")
public class PageLoadingView extends FrameLayout
        implements ExceptionalSituationPromptView.OnPromptClickListener, RetryableLoadingController {

    /*
    状态栏高度
     */
    private static int statusBarHeight = -1;
    /*
    标题栏高度
     */
    private static int actionBarHeight = -1;
    /**
     * Non-null together with loadingView only while a page prompt is attached. Both are cleared
     * together on stop or replacement.
     */
    ExceptionalSituationPromptView promptView;
    View loadingView;
    private LoadingDialog localLoadingDialog;//局部loading
    private OnPageLoadingViewListener refreshListener;
    /**
     * When true, show detaches this view from any parent and adds it to hostContainer, and stop
     * removes it from hostContainer again.
     */
    boolean attachToHost = true;
    ViewGroup hostContainer;
    private boolean offsetEnabled = true;
    private boolean includeHeadHeight = true;
    /**
     * When false, showPageLoading only tears down an earlier non-loading prompt and adds nothing
     * new.
     */
    boolean pageLoadingEnabled = true;
    private boolean localLoadingCancelable = true;
    /**
     * Page-level changes are posted here so they run on the UI thread in posting order, even when
     * called from background threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context is taken from the host, which page loading needs before it can show.
     */
    public PageLoadingView(ViewGroup hostContainer) {
        this(hostContainer.getContext());
        setHostContainer(hostContainer);
    }

    public PageLoadingView(ViewGroup hostContainer, OnPageLoadingViewListener listener) {
        this(hostContainer);
        setRefreshListener(listener);
    }

    public PageLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRefreshListener(OnPageLoadingViewListener listener) {
        this.refreshListener = listener;
    }

    public void setLocalLoadingDialog(LoadingDialog localDialog) {
        this.localLoadingDialog = localDialog;
    }

    /**
     * 默认是包含标题栏的高度的
     *
     * @param includeHeadHeight 代表是否需要包含上面标题栏的高度
     */
    public void setIncludeHeadHeight(boolean includeHeadHeight) {
        this.includeHeadHeight = includeHeadHeight;
    }

    /**
     * 加载动画是否有偏移
     *
     * @param offsetEnabled 代表是否需要偏移
     */
    public void setOffsetEnabled(boolean offsetEnabled) {
        this.offsetEnabled = offsetEnabled;
    }

    public void setHostContainer(ViewGroup hostContainer) {
        this.hostContainer = hostContainer;
    }

    public void setAttachToHost(boolean attachToHost) {
        this.attachToHost = attachToHost;
    }

    /**
     * 获取页面 loading 边距
     */
    final int[] getOffsets() {
        // With both flags on, top = status bar height + R.dimen.p_head_height and bottom = action
        // bar height. With both off, both margins are 0.
        int top = 0;
        int bottom = 0;
        if (offsetEnabled) {
            cacheBarHeights(getContext());
            top += statusBarHeight;
            bottom += actionBarHeight;
        }
        if (includeHeadHeight) {
            int titleH = getResources().getDimensionPixelSize(R.dimen.p_head_height);
            top += titleH;
        }
        return new int[]{top, bottom};
    }

    @Override
    public void setShowPageLoading(boolean show) {
        pageLoadingEnabled = show;
    }

    @Override
    public void showPageLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both views set means a prompt is already attached. If it is still animating the
                // loading state, nothing changes. Otherwise the error prompt is torn down so that
                // a fresh loading layout replaces it.
                if (loadingView != null && promptView != null) {//说明已经显示了
                    if (isPageLoading()) {//正在显示
                        return;
                    } else {//显示的是其他的错误页面
                        //关闭以前的界面
                        promptView.hide();
                        removeView(loadingView);
                        if (attachToHost) {
                            hostContainer.removeView(PageLoadingView.this);
                        }
                        promptView = null;
                        loadingView = null;
                    }
                }
                //指代需要显示界面loading
                if (pageLoadingEnabled) {//需要页面loading显示
                    // Without a host nothing is inflated, so isPageLoading stays false.
                    if (hostContainer != null) {//可以挂在界面
                        loadingView = View.inflate(getContext(), R.layout.view_p_full_page_loading, null);
                        promptView = (ExceptionalSituationPromptView) loadingView.findViewById(R.id.espv);
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        int[] offsets = getOffsets();
                        layoutParams.setMargins(0, offsets[0], 0, offsets[1]);
                        PageLoadingView.this.addView(loadingView, layoutParams);
                        if (attachToHost) {
                            //先从原父布局移除自身,再挂到 hostContainer 上,达到在最顶层的目标
                            ViewParent viewParent = getParent();
                            if (viewParent != null) {
                                ViewGroup vp = (ViewGroup) viewParent;
                                vp.removeView(PageLoadingView.this);
                            }
                            hostContainer.addView(PageLoadingView.this);
                        }
                        // Taps on the prompt come back through promptClick to retryRefresh.
                        promptView.setOnPromptClickListener(PageLoadingView.this);
                        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                    }
                }
            }
        });
    }

    @Override
    public boolean isPageLoading() {
        // True only while the prompt animates its loading state. An attached error prompt reads as
        // not loading, so showPageLoading replaces it.
        return loadingView != null && promptView != null && promptView.isLoadingAnimating();
    }

    @Override
    public void stopPageLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no prompt is attached, so a repeated stop changes nothing
                // more.
                if (loadingView != null && promptView != null) {
                    promptView.hide();
                    removeView(loadingView);
                    if (attachToHost) {
                        hostContainer.removeView(PageLoadingView.this);
                    }
                    promptView = null;
                    loadingView = null;
                }
            }
        });
    }

    @Override
    public void showNetworkError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only switches a prompt that is already attached to the error type. If page
                // loading was never shown, nothing is displayed.
                if (null != loadingView && promptView != null) {
                    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                }
            }
        });
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same error type as showNetworkError. The retry path comes from the
                // click listener set when the loading layout was shown.
                if (loadingView != null && promptView != null) {
                    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                }
            }
        });

    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        this.localLoadingCancelable = cancelable;
    }

    @Override
    public void showLocalLoading(String tip) {
        // A null or empty tip falls back to the default string resource.
        if (TextUtils.isEmpty(tip)) {
            tip = getResources().getString(R.string.str_p_local_loading_default_txt);
        }
        // Without a dialog set through setLocalLoadingDialog, local loading calls do nothing and
        // isLocalLoading returns false.
        if (localLoadingDialog != null) {
            localLoadingDialog.show(tip, localLoadingCancelable);
        }
    }

    @Override
    public boolean isLocalLoading() {
        return localLoadingDialog != null && localLoadingDialog.isShowing();
    }

    @Override
    public void stopLocalLoading() {
        if (localLoadingDialog != null) {
            localLoadingDialog.dismiss();
        }
    }

    @Override
    public void retryRefresh() {
        // Not posted to the handler, so this runs on the caller's thread. The prompt returns to
        // the loading state before the listener is asked to reload.
        if (loadingView != null && promptView != null) {
            promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        if (refreshListener != null) {
            refreshListener.onTryRefreshAgain();
        }
    }

    @Override
    public void promptClick() {
        retryRefresh();
    }

    private static void cacheBarHeights(Context cxt) {
        // The static heights are shared by all instances. Both are looked up again while either is
        // still negative, and reused once both are non-negative.
        if (actionBarHeight < 0 || statusBarHeight < 0) {
            statusBarHeight = getStatusBarHeight(cxt);
            actionBarHeight = TouchSample.getActionBarHeight(cxt);
        }
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public interface OnPageLoadingViewListener {
        void onTryRefreshAgain();
    }
}
