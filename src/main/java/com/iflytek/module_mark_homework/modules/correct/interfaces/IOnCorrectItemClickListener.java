/*
 * Callback for a tapped student row, receiving the whole student list and the tapped row's index
 * in it.
 */
package com.iflytek.module_mark_homework.modules.correct.interfaces;

import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;

import java.util.List;

public interface IOnCorrectItemClickListener {
    void onItemClickListener(List<CorrectStudentModel> studentInfos, int position);
}
