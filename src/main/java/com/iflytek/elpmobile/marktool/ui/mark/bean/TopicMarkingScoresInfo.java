/*
 * Wraps a list of TopicMarkingScoresItemInfo entries; the list starts null and the setter stores
 * the given reference as is.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import java.util.List;

public class TopicMarkingScoresInfo {

    private List<TopicMarkingScoresItemInfo> markingScoresList = null ;

    public List<TopicMarkingScoresItemInfo> getMarkingScoresList() {
        return markingScoresList;
    }

    public void setMarkingScoresList(List<TopicMarkingScoresItemInfo> markingScoresList) {
        this.markingScoresList = markingScoresList;
    }
}
