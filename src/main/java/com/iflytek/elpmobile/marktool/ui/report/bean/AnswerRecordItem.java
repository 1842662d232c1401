/*
 * Groups a name and a student id with a list of AnswerRecord objects that callers insert at chosen
 * positions and read back through getList.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordItem {
    private List<AnswerRecord> mAnswerRecords = new ArrayList<AnswerRecord>();
    private String mName;
    private String mStudentId;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getmStudentId() {
        return mStudentId;
    }

    public void setmStudentId(String mStudentId) {
        this.mStudentId = mStudentId;
    }

    public void addItem(int position, AnswerRecord record) {
        // List.add with an index shifts later records one place to the right. A position below 0
        // or above the current size throws IndexOutOfBoundsException.
        mAnswerRecords.add(position, record);
    }

    public List<AnswerRecord> getList() {
        return mAnswerRecords;
    }

}
