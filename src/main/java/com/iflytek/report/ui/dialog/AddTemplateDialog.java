/*
 * Shows a two-column grid of template categories plus a toggle, and on confirm passes the
 * adapter's selected template and the toggle state to a registered listener. The constructor
 * inflates the layout and wires both buttons, so setTemplates and setOnAddTemplateListener can be
 * chained afterwards in any order. The confirm handler reads the adapter and the StateView only at
 * click time.
 */
package com.iflytek.report.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.model.entity.CategoryTemplateEntity;
import com.iflytek.report.ui.adpters.TemplateAddAdapter;
import com.iflytek.report.ui.widget.StateView;

import java.util.ArrayList;

public class AddTemplateDialog extends Dialog {

    StateView stateView;
    TemplateAddAdapter adapter;

    /**
     * Optional; when it is null, confirming with a valid selection just closes the dialog.
     */
    OnAddTemplateListener listener;

    public AddTemplateDialog(@NonNull Context context) {
        super(context, R.style.AlertDlgStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.report_add_template_dialog, null, false);
        setContentView(view);
        initViews(view);
        initListeners();
    }

    private void initViews(View view) {
        stateView = view.findViewById(R.id.save_template_state);
        RecyclerView recyclerView = view.findViewById(R.id.topic_recycler);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 2);
        adapter = new TemplateAddAdapter();
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);
        // Starts in STATE_SELECTED, so if the state is never changed, the listener receives
        // scoreReasonable = true.
        stateView.setState(StateView.STATE_SELECTED);
    }

    private void initListeners() {
        findViewById(R.id.dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count limit is checked before the selection. A total of 101 blocks
                // confirmation with a toast and keeps the dialog open, while exactly 100 passes.
                if (adapter.getTotalCount() > 100) {
                    CustomToast.showShort(getContext(), "题目总数暂不支持超过100题哦，请做删减");
                    return;
                }
                TemplateBean.HistoryDetailBean template = adapter.getSelectedTemplate();
                // A null selection keeps the dialog open with a prompt, so the listener is never
                // called with null.
                if (template != null) {
                    if (listener != null) {
                        // The boolean is true only while the StateView is in STATE_SELECTED, and
                        // the dialog is dismissed after the callback returns.
                        listener.OnAddTemplate(template, stateView.getState() == StateView.STATE_SELECTED);
                    }
                    dismiss();
                } else {
                    CustomToast.showShort(getContext(), "请先设置题型数量");
                }
            }
        });

    }

    /**
     * Replaces the grid contents and returns this, so it can be chained with the listener setter.
     */
    public AddTemplateDialog setTemplates(ArrayList<CategoryTemplateEntity> templates) {
        adapter.setItems(templates);
        return this;
    }

    public AddTemplateDialog setOnAddTemplateListener(OnAddTemplateListener listener) {
        this.listener = listener;
        return this;
    }


    public interface OnAddTemplateListener {
        void OnAddTemplate(TemplateBean.HistoryDetailBean template, boolean scoreReasonable);
    }
}
