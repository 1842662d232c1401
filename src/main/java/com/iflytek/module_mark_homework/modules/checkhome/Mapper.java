/*
 * Turns a student-homework detail response into per-question records, groups them by student ID
 * and writes them to the local database. Records are built and grouped first, then every grouped
 * record is upserted by question ID. Grading fields already stored locally win over the server's
 * values. Because the map holds the same objects that are saved, the returned map also carries
 * those kept local values. An empty result gives an empty map and touches no database rows.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.StudentHomeworkDetailListResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mapper {
    /**
     * Requires a non-null response; homeworkId is not read. Example: a student with two main items
     * of 3 and 2 options ends up with one list of 5 records.
     */
    public static Map<String, List<CorrectQuestionEntity>> saveResponse(StudentHomeworkDetailListResponse response, String homeworkId) {
        Map<String, List<CorrectQuestionEntity>> studentIdAndQuestionMap = new HashMap<>();
        // Nothing is grouped or saved when the result list is empty; the empty map is still
        // returned.
        if (!CommonUtils.isEmpty(response.result)) {
            List<CorrectQuestionEntity> questionCache;
            CorrectQuestionEntity correctQuestionEntity;
            // These three locals are reused across iterations, and each loop pass assigns them a
            // fresh object.
            StudentHomeworkDetailListResponse.ResultBean.MainListBean.OptionListBean optionListBean;
            for (StudentHomeworkDetailListResponse.ResultBean resultBean: response.result) {
                List<StudentHomeworkDetailListResponse.ResultBean.MainListBean> mainListBeans = resultBean.mainList;
                // A result bean with no main list adds nothing, and neither does a main item whose
                // option list is empty.
                if (mainListBeans != null) {
                    for (StudentHomeworkDetailListResponse.ResultBean.MainListBean mainListBean:mainListBeans) {
                        List<StudentHomeworkDetailListResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainListBean.optionList;
                        if (!CommonUtils.isEmpty(optionListBeans)) {
                            // A new list per main item, so each item's options can be appended to
                            // the student's existing list below.
                            questionCache = new ArrayList<>();
                            for (int i = 0; i < optionListBeans.size(); i++) {
                                optionListBean = optionListBeans.get(i);
                                correctQuestionEntity = new CorrectQuestionEntity();
                                correctQuestionEntity.index = optionListBean.sort;
                                correctQuestionEntity.is_corrected = optionListBean.isCorrected;
                                correctQuestionEntity.q_id = optionListBean.stuQuestionId;
                                correctQuestionEntity.result_type = optionListBean.resultType;
                                correctQuestionEntity.score = optionListBean.score;
                                // Student and student-homework IDs come from the enclosing result
                                // bean, so every option in that bean shares them.
                                correctQuestionEntity.stu_id = resultBean.studentId;
                                correctQuestionEntity.answer_flag = optionListBean.answerFlag;
                                correctQuestionEntity.stu_score = optionListBean.stuScore;
                                correctQuestionEntity.stu_hw_id = resultBean.stuHwId;
                                correctQuestionEntity.reviseStatus = optionListBean.reviseStatus;
                                correctQuestionEntity.sort_num = optionListBean.sortNum;
                                questionCache.add(correctQuestionEntity);
                            }
                            // Several result beans or main items for the same student merge into
                            // one list in encounter order; a null student ID is an ordinary
                            // HashMap key here.
                            if (studentIdAndQuestionMap.get(resultBean.studentId) != null) {  // 存在数据
                                studentIdAndQuestionMap.get(resultBean.studentId).addAll(questionCache);
                            }
                            else {   // 不存在数据
                                studentIdAndQuestionMap.put(resultBean.studentId, questionCache);
                            }
                        }

                    }
                }
            }
            // Flattened so the database pass runs once over all records, regardless of student.
            Collection<List<CorrectQuestionEntity>> values = studentIdAndQuestionMap.values();
            List<CorrectQuestionEntity> needSaveList = new ArrayList<>();
            for (List<CorrectQuestionEntity> mimList : values) {
                needSaveList.addAll(mimList);
            }
            for (CorrectQuestionEntity questionEntity : needSaveList) {
                // Looks up the stored row for this question ID; unique() expects at most one row
                // per ID.
                CorrectQuestionEntity live = DBUtil.getDaoSession().getCorrectQuestionEntityDao()
                        .queryBuilder().where(CorrectQuestionEntityDao.Properties.Q_id.eq(questionEntity.q_id)).build().unique();
                if (live == null) {
                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(questionEntity);
                } else {
                    // 保留本地已批改的结果
                    questionEntity.is_corrected = live.is_corrected;
                    questionEntity.answer_flag = live.answer_flag;
                    questionEntity.result_type = live.result_type;
                    questionEntity.stu_score = live.stu_score;
                    // Replaced by delete-then-insert instead of an in-place update, so the new
                    // object becomes the stored row.
                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().delete(live);
                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(questionEntity);
                }
            }
        }
        return studentIdAndQuestionMap;
    }
}
