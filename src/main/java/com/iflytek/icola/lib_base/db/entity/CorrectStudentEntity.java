package com.iflytek.icola.lib_base.db.entity;

/**
 * A student of the homework being corrected, keyed by student id.
 */
public class CorrectStudentEntity {

    public String stu_id;
    public String stu_hw_id;
    public String stu_name;
    public double stu_score;
    public int is_commit;
    public int correct_status;
    public transient boolean isCurr;

    public CorrectStudentEntity() {
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_hw_id() {
        return stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public double getStu_score() {
        return stu_score;
    }

    public void setStu_score(double stu_score) {
        this.stu_score = stu_score;
    }

    public int getIs_commit() {
        return is_commit;
    }

    public void setIs_commit(int is_commit) {
        this.is_commit = is_commit;
    }

    public int getCorrect_status() {
        return correct_status;
    }

    public void setCorrect_status(int correct_status) {
        this.correct_status = correct_status;
    }


}
