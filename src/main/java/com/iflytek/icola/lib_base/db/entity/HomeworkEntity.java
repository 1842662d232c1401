/*
 * Plain holder for one row of the HOMEWORK_ENTITY table; HomeworkEntityDao reads and writes it
 * through its public fields.
 */
package com.iflytek.icola.lib_base.db.entity;

/**
 * A homework submission waiting for its uploads (submit_status 3 pending, 4 failed).
 */
public class HomeworkEntity {

    /**
     * Null until the entity is inserted; a null id on insert lets SQLite choose one, and the DAO
     * then stores that generated row id here.
     */
    public Long id;
    public String homeworkId;
    public String uid;
    public String params;
    public int type;
    public long submit_time;
    /**
     * Stored as a NOT NULL integer, so a new entity starts at 0 until this is set.
     */
    public int submit_status;

    public HomeworkEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(long submit_time) {
        this.submit_time = submit_time;
    }

    public int getSubmit_status() {
        return submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }


}
