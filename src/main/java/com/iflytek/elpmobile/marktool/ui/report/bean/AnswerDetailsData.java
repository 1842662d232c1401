/*
 * Holds one topic's number and id together with an ordered list of name/value detail items.
 * Callers fill the list with addItem and read it back with getItem and getItemCount.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailsData {
    /**
     * Package-private and starts empty, so getItemCount returns 0 until addItem is called.
     * Duplicate and null items are appended as given.
     */
    List<AnswerDetailsDataItem> mList = new ArrayList<AnswerDetailsDataItem>();
    private int mTopicNumber;
    private String mTopicId;

    public void setTopicNumber(int topicNumber) {
        mTopicNumber = topicNumber;
    }

    public int getTopicNumber() {
        return mTopicNumber;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public AnswerDetailsDataItem getItem(int position) {
        // Positions that are negative, or at or past the size, return null rather than throwing;
        // with 3 items, getItem(3) gives null.
        if (position < mList.size() && position >= 0) {
            return mList.get(position);
        }
        return null;
    }

    public void addItem(AnswerDetailsDataItem item) {
        if (mList != null) {
            mList.add(item);
        }
    }

    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "AnswerDetailsData" +
                ">>mTopicNumber:" + mTopicNumber +
                ";mTopicId:" + mTopicId +
                ";";
    }
}
