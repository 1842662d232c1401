/*
 * Holds a homework id and a list of anchor topics for a weak-spots detail lookup; hwType is fixed.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model;

import java.util.List;

public class WeakspotsDetailparams {

    /**
     * Starts as "12" and never changes, since neither the constructor nor any setter writes it.
     */
    private String hwType = "12";
    private String hwId;
    private List<String> anchorTopics;
    public WeakspotsDetailparams(String hwId,List<String> anchorTopics){
        this.hwId = hwId;
        this.anchorTopics = anchorTopics;

    }
}
