/*
 * Shows a pull-to-refresh list of homework loaded page by page from the API, ten items per page,
 * filtered by an ended flag and a stage value. resetList and onRefresh restart at page 1, and
 * onLoadMore requests the current pageIndex; results go to HomeworkListLoadHandler. parseResponse
 * replaces or appends to homeWorkList, the same list object the adapter shows, then caches the
 * whole list under one key for ended and another for unended. loadFromCache fills the list back
 * from that cache and shows a disconnected message.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.mark.util.JsonUtils;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.HomeworkListAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeWorkInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.util.HomeWorkInfoParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkListView extends LinearLayout implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

    private static final String TAG = "homework.HomeworkListView";

    /**
     * Records which refresh is running, so updateRefreshState closes the matching indicator.
     */
    protected RefreshType refreshType;

    Context context;
    private View noneIconView;
    private ListView listView;
    protected DropdownFreshView dropdownFreshView;
    private HomeworkListAdapter adapter;

    int position;
    /**
     * Next page to request, starting at 1; parseResponse advances it after each parsed page.
     */
    int pageIndex = 1;
    /**
     * Set when a page comes back short; loadPage then stops requesting and shows a toast instead.
     */
    private boolean noMore = false;
    /**
     * Stays -1 until a response carries "totalCount"; refreshIfEmpty treats a negative value as
     * never loaded. Only the first value read is kept, since reload does not reset it.
     */
    private int totalCount = -1;
    List<HomeWorkInfo> homeWorkList = new ArrayList<HomeWorkInfo>();
    /**
     * True once the cache has been restored, so repeated calls to loadFromCache only show the
     * toast; resetList, onRefresh and saveToCache clear it.
     */
    private boolean fromCache = false;

    private static final String END_KEY = "end";
    private static final String UNEND_KEY = "unend";

    private boolean ended = false;
    private int stage = 1;

    HomeworkListAdapter.OnItemActionListener itemListener = new ItemActionListener(this);

    private static final int PAGE_SIZE = 10;

    public HomeworkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeworkListView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        context = this.getContext();
        inflate(context, R.layout.homework_listview, this);
        noneIconView = findViewById(R.id.img_none_icon);
        listView = (ListView) findViewById(R.id.list_homework);
        dropdownFreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
        dropdownFreshView.setOnHeaderRefreshListener(this);
        dropdownFreshView.setOnFooterRefreshListener(this);
        // homeWorkList is initialized at its declaration, before the constructor body calls
        // initViews, so the adapter always receives this list object; parseResponse and
        // loadFromCache change it in place and then notify the adapter.
        if (homeWorkList != null) {
            adapter = new HomeworkListAdapter(context, R.layout.adapter_homework_list_item,
                    homeWorkList);
            adapter.setOnItemActionListener(itemListener);
            listView.setAdapter(adapter);
        }
    }

    private void setNoneVisible(boolean visible) {
        if (visible) {
            noneIconView.setVisibility(VISIBLE);
        } else noneIconView.setVisibility(GONE);
    }

    /**
     * Loads only while totalCount is still negative; reload below always loads.
     */
    public void refreshIfEmpty(boolean ended, int stage) {
        if (totalCount < 0) {
            this.ended = ended;
            this.stage = stage;
            adapter.setEnded(ended);
            resetList();
        }
    }

    public void reload(boolean ended, int stage) {
        this.ended = ended;
        this.stage = stage;
        adapter.setEnded(ended);
        resetList();
    }

    /**
     * Shows the header spinner and resets paging, noMore and fromCache before fetching page 1.
     */
    final void resetList() {
        refreshType = RefreshType.Normal;
        dropdownFreshView.startHeaderRefresh();
        pageIndex = 1;
        noMore = false;
        fromCache = false;
        loadPage(pageIndex);
    }

    @Override
    public void onLoadMore(DropdownFreshView refreshView) {
        // Keeps pageIndex, so the next unseen page is fetched.
        refreshType = RefreshType.Footer;
        loadPage(pageIndex);
    }

    @Override
    public void onRefresh(DropdownFreshView refreshView) {
        refreshType = RefreshType.Normal;
        fromCache = false;
        pageIndex = 1;
        noMore = false;
        loadPage(pageIndex);

    }

    protected void updateRefreshState(RefreshType type) {
        switch (type) {
            case Normal:
            // Header is finished the same way as Normal.
            case Header:
                dropdownFreshView.onHeaderRefreshComplete();
                break;
            case Footer:
                dropdownFreshView.onFooterRefreshComplete();
                break;
        }
    }

    private void loadPage(int pageIndex) {
        // Every early return closes the running indicator, so the spinner does not keep spinning
        // when no request is sent.
        if (GlobalVariables.getLoginResult() == null) {
            updateRefreshState(refreshType);
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            updateRefreshState(refreshType);
            return;
        }
        if (noMore) {
            updateRefreshState(refreshType);
            showToast("已加载完毕！");
            return;
        }
        String activePageIndex = pageIndex + "";
        AppContext.getInstance().getApi().getHomeworkList(activePageIndex, PAGE_SIZE + "", token, ended, stage, new HomeworkListLoadHandler(this));
    }

    private void parseResponse(String result) {
        if (result != null) {
            JSONObject root = null;
            try {
                root = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (root != null) {
                JSONObject hmList = root.optJSONObject("hmList");
                if (hmList != null) {
                    JSONArray list = JsonUtils.getJSONArray(hmList, "list");
                    if (list != null) {
                        List<HomeWorkInfo> datas = HomeWorkInfoParser.parse(list);
                        // Read only on the first parsed page; a missing field keeps it at -1.
                        if (totalCount < 0)
                            totalCount = JsonUtils.getInt(hmList, "totalCount", -1);
                        // Example: totalCount 23, third page returns 3 items, 3 < 10, so noMore
                        // becomes true. When totalCount is not positive, noMore stays false even
                        // for a short page.
                        if (datas.size() < PAGE_SIZE && totalCount > 0)
                            noMore = true;
                        else noMore = false;
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageIndex == 1)
                            homeWorkList.clear();
                        pageIndex++;
                        for (int i = 0; i < datas.size(); i++) {
                            homeWorkList.add(datas.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        if (homeWorkList.size() == 0)
                            setNoneVisible(true);
                        else setNoneVisible(false);
                        // Caches the whole accumulated list, not just this page.
                        saveToCache(homeWorkList);
                    }
                }
            }
        }
    }

    private void saveToCache(List<HomeWorkInfo> homeWorkList) {
        // Ended and unended lists are cached under separate keys, so switching the flag does not
        // mix them.
        if (ended) {
            CacheManager.getInstance().put(homeWorkList, CacheType.HomeWorkList, END_KEY);
        } else {
            CacheManager.getInstance().put(homeWorkList, CacheType.HomeWorkList, UNEND_KEY);
        }
        fromCache = false;
    }

    final void loadFromCache() {
        String errorMessage = context.getString(R.string.str_disconnected);
        // Restores at most once until fromCache is cleared; the toast is shown on every call.
        if (!fromCache) {
            List<HomeWorkInfo> datas;
            if (ended) {
                datas = CacheManager.getInstance().get(CacheType.HomeWorkList, END_KEY);
            } else {
                datas = CacheManager.getInstance().get(CacheType.HomeWorkList, UNEND_KEY);
            }
            if (datas != null) {
                homeWorkList.clear();
                for (int i = 0; i < datas.size(); i++) {
                    homeWorkList.add(datas.get(i));
                }
                adapter.notifyDataSetChanged();
            }
            if (homeWorkList.size() <= 0)
                setNoneVisible(true);
            else setNoneVisible(false);
            fromCache = true;
        }
        showToast(errorMessage);
    }

    private void openDetail(int position) {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String hmToken = GlobalVariables.getToken();
        if (StringUtils.isEmpty(hmToken)) {
            return;
        }
        // position indexes homeWorkList directly; the detail result is handled by
        // HomeworkDetailHandler.
        String hmID = homeWorkList.get(position).getHomeWorkId();
        AppContext.getInstance().getApi().fetchDetail(hmID, hmToken, new HomeworkDetailHandler(this));
    }

    private void showToast(String message) {
        ToastUtil.show(context.getApplicationContext(), message, 2000);
    }

    /**
     * 刷新类型
     */
    public enum RefreshType {
        /**
         * Normal and Header are finished alike in updateRefreshState; Footer closes the footer
         * indicator.
         */
        Normal, Header, Footer;
    }

}
