/*
 * Fills a new UploadEntity from the given path, token, ids, resource type and sort order. Fields
 * not assigned here keep their defaults.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

class UploadFactory {

    public static UploadEntity createUploadEntity(String local_path, String token, int resourceType,
                                                  int sortOrder, String schoolId, String userId,
                                                  String business_id, String question_id, int time) {
        UploadEntity task = new UploadEntity();
        task.local_path = local_path;
        task.sortOrder = sortOrder;
        task.resourceType = resourceType;
        task.token = token;
        task.schoolId = schoolId;
        task.userId = userId;
        task.business_id = business_id;
        task.question_id = question_id;
        // The duration is stored as text; for example, 45 becomes "45".
        task.totalTime = time + "";
        // The creation time is in epoch milliseconds, taken when the entity is built.
        task.create_time = System.currentTimeMillis();

        return task;
    }

}
