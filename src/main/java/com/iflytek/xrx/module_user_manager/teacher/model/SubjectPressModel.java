/*
 * Pairs one phase and subject with the textbook presses offered for it, each press carrying its
 * own selected flag next to the pair's flag. Both flags are plain mutable booleans and nothing
 * here keeps them in step, so code that changes a press's flag must also update the pair's flag to
 * keep the rule in the class comment. A press takes its code and name once in its constructor, and
 * only its flag can change afterwards.
 */
package com.iflytek.xrx.module_user_manager.teacher.model;

import java.util.List;

/**
 * One phase and subject with its textbook presses; selected when one of them is the teacher's.
 */
public class SubjectPressModel {

    private String phaseCode;
    private String phaseName;
    private String subjectCode;
    private String subjectName;
    /**
     * A primitive, so false until set.
     */
    private boolean selected;
    /**
     * Null until set; no empty list is created here, and the setter keeps the caller's list
     * itself.
     */
    private List<PressModel> pressModels;

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<PressModel> getPressModels() {
        return pressModels;
    }

    public void setPressModels(List<PressModel> pressModels) {
        this.pressModels = pressModels;
    }

    /**
     * Static, so a press can be built without an enclosing SubjectPressModel.
     */
    public static class PressModel {
        private String pressCode;
        private String pressName;
        private boolean selected;

        /**
         * Code and name have no setters, so they are fixed from here on.
         */
        public PressModel(String pressCode, String pressName, boolean selected) {
            this.pressCode = pressCode;
            this.pressName = pressName;
            this.selected = selected;
        }

        public String getPressCode() {
            return pressCode;
        }

        public String getPressName() {
            return pressName;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The only field of a press that can change after construction.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
