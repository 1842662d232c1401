/*
 * Shows a paged list of homework in a pull-to-refresh list, with an empty or network-error prompt
 * and a delete action for each item. Filter setters and header pulls reset to page 1, footer pulls
 * ask for the next page, and every request runs through loadPage. Its reply is parsed into
 * homeWorkList, which the adapter shares, and the list is then saved to a cache tagged by whether
 * the homework has ended. When a request fails, the cached list is shown instead. Deleting asks
 * for confirmation, calls the server, and reloads from page 1 on success.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.callback.HomeWorkParser;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.ui.adapters.HomeWorkListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkListView extends LinearLayout implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

    private static final String TAG = "homework.HomeworkListView";
    /**
     * Cache tags that keep the ended and unfinished homework lists apart; saveCache and
     * loadFromCache pick one by isEnded.
     */
    private static final String END_KEY = "end";
    private static final String UNEND_KEY = "unend";
    /**
     * Items requested per page; a page shorter than this can mark the last page in parseResponse.
     */
    private static final int PAGE_SIZE = 10;
    private Context context;
    private ListView listView;
    /**
     * 下拉列表
     */
    protected DropdownFreshView refreshView;

    private ExceptionalSituationPromptView promptView;

    /**
     * 上一次刷新类型
     */
    protected RefreshType refreshType;
    /**
     * 作业列表适配器
     */
    private HomeWorkListAdapter adapter;
    /**
     * Backing list shared with the adapter, so every change to it here is followed by
     * notifyDataSetChanged.
     */
    List<HomeWorkInfo> homeWorkList = new ArrayList<>();

    public HomeworkListView(Context context) {

        super(context);
        initView();
    }

    public HomeworkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();
        inflate(context, R.layout.homework_listview, this);
        listView = (ListView)findViewById(R.id.list_homework);
        refreshView = (DropdownFreshView)findViewById(R.id.dropdown_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        if (homeWorkList != null) {
            // itemClickListener and isEnded are declared further down, but as field initialisers
            // they are already set when the constructors reach initView, so the adapter starts
            // with isEnded false.
            adapter = new HomeWorkListAdapter(context, R.layout.adapter_homework_list_item, homeWorkList, isEnded);
            adapter.setOnItemClickListener(itemClickListener);
            listView.setAdapter(adapter);
        }
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
    }

    /**
     * 更新当前的列表显示
     */
    private void updateEmptyView(boolean show, NoHomeWorkType noHomeWorkType) {
        // With show true the prompt defaults to the network-error image and text; only NoHomeWork
        // swaps both for the no-homework image and a message chosen by isEnded.
        if (show) {
            int emptyImgId = R.drawable.excepion_network_error;
            String strMsg = getContext().getString(R.string.str_network_error);
            switch (noHomeWorkType) {
                case NoHomeWork:
                    emptyImgId = R.drawable.ic_no_homework;
                    strMsg = isEnded ? getContext().getString(R.string.homework_no_end_homework_prompt_str)
                            : getContext().getString(R.string.homework_no_unend_homework_prompt_str);
                    break;
                case NoNetWork:
                    strMsg = getContext().getString(R.string.str_network_error);
                    break;
            }
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
            promptView.showWithText(strMsg, emptyImgId);
        } else {
            promptView.hide();
        }
    }

    /**
     * 设置列表的过滤条件
     * @param isEnded     是否已结束
     * @param category          作业分类
     */
    public void setFilterIfUnloaded(boolean isEnded, int category) {
        // totalCount stays -1 until a parsed reply supplies a count, so this applies the filter
        // and loads only before that; later calls do nothing.
        if(totalCount < 0) {
            this.isEnded = isEnded;
            this.category = category;
            adapter.setIsEnd(isEnded);
            reload();
        }
    }

    /**
     * Unlike setFilterIfUnloaded, this always applies the filter and reloads from page 1.
     */
    public void setFilter( boolean isEnded, int category) {
        this.isEnded = isEnded;
        this.category = category;
        adapter.setIsEnd(isEnded);
        reload();
    }

    // 重新载入
    final void reload() {
        // Resets paging and cacheLoaded so that a later failure may fall back to the cache again;
        // Normal makes the reply clear the old rows before adding new ones.
        refreshType = RefreshType.Normal;
        refreshView.showRefreshing();
        pageIndex = 1;
        isLastPage = false;
        cacheLoaded = false;
        loadPage(pageIndex);
    }

    // 加载下一页
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        refreshType = RefreshType.Footer;
        // Requests the page held in pageIndex, which parseResponse has already advanced past the
        // last loaded page; rows are appended because refreshType is Footer.
        loadPage(pageIndex);
    }

    // 重新加载
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Same reset as reload, but without calling showRefreshing, since the header is already
        // showing its own pull state.
        refreshType = RefreshType.Normal;
        cacheLoaded = false;
        pageIndex = 1;
        isLastPage = false;
        loadPage(pageIndex);
    }

    protected void finishRefresh(RefreshType refreshType) {
        // Header and Normal both return the header to its pull state; Footer resets the footer.
        switch (refreshType) {
            case Header:
            case Normal:
                refreshView.showHeaderPull();
                break;
            case Footer:
                refreshView.showFooterPull();
                break;
        }
    }

    /**
     * Next page to request, starting at 1.
     */
    private int pageIndex = 1;
    private boolean isLastPage = false;
    /**
     * -1 means no total count has been read yet; it is set once from the first reply that carries
     * one and is not reset by reload.
     */
    private int totalCount = -1;
    /**
     * Makes loadFromCache run at most once between resets, so repeated failures don't overwrite
     * the shown rows with the cache again.
     */
    private boolean cacheLoaded = false;
    private boolean isEnded = false; //作业是否是已结束
    private int category = 1; //  作业分类
    /**
     * Incremented for each request; a reply whose serial no longer matches is dropped. For
     * example, a footer request with serial 4 is ignored once reload has issued serial 5.
     */
    private int requestSerial = 0;

    /**
     * 按页加载作业列表
     */
    private void loadPage(final int pageIndex) {
        // At the last page no request is made; the refresh indicator is reset and a toast reports
        // the end.
        if (isLastPage) {
            finishRefresh(refreshType);
            showToast("已加载完毕！");
        } else {
            final int serial = ++requestSerial;
            ServiceLocator.getInstance().getHomeworkManager().getHomeworkList("" + pageIndex, "" + PAGE_SIZE, isEnded, category, null, null, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object response) {
                    if (serial != requestSerial) {
                        return;
                    }
                    // A Normal reply replaces the list: rows are cleared and the network-error
                    // prompt is shown first, and parseResponse then hides it or switches to the
                    // no-homework prompt once a list is parsed.
                    if (refreshType == RefreshType.Normal) {
                        homeWorkList.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyView(true, NoHomeWorkType.NoNetWork);
                    }
                    finishRefresh(refreshType);
                    // Only String responses are parsed; any other type leaves the list as it was
                    // left above.
                    if (response instanceof String) {
                        String responseStr = response.toString();
                        parseResponse(responseStr);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (serial != requestSerial) {
                        return;
                    }
                    // Footer failures also land here, so the cache replaces the shown rows unless
                    // it was already loaded since the last reset.
                    finishRefresh(refreshType);
                    // 如果错误，就直接加载缓存
                    loadFromCache();
                }
            });
        }
    }

    /**
     * 解析网络请求返回的内容
     */
    private void parseResponse(String responseStr) {
        // Expects an object whose hmList holds list and totalCount; malformed JSON or a missing
        // hmList or list changes nothing.
        if (responseStr != null) {
            JSONObject resObj = null;
            try {
                resObj = new JSONObject(responseStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resObj != null) {
                // 解析作业列表
                JSONObject hmListObj = resObj.optJSONObject("hmList");
                if (hmListObj != null) {
                    JSONArray hmListArray = JsonUtils.getJSONArray(hmListObj, "list");
                    if (hmListArray != null) {
                        List<HomeWorkInfo> homeWorkList = HomeWorkParser.parseHomeWorkList(hmListArray);
                        if(totalCount < 0) {
                            totalCount = JsonUtils.getIntOrDefault(hmListObj, "totalCount", -1);
                        }
                        // A short page ends paging only when totalCount is positive. Example: with
                        // totalCount 23, page 3 returns 3 items, so isLastPage becomes true; if
                        // totalCount is 0 or missing, paging never stops here.
                        if(homeWorkList.size() < PAGE_SIZE && totalCount > 0) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // Advances after each parsed page, even an empty one, so the next footer
                        // pull requests the following page.
                        pageIndex++;
                        for (int i = 0; i < homeWorkList.size(); i++) {
                            // Appends to the shared list; rows from earlier pages stay unless a
                            // Normal reply cleared them.
                            this.homeWorkList.add(homeWorkList.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // 刷新完成后，如果没有记录，就显示空页面
                        if(this.homeWorkList.size() == 0) {
                            updateEmptyView(true, NoHomeWorkType.NoHomeWork);
                        } else {
                            updateEmptyView(false, NoHomeWorkType.NoHomeWork);
                        }
                        // The whole accumulated list is cached, not only this page, and
                        // cacheLoaded is cleared so that a later failure can show this newer copy.
                        saveCache(this.homeWorkList);
                    }
                }
            }
        }
    }

    /**
     * 保存数据到缓存
     */
    private void saveCache(List<HomeWorkInfo> homeWorkList) {
        CacheType cacheType = CacheTypeFactory.create(HomeCacheType.homeWorkInfoType, "HomeWorkList");
        if(isEnded) {
            CacheManager.getInstance().saveForTag(homeWorkList, cacheType, END_KEY);
        } else {
            CacheManager.getInstance().saveForTag(homeWorkList, cacheType, UNEND_KEY);
        }
        cacheLoaded = false;
    }

    /**
     * 加载缓存数据
     */
    final void loadFromCache() {
        // Replaces the rows with the cached list when one exists; otherwise the current rows are
        // kept, and the network-error prompt appears only if they are empty.
        if(!cacheLoaded) {
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.homeWorkInfoType, "HomeWorkList");
            List<HomeWorkInfo> cacheList = null;
            if(isEnded) {
                cacheList = CacheManager.getInstance().getListForTag(cacheType, END_KEY);
            } else {
                cacheList = CacheManager.getInstance().getListForTag(cacheType, UNEND_KEY);
            }
            if (cacheList != null) {
                homeWorkList.clear();
                for (int i = 0; i < cacheList.size(); i++) {
                    homeWorkList.add(cacheList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
            // 刷新完成后，如果没有记录，就显示空页面
            if(homeWorkList.size() <= 0) {
                updateEmptyView(true, NoHomeWorkType.NoNetWork);
            } else {
                updateEmptyView(false, NoHomeWorkType.NoNetWork);
            }
            cacheLoaded = true;
        }
    }

    /**
     * 作业删除事件处理
     */
    HomeWorkListAdapter.OnItemClickListener itemClickListener = new HomeWorkListAdapter.OnItemClickListener() {
        // 待删除条目索引
        int pendingDeletePosition;
        @Override
        public void OnItemDel(int position) {
            // The homework id is kept for the confirm callback, which runs later and looks the
            // row up again.
            pendingDeletePosition = position;
            // position indexes the shared list directly, so it must fall within the adapter's
            // current rows.
            final String pendingHomeworkId = homeWorkList.get(position).getHomeWorkId();
            int resId = R.string.homework_delete_msg;
            // 如果已有人完成了该作业，就改变提示语
            if(homeWorkList.get(position).getDoneCount() > 0) {
                resId = R.string.homework_delete_msg_done;
            }
            MessageBox.showConfirmById(context, resId, null, new MessageBox.MessageBoxHandler() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    // Searches by id rather than by position, so the row is found even if the list
                    // was reloaded while the dialog was open; if the row is gone, nothing is
                    // deleted.
                    for (int i = 0; i < homeWorkList.size(); i++) {
                        if (TextUtils.equals(pendingHomeworkId, homeWorkList.get(i).getHomeWorkId())) {
                            deleteHomework(i);
                            break;
                        }
                    }
                }
            });
        }
    };

    private void deleteHomework(int pos) {
        // Deletes only when there is a login result and a non-empty token; otherwise nothing is
        // sent and no message is shown.
        if(null != GlobalVariables.getLoginResult()) {
            String token = GlobalVariables.getToken();
            if(!StringUtils2.isEmpty(token)) {
                String homeworkId = homeWorkList.get(pos).getHomeWorkId();
                // 网络删除当前作业
                ServiceLocator.getInstance().getHomeworkManager().delHomework(homeworkId, token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        // On success the list reloads from page 1 instead of removing the row
                        // locally.
                        reload();
                        showToast("该作业已经删除");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The server's error message is shown as it was received.
                        showToast(errorMsg);
                    }
                });
            }
        }
    }

    private void showToast(String errorMsg) {
        // Uses the application context and a fixed duration of 2000.
        CustomToast.showWithDuration(context.getApplicationContext(), errorMsg, 2000);
    }

    /**
     * Normal replaces the list on reply and Footer appends to it; Header is handled only in
     * finishRefresh and is never assigned in this class.
     */
    public enum RefreshType {
        Normal, Header, Footer
    }

    /**
     * Selects the image and message that updateEmptyView shows.
     */
    public static enum NoHomeWorkType {
        NoHomeWork,
        NoNetWork
    }
}
