/*
 * Shows a paged, pull-to-refresh list of either micro videos or LeLe videos, chosen by the type
 * extra. On creation a cached list for the phase, subject and category is shown at once, then page
 * 1 is requested. A header pull resets paging, and a footer pull requests the next page. Network
 * callbacks reach parseResponse, which hands each page to appendItems. appendItems grows the
 * shared items list, writes it to the cache and advances pageIndex and pageCount, which loadPage
 * uses to stop when everything is loaded.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.interaction.BaseAppealListView;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.LeLeVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.MicroVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.helper.TopicDetailLauncher;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {
    private static String CLASS_NAME = "online.homework.TopicListActivity";
    private TextView titleView;
    TextView basketNumView;
    private LinearLayout backButton, noneListLayout;
    private RelativeLayout basketButton;
    private DropdownFreshView refreshView;
    private ListView listView;
    private com.iflytek.elpmobile.marktool.ui.online.homework.adapter.VideoListAdapter adapter;
    private String phaseCode, subjectCode, category;
    private String type;
    /**
     * This backing list is shared with the adapter and the cache, and it holds MicroVideo or
     * LeLeVideo objects depending on type.
     */
    private List items;
    /**
     * Records which refresh started the current load, so updateRefreshState closes the matching
     * header or footer spinner.
     */
    protected BaseAppealListView.RefreshType refreshType;
    public static int PAGE_SIZE = 10;
    /**
     * The 1-based index of the next page to request; appendItems advances it after each page it
     * adds.
     */
    private int pageIndex = 1;
    /**
     * -1 means not yet known. After a response it holds totalCount, an item total, for micro
     * videos, and pageCount, a page total, otherwise; loadPage reads it to stop paging.
     */
    private int pageCount = -1;
    private CacheType cacheType;
    private CacheManager cache;

    /**
     * These static bridges let other classes in this package reach the private loadPage,
     * parseResponse and showToast.
     */
    static void access$3800(VideoListActivity activity, int index) {
        activity.loadPage(index);
    }

    static void access$3900(VideoListActivity activity, String response) {
        activity.parseResponse(response);
    }

    static void access$4000(VideoListActivity activity, String text) {
        activity.showToast(text);
    }

    /**
     * initData reads these extras back under the same keys, and the title falls back to a default
     * string when it is empty.
     */
    public static void start(Context context, String type, String phaseCode, String subjectCode, String timeStart, String timeEnd, String category, String title) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("titleName", title);
        intent.putExtra("type", type);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_list);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        int size = TopicDetailLauncher.getBasketCount(mContext, type, phaseCode, subjectCode);
        if (size > 99) {
            basketNumView.setText("99+");
        } else {
            basketNumView.setText("" + size);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg.what == 1009) {
            finish();
        }
        return false;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        basketNumView = (TextView) findViewById(R.id.tv_basket_num);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        basketButton = (RelativeLayout) findViewById(R.id.btn_topic_basket);
        refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);
        listView = (ListView) findViewById(R.id.list_topics);
    }

    private void initData() {
        String titleName = getIntent().getStringExtra("titleName");
        phaseCode = getIntent().getStringExtra("phaseCode");
        subjectCode = getIntent().getStringExtra("subjectCode");
        category = getIntent().getStringExtra("category");
        type = getIntent().getStringExtra("type");
        if (cache == null) {
            cache = CacheManager.getInstance();
        }
        // The type decides both the item class and the cache bucket; any type other than
        // microVideo is treated as a LeLe video.
        if ("microVideo".equals(type)) {
            items = new ArrayList<MicroVideo>();
            cacheType = CacheType.MicroVideo;
        } else {
            items = new ArrayList<LeLeVideo>();
            cacheType = CacheType.Video;
        }
        // The cache key joins phase, subject and category with &, for example P1&S2&C3. A cached
        // list, if present, is shown at once while the first page loads.
        List videos = cache.get(cacheType, phaseCode + "&" + subjectCode + "&" + category);
        if (videos != null) {
            items = (List) cache.get(cacheType, phaseCode + "&" + subjectCode + "&" + category);
        }
        adapter = new com.iflytek.elpmobile.marktool.ui.online.homework.adapter.VideoListAdapter(mContext, type, phaseCode, subjectCode);
        adapter.setData(items);
        listView.setAdapter(adapter);
        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        } else {
            titleView.setText(R.string.activity_question_list_title_text);
        }
        // Starts the first page load right away; the header spinner shows until the load ends or
        // is skipped.
        resetAndRefresh();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        basketButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        adapter.setListener(new VideoListItemListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == basketButton.getId()) {
            TopicDetailLauncher.openBasket(this, type, phaseCode, subjectCode, null);
        }
    }


    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        refreshType = BaseAppealListView.RefreshType.Footer;
        loadPage(pageIndex);
        Log.e("onFooterRefresh", "onFooterRefresh");
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        resetAndRefresh();
        Log.e("onHeaderRefresh", "onHeaderRefresh");
    }

    /**
     * Forgets the known total and restarts at page 1. appendItems clears the list while pageIndex
     * is still 1, so the first response replaces old and cached rows.
     */
    private void resetAndRefresh() {
        pageCount = -1;
        pageIndex = 1;
        refreshType = BaseAppealListView.RefreshType.Normal;
        refreshView.headerRefreshing();
        loadPage(pageIndex);
    }

    protected void updateRefreshState(BaseAppealListView.RefreshType type) {
        // Normal and Header loads both end the header spinner, and Footer ends the footer spinner.
        switch (type) {
            case Normal:
                refreshView.onHeaderRefreshComplete();
                break;
            case Header:
                refreshView.onHeaderRefreshComplete();
                break;
            case Footer:
                refreshView.onFooterRefreshComplete();
                break;
        }
    }

    /**
     * Sizes the icon from the px407 and px285 dimensions and picks the message by type before
     * showing or hiding the layout.
     */
    protected void showEmptyView(boolean show) {
        ImageView noneIcon = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        TextView noneText = (TextView) noneListLayout.findViewById(R.id.txt_nodata);
        noneText.setVisibility(View.VISIBLE);
        noneIcon.setImageResource(R.drawable.no_micro_video);
        ViewGroup.LayoutParams layoutParams = noneIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) getResources().getDimension(R.dimen.px407);
            layoutParams.height = (int) getResources().getDimension(R.dimen.px285);
            noneIcon.setLayoutParams(layoutParams);
        }
        if ("microVideo".equals(type)) {
            noneText.setText("当前还没有录制微课哦~\n您可以去给每道题录制微课");
        } else {
            noneText.setText("暂无视频资源~");
        }
        if (show) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    private void showToast(String text) {
        ToastUtil.show(this, text, 2000);
    }

    /**
     * Without a login result or a token, this only ends the spinner and sends no request.
     */
    private void loadPage(final int index) {
        if (GlobalVariables.getLoginResult() == null) {
            updateRefreshState(refreshType);
        } else {
            String token = GlobalVariables.getToken();
            if (StringUtils.isEmpty((CharSequence) token)) {
                updateRefreshState(refreshType);
            } else {
                if ("microVideo".equals(type)) {
                    // For micro videos pageCount is an item total, so paging stops when the items
                    // before this page already reach it. With 25 items and PAGE_SIZE 10, page 3
                    // (20 before) loads and page 4 (30 before) stops. A pageCount of 0 or -1 skips
                    // this check.
                    if (pageCount > 0 && PAGE_SIZE * (index - 1) >= pageCount) {
                        updateRefreshState(refreshType);
                        showToast(getString(R.string.activity_send_notification_load_all));
                        return;
                    }
                } else {
                    // For other videos pageCount is a page total, so paging stops once index
                    // passes it; with pageCount 3 it stops at page 4.
                    if (pageCount > 0 && index >= pageCount + 1) {
                        updateRefreshState(refreshType);
                        showToast(getString(R.string.activity_send_notification_load_all));
                        return;
                    }
                }

                if ("microVideo".equals(type)) {
                    // Each callback is given this activity and the requested index. Micro videos
                    // are fetched by phase and subject, and other videos by category.
                    AppContext.getInstance().getNetworkService().getMicroVideoList(phaseCode, subjectCode, index, PAGE_SIZE, token, new MicroVideoListCallback(this, index));
                } else {
                    AppContext.getInstance().getNetworkService().getVideoList(category, index, PAGE_SIZE, token, new VideoListCallback(this, index));
                }
            }
        }
    }

    /**
     * Reads the count and the item list from the fields that match the type. Any exception while
     * parsing shows a toast and leaves the list, pageIndex and pageCount unchanged.
     */
    private void parseResponse(String response) {
        List result = null;
        int count = 0;
        try {
            JSONObject object = JSONObject.parseObject(response);
            if ("microVideo".equals(type)) {
                count = object.getInteger("totalCount");
                result = JSONObject.parseArray(object.getString("list"), MicroVideo.class);
            } else {
                count = object.getInteger("pageCount");
                result = JSONObject.parseArray(object.getString("knowledges"), LeLeVideo.class);
            }
        } catch (Exception ex) {
            ToastUtil.show(mContext, "数据出错", 2000);
        }
        if (result != null) {
            appendItems(result, count);
        }
    }

    private void appendItems(List result, int count) {
        // The clear depends on pageIndex when the response arrives, and resetAndRefresh sets it to
        // 1 before the first request.
        if (pageIndex == 1) {
            items.clear();
        }
        items.addAll(result);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        // The empty view follows the size of the whole list, not of this page alone.
        if (items.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }

        // The whole accumulated list is cached under the key that initData reads, so reopening the
        // screen shows every page loaded so far.
        cache.put(items, cacheType, phaseCode + "&" + subjectCode + "&" + category);
        pageIndex++;
        // Stored for the stop check in loadPage; a count of 0 leaves that check off.
        pageCount = count;
    }
}
