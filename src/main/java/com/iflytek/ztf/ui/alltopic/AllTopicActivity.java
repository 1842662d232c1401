/*
 * Picker screen that lists topic-number entries passed in through a Bundle, shown grouped by
 * AllTopicAdapter, and hands the tapped position back to the caller. start launches it for a
 * result with REQUEST_CODE; a tap sets RESULT_CODE with the position and whether it was the last
 * entry, then finishes. A missing or empty list finishes the screen at once. A search-info banner
 * is shown when any entry is marked as a search result.
 */
package com.iflytek.ztf.ui.alltopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.TopicNumEntity;
import com.iflytek.ztf.ui.alltopic.adapter.AllTopicAdapter;

import java.util.ArrayList;

public class AllTopicActivity extends BaseActivity {

    private HeadView headView;
    private RecyclerView recyclerView;
    /**
     * Callers match REQUEST_CODE in onActivityResult; a tap sets RESULT_CODE rather than
     * RESULT_OK, while a back press leaves the default canceled result.
     */
    public static final int REQUEST_CODE = 708;
    public static final int RESULT_CODE = 709;
    public static final String EXTRA_DATA_TAG = "com.iflytek.ztf.ui.alltopic.AllTopicActivity.datatag";
    public static final String EXTRA_TOPIC_TYPE = "com.iflytek.ztf.ui.alltopic.AllTopicActivity.topictype";
    public static final String EXTRA_POSITION = "com.iflytek.ztf.ui.alltopic.AllTopicActivity.position";
    public static final String EXTRA_IS_LAST = "com.iflytek.ztf.ui.alltopic.AllTopicActivity.isLast";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        headView = (HeadView)findViewById(R.id.head_title_review);
        recyclerView = (RecyclerView) findViewById(R.id.all_topic_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        TextView title = (TextView) headView.getTitleBar().findViewById(R.id.head_title);
        // Thickens the title text through its paint instead of changing the typeface.
        title.getPaint().setFakeBoldText(true);

        initTopicList();
    }

    private void initTopicList(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The list is put in by start; a null or empty list ends the screen before the header or
        // adapter is set up.
        final ArrayList<TopicNumEntity> topicNumGroups = bundle.getParcelableArrayList(EXTRA_DATA_TAG);
        if(topicNumGroups == null || topicNumGroups.size() == 0){
            finish();
            return;
        }

        // Defaults to 2 when absent; only 3 selects the classic-topic title, and any other value
        // gets the variable-topic title.
        int topicType = getIntent().getIntExtra(EXTRA_TOPIC_TYPE, 2);

        headView.setTitle(topicType == 3 ? getString(R.string.title_all_classic_topic) : getString(R.string.title_all_variable_topic));

        headView.setLeftIcon(R.drawable.icon_close);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View view, View view1) {
            }
        });

        updateSearchInfo(topicNumGroups);

        // isLast is judged against the ungrouped entry count, so with 5 entries position 4 reports
        // true.
        AllTopicAdapter allTopicAdapter = new AllTopicAdapter(this, AllTopicAdapter.groupTopicNums(topicNumGroups), new ItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();

                intent.putExtra(EXTRA_POSITION, position);
                intent.putExtra(EXTRA_IS_LAST, position == topicNumGroups.size() - 1);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });

        recyclerView.setAdapter(allTopicAdapter);
    }

    private void updateSearchInfo(ArrayList<TopicNumEntity> datas){
        boolean showSearchInfo = false;
        int pushStragegyKey = 0;
        // The first entry marked as search decides the banner; its push strategy key picks the
        // flag style.
        for (TopicNumEntity number : datas){
            if(number.isSearch()){
                showSearchInfo = true;
                pushStragegyKey = number.getPushStragegyKey();
                break;
            }
        }

        View searchInfoLayout = findViewById(R.id.reviewed_topic_search_info_layout);
        View tvReviewedFlag = searchInfoLayout.findViewById(R.id.tv_reviewed_flag);
        // Key 3 can only come from a search entry, so the flag is always selected here; with no
        // search entry the key stays 0, the other icon is set and the banner is hidden.
        if(pushStragegyKey == 3){
            tvReviewedFlag.setBackgroundResource(R.drawable.bg_topicnum_reviewed);
            tvReviewedFlag.setSelected(showSearchInfo);
        }else{
            tvReviewedFlag.setBackgroundResource(R.drawable.icon_topicnum_reviewed_search);
        }

        searchInfoLayout.setVisibility(showSearchInfo? View.VISIBLE: View.GONE);
    }

    /**
     * context must be an Activity, because it is cast to one to start this screen for a result.
     */
    public static void start(Context context, int topicType, ArrayList<TopicNumEntity> datas) {
        Intent intent = new Intent();
        intent.setClass(context, AllTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_DATA_TAG, datas);
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_TOPIC_TYPE, topicType);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
    }
    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        // Returns null instead of a class name.
        return null;
    }

    /**
     * Called by the adapter with the position of the tapped item.
     */
    public interface ItemClickListener{
        void onClick(int position);
    }
}
