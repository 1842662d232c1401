/*
 * Shows a paged list of videos in one of two modes, chosen by the "type" extra: "microVideo"
 * requests micro-lessons by phase and subject, and any other value requests videos by category.
 * onCreateActivity binds the views, reads the extras, shows any cached list stored under the
 * phase, subject and category key, and then starts a fresh first-page load. Pulling the header
 * calls reload, which resets paging, and pulling the footer requests the next page. A successful
 * response is parsed and appended, or replaces the list on page one, then saved back to the cache;
 * this advances the shared pageIndex and totalCount fields. The basket counter is refreshed on
 * resume and through an adapter callback, and shows "99+" above 99.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.ui.adapters.VideoListAdapter;
import com.iflytek.lib.tool.ZkToolsView;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

    private static String className = "online.homework.TopicListActivity";

    /**
     * Used both as the request page size and in the micro-lesson end-of-list check in loadPage.
     */
    public static int pageSize = 10;
    private String phaseCode;
    private String subjectCode;
    private String type;
    private String category;
    private TextView titleView;
    TextView basketNumView;
    private LinearLayout backButton;
    private RelativeLayout basketButton;
    private DropdownFreshView refreshView;
    private ListView listView;
    private CacheManager cacheManager;
    private List items;
    private LinearLayout emptyLayout;
    private VideoListAdapter adapter;
    private CacheType cacheType;
    /**
     * The next page to request, starting at 1. appendItems increments it only after a successful
     * parse, so a failed request retries the same page.
     */
    private int pageIndex = 1;
    /**
     * 条目总数
     */
    private int totalCount = -1;

    /**
     * Packs the extras that initData reads back; passing "microVideo" as type selects micro-lesson
     * mode and anything else selects category videos.
     */
    public static void start(Context context, String type, String phaseCode, String subjectCode, String categoryId, String categoryName, String category, String titleName) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("titleName", titleName);
        intent.putExtra("type", type);
        intent.putExtra("category", category);
        context.startActivity(intent);

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        // Inflated with no parent so the same view can become the content view or be placed inside
        // ZkToolsView.
        View fragmentTopicList = LayoutInflater.from(this).inflate(R.layout.activity_video_list, null);

        // In this channel the list sits inside the tool view, but views are still looked up on
        // fragmentTopicList, so initViews works the same in both branches.
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(fragmentTopicList);
        } else {
            setContentView(fragmentTopicList);
        }

        // Order matters: initData sets the adapter on listView and calls reload, which uses
        // refreshView, and initListeners needs the adapter that initData creates.
        initViews(fragmentTopicList);

        initData();

        initListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        // Recomputed on every resume so changes made on the basket screen show up; for example,
        // 120 displays "99+" and 5 displays "5".
        int basketCount = BasketHelper.getBasketSize(mContext, type, phaseCode, subjectCode);
        if (basketCount > 99) {
            basketNumView.setText("99+");
        } else {
            basketNumView.setText("" + basketCount);
        }
        // Redraws rows so per-item basket state matches the current basket.
        adapter.notifyDataSetChanged();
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
        // Message 1009 closes this screen; false is returned either way.
        if (msg.what == 1009)
            finish();
        return false;

    }

    private void initViews(View parentView) {
        titleView = (TextView) parentView.findViewById(R.id.tv_title);
        basketNumView = (TextView) parentView.findViewById(R.id.tv_basket_num);
        backButton = (LinearLayout) parentView.findViewById(R.id.btn_back);
        basketButton = (RelativeLayout) parentView.findViewById(R.id.btn_topic_basket);
        refreshView = (DropdownFreshView) parentView.findViewById(R.id.dropdown_refresh_view);
        emptyLayout = (LinearLayout) parentView.findViewById(R.id.none_list_layout);
        listView = (ListView) parentView.findViewById(R.id.list_topics);
    }

    private void initData() {

        String title = getIntent().getStringExtra("titleName");

        phaseCode = getIntent().getStringExtra("phaseCode");
        subjectCode = getIntent().getStringExtra("subjectCode");
        category = getIntent().getStringExtra("category");
        type = getIntent().getStringExtra("type");

        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance();
        }

        // Any other type, including null, falls into the category-video branch.
        if ("microVideo".equals(type)) {
            items = new ArrayList<MicroVideo>();
            cacheType = CacheTypeFactory.create(HomeCacheType.microVideoType, "MicroVideo");
        } else {
            items = new ArrayList<LeLeVideo>();
            cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType, "Video");
        }
        // The cache key joins three extras with "&"; for example phaseCode "03", subjectCode "02"
        // and category "7" give "03&02&7", and a null extra appears as "null".
        if (cacheManager.getListForTag(cacheType, phaseCode + "&" + subjectCode + "&" + category) != null) {
            items = (List) cacheManager.getListForTag(cacheType, phaseCode + "&" + subjectCode + "&" + category);
        }

        adapter = new VideoListAdapter(mContext, type, phaseCode, subjectCode);
        adapter.setItems(items);

        listView.setAdapter(adapter);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.activity_question_list_title_text);
        }

        // A fresh load starts even when cached items were found, so the cache only fills the
        // screen until the first response arrives.
        reload();
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        basketButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Uses the same 99+ cap as onResumeActivity when the adapter reports a basket change.
        adapter.setBasketListener(new VideoListAdapter.BasketNumberChangedListener() {

            @Override
            public void onChanged(int basketNumber) {
                if (basketNumber > 99) {
                    basketNumView.setText("99+");
                } else {
                    basketNumView.setText("" + basketNumber);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            finish();
        } else if (view.getId() == basketButton.getId()) {
            // Passes the current mode, phase and subject so the basket opens for the same context
            // as this list.
            BasketHelper.openBasketWithContext(this, false, type, phaseCode, subjectCode, "");
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // pageIndex already points at the next page because appendItems advanced it after the last
        // success.
        refreshType = RefreshType.Footer;
        loadPage(pageIndex);
        Log.e("onFooterRefresh", "onFooterRefresh");
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        reload();
        Log.e("onHeaderRefresh", "onHeaderRefresh");
    }

    /**
     * 重新加载
     */
    private void reload() {
        // Setting totalCount to -1 disables the end-of-list check until a response arrives.
        // Setting pageIndex to 1 makes appendItems clear the old items instead of appending to
        // them.
        totalCount = -1;
        pageIndex = 1;
        refreshType = RefreshType.Normal;
        // Shows the header indicator even for the first load, which is why finishRefresh treats
        // Normal like Header.
        refreshView.startHeaderRefresh();
        loadPage(pageIndex);
    }

    /**
     * 方法描述：完成刷新
     *
     * @param type RefreshType
     */
    protected void finishRefresh(RefreshType type) {
        // Only the indicator that matches the refresh kind is reset; each request path calls this,
        // so the spinner stops on success, failure, an early return or the end of the list.
        switch (type) {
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
     * Set before each load and read by the response callbacks. A second pull before the first
     * request returns overwrites it, so both callbacks then reset the same indicator.
     */
    protected RefreshType refreshType;

    /**
     * 方法描述：空列表数据 显示
     *
     * @param isEmpty 是否显示空列表提示
     */
    protected void showEmptyView(boolean isEmpty) {
        // Icon, size and text are set on every call, even when isEmpty is false and the layout is
        // about to be hidden.
        ImageView imgNoneIcon = (ImageView) emptyLayout.findViewById(R.id.img_none_icon);
        TextView textNondate = (TextView) emptyLayout.findViewById(R.id.txt_nodata);
        textNondate.setVisibility(View.VISIBLE);

        imgNoneIcon.setImageResource(R.drawable.no_micro_video);
        ViewGroup.LayoutParams layoutParams = imgNoneIcon.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = (int) getResources().getDimension(R.dimen.px407);
            layoutParams.height = (int) getResources().getDimension(R.dimen.px285);
            imgNoneIcon.setLayoutParams(layoutParams);
        }
        if ("microVideo".equals(type)) {
            textNondate.setText("当前还没有录制微课哦~\n您可以去给每道题录制微课");
        } else {
            textNondate.setText("暂无视频资源~");
        }

        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            emptyLayout.setVisibility(View.GONE);

        }
    }

    private void showToast(String desc) {
        CustomToast.showWithDuration(this, desc, 2000);
    }

    /**
     * 加载指定页面内容
     *
     * @param pageIndex int
     */
    private void loadPage(int pageIndex) {

        // With no login result or no token, no request is sent, but the refresh indicator is still
        // stopped.
        if (GlobalVariables.getLoginResult() == null) {
            finishRefresh(refreshType);
            return;
        }

        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) {
            finishRefresh(refreshType);
            return;
        }

        // Micro-lesson mode treats totalCount as an item count. With 25 items and pageSize 10,
        // page 3 checks 20 < 25 and loads, while page 4 checks 30 >= 25 and stops. A totalCount of
        // 0 or -1 skips the check.
        if ("microVideo".equals(type)) {
            if (totalCount > 0 && pageSize * (pageIndex - 1) >= totalCount) {
                finishRefresh(refreshType);
                showToast(getString(R.string.activity_send_notification_load_all));
                return;
            }
        } else {
            // Here totalCount holds the response's page count; with 3 pages, page 4 satisfies 4 >=
            // 4 and stops.
            if (totalCount > 0 && pageIndex >= totalCount + 1) {
                finishRefresh(refreshType);
                showToast(getString(R.string.activity_send_notification_load_all));
                return;
            }
        }


        if ("microVideo".equals(type)) {
            ServiceLocator.getInstance().getHomeworkManager().getTeaMicroVideos(phaseCode, subjectCode, pageIndex, pageSize, token, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object entity) {

                    // The indicator is reset before parsing; a response entity that is not a
                    // String is ignored and nothing is appended.
                    finishRefresh(refreshType);
                    if (entity instanceof String) {
                        parseResponse(entity.toString());
                    }

                }

                @Override
                public void onFailed(int statusCode, String msg) {
                    finishRefresh(refreshType);
                    showToast(msg);
                }
            });
        } else {
            ServiceLocator.getInstance().getHomeworkManager().getLeLeVideos(category, pageIndex, pageSize, token, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object entity) {

                    // Same handling as the micro-lesson callback, but this request is keyed by
                    // category instead of phase and subject.
                    finishRefresh(refreshType);
                    if (entity instanceof String) {
                        parseResponse(entity.toString());
                    }

                }

                @Override
                public void onFailed(int statusCode, String msg) {
                    finishRefresh(refreshType);
                    showToast(msg);
                }
            });

        }
    }

    /**
     * The local totalCount shadows the field and reaches it only through appendItems. If parsing
     * throws, for example when a count key is missing and unboxing the null Integer fails, a toast
     * is shown and the list, paging and cache stay as they were.
     */
    final void parseResponse(final String string) {

        int totalCount = 0;

        List dataItems = null;

        try {
            JSONObject j = JSONObject.parseObject(string);

            //如果是微课
            if ("microVideo".equals(type)) {
                totalCount = j.getInteger("totalCount");//动态列表json 结果字段 （totalCount 记录总数）
                dataItems = JSONObject.parseArray(j.getString("list"), MicroVideo.class);
            } else {
                // In this mode the server's page count, not an item count, is stored, which
                // matches the pageIndex comparison in loadPage.
                totalCount = j.getInteger("pageCount");
                dataItems = JSONObject.parseArray(j.getString("knowledges"), LeLeVideo.class);

            }


        } catch (Exception e) {
            dataItems = null;
            CustomToast.showWithDuration(mContext, "数据出错", 2000);
        }

        if (dataItems != null) {
            appendItems(dataItems, totalCount);
        }
    }

    private void appendItems(List item, int totalCount) {
        // Page one replaces everything, including any items that came from the cache; later pages
        // add to the end.
        if (pageIndex == 1) {
            items.clear();
        }

        items.addAll(item);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // The empty view depends on the whole accumulated list, so an empty later page does not
        // show it.
        if (items.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }

        // Saves the full accumulated list under the same key initData reads, so the next visit
        // first shows every page loaded so far.
        cacheManager.saveForTag(items, cacheType, phaseCode + "&" + subjectCode + "&" + category);

        // Advanced only here, after a successful append, so footer refresh asks for the following
        // page.
        pageIndex++;
        this.totalCount = totalCount;
    }

}
