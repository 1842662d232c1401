/*
 * List item showing a subject and a horizontally scrolling row of tabs, one per user record with
 * its score, or a tip text when there are no records. setRecords stores the records and a score
 * threshold, turns them into IndexInfo entries marked pass or fail, and hands them to
 * AnswerDetailsScrollView with the first tab selected. A tab tap is forwarded to ItemClickListener
 * together with this item's position, which is captured by overriding setId.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerRecord;
import com.iflytek.elpmobile.marktool.ui.report.bean.IndexInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailsSItem extends LinearLayout {


    private TextView subjectView;
    private TextView tipView;
    private AnswerDetailsScrollView scrollView;

    private List<AnswerRecord> records;
    int position;
    /**
     * Optional; tab selections are dropped while it is null.
     */
    ItemClickListener itemClickListener;

    public AnswerDetailsSItem(Context context) {
        super(context);
        initView(context);
    }

    public AnswerDetailsSItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.answer_details_sitem, this);
        subjectView = (TextView) findViewById(R.id.subject_tv);
        tipView = (TextView) findViewById(R.id.tip_tv);
        scrollView = (AnswerDetailsScrollView) findViewById(R.id.tab_scrollview);
        // position is read when a tab is tapped, not when this listener is built, so a later setId
        // still takes effect.
        scrollView.setTabSelectListener(new AnswerDetailsScrollView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClicked(position, index);
                }
            }
        });
    }

    /**
     * Score at or above which a record counts as passing; set only through setRecords.
     */
    private double threshold;  //得分阈值
    /**
     * The same list is cleared and reused for every build, and the scroll view keeps a reference
     * to this very object after setData.
     */
    private ArrayList<IndexInfo> indexInfos = new ArrayList<>();

    private void buildIndexInfos(){
        // Null records are treated as an empty list, which gives no tabs.
        int count = records != null?records.size():0;

        indexInfos.clear();
        for(int i=0;i<count;i++){
            IndexInfo indexInfo = new IndexInfo();
            Double result = 0.0;
            // Each record gets 1.0 when its score reaches the threshold, else 0.0. Example:
            // threshold 6 with scores 6 and 5.5 gives results 1.0 and 0.0.
            if(records.get(i).getScore() >= threshold){
                result = 1.0;
            }else {
                result = 0.0;
            }
            indexInfo.setIndex(records.get(i).getUserName());
            indexInfo.setScore(records.get(i).getScore());
            // The tab position is the record's index in the list.
            indexInfo.setPostion(i);
            indexInfo.setResult(result);
            indexInfos.add(indexInfo);
        }
    }



    public void setSubject(String subject) {
        subjectView.setText(subject);
    }

    /**
     * Takes a raw List that is stored as a List of AnswerRecord; any element of another type fails
     * with ClassCastException in buildIndexInfos.
     */
    public void setRecords(List records,double threshold) {
        if (records != null && records.size() > 0) {
            tipView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }
        this.records = records;
        this.threshold = threshold;
        // Order matters: the threshold must be stored before buildIndexInfos compares scores
        // against it.
        buildIndexInfos();
        scrollView.setData(indexInfos, 0);
    }

    //记录本item的位置
    @Override
    public void setId(int id) {
        // Stores the value as this item's position without calling View.setId, so the view's own
        // id is left unchanged.
        this.position = id;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * persionPosition is the index of the tapped tab in the scroll view.
         */
        void OnItemClicked(int itemPosition, int persionPosition);
    }
}
