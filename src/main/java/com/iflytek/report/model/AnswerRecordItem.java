/*
 * Groups a name and a student ID with an ordered list of AnswerRecord objects that callers insert
 * at chosen positions.
 */
package com.iflytek.report.model;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordItem {
    private String mName;

    
    private String mStudentId;
    
    private List<AnswerRecord> mAnswerRecords = new ArrayList<AnswerRecord>();

    
    public void setName(String name){
        this.mName = name;
    }
    
    
    public String getName(){
        return mName;
    }

   
    public String getmStudentId() {
        return mStudentId;
    }


    
    public void setmStudentId(String mStudentId) {
        this.mStudentId = mStudentId;
    }


    /**
     * Inserts at index and shifts later records right. The index must be between 0 and the current
     * size: with 2 records, index 2 appends and index 3 throws IndexOutOfBoundsException.
     */
    public void addItem(int index,AnswerRecord element){
        mAnswerRecords.add(index, element);
    }

    
    
    public List<AnswerRecord> getList() {
        return mAnswerRecords;
    }
}
