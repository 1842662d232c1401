/*
 * Adds paged loading to a pull-to-refresh view. A header pull resets the page to 1 and asks the
 * header load listener for it. A footer pull advances the page and asks the footer load listener.
 * Before either pull does this, an optional network interceptor can stop it and restore that
 * edge's pull state at once. Each load listener gets a LoadCallBack whose three outcomes all
 * restore the pulled edge, and a failed or empty footer load also steps the page back. init starts
 * a page-1 load through the normal load listener with no refresh UI.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.app.framework.widget.DropdownFreshView;

import java.util.ArrayList;
import java.util.List;

public class DropdownFreshViewEx extends DropdownFreshView {
    private OnNormalLoadListener normalLoadListener;
    private OnHeaderLoadListener headerLoadListener;
    private OnFooterLoadListener footerLoadListener;

    /**
     * Current page, shared by all three load paths: 1 after init or a header pull, and raised by
     * one on each footer pull.
     */
    int page = 1;
    NetWorkInterceptor netWorkInterceptor;

    public DropdownFreshViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base view keeps one header listener, so this internal one passes each pull to every
        // listener added through addOnHeaderRefreshListener before it starts the page-1 load.
        setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(DropdownFreshView view) {
                // With no interceptor set, the network check is skipped and the pull goes ahead.
                if (null != netWorkInterceptor && !netWorkInterceptor.checkNetWorkOk()) {
                    finishRefresh(RefreshType.Header);
                    return;
                }

                if (null != headerRefreshListeners) {
                    for (OnHeaderRefreshListener hl : headerRefreshListeners) {
                        hl.onHeaderRefresh(view);
                    }
                }
                // The reset comes before initFooter, so the header load listener is always asked
                // for page 1.
                page = 1;
                initFooter();
            }
        });
        setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(DropdownFreshView view) {
                if (null != netWorkInterceptor && !netWorkInterceptor.checkNetWorkOk()) {
                    finishRefresh(RefreshType.Footer);
                    return;
                }
                if (null != footerRefreshListeners) {
                    for (OnFooterRefreshListener hl : footerRefreshListeners) {
                        hl.onFooterRefresh(view);
                    }
                }

                // Example: on page 3 a footer pull asks for page 4; if that load reports failure
                // or emptiness, page goes back to 3.
                page += 1;
                initHeaderStrings();
            }
        });
    }

    /**
     * Created on the first add and null until then, in which case the loop above is skipped;
     * duplicates are kept and called once per add.
     */
    List<OnHeaderRefreshListener> headerRefreshListeners;

    public void addOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        if (null == headerRefreshListeners) {
            headerRefreshListeners = new ArrayList<OnHeaderRefreshListener>();
        }
        headerRefreshListeners.add(onHeaderRefreshListener);
    }

    List<OnFooterRefreshListener> footerRefreshListeners;

    public void addOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        if (null == footerRefreshListeners) {
            footerRefreshListeners = new ArrayList<OnFooterRefreshListener>();
        }
        footerRefreshListeners.add(onFooterRefreshListener);
    }

    public void initHeader() {
        showHeaderPull();
        showFooterPull();
    }

    /**
     * Asks the header load listener for the current page; every callback outcome restores the
     * header pull state, and page is not changed here.
     */
    final void initFooter() {
        if (null != headerLoadListener) {
            headerLoadListener.onHeaderLoad(page, new LoadCallBack() {
                @Override
                public void onComplete() {
                    finishRefresh(RefreshType.Header);
                }

                @Override
                public void onFailed() {
                    onComplete();
                }

                @Override
                public void onEmpty() {
                    onComplete();
                }
            });
        }
    }

    final void initHeaderStrings() {
        if (null != footerLoadListener) {
            // Asks the footer load listener for the page just advanced to; every outcome restores
            // the footer pull state.
            footerLoadListener.onFooterLoad(page, new LoadCallBack() {
                @Override
                public void onComplete() {
                    finishRefresh(RefreshType.Footer);
                }

                @Override
                public void onFailed() {
                    onComplete();
                    // Undoes the increment made by the footer pull, so the next footer pull asks
                    // for the same page again.
                    page -= 1;
                }

                @Override
                public void onEmpty() {
                    onComplete();
                    page -= 1;
                }
            });
        }
    }

    /**
     * Unlike the pull paths, a failed network check here returns without touching the pull UI, and
     * page is still reset to 1.
     */
    public void init() {
        page = 1;
        if (null != netWorkInterceptor && !netWorkInterceptor.checkNetWorkOk()) {
            return;
        }
        if (null != normalLoadListener) {
            normalLoadListener.onNormalLoad(page);
        }
    }

    /**
     * Normal is never passed in this class; any type other than Header restores the footer.
     */
    private void finishRefresh(RefreshType type) {
        if (type == RefreshType.Header) {
            showHeaderPull();
        } else {
            showFooterPull();
        }
    }

    public void setOnNormalLoadListener(OnNormalLoadListener onNormalLoadListener) {
        this.normalLoadListener = onNormalLoadListener;
    }

    public void setOnHeaderLoadListener(OnHeaderLoadListener onHeaderLoadListener) {
        this.headerLoadListener = onHeaderLoadListener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener onFooterLoadListener) {
        this.footerLoadListener = onFooterLoadListener;
    }

    public void setNetWorkInterceptor(NetWorkInterceptor netWorkInterceptor) {
        this.netWorkInterceptor = netWorkInterceptor;
    }

    public interface OnNormalLoadListener {
        void onNormalLoad(int page);
    }

    public interface OnHeaderLoadListener {
        void onHeaderLoad(int page, LoadCallBack calllBack);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(int page, LoadCallBack calllBack);
    }

    public interface LoadCallBack {
        void onComplete();

        void onFailed();

        void onEmpty();

    }

    enum RefreshType {
        Normal, Header, Footer
    }

    public interface NetWorkInterceptor {
        boolean checkNetWorkOk();
    }
}
