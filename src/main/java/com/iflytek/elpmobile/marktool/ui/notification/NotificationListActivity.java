/*
 * Shows a paged list of the logged-in user's notifications, first filling it from a cached copy
 * and then refreshing it from the server. onCreateActivity builds the views, loads the cached list
 * into the adapter and calls resetAndLoad to request page 1. A header pull repeats that reset, and
 * a footer pull requests the next page using the pageIndex and totalCount kept from the last
 * response. Each successful page either replaces or extends the shared notifications list, which
 * is saved back to the cache and redrawn by the adapter. Adapter callbacks delete a notification
 * or fetch more replies for one, and returning from the edit screen with RESULT_OK reloads from
 * page 1.
 */
package com.iflytek.elpmobile.marktool.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.notification.adapter.NotificationAdapter;
import com.iflytek.elpmobile.marktool.ui.notification.bean.Notification;
import com.iflytek.elpmobile.marktool.ui.notification.bean.NotificationList;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知Activity
 */
public class NotificationListActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

    /**
     * Starts this screen from any Context with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Name reported by getClassName.
     */
    private static String className = "notification.NotificationListActivity";

    /**
     * 返回按钮
     */
    private LinearLayout backButton;
    /**
     * 发布按钮
     */
    private Button sendButton;

    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 公告列表视图
     */
    private ListView notificationListView;
    /**
     * 公告列表适配器
     */
    NotificationAdapter notificationAdapter;

    /**
     * 公告数据源
     */
    List<Notification> notifications;

    /**
     * 下拉列表视图
     */
    protected DropdownFreshView refreshView;

    /**
     * 当前数据刷新类型
     */
    protected RefreshType refreshType;

    /**
     * 缓存管理器
     */
    private CacheManager cacheManager;

    /**
     * 列表默认第一页
     */
    private int pageIndex = 1;

    /**
     * 默认页数量
     */
    public static int pageSize = 5;

    /**
     * 列表数据总数
     */
    private int totalCount = -1;

    /**
     * 空视图
     */
    private LinearLayout emptyLayout;

    /**
     * 用于最后一次点击时间的记录
     */
    private long lastClickTime = 0;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The order matters: initViews needs the inflated layout, and initData needs the list view
        // and refresh view it finds. bindListeners must run after initData because it registers
        // callbacks on the adapter created there.
        setContentView(R.layout.activity_notification_list);

        initViews();

        initData();

        bindListeners();

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /**
     * Looks up the widgets in activity_notification_list and hides the title text view.
     */
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.btn_back);

        sendButton = (Button) findViewById(R.id.send_notice_btn);
        sendButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);

        notificationListView = (ListView) findViewById(R.id.list_notification);

        refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);

        emptyLayout = (LinearLayout) findViewById(R.id.none_list_layout);

        titleView.setVisibility(View.GONE);
    }

    private void initData() {
        notificationAdapter = new NotificationAdapter(this);

        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance();
        }

        notifications = cacheManager.getList(new AppMainCacheType.Builder().setType(CacheType.getClassName(Notification.class), "Notifications")) == null ? new ArrayList<Notification>() :
                (ArrayList) cacheManager.getList(new AppMainCacheType.Builder().setType(CacheType.getClassName(Notification.class), "Notifications"));

        notificationAdapter.setNotifications(notifications);

        notificationListView.setAdapter(notificationAdapter);

        // Cached items stay on screen while page 1 is requested.
        resetAndLoad();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // Positions from the adapter index straight into notifications, because the adapter
        // displays that same list.
        notificationAdapter.setOnDeleteListener(new NotificationAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteNotification(notifications.get(position));
            }
        });

        notificationAdapter.setOnLoadMoreRepliesListener(new NotificationAdapter.LoadMoreRepliesListener() {
            @Override
            public void loadMoreReplies(int position) {
                loadReplies(notifications.get(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A click within 1000 ms of the last accepted click is ignored. lastClickTime moves only
        // on accepted clicks: with one accepted at 5000, a click at 5600 is dropped and one at
        // 6100 is accepted (1100 ms later).
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = clickTime;
        switch (view.getId()) {
            case R.id.send_notice_btn:
                EditNotificationActivity.launch(NotificationListActivity.this);
                break;
            case R.id.btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView dropdownRefreshView) {
        // After any response, pageIndex already holds the next page to fetch (the server's page
        // index plus one).
        refreshType = RefreshType.Footer;

        loadPage(pageIndex);
        Logger.e("onFooterRefresh", "onFooterRefresh");
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownRefreshView) {
        resetAndLoad();
        Logger.e("onHeaderRefresh", "onHeaderRefresh");
    }

    /**
     * totalCount -1 turns off the end-of-list check in loadPage. pageIndex 1 makes
     * handleNotificationList clear the list before adding the new page.
     */
    final void resetAndLoad() {
        totalCount = -1;
        pageIndex = 1;
        refreshType = RefreshType.Normal;
        refreshView.showRefreshing();
        loadPage(pageIndex);
    }

    /**
     * 刷新完成，view切换回复原状
     *
     * @param mRefreshType
     */
    protected void finishRefresh(RefreshType mRefreshType) {
        // A Footer load restores the footer pull state; Header and Normal loads restore the header
        // pull state.
        switch (mRefreshType) {
            case Footer:
                refreshView.showFooterPull();
                break;
            case Header:
            case Normal:
                refreshView.showHeaderPull();
                break;
            default:
                break;
        }
    }

    /**
     * 查询指定页码数据
     *
     * @param pageIndex 页码
     */
    private void loadPage(int pageIndex) {
        // Without a login result or a token, no request is made and the refresh indicator is
        // reset.
        if (GlobalVariables.getLoginResult() == null) {
            finishRefresh(refreshType);
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            finishRefresh(refreshType);
            return;
        }
        // The end check runs only once a positive total is known. With pageSize 5 and totalCount
        // 12, pageIndex 4 gives 5*3=15>=12, so a "loaded all" toast appears and no request is
        // sent. pageIndex 3 gives 10<12, so the request goes out.
        if (totalCount > 0) {
            if (pageSize * (pageIndex - 1) >= totalCount) {
                finishRefresh(refreshType);
                showToast(getString(R.string.activity_send_notification_load_all));
                return;
            }
        }
        // Page number and size are sent as strings. Both callbacks reset the refresh view using
        // refreshType as it stands when the callback runs.
        ComponentFactory.getInstance().getUserManager().getNotifications(
                "" + pageIndex, "" + pageSize,
                token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        NotificationList notificationList = JSON.parseObject(String.valueOf(result), NotificationList.class);
                        handleNotificationList(notificationList);
                        finishRefresh(refreshType);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        finishRefresh(refreshType);
                        showToast(errorMsg);
                    }
                });

    }

    /**
     * 处理返回数据
     *
     * @param notificationList
     */
    private void handleNotificationList(NotificationList notificationList) {
        // This reads the field, which is still 1 right after a reset, so the first page replaces
        // the list and later pages append. The whole accumulated list is saved to the cache after
        // every page.
        if (pageIndex == 1) {
            notifications.clear();
        }
        pageIndex = notificationList.getPageIndex() + 1;
        totalCount = notificationList.getTotalCount();
        notifications.addAll(notificationList.getNotificationList());

        cacheManager.save(notifications, new AppMainCacheType.Builder().setType(CacheType.getClassName(Notification.class), "Notifications"));

        notificationAdapter.setNotifications(notifications);
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * 空信息
     *
     * @param iVisible
     */
    protected void setEmptyVisible(boolean iVisible) {
        // Sets the empty-state icon on every call, then shows or hides the empty layout.
        ImageView imageView = (ImageView) emptyLayout.findViewById(R.id.img_none_icon);
        imageView.setImageResource(R.drawable.have_not_send_notification);
        if (iVisible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void showToast(String message) {
        // 2000 is the display time passed to ToastUtil.
        ToastUtil.show(this, message, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from EditNotificationActivity reloads from page 1.
        if (requestCode == EditNotificationActivity.REQUEST_EDIT_NOTIFICATION && resultCode == RESULT_OK) {
            resetAndLoad();
        }
    }

    private void deleteNotification(final Notification notification) {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        // The dialog is shown after the request is issued, and both callbacks dismiss it. On
        // success the same object is removed from the shared list without any reload, so pageIndex
        // and totalCount stay as they were.
        final LoadingDialog loadingDialog = new LoadingDialog(NotificationListActivity.this);
        ComponentFactory.getInstance().getUserManager().deleteNotification(notification.getInformContentId(), token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                notificationAdapter.setNotifications(notifications);
                notifications.remove(notification);
                notificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                loadingDialog.dismiss();
                showToast(errorMsg);
            }
        });
        loadingDialog.show(getString(R.string.adapter_notification_list_is_deleteing), true);
    }

    private void loadReplies(final Notification notification) {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        // Replies are requested in pages of 30, with the page number taken from how many replies
        // are already held. With 0 replies it asks for page 1; with 45 it asks for 45/30+1 = 2.
        // The returned list is appended to this notification's replies, and a failure is ignored.
        ComponentFactory.getInstance().getUserManager().getNotificationReplies("" + (notification.getInformReplys().size() / 30 + 1), "30", token, notification.getInformContentId(), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                NotificationList notificationReplyList = JSON.parseObject(String.valueOf(result), NotificationList.class);
                notification.addInformRelys(notificationReplyList.getNotificationList());
                notificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }
}
