/*
 * Shows a paged, filterable list of homework topics for either a textbook (press and book codes)
 * or a knowledge point, and lets the user add or remove each topic from a topic basket. The static
 * start methods pack the parameters into the intent. initData reads them, shows any cached
 * sections and topics at once, then calls refresh, which fetches page 1 through loadByBook or
 * loadByKnowledge. Each accepted reply goes to appendTopics, which merges it into the shared
 * topics list, caches that list, copies basket ids onto matching topics and advances pageIndex and
 * totalCount. The fromThird flag picks one of two modes: a local basket capped at topicLimit and
 * filtered by date, or a server-side homework box filtered by source type.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.Section;
import com.iflytek.app.framework.model.SourceTypeInfo;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.nicespinner.NiceSpinner;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.model.Topics;
import com.iflytek.homework.ui.adapters.TopicListAdapter;
import com.iflytek.lib.tool.ZkToolsView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener for button clicks, pull-to-refresh at both ends and the
 * adapter's select callback, so all of these share the filter, paging and basket fields below.
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, TopicListAdapter.OnSelectClickListener {

    private static String className = "online.homework.TopicListActivity";

    /**
     * Page length used both in every list request and in the guard that stops paging once pageSize
     * * (pageIndex - 1) reaches totalCount.
     */
    public static int pageSize = 10;

    private LinearLayout noneListLayout;
    private NiceSpinner difficultSpinner;

    TopicListAdapter topicAdapter;
    NiceSpinner sectionSpinner;
    NiceSpinner dateSpinner;
    private List<String> difficultyItems;
    List<String> dateItems;
    /**
     * One list instance is given to the adapter and to the cache; appendTopics clears and refills
     * it in place, so the adapter needs only notifyDataSetChanged. In homework-box mode a
     * non-empty id on a Topic marks it as already in the box.
     */
    List<Topic> topics;
    List<Section> sections;
    List<SourceTypeInfo> sourceTypes;
    /**
     * Snapshot of the basket for the current type, phase and subject. It is reloaded from
     * BasketHelper after local-basket changes; in homework-box mode it is edited here and written
     * back with saveTopicBasket.
     */
    ArrayList<Topic> basketTopics;
    CacheManager cacheManager;
    LoadingDialog loadingDialog;
    /**
     * Set by refresh and onFooterRefresh; the request callbacks read this field when the reply
     * arrives, not when the request was sent.
     */
    protected RefreshType refreshType;

    String phaseCode;
    String subjectCode;
    private String pressCode;
    private String bookCode;
    /**
     * Stays 0 if the intent has no "topicNum" extra; both start methods put one. In local-basket
     * mode it is the cap checked before adding a topic.
     */
    private int topicLimit;
    /**
     * The filters sectionCode, difficultyCode, dateFilter and sourceTypeCode are null for "no
     * filter"; the spinner listeners set them and then call refresh, and the load methods read
     * them when building requests.
     */
    String sectionCode = null;
    String difficultyCode = null;
    String dateFilter = null;
    String sourceTypeCode = null;
    private boolean fromKnowledge = false;
    private String knowledgeId;
    String type;


    private TextView titleView;
    private TextView basketCountView;
    private LinearLayout backButton;
    private RelativeLayout basketButton;
    private DropdownFreshView refreshView;
    private ListView topicListView;


    /**
     * Next page to request, 1-based. refresh resets it to 1 and appendTopics sets it to one past
     * the page that came back.
     */
    private int pageIndex = 1;
    /**
     * -1 means the total is unknown, which turns off the all-loaded guard in the load methods
     * until the first reply sets it.
     */
    private int totalCount = -1;
    /**
     * Counts refreshes, so that only replies to requests sent since the latest one are shown.
     */
    private int refreshSeq = 0;
    boolean fromThird = false;

    /**
     * 按教材打开题目列表
     *
     * @param phase      学段代码
     * @param subject    学科代码
     * @param title      标题
     */
    public static void startByBook(Context context, boolean fromThird, String type, String phase, String subject, String pressCode, String bookCode, String title, String extStr, int topicLimit) {
        // No knowledgeId extra is put here, so initData leaves fromKnowledge false and pages
        // through loadByBook.
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("phaseCode", phase);
        intent.putExtra("subjectCode", subject);
        intent.putExtra("pressCode", pressCode);
        intent.putExtra("bookCode", bookCode);
        intent.putExtra("titleName", title);
        intent.putExtra("type", type);
        intent.putExtra("fromThird", fromThird);
        intent.putExtra("ExtStr", extStr);
        intent.putExtra("topicNum", topicLimit);
        context.startActivity(intent);
    }

    /**
     * 按知识点打开题目列表
     *
     * @param phase       学段代码
     * @param subject     学科代码
     * @param knowledgeId 知识点ID
     * @param title       标题
     */
    public static void startByKnowledge(Context context, boolean fromThird, String type, String phase, String subject, String knowledgeId, String title, String extStr, int topicLimit) {
        // Putting the knowledgeId key is what makes initData switch to knowledge mode; pressCode
        // and bookCode stay null.
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("phaseCode", phase);
        intent.putExtra("subjectCode", subject);
        intent.putExtra("titleName", title);
        intent.putExtra("type", type);
        intent.putExtra("fromThird", fromThird);
        intent.putExtra("knowledgeId", knowledgeId);
        intent.putExtra("ExtStr", extStr);
        intent.putExtra("topicNum", topicLimit);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated without a parent. On the Zhike channel the view is hosted inside the
        // ZkToolsView, otherwise it is the content view; bindViews looks views up on the inflated
        // view, so it works either way.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_topic_list, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        // Order matters: initData writes the title and spinners and calls refresh, which uses
        // refreshView, so views must be bound first; bindListeners needs the topicAdapter that
        // initData creates.
        bindViews(view);
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
        // Redraws the badge and the list from the current basketTopics and topic ids; basketTopics
        // itself is not reloaded here, only after selections and in onActivityResult.
        updateBasketCount();
        topicAdapter.notifyDataSetChanged();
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
        // Message 1009 closes this screen; false is returned in every case.
        if (msg.what == 1009) {
            finish();
        }
        return false;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        basketCountView = view.findViewById(R.id.tv_basket_num);
        backButton = view.findViewById(R.id.btn_back);
        basketButton = view.findViewById(R.id.btn_topic_basket);
        refreshView = view.findViewById(R.id.dropdown_refresh_view);
        noneListLayout = view.findViewById(R.id.none_list_layout);
        topicListView = view.findViewById(R.id.list_topics);
        sectionSpinner = view.findViewById(R.id.ns_section);
        difficultSpinner = view.findViewById(R.id.ns_difficult);
        dateSpinner = view.findViewById(R.id.ns_date);
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("titleName");
        phaseCode = intent.getStringExtra("phaseCode");
        fromThird = intent.getBooleanExtra("fromThird", false);
        subjectCode = intent.getStringExtra("subjectCode");
        // pressCode and bookCode are only read when their keys exist, so in knowledge mode they
        // stay null and the book cache key ends in "null".
        if (intent.hasExtra("pressCode")) {
            pressCode = intent.getStringExtra("pressCode");
        }
        if (intent.hasExtra("bookCode")) {
            bookCode = intent.getStringExtra("bookCode");
        }
        if (intent.hasExtra("topicNum")) {
            topicLimit = intent.getIntExtra("topicNum", -1);
        }
        // The presence of the key, not its value, selects knowledge mode for the whole lifetime of
        // the activity.
        if (intent.hasExtra("knowledgeId")) {
            knowledgeId = intent.getStringExtra("knowledgeId");
            fromKnowledge = true;
        }
        type = intent.getStringExtra("type");
        // The basket is scoped by type, phase and subject; every BasketHelper call in this class
        // passes the same four values, so reads and saves refer to the same basket.
        basketTopics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, type, phaseCode, subjectCode);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.activity_question_list_title_text);
        }

        topicAdapter = new TopicListAdapter(mContext, type, phaseCode, subjectCode, fromThird, topicLimit);
        difficultyItems = Arrays.asList(mContext.getResources().getStringArray(R.array.test_question_difficult));
        difficultSpinner.attachDataSource(difficultyItems);
        difficultSpinner.setText("选择难度");
        // In local-basket mode the third spinner lists date choices from resources; otherwise it
        // waits for loadSections to supply source types.
        if (fromThird) {
            dateItems = Arrays.asList(mContext.getResources().getStringArray(R.array.test_question_date));
            dateSpinner.attachDataSource(dateItems);
            dateSpinner.setText("选择时间");
        } else {
            dateSpinner.setText("选择来源");
        }

        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance();
        }
        // Sections cached under "phase&subject" are shown at once; loadSections still runs and
        // replaces them with fresh data when it succeeds.
        CacheType sectionCacheType = CacheTypeFactory.create(HomeCacheType.sectionType, "Sections");
        List<Section> cacheSection = (List<Section>) cacheManager.getListForTag(sectionCacheType, phaseCode + "&" + subjectCode);
        if (cacheSection != null) {
            sections = cacheManager.getListForTag(sectionCacheType, phaseCode + "&" + subjectCode);
            sectionSpinner.attachDataSource(sections);
            sectionSpinner.setText("选择题型");
        }
        loadSections();
        CacheType topicCacheType = CacheTypeFactory.create(HomeCacheType.topicType, "Topic");

        // Topic cache keys differ by mode and must match those in appendTopics: with phase "03",
        // subject "02" and book "b1" the book key is "03&02&b1", while knowledge "k9" gives
        // "03_02_k9".
        if (!fromKnowledge) {
            List<Topic> topicCache = (List<Topic>) cacheManager.getListForTag(topicCacheType, phaseCode + "&" + subjectCode + "&" + bookCode);
            if (topicCache != null) {
                topics = cacheManager.getListForTag(topicCacheType, phaseCode + "&" + subjectCode + "&" + bookCode);
            } else {
                topics = new ArrayList<>();
            }

        } else {
            List<Topic> topicCache = (List<Topic>) cacheManager.getListForTag(topicCacheType, phaseCode + "_" + subjectCode + "_" + knowledgeId);
            if (topicCache != null) {
                topics = cacheManager.getListForTag(topicCacheType, phaseCode + "_" + subjectCode + "_" + knowledgeId);
            } else {
                topics = new ArrayList<>();
            }

        }

        // The cached list, or an empty one, is shown until refresh's first page arrives and
        // replaces it.
        topicAdapter.setItems(topics);
        topicListView.setAdapter(topicAdapter);
        refresh();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        basketButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        sectionSpinner.setOnClickListener(this);
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the leading "全部" entry with a null code, which loadSections puts
                // first and which is also stored in the cache, so every other position maps
                // straight to sections.get(position). Each pick starts a new refresh from page 1.
                if (position == 0) {
                    sectionCode = null;
                } else {
                    sectionCode = sections.get(position).getCode();
                }
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        difficultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    difficultyCode = null;
                } else {
                    // Positions map to zero-padded codes: position 1 gives "01", position 3 gives
                    // "03"; position 0 clears the filter.
                    difficultyCode = "0" + position;
                }
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In local-basket mode the chosen date text itself is sent as the filter;
                // otherwise the position indexes sourceTypes, whose first entry has a null code,
                // so position 0 clears the source filter.
                if (fromThird) {
                    if (position == 0) {
                        dateFilter = null;
                    } else {
                        dateFilter = dateItems.get(position);
                    }
                } else {
                    sourceTypeCode = sourceTypes.get(position).getCode();
                }
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hooked here rather than in bindViews' order of calls because topicAdapter only exists
        // after initData.
        topicAdapter.setOnSelectListener(this);
    }

    /**
     * Shows the basket size capped for display: 7 items show "7", 150 show "99+", and a null or
     * empty basket shows "0".
     */
    final void updateBasketCount() {
        if (basketTopics != null && basketTopics.size() > 0) {
            int size = basketTopics.size();
            if (size > 99) {
                basketCountView.setText("99+");
            } else {
                basketCountView.setText("" + size);
            }
        } else {
            basketCountView.setText("0");
        }
    }

    /**
     * position indexes the topics list. In local-basket mode this toggles the topic: it is removed
     * if present, refused with a toast when the basket already holds topicLimit or more (limit 20,
     * size 20 is refused), and added otherwise; then the basket is reloaded and the badge and list
     * redrawn.
     */
    @Override
    public void onTopicSelected(final int position) {
        if (fromThird) {
            if (BasketHelper.isInBasket(mContext, type, phaseCode, subjectCode, topics.get(position))) {
                BasketHelper.removeFromBasket(mContext, type, phaseCode, subjectCode, topics.get(position));
            } else if (BasketHelper.getBasketSize(mContext, type, phaseCode, subjectCode) >= topicLimit) {
                CustomToast.showWithDuration(mContext, "已达选题上限，无法继续添加题目", Toast.LENGTH_LONG);
            } else {
                BasketHelper.addToBasket(mContext, type, phaseCode, subjectCode, topics.get(position));
            }

            basketTopics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, type, phaseCode, subjectCode);
            topicAdapter.notifyDataSetChanged();
            updateBasketCount();
        } else {
            // In homework-box mode the topic's id decides the action: empty means not yet in the
            // box, so it is added; non-empty means it is in the box, so it is deleted by that id.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (TextUtils.isEmpty(topics.get(position).getId())) {
                loadingDialog.show(getString(R.string.str_addtohomeworkbox));
                // On success the reply is parsed as JSON and its "id" is stored on the topic,
                // which marks it as in the box; the topic is then appended to basketTopics and the
                // basket saved. If the reply has no "id", the exception is caught and nothing
                // changes except that the dialog closes.
                ServiceLocator.getInstance().getHomeworkManager().addTopicToHomeworkBox(subjectCode, topics.get(position).getTopicId(), new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            String id = jsonObject.getString("id");
                            topics.get(position).setId(id);
                            basketTopics.add(topics.get(position));
                            BasketHelper.saveTopicBasket(mContext, type, phaseCode, subjectCode, basketTopics);
                            topicAdapter.notifyDataSetChanged();
                            updateBasketCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        CustomToast.showWithDuration(TopicListActivity.this, errorMessage, Toast.LENGTH_LONG);
                        loadingDialog.dismiss();
                    }
                });
            } else {
                loadingDialog.show(getString(R.string.str_deletehomeworkbox));
                // On success the topic's id is cleared and the basket entry with the same topicId
                // is removed before the basket is saved and the views are redrawn.
                ServiceLocator.getInstance().getHomeworkManager().deleteHomeworkBoxTopic(topics.get(position).getId(), new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        loadingDialog.dismiss();
                        try {
                            topics.get(position).setId("");
                            if (basketTopics != null && basketTopics.size() > 0) {
                                for (int i = 0; i < basketTopics.size(); i++) {
                                    // Matching is by topicId, not by object identity or id; only
                                    // the first matching entry is removed.
                                    if (basketTopics.get(i).getTopicId().equals(topics.get(position).getTopicId())) {
                                        basketTopics.remove(i);
                                        break;
                                    }
                                }
                            }
                            BasketHelper.saveTopicBasket(mContext, type, phaseCode, subjectCode, basketTopics);
                            topicAdapter.notifyDataSetChanged();
                            updateBasketCount();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        CustomToast.showWithDuration(TopicListActivity.this, errorMessage, Toast.LENGTH_LONG);
                        loadingDialog.dismiss();
                    }
                });

            }

        }
    }

    @Override
    public void onClick(View view) {
        // The basket is saved before the basket screen opens, and the launching intent's ExtStr
        // extra is passed on to it.
        if (view.getId() == backButton.getId()) {
            finish();
        } else if (view.getId() == basketButton.getId()) {
            BasketHelper.saveTopicBasket(this, type, phaseCode, subjectCode, basketTopics);
            BasketHelper.openBasketActivity(this, fromThird, type, phaseCode, subjectCode, getIntent().getStringExtra("ExtStr"));
        } else if (view.getId() == sectionSpinner.getId()) {
            // Tapping the section spinner before any sections exist shows a notice and retries
            // loadSections.
            if (sections == null || sections.size() == 0) {
                showToast("正在获取题型数据，请稍后重试");
                loadSections();
            }
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Loads the page after the last one received, using the field pageIndex. refreshSeq is not
        // changed, so this reply is accepted unless a refresh starts while it is pending.
        refreshType = RefreshType.Footer;
        if (!fromKnowledge) {
            loadByBook(pageIndex);
        } else {
            loadByKnowledge(pageIndex);
        }
        Log.e("onFooterRefresh", "onFooterRefresh");
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // A pull at the top does a full refresh, which sets refreshType to Normal; finishRefresh
        // handles Header and Normal the same way.
        refresh();
        Log.e("onHeaderRefresh", "onHeaderRefresh");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from two other screens: 9555 resyncs ids with the stored basket, and
        // 10000 applies one topic's changed state.
        switch (requestCode) {
            case 9555:
                if (data != null) {
                    // For each topic the inner loop writes "" on every non-matching basket entry
                    // until a match sets the basket id and breaks, so a topic ends with its basket
                    // id if it has one and "" otherwise. An empty basket clears every id.
                    basketTopics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, type, phaseCode, subjectCode);
                    if (topics.size() > 0) {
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

                    topicAdapter.setItems(topics);
                    topicAdapter.notifyDataSetChanged();
                    updateBasketCount();
                }
                break;
            case 10000:
                // In local-basket mode only the basket is reloaded; the list is not redrawn and
                // the badge is not updated in this branch.
                if (fromThird) {
                    basketTopics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, type, phaseCode, subjectCode);
                } else {
                    if (data != null) {
                        if (data.hasExtra("topic")) {
                            // The returned topic carries its new state in its id: empty means it
                            // left the box, non-empty means it is in it.
                            Topic topic = (Topic) data.getSerializableExtra("topic");
                            boolean flag = false;
                            // Found with an empty id removes the entry; found with an id keeps it;
                            // not found with an id adds it; not found with an empty id changes
                            // nothing. With no basket yet, a topic with an id starts a new list.
                            if (basketTopics != null && basketTopics.size() > 0) {
                                for (int i = 0; i < basketTopics.size(); i++) {
                                    if (basketTopics.get(i).getTopicId().equals(topic.getTopicId())) {
                                        flag = true;
                                        if (TextUtils.isEmpty(topic.getId())) {
                                            basketTopics.remove(i);
                                            break;
                                        }
                                    }
                                }
                                if (!flag) {
                                    if (!TextUtils.isEmpty(topic.getId())) {
                                        basketTopics.add(topic);
                                    }

                                }
                            } else {
                                if (!TextUtils.isEmpty(topic.getId())) {
                                    basketTopics = new ArrayList<>();
                                    basketTopics.add(topic);
                                }

                            }

                            if (topics.size() > 0) {
                                // topic.getPosition() is used as the index into topics to copy the
                                // new id onto the row shown in the list.
                                topics.get(topic.getPosition()).setId(topic.getId());
                            }
                            topicAdapter.notifyDataSetChanged();
                            updateBasketCount();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts a fresh load: paging goes back to page 1 with the total unknown, and refreshSeq is
     * raised so that replies to earlier requests are dropped when they arrive.
     */
    final void refresh() {
        totalCount = -1;
        pageIndex = 1;
        refreshSeq++;
        refreshType = RefreshType.Normal;
        refreshView.showRefreshing();
        if (!fromKnowledge) {
            loadByBook(pageIndex);
        } else {
            loadByKnowledge(pageIndex);
        }
    }

    /**
     * Returns the pull-to-refresh view to its idle state at the end that started the load.
     */
    protected void finishRefresh(RefreshType refreshType) {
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
     * The icon and its fixed size are set on every call, whether the empty layout is shown or
     * hidden.
     */
    protected void showEmptyView(boolean isShow) {
        ImageView emptyImageView = noneListLayout.findViewById(R.id.img_none_icon);
        emptyImageView.setImageResource(R.drawable.no_topics_basket);
        int scaleWidth = (int) getResources().getDimension(R.dimen.px314);
        int scaleHeight = (int) getResources().getDimension(R.dimen.px430);
        ViewGroup.LayoutParams layoutParams = emptyImageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = scaleWidth;
            layoutParams.height = scaleHeight;
            emptyImageView.setLayoutParams(layoutParams);
        }
        if (isShow) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    private void showToast(String message) {
        CustomToast.showWithDuration(this, message, 2000);
    }

    private void loadSections() {
        // Both lists are rebuilt from scratch on every call, each starting with a "全部" entry whose
        // code is null.
        ServiceLocator.getInstance().getHomeworkManager().getSections(phaseCode, subjectCode, fromThird,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        sections = new ArrayList<>();
                        Section section = new Section();
                        section.setName("全部");
                        section.setCode(null);
                        sections.add(section);
                        sourceTypes = new ArrayList<>();
                        SourceTypeInfo sourceTypeInfo = new SourceTypeInfo();
                        sourceTypeInfo.setName("全部");
                        sourceTypeInfo.setCode(null);
                        sourceTypes.add(sourceTypeInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // "sections" is required and getString throws if it is absent, which
                            // is caught and shown as a notice; "sourceTypes" is optional.
                            sections.addAll(com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("sections"), Section.class));
                            if (jsonObject.has("sourceTypes")) {
                                sourceTypes.addAll(com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("sourceTypes"), SourceTypeInfo.class));
                            }
                        } catch (Exception e) {
                            CustomToast.showWithDuration(mContext, "题型数据出错", 2000);
                        }
                        // sections is non-null here and holds at least the leading entry, so even
                        // after a parse error the cache under "phase&subject" and the spinner are
                        // updated, with that lone entry in that case.
                        if (sections != null && sections.size() > 0) {
                            CacheType sectionCacheType = CacheTypeFactory.create(HomeCacheType.sectionType, "Sections");
                            cacheManager.saveForTag(sections, sectionCacheType, phaseCode + "&" + subjectCode);
                            sectionSpinner.attachDataSource(sections);
                            sectionSpinner.setText("选择题型");
                        }
                        // Source types fill the third spinner only in homework-box mode; in
                        // local-basket mode it keeps its date items.
                        if (sourceTypes != null && sourceTypes.size() > 0 && !fromThird) {
                            dateSpinner.attachDataSource(sourceTypes);
                            dateSpinner.setText("选择来源");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        Log.e("onFailed", "" + errorMessage);
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * The guard stops paging once the pages already loaded cover the total: with totalCount 25 and
     * pageSize 10, pages 1 to 3 are requested, and at page 4 10 * 3 = 30 >= 25 ends the load with
     * a notice. A totalCount of -1 or 0 skips the guard.
     */
    private void loadByKnowledge(int pageIndex) {
        if (totalCount > 0 && pageSize * (pageIndex - 1) >= totalCount) {
            finishRefresh(refreshType);
            showToast(getString(R.string.activity_send_notification_load_all));
            return;
        }
        // Captures the refresh generation at send time; the reply is used only if no refresh has
        // started since.
        final int requestSeq = refreshSeq;
        BaseResponseHandler.CommonHandler callback = new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                Topics topics = null;
                // finishRefresh runs for every successful reply, stale or not, with the
                // refreshType current when the reply arrives. The local topics hides the field;
                // appendTopics works on this.topics.
                finishRefresh(refreshType);
                if (result instanceof String) {
                    try {
                        topics = com.alibaba.fastjson.JSONObject.parseObject(result.toString(), Topics.class);
                        // Stamps the page that was requested (the parameter, not the field), which
                        // appendTopics uses to compute the next page.
                        topics.setPageIndex(pageIndex);
                    } catch (Exception e) {
                        topics = null;
                        CustomToast.showWithDuration(mContext, "数据出错", 2000);
                    }
                    if (topics != null && requestSeq == refreshSeq) {
                        if (fromThird) {
                            topics = removeMultiSubTopics(topics);
                        }
                        // The empty layout follows the server's total count, not the size of the
                        // list after filtering.
                        if (topics.getTotalCount() == 0) {
                            showEmptyView(true);
                        } else {
                            showEmptyView(false);
                        }
                        appendTopics(topics);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                finishRefresh(refreshType);
                showToast(errorMessage);
            }
        };
        // Local-basket mode calls the endpoint that takes the date filter; homework-box mode calls
        // the one that takes the source-type code instead.
        if (fromThird) {
            ServiceLocator.getInstance().getHomeworkManager().getKnowledgeTopics(phaseCode, subjectCode, knowledgeId, sectionCode, difficultyCode, dateFilter, null, pageIndex, pageSize, fromThird, callback);
        } else {
            ServiceLocator.getInstance().getHomeworkManager().getKnowledgeTopicsBySource(phaseCode, subjectCode, knowledgeId, sectionCode, difficultyCode, sourceTypeCode, pageIndex, pageSize, callback);

        }
    }

    /**
     * Same flow, guard and stale-reply check as loadByKnowledge, but the requests carry the press
     * and book codes instead of a knowledge id.
     */
    private void loadByBook(int pageIndex) {
        if (totalCount > 0 && pageSize * (pageIndex - 1) >= totalCount) {
            finishRefresh(refreshType);
            showToast(getString(R.string.activity_send_notification_load_all));
            return;
        }
        final int requestSeq = refreshSeq;
        BaseResponseHandler.CommonHandler callback = new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                Topics topics = null;
                finishRefresh(refreshType);
                if (result instanceof String) {
                    try {
                        topics = com.alibaba.fastjson.JSONObject.parseObject(result.toString(), Topics.class);
                        topics.setPageIndex(pageIndex);
                    } catch (Exception e) {
                        topics = null;
                        CustomToast.showWithDuration(mContext, "数据出错", 2000);
                    }
                    if (topics != null && requestSeq == refreshSeq) {
                        if (fromThird) {
                            topics = removeMultiSubTopics(topics);
                        }
                        if (topics.getTotalCount() == 0) {
                            showEmptyView(true);
                        } else {
                            showEmptyView(false);
                        }
                        appendTopics(topics);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                finishRefresh(refreshType);
                showToast(errorMessage);
            }
        };
        if (fromThird) {
            ServiceLocator.getInstance().getHomeworkManager().getTopics(phaseCode, subjectCode, pressCode, bookCode, sectionCode, difficultyCode, dateFilter, null, pageIndex, pageSize, fromThird, callback);
        } else {
            ServiceLocator.getInstance().getHomeworkManager().getTopicsBySource(phaseCode, subjectCode, pressCode, bookCode, sectionCode, difficultyCode, sourceTypeCode, pageIndex, pageSize, callback);

        }
    }

    /**
     * Drops in place every topic whose subTopics list has more than one entry; the index only
     * advances when nothing is removed. Example: [A with 1 sub-topic, B with 3, C with null] keeps
     * A, removes B so that C moves to index 1, keeps C, giving [A, C].
     */
    private Topics removeMultiSubTopics(Topics topics) {
        if (topics != null && topics.getList() != null && topics.getList().size() > 0) {
            int i = 0;
            while (i < topics.getList().size()) {
                if (topics.getList().get(i).getSubTopics() != null && topics.getList().get(i).getSubTopics().size() > 1) {
                    topics.getList().remove(i);
                } else {
                    i++;
                }

            }
        }
        return topics;
    }

    /**
     * The field pageIndex is 1 only for the first reply after a refresh, so that reply replaces
     * the list and later pages are appended to it.
     */
    private void appendTopics(Topics topics) {
        if (pageIndex == 1) {
            this.topics.clear();
        }
        this.topics.addAll(topics.getList());
        CacheType topicCacheType = CacheTypeFactory.create(HomeCacheType.topicType, "Topic");

        // The whole accumulated list is cached under the same key initData reads, so reopening the
        // screen first shows every page loaded so far.
        if (!fromKnowledge) {
            cacheManager.saveForTag(this.topics, topicCacheType, phaseCode + "&" + subjectCode + "&" + bookCode);
        } else {
            cacheManager.saveForTag(this.topics, topicCacheType, phaseCode + "_" + subjectCode + "_" + knowledgeId);
        }
        // Topics found in the basket get the basket entry's id; topics not found keep whatever id
        // came with the reply.
        if (this.topics.size() > 0 && basketTopics != null && basketTopics.size() > 0) {
            for (int i = 0; i < this.topics.size(); i++) {
                for (int j = 0; j < basketTopics.size(); j++) {
                    if (this.topics.get(i).getTopicId().equals(basketTopics.get(j).getTopicId())) {
                        this.topics.get(i).setId(basketTopics.get(j).getId());
                        break;
                    }
                }
            }
        }
        topicAdapter.setItems(this.topics);
        topicAdapter.notifyDataSetChanged();
        // The next page follows the page that came back: a reply for page 2 with total 25 sets
        // pageIndex to 3 and totalCount to 25.
        pageIndex = topics.getPageIndex() + 1;
        totalCount = topics.getTotalCount();
    }
}
