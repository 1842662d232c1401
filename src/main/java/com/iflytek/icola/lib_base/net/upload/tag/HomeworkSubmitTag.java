/*
 * Identifies one submission by homework and user id; mUploadEntities is not set by the constructor
 * and stays null until assigned.
 */
package com.iflytek.icola.lib_base.net.upload.tag;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

import java.util.List;

public class HomeworkSubmitTag {

    public String homework_id;
    public String user_id;
    public List<UploadEntity> mUploadEntities;

    public HomeworkSubmitTag(String homework_id, String user_id) {
        this.homework_id = homework_id;
        this.user_id = user_id;
    }
}
