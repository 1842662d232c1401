/*
 * Lists question-bank topics for a phase and subject page by page, either by textbook (press and
 * book codes) or by knowledge point (knowledgeId). Section, difficulty and date filters narrow the
 * list, and each row toggles basket membership. initData first shows sections and topics from
 * CacheManager, then reload fetches page 1; pulling the footer fetches the next page.
 * onTopicsLoaded merges each page into topics, writes the whole list back to the cache and copies
 * basket ids onto matching topics. pageIndex, totalCount and refreshType are shared by the load
 * methods and decide which page comes next, when to stop and which refresh indicator to close. A
 * non-empty id on a topic marks it as in the basket.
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

import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.interaction.BaseAppealListView;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.TopicAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Section;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topics;
import com.iflytek.elpmobile.marktool.ui.online.homework.util.TopicDetailLauncher;
import com.iflytek.elpmobile.marktool.ui.widget.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 作业本-题库-选题
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener,
        DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener,
        TopicAdapter.OnBasketToggleListener {

    private static String className = "online.homework.TopicListActivity";

    /**
     * Phase and subject codes are part of every cache key and every request made here.
     */
    String phaseCode;
    String subjectCode;
    private String pressCode;
    private String bookCode;

    /**
     * 选择级别
     */
    String difficultyCode = null;
    /**
     * 选择更新时间
     */
    String dateCode = null;

    private String type;
    /**
     * Section filter passed to both topic fetches, together with the difficulty and date codes.
     */
    String sectionCode = null;
    private String knowledgeId;

    /**
     * Set only when the launch intent carries a knowledgeId. It selects fetchKnowledgeTopics and
     * the "_"-joined cache key instead of fetchTopics and the "&"-joined key.
     */
    private boolean fromKnowledge = false;

    private TextView titleView;

    private TextView basketNumView;
    private LinearLayout backButton;
    private RelativeLayout basketButton;
    private DropdownFreshView refreshView;
    private ListView topicListView;
    private LinearLayout noneListLayout;
    NiceSpinner sectionSpinner;
    private NiceSpinner difficultySpinner;
    private NiceSpinner dateSpinner;

    TopicAdapter adapter;

    /**
     * Basket passed in at launch. It can be null, and onActivityResult replaces it or changes it
     * in place.
     */
    ArrayList<Topic> basketTopics;
    List<Topic> topics;
    List<Section> sections;
    List<String> dateItems;
    private List<String> difficultyItems;

    /**
     * Next page to request, 1-based. reload resets it to 1 and onTopicsLoaded sets it to the
     * server's page index plus one.
     */
    private int pageIndex = 1;
    public static int PAGE_SIZE = 10;
    /**
     * -1 means the total is not known yet. The load methods only stop early once the server has
     * reported a positive total.
     */
    private int totalCount = -1;

    CacheManager cacheManager;
    /**
     * Records which gesture started the current load so that finishRefresh closes the matching
     * indicator.
     */
    protected BaseAppealListView.RefreshType refreshType;
    LoadingDialog loadingDialog;

    /**
     * Textbook mode: with no knowledgeId extra, fromKnowledge stays false.
     */
    public static void start(Context context, String type, String phaseCode, String subjectCode,
                             String pressCode, String bookCode, String titleName, ArrayList<Topic> topics) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pressCode", pressCode);
        intent.putExtra("bookCode", bookCode);
        intent.putExtra("titleName", titleName);
        intent.putExtra("type", type);
        intent.putExtra("list", topics);

        context.startActivity(intent);
    }

    /**
     * Knowledge mode: the presence of the knowledgeId extra is what switches the screen into it.
     */
    public static void startByKnowledge(Context context, String type, String phaseCode, String subjectCode,
                                        String knowledgeId, String titleName, ArrayList<Topic> topics) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("titleName", titleName);
        intent.putExtra("type", type);
        intent.putExtra("list", topics);
        intent.putExtra("knowledgeId", knowledgeId);

        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_list);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        // Refreshes the badge and the rows on every return, since the basket may have changed on
        // another screen.
        updateBasketCount();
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
    public boolean onMessage(Message message) {
        if (message.what == 1009) {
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
        topicListView = (ListView) findViewById(R.id.list_topics);

        sectionSpinner = (NiceSpinner) findViewById(R.id.ns_section);
        difficultySpinner = (NiceSpinner) findViewById(R.id.ns_difficult);
        dateSpinner = (NiceSpinner) findViewById(R.id.ns_date);

    }

    private void initData() {

        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        phaseCode = intent.getStringExtra("phaseCode");
        subjectCode = intent.getStringExtra("subjectCode");
        // hasExtra guards leave these fields null when the launching method did not supply them.
        if (intent.hasExtra("pressCode")) {
            pressCode = intent.getStringExtra("pressCode");
        }
        if (intent.hasExtra("bookCode")) {
            bookCode = intent.getStringExtra("bookCode");
        }
        if (intent.hasExtra("knowledgeId")) {
            knowledgeId = intent.getStringExtra("knowledgeId");
            fromKnowledge = true;
        }

        type = intent.getStringExtra("type");
        // Unchecked cast; null when the caller passed no list. updateBasketCount and the merge
        // loops check for null.
        basketTopics = (ArrayList<Topic>) getIntent().getSerializableExtra("list");
        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        } else {
            titleView.setText(R.string.activity_question_list_title_text);
        }

        adapter = new TopicAdapter(mContext, type, phaseCode, subjectCode);
        // Arrays.asList gives fixed-size lists backed by the resource arrays.
        difficultyItems = Arrays.asList(mContext.getResources().getStringArray(R.array.test_question_difficult));
        dateItems = Arrays.asList(mContext.getResources().getStringArray(R.array.test_question_date));
        dateSpinner.attachDataSource(dateItems);
        dateSpinner.setText("选择时间");

        difficultySpinner.attachDataSource(difficultyItems);
        difficultySpinner.setText("选择难度");

        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance();
        }

        // Sections are cached under "phase&subject", so sections cached for that pair fill the
        // spinner before the network answers.
        List<Section> cacheSections = (List<Section>) cacheManager.get(CacheType.Sections, phaseCode + "&" + subjectCode);
        if (cacheSections != null) {
            sections = (List<Section>) cacheManager.get(CacheType.Sections, phaseCode + "&" + subjectCode);
            sectionSpinner.attachDataSource(sections);
            sectionSpinner.setText("选择题型");
        }
        // Called even on a cache hit so the section list is refreshed from the server.
        loadSections();

        // Cache keys differ by mode: for phase P, subject S and book B the key is "P&S&B"; for
        // knowledge K it is "P_S_K". onTopicsLoaded writes to the same keys.
        if (!fromKnowledge) {
            List<Topic> cacheTopics = (List<Topic>) cacheManager.get(CacheType.Topic, phaseCode + "&" + subjectCode + "&" + bookCode);
            if (cacheTopics != null) {
                topics = (List<Topic>) cacheManager.get(CacheType.Topic, phaseCode + "&" + subjectCode + "&" + bookCode);
            } else {
                topics = new ArrayList<>();
            }
        } else {
            List<Topic> cacheTopics = (List<Topic>) cacheManager.get(CacheType.Topic, phaseCode + "_" + subjectCode + "_" + knowledgeId);
            if (cacheTopics != null) {
                topics = (List<Topic>) cacheManager.get(CacheType.Topic, phaseCode + "_" + subjectCode + "_" + knowledgeId);
            } else {
                topics = new ArrayList<>();
            }
        }

        adapter.setData(topics);
        adapter.setBasketTopics(basketTopics);

        topicListView.setAdapter(adapter);

        // Starts a full page-1 load no matter what the cache held.
        reload();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        basketButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        sectionSpinner.setOnClickListener(this);
        sectionSpinner.setOnItemSelectedListener(new SectionSelectListener(this));
        difficultySpinner.setOnItemSelectedListener(new DifficultySelectListener(this));
        dateSpinner.setOnItemSelectedListener(new DateSelectListener(this));
        adapter.setOnBasketToggleListener(this);
    }

    /**
     * Shows the count with a cap: 7 shows "7", 120 shows "99+". A null or empty basket shows "0".
     */
    final void updateBasketCount() {
        if (basketTopics != null && basketTopics.size() > 0) {
            int count = basketTopics.size();
            if (count > 99) {
                basketNumView.setText("99+");
            } else {
                basketNumView.setText(count + "");
            }
        } else {
            basketNumView.setText("0");
        }
    }

    /**
     * An empty basket id means the topic is not in the basket yet, so it is added by its topic id.
     * Otherwise it is removed by its basket id. Both callbacks get the row position.
     */
    @Override
    public void onTopicBasketToggle(int position) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(topics.get(position).getId())) {
            loadingDialog.show((CharSequence) getString(R.string.str_addtohomeworkbox));
            AppContext.getInstance().getHomeworkApi().addBasketTopic(subjectCode, topics.get(position).getTopicId(),
                    new AddBasketCallback(this, position));
        } else {
            loadingDialog.show((CharSequence) getString(R.string.str_deletehomeworkbox));
            AppContext.getInstance().getHomeworkApi().deleteBasketTopic(topics.get(position).getId(),
                    new DeleteBasketCallback(this, position));
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == backButton.getId()) {
            finish();
        } else if (view.getId() == basketButton.getId()) {
            TopicDetailLauncher.launch(this, type, phaseCode, subjectCode, basketTopics);
        } else if (view.getId() == sectionSpinner.getId()) {
            // Tapping the section spinner before any sections have loaded shows a toast and
            // retries the fetch.
            if (sections == null || sections.size() == 0) {
                showToast("正在获取题型数据，请稍后重试");
                loadSections();
            }
        }
    }

    /**
     * Requests the page that onTopicsLoaded last stored in pageIndex, in the mode chosen by
     * fromKnowledge.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView v) {
        refreshType = BaseAppealListView.RefreshType.Footer;
        if (!fromKnowledge) {
            loadPagedTopics(pageIndex);
        } else {
            loadKnowledgeTopics(pageIndex);
        }
        Log.e("onFooterRefresh", "onFooterRefresh");
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView v) {
        reload();
        Log.e("onHeaderRefresh", "onHeaderRefresh");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches use the returned extra to bring basketTopics, the topic ids and the badge
        // back in line with what happened on the other screen.
        switch(requestCode) {
            case TopicBasketActivity.REQUEST_CODE:
                if (data.hasExtra("list")) {
                    // The returned list replaces the local basket completely. Each topic then gets
                    // the basket id of the entry with the same topic id, or "" if none matches.
                    // Example: topics [A, B] and basket [B with id 7] leave A with "" and B with
                    // "7".
                    basketTopics = (ArrayList<Topic>) data.getSerializableExtra("list");
                    if (topics.size()>0) {
                        if (basketTopics != null && basketTopics.size() > 0) {
                            for (int i = 0; i < topics.size(); i++) {
                                for (int j = 0; j < basketTopics.size(); j++) {
                                    if (topics.get(i).getTopicId().equals(basketTopics.get(j).getTopicId())) {
                                        topics.get(i).setId(basketTopics.get(j).getId());
                                        break;
                                    } else {
                                        topics.get(i).setId("");
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < topics.size(); i++) {
                                topics.get(i).setId("");
                            }
                        }
                    }
                    adapter.setData(topics);
                    adapter.setBasketTopics(basketTopics);
                    adapter.notifyDataSetChanged();
                    updateBasketCount();
                }
                break;
            // One topic comes back under "topic". An empty id means it left the basket: the first
            // entry with its topic id is removed. A non-empty id with no matching entry adds it,
            // and a new list is created when the basket was null or empty.
            case 10000:
                if (data.hasExtra("topic")) {
                    Topic topic = (Topic) data.getSerializableExtra("topic");
                    if(basketTopics != null && basketTopics.size() > 0) {
                        boolean haveHandle = false;
                        for (int i = 0; i < basketTopics.size(); i++) {
                            if (basketTopics.get(i).getTopicId().equals(topic.getTopicId())) {
                                haveHandle = true;
                                if(TextUtils.isEmpty(topic.getId())) {
                                    basketTopics.remove(i);
                                    break;
                                }
                            }
                        }
                        if(!haveHandle && !TextUtils.isEmpty(topic.getId())) {
                            basketTopics.add(topic);
                        }
                    } else {
                        if(!TextUtils.isEmpty(topic.getId())) {
                            basketTopics = new ArrayList<>();
                            basketTopics.add(topic);
                        }
                    }
                    // The returned topic's own position picks the row to update, so that row's
                    // mark follows the new basket id.
                    if (topics.size()>0)
                        topics.get(topic.getPosition()).setId(topic.getId());
                    adapter.setBasketTopics(basketTopics);
                    adapter.notifyDataSetChanged();
                    updateBasketCount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets paging before the request: an unknown total, page 1 and the Normal type.
     * onTopicsLoaded then clears the old rows when the first page arrives.
     */
    final void reload() {
        totalCount = -1;
        pageIndex = 1;
        refreshType = BaseAppealListView.RefreshType.Normal;
        refreshView.headerRefreshing();
        if (!fromKnowledge) {
            loadPagedTopics(pageIndex);
        } else {
            loadKnowledgeTopics(pageIndex);
        }
    }

    /**
     * Normal and Header loads both started from the header indicator, so both close it.
     */
    protected void finishRefresh(BaseAppealListView.RefreshType refreshType) {
        switch (refreshType) {
            case Normal:
            case Header:
                refreshView.onHeaderRefreshComplete();
                break;
            case Footer:
                refreshView.onFooterRefreshComplete();
                break;
        }
    }

    protected void setEmptyVisible(boolean show) {
        ImageView img = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        img.setImageResource(R.drawable.no_topics_basket);
        int width = (int) getResources().getDimension(R.dimen.px314);
        int height = (int) getResources().getDimension(R.dimen.px430);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if(params != null) {
            params.width = width;
            params.height = height;
            img.setLayoutParams(params);
        }
        if (show) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示toast提示
     */
    private void showToast(String string) {
        ToastUtil.show(this, string, 2000);
    }

    /**
     * Returns without a request and without feedback when there is no login result or the token is
     * empty.
     */
    final void loadSections() {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }

        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty((CharSequence) token)) {
            return;
        }
        AppContext.getInstance().getHomeworkApi().fetchSections(phaseCode, subjectCode,
                token, new SectionsCallback(this));
    }

    private void loadKnowledgeTopics(int pageIndex) {
        if (GlobalVariables.getLoginResult() == null) {
            finishRefresh(refreshType);
            return;
        }

        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty((CharSequence) token)) {
            finishRefresh(refreshType);
            return;
        }

        // Stops once the requested page starts past the total. With PAGE_SIZE 10 and totalCount
        // 25, page 3 (offset 20) is fetched and page 4 (offset 30) ends with the "all loaded"
        // toast.
        if (totalCount > 0 && PAGE_SIZE * (pageIndex - 1) >= totalCount) {
            finishRefresh(refreshType);
            showToast(getString(R.string.activity_send_notification_load_all));
            return;
        }
        AppContext.getInstance().getHomeworkApi().fetchKnowledgeTopics(phaseCode, subjectCode,
                knowledgeId, sectionCode, difficultyCode, dateCode, null, pageIndex, PAGE_SIZE,
                token, new KnowledgeTopicsCallback(this, pageIndex));
    }

    final void loadPagedTopics(int pageIndex) {
        if (GlobalVariables.getLoginResult() == null) {
            finishRefresh(refreshType);
            return;
        }

        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty((CharSequence) token)) {
            finishRefresh(refreshType);
            return;
        }

        if (totalCount > 0 && PAGE_SIZE * (pageIndex - 1) >= totalCount) {
            finishRefresh(refreshType);
            showToast(getString(R.string.activity_send_notification_load_all));
            return;
        }
        // The trailing null is an argument left unset; the page index and PAGE_SIZE follow it.
        AppContext.getInstance().getHomeworkApi().fetchTopics(phaseCode, subjectCode, pressCode,
                bookCode, sectionCode, difficultyCode, dateCode, null, pageIndex, PAGE_SIZE,
                token, new PagedTopicsCallback(this, pageIndex));
    }

    /**
     * On page 1 the old rows are cleared first; later pages are appended. The cache always stores
     * the whole list built so far.
     */
    private void onTopicsLoaded(Topics ts) {
        if (pageIndex == 1) {
            topics.clear();
        }
        topics.addAll(ts.getList());

        if (!fromKnowledge) {
            cacheManager.put(topics, CacheType.Topic, phaseCode + "&" + subjectCode + "&" + bookCode);
        } else {
            cacheManager.put(topics, CacheType.Topic, phaseCode + "_" + subjectCode + "_" + knowledgeId);
        }
        // Only matching topics get a basket id here. Topics with no match keep the id they already
        // had, unlike onActivityResult, which sets it to "".
        if(topics.size()>0) {
            if (basketTopics != null && basketTopics.size() > 0) {
                for (int i = 0; i < topics.size(); i++) {
                    for (int j = 0; j < basketTopics.size(); j++) {
                        if (topics.get(i).getTopicId().equals(basketTopics.get(j).getTopicId())) {
                            topics.get(i).setId(basketTopics.get(j).getId());
                            break;
                        }
                    }
                }
            }
        }
        adapter.setData(topics);
        adapter.notifyDataSetChanged();

        // The next page comes from the server's reported index, not from the requested one. The
        // stored total drives the stop check in the load methods.
        pageIndex = ts.getPageIndex() + 1;
        totalCount = ts.getTotalCount();
    }
}
