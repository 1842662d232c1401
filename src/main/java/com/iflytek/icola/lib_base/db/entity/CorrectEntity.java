/*
 * Plain record of one pending correction for a student homework: a token, homework and
 * student-homework ids, a uid, a params string, a type, and the submit time and status. It has no
 * behaviour of its own; CorrectEntityDao reads and writes the public fields directly, and the
 * accessors only wrap them.
 */
package com.iflytek.icola.lib_base.db.entity;

/**
 * A teacher's correction of one student homework waiting to be submitted (submit_status 3 pending, 4 failed).
 */
public class CorrectEntity {

    /**
     * Null until the row is inserted; CorrectEntityDao.updateKeyAfterInsert then fills in the
     * generated row id. A non-null id is inserted as the row key.
     */
    public Long id;
    public String token;
    public String homework_id;
    public String stu_homework_id;
    public String uid;
    public String params;
    public int type;
    public long submit_time;
    /**
     * A newly constructed entity holds 0 here until it is set.
     */
    public int submit_status;

    public CorrectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getStu_homework_id() {
        return stu_homework_id;
    }

    public void setStu_homework_id(String stu_homework_id) {
        this.stu_homework_id = stu_homework_id;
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
