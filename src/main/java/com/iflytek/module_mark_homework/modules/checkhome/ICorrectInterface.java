/*
 * Implementers receive a correction screen's score changes, redo requests, completion signal and
 * audio comment additions or removals.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;

public interface ICorrectInterface {
    void onSetScore(int position, double score);

    void onSetHwRedo(CorrectQuestionEntity mCQE);

    void correctCanDone();

    void onAudioRecordered(String filePath, long duration);

    void onAudioDelete(CorrectAnswerRes res);
}
