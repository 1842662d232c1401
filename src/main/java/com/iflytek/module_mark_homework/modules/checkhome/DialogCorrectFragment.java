/*
 * Subclass of DoCorrectFragment that stretches its dialog window to full width and height when
 * started.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.app.Dialog;
import android.view.ViewGroup;

import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;

/**
 * The annotation page of one answer picture, shown as a full-screen dialog with its operate bar.
 */
public class DialogCorrectFragment extends DoCorrectFragment {

    public static DialogCorrectFragment newInstance(String source_question_id, CorrectAnswerRes model, String hwId, String hwType) {
        DialogCorrectFragment fragment = new DialogCorrectFragment();
        // Builds a DoCorrectFragment only to take its argument bundle, so this subclass gets the
        // same arguments that factory would set, with the boolean fixed to true.
        fragment.setArguments(DoCorrectFragment.newInstance(source_question_id, model, true, hwId, hwType).getArguments());
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
