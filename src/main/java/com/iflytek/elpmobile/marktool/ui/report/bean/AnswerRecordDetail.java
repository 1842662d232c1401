/*
 * Collects two growing string lists, image answers and marking contents. Each is appended one
 * entry at a time and returned as the live list, so callers see the stored entries and can change
 * them.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordDetail {
    private List<String> mImageAnswer = new ArrayList<String>();
    private List<String> mMarkingContents = new ArrayList<String>();

    public List<String> getImageAnswer() {
        return mImageAnswer;
    }

    public void addImageAnswer(String imageUrl) {
        mImageAnswer.add(imageUrl);
    }

    public List<String> getMarkingContents() {
        return mMarkingContents;
    }

    public void addMarkingContents(String makCont) {
        mMarkingContents.add(makCont);
    }

}
