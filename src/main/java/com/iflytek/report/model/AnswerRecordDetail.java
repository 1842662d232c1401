/*
 * Collects two lists of strings for one answer detail, image answers and marking contents. Both
 * start empty, are filled only by appending, and are returned as the stored lists.
 */
package com.iflytek.report.model;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordDetail {
    
    private List<String> mImageAnswer = new ArrayList<>();
    
    private List<String> mMarkingContents = new ArrayList<>();


    public List<String> getImageAnswer() {
        return mImageAnswer;
    }
    
    public void addImageAnswer(String str){
        // Appends in call order and keeps duplicates and nulls, since ArrayList accepts both.
        mImageAnswer.add(str);
    }

    public List<String> getMarkingContents() {
        return mMarkingContents;
    }
    
    public void addMarkingContents(String str){
        mMarkingContents.add(str);
    }

}
