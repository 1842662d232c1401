/*
 * Stores one paper topic's panel settings: the topic id, auto-commit flag, panel type, step length
 * as text, liked scores, and layout and screen orientation flags.
 */
package com.iflytek.mark.ui.set.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because it is Serializable, every field it holds must be serializable too; String, boolean and
 * ArrayList are.
 */
public class PanelSetInfo implements Serializable {
    private String paperTopicId = "";
    private boolean isAutoCommit = false;
    private String panelType = "";
    /**
     * Kept as text here, unlike the float in PanelListSetInfo, so callers must convert between the
     * two; it starts as an empty string.
     */
    private String stepLength = "";
    private ArrayList<String> likeScore = null;
    /**
     * Defaults to true, while isPortScreen defaults to false.
     */
    private boolean isHorizontalComposition = true;
    private boolean isPortScreen = false;

    public String getPaperTopicId() {
        return paperTopicId;
    }

    public void setPaperTopicId(String paperTopicId) {
        this.paperTopicId = paperTopicId;
    }

    public boolean isAutoCommit() {
        return isAutoCommit;
    }

    public void setAutoCommit(boolean autoCommit) {
        isAutoCommit = autoCommit;
    }

    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

    public boolean isHorizontalComposition() {
        return isHorizontalComposition;
    }

    public void setHorizontalComposition(boolean horizontalComposition) {
        isHorizontalComposition = horizontalComposition;
    }

    public boolean isPortScreen() {
        return isPortScreen;
    }

    public void setPortScreen(boolean portScreen) {
        isPortScreen = portScreen;
    }
}
