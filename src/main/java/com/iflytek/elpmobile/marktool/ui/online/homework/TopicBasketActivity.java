/*
 * Shows the homework topic basket: a sorted, sectioned list of topics handed over by the caller,
 * with a count badge, a delete action on each row and an assign button. On creation it reads the
 * launch extras and fills the adapter through refreshTopics, then asks the server for the basket
 * through fetchBasket. It asks again on every resume. A delete sends deleteBasketTopic with a
 * callback that carries the row position. Both exit paths return the current topics under "list"
 * with RESULT_CODE, which TopicListActivity reads in its REQUEST_CODE branch.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.BasketAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.BasketTopic;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.online.homework.util.TopicComparator;

import java.util.ArrayList;
import java.util.Collections;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class TopicBasketActivity extends BaseActivity implements View.OnClickListener,
        BasketAdapter.OnItemDeleteListener {
    private static String className = "online.homework.TestQuestionsBasketActivity";
    /**
     * Request code used by startForResult; TopicListActivity.onActivityResult switches on this
     * same constant to read the returned basket.
     */
    public static final int REQUEST_CODE = 9555;
    /**
     * Result code set on both exit paths, the back button and the system back key.
     */
    public static final int RESULT_CODE = 10086;

    private String phaseCode;
    private String subjectCode;
    private String type;

    private TextView titleView;
    private TextView basketNumView;
    private LinearLayout backButton;
    private RelativeLayout assignButton;
    private PinnedHeaderListView topicListView;
    BasketAdapter adapter;

    ArrayList<BasketTopic> basketTopics;
    /**
     * Basket contents on screen; initData replaces this empty list with the "list" extra, which
     * can be null, and refreshTopics treats null like an empty basket.
     */
    ArrayList<Topic> topics = new ArrayList<>();
    /**
     * Created lazily and shared by deleteTopic and syncBasket, so only one dialog instance ever
     * exists for this screen.
     */
    LoadingDialog loadingDialog;

    private LinearLayout noneListLayout;

    /**
     * Launches without expecting a result; the caller then gets no updated basket back.
     */
    public static void start(Context context, String type, String phaseCode, String subjectCode, ArrayList<Topic> topics) {
        Intent intent = new Intent(context, TopicBasketActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", type);
        intent.putExtra("list", topics);

        context.startActivity(intent);
    }

    /**
     * Needs an Activity rather than a Context because startActivityForResult is an Activity
     * method.
     */
    public static void startForResult(Activity context, String type, String phaseCode, String subjectCode, ArrayList<Topic> topics) {
        Intent intent = new Intent(context, TopicBasketActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", type);
        intent.putExtra("list", topics);

        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The order matters: initData uses titleView and topicListView from initViews, and
        // bindListeners needs the adapter that initData creates.
        setContentView(R.layout.activity_topic_basket);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        // Runs on every resume, including the first one right after onCreateActivity, so the list
        // is re-synced whenever the user returns here.
        syncBasket();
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
        // Message code 1009 closes the screen; false is returned in every case.
        if (message.what == 1009) {
            finish();
        }
        return false;
    }

    private void initViews() {
        assignButton = (RelativeLayout) findViewById(R.id.btn_assign);
        basketNumView = (TextView) findViewById(R.id.tv_basket_num);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);
        topicListView = (PinnedHeaderListView) findViewById(R.id.lv_basket_list);
    }

    private void initData() {
        phaseCode = getIntent().getStringExtra("phaseCode");
        subjectCode = getIntent().getStringExtra("subjectCode");
        type = getIntent().getStringExtra("type");
        // Unchecked cast of the serialized extra; the result is null when the caller put no list.
        topics = (ArrayList<Topic>) getIntent().getSerializableExtra("list");
        titleView.setText(R.string.activity_question_basket_title_text);

        adapter = new BasketAdapter(mContext, type, phaseCode, subjectCode);

        topicListView.setAdapter(adapter);

        // The handed-over list is shown first, so the screen has content while the server sync
        // started next is still running.
        refreshTopics();

        syncBasket();

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        assignButton.setOnClickListener(this);
        adapter.setOnItemDeleteListener(this);
    }

    @Override
    public void onItemDelete(int position) {
        deleteTopic(position);
    }

    /**
     * Sorts topics in place with TopicComparator, so from here on list order, and the positions
     * that deleteTopic indexes, follow the comparator. The badge uses full-width brackets, e.g.
     * three topics give "（3）". A null or empty list shows the empty layout, disables assigning and
     * gives the adapter a fresh empty list instead of null.
     */
    final void refreshTopics() {
        if (topics != null && topics.size() > 0) {
            TopicComparator comparator = new TopicComparator();
            Collections.sort(topics, comparator);
            setEmptyVisible(false);
            setViewGroupEnabled(assignButton, true);
            basketNumView.setText("（" + topics.size() + "）");
            adapter.setData(topics);
            adapter.notifyDataSetChanged();
        } else {
            setEmptyVisible(true);
            basketNumView.setText("（0）");
            setViewGroupEnabled(assignButton, false);
            adapter.setData(new ArrayList<Topic>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The position is used directly as an index into topics, and the basket id of that topic, not
     * its topic id, is sent to the server.
     */
    private void deleteTopic(int position) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) getString(R.string.str_deletehomeworkbox));
        AppContext.getInstance().getHomeworkApi().deleteBasketTopic(topics.get(position).getId(),
                new DeleteTopicCallback(this, position));
    }

    private void syncBasket() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) getString(R.string.str_syn_basketbox));
        // The basket is fetched by subject code only; phase and type are not sent.
        AppContext.getInstance().getHomeworkApi().fetchBasket(subjectCode, new SyncBasketCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Hands the possibly changed basket back so the list screen can update the in-basket marks
        // on its rows.
        Intent intent = new Intent(this, TopicListActivity.class);
        intent.putExtra("list", topics);
        setResult(RESULT_CODE, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            Intent intent = new Intent(this, TopicListActivity.class);
            intent.putExtra("list", topics);
            setResult(RESULT_CODE, intent);
            finish();
        } else if (view.getId() == assignButton.getId()) {
            // Collects the topic id of every basket entry in list order and, in the same pass,
            // sets the flag when any topic has one of the two section codes.
            if (topics != null && topics.size() > 0) {
                boolean supportEnglishComposition = false;
                String[] topicIds = new String[topics.size()];
                for (int i = 0; i < topics.size(); i++) {
                    Topic topic = topics.get(i);
                    topicIds[i] = topic.getTopicId();
                    // topics of these two section codes switch on the extra flag for assigning
                    if (topic.getSection() != null) {
                        if ("030410".equals(topic.getSection().getCode())
                                || "030508".equals((topic.getSection().getCode()))) {
                            supportEnglishComposition = true;
                        }
                    }
                }
                if (topicIds.length > 0) {
                    AssignhomeworkActivity.launchWithEnglishComposition(mContext, type, phaseCode, subjectCode, topicIds, "homeworkafter", supportEnglishComposition);
                }
            }
        }
    }

    private String[] getTopicIds() {
        String[] topicIds = new String[topics.size()];
        for (int i = 0; i < topics.size(); i++) {
            topicIds[i] = topics.get(i).getTopicId();
        }
        return topicIds;
    }

    /**
     * The icon is set again on every call, whether the layout is shown or hidden.
     */
    protected void setEmptyVisible(boolean show) {
        ImageView img = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        img.setImageResource(R.drawable.no_topics_basket);
        if (show) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the view tree depth first, setting each child, then each nested group's own children,
     * and finally the group itself, so every view under the button shows the same enabled state.
     */
    public static void setViewGroupEnabled(ViewGroup group, boolean flag) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                ((View) view).setEnabled(flag);
                setViewGroupEnabled((ViewGroup) view, flag);
            } else if (view instanceof View) {
                ((View) view).setEnabled(flag);
            }
        }
        group.setEnabled(flag);
    }
}
