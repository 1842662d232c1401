/*
 * Shows one objective question: a title, and a horizontal strip of students, or a tip when there
 * are no records. bindRecords stores the records and pass score, then builds one IndexInfo per
 * record holding name, score, position and a pass flag, and hands the list to the tab strip. A
 * reselected tab is reported to the listener with this item's itemId and the tab position.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.AnswerRecord;
import com.iflytek.report.model.IndexInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailsSItem extends LinearLayout {
    private TextView subjectView; // 题目标题
    private TextView tipView;
    private AnswerDetailsScrollView tabScrollView;

    /**
     * Reused across binds: cleared and refilled by buildIndexInfos, then passed to the tab strip.
     */
    private ArrayList<IndexInfo> indexInfos = new ArrayList<>();
    private List<AnswerRecord> records;
    private double passScore;

    int itemId;
    OnItemClickListener itemClickListener;


    public AnswerDetailsSItem(Context context) {
        super(context);

        initView(context);
    }

    public AnswerDetailsSItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @SuppressWarnings("static-access")
    private void initView(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.answer_details_sitem, this);

        subjectView = (TextView) findViewById(R.id.subject_tv);
        tipView = (TextView) findViewById(R.id.tip_tv);
        tabScrollView = (AnswerDetailsScrollView) findViewById(R.id.tab_scrollview);
        tabScrollView.setOnTabReselectedListener(new AnswerDetailsScrollView.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClicked(itemId, position);
                }
            }
        });
    }

    private void buildIndexInfos() {
        // Null records are treated as zero, so the strip receives an empty list.
        int count = records == null ? 0 : records.size();
        indexInfos.clear();

        for (int i=0; i<count; i++) {
            IndexInfo ii = new IndexInfo();
            Double result = 0.0;
            // The pass flag is 1.0 when the score is at least passScore, else 0.0; with passScore
            // 60, a score of 60 gives 1.0 and 59.5 gives 0.0.
            if (records.get(i).getScore() >= passScore) {
                result = 1.0;
            }
            ii.setIndex(records.get(i).getUserName());  // 设置学生姓名
            ii.setScore(records.get(i).getScore());
            ii.setPostion(i);
            ii.setResult(result);
            indexInfos.add(ii);
        }

    }

    public void setSubject(String subject) {
        subjectView.setText(subject);
    }


    public void bindRecords(List record, double passScore) {
        // One of the two views is shown and the other hidden.
        if (record != null && record.size() >0) {
            tipView.setVisibility(View.GONE);
            tabScrollView.setVisibility(View.VISIBLE);
        } else {
            tabScrollView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }
        // Records are stored before buildIndexInfos runs, because it reads this field and
        // passScore; the strip then starts at index 0.
        this.records = record;
        this.passScore = passScore;
        buildIndexInfos();
        tabScrollView.setIndexInfos(indexInfos, 0);

    }

    @Override
    public void setId(int id) {
        itemId = id;
    }


    public interface OnItemClickListener {

        /**
         * itemId is the index given through setId, and tabIndex is the position of the reselected
         * tab in the strip.
         */
        void OnItemClicked(int itemId, int tabIndex);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
