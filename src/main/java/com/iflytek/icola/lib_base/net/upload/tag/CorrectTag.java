/*
 * Holds the homework, student homework and correcting user ids that identify one correction in its
 * callbacks.
 */
package com.iflytek.icola.lib_base.net.upload.tag;

public class CorrectTag {

    public String homework_id;
    public String stu_homework_id;
    public String user_id;

    public CorrectTag(String homework_id, String stu_homework_id, String user_id) {
        this.homework_id = homework_id;
        this.stu_homework_id = stu_homework_id;
        this.user_id = user_id;
    }
}
