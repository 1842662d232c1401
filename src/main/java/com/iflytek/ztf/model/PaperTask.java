/*
 * Describes one paper waiting for review, and turns a JSON array of papers into a list.
 * getPaperListFormJson parses with Gson and never returns null, so callers can iterate the result
 * without a check. Subject comes from the framework, and Grade is a nested code/name pair; both
 * the class and Grade implement Serializable.
 */
package com.iflytek.ztf.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.model.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paper to review: its id and title, subject and grade, and the push strategy of its topics.
 */
public class PaperTask implements Serializable {
    private String paperId;
    private String paperTitle;
    private int pushStrategyKey;
    private Subject subject;
    private Grade grade;

    /**
     * Tasks of a JSON array; empty for null, empty or unparsable text.
     */
    public static List<PaperTask> getPaperListFormJson(String json) {
        // Starts as null so that a blank input and a caught parse error both fall through to the
        // empty-list return below.
        List<PaperTask> tasks = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeToken subclass keeps the List<PaperTask> element type, which a
                // plain List.class would lose, so Gson builds PaperTask objects rather than
                // generic maps.
                tasks = new Gson().fromJson(json, new TypeToken<List<PaperTask>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gson can also return null, for example for the literal null, so this covers that case
        // too; a parsed "[]" instead comes back as Gson's own empty list.
        return tasks == null ? new ArrayList<PaperTask>() : tasks;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public int getPushStrategyKey() {
        return pushStrategyKey;
    }

    public void setPushStrategyKey(int pushStrategyKey) {
        this.pushStrategyKey = pushStrategyKey;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public Grade getGrade() {
        return grade;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    public static class Grade implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
