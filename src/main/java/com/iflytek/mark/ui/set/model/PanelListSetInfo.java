/*
 * Holds a panel list's step length, which defaults to 1, and its liked score strings, which stay
 * null until set.
 */
package com.iflytek.mark.ui.set.model;

import java.util.ArrayList;

public class PanelListSetInfo {
    private float stepLength = 1f;
    private ArrayList<String> likeScore;

    public float getStepLength() {
        return stepLength;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }

    public ArrayList<String> getLikeScore() {
        return likeScore;
    }

    public void setLikeScore(ArrayList<String> likeScore) {
        this.likeScore = likeScore;
    }
}
