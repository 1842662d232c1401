/*
 * Shows subject scores in a dialog as two grids. Their data is read from the arguments under
 * "list1" and "list2", and a close button dismisses the dialog. The title bar is removed before
 * the layout is inflated. A prefix label is made visible only when the second list has entries. If
 * showing throws, the exception is printed and -1 is returned instead of the transaction id.
 */
package com.iflytek.report.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.SubjectScore;
import com.iflytek.report.ui.adpters.SubjectScoreAdapter;

import java.util.List;

public class SubjectsScoreDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and used to build both grid adapters.
     */
    private Context context;
    private List<SubjectScore> list1;
    private List<SubjectScore> list2;
    private SubjectScoreAdapter adapter1;
    private SubjectScoreAdapter adapter2;
    private TextView prefixView;
    private GridView gridView1;
    private GridView gridView2;
    private ImageView closeButton;
    /**
     * Read from the "position" argument, defaulting to 0, and written to saved state under the
     * same key.
     */
    private int position;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content is inflated, because requesting a window feature after the
        // content is set throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_class_report_subjects_score, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("Fly", "  onSaveInstanceState ... ");
        if (outState != null) {
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These values come from the arguments, not from savedInstanceState, so a recreated dialog
        // reads what it was first given.
        position = getArguments().getInt("position", 0);
        list1 = getArguments().getParcelableArrayList("list1");
        list2 = getArguments().getParcelableArrayList("list2");
        initViews(view);
    }

    public void setData(List<SubjectScore> list1, List<SubjectScore> list2) {
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        prefixView = (TextView) view.findViewById(R.id.subject_score_prefix);
        gridView1 = (GridView) view.findViewById(R.id.subject_score_gridview1);
        gridView2 = (GridView) view.findViewById(R.id.subject_score_gridview2);
        // When list2 is null or empty, the prefix keeps whatever visibility the layout gives it.
        if (list2 != null && list2.size() > 0) {
            prefixView.setVisibility(View.VISIBLE);
        }
        // Both grids share one item layout, and their adapters differ only in the boolean flag.
        // list2 is passed as it is, even when null.
        adapter1 = new SubjectScoreAdapter(context, R.layout.dialog_class_report_subjects_score_item, list1, true);
        gridView1.setAdapter(adapter1);
        adapter2 = new SubjectScoreAdapter(context, R.layout.dialog_class_report_subjects_score_item, list2, false);
        gridView2.setAdapter(adapter2);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // -1 marks a failed show; otherwise the result is the commit id returned by super.show.
        int val = -1;
        try {
            val = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }
}
