/*
 * Lets a teacher pick one textbook version from a list and save it. initEvent asks
 * SettingTextbookVersionPresenter for the list with the current token, and showTextbooks copies
 * the result into the textbooks list that the adapter displays. Tapping a row marks that row alone
 * as selected, and Save sends the selected row's phase, subject and press codes back through the
 * presenter. showLoading reports a successful save and closes the screen, while showError shows
 * the presenter's message.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.my.adapter.TextbookAdapter;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.SettingTextbookRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.model.TextbookModel;
import com.iflytek.newclass.app_teacher_core.modules.my.presenter.SettingTextbookVersionPresenter;
import com.iflytek.newclass.app_teacher_core.modules.my.view.TextbookListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;

/**
 * 教材版本设置：列出可选教材，选中一项后保存
 */
public class SettingTextbookVersionActivity extends BaseMvpActivity implements View.OnClickListener, TextbookListView {

    private IflytekTextView backView;
    private IflytekTextView titleView;
    private IflytekTextView saveView;
    private RecyclerView recyclerView;
    /**
     * Shown only when the loaded list has no rows.
     */
    private View emptyView;

    private TextbookAdapter adapter;
    /**
     * Passed to the adapter at construction and only ever changed in place, with
     * notifyDataSetChanged called after each change; row taps and Save both read from it.
     */
    private ArrayList<TextbookModel> textbooks = new ArrayList<>();

    private SettingTextbookVersionPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingTextbookVersionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_setting_textbook_version;
    }

    @Override
    public void initData() {
        presenter = new SettingTextbookVersionPresenter(this);
        addPresenter(presenter);
    }

    @Override
    public void initView() {
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("教材版本");
        // Both the right-side container of the title bar and the Save text inside it are made
        // visible.
        $(R.id.ib_lly_right).setVisibility(View.VISIBLE);
        saveView = $(R.id.ib_itv_next);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText("保存");
        recyclerView = $(R.id.rv_content);
        emptyView = $(R.id.lly_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TextbookAdapter(this, textbooks);
        adapter.setOnTextbookClickListener(new TextbookAdapter.TextbookListOnClickListener() {
            @Override
            public void OnItemClickListener(int pos) {
                // Positions outside the current list are ignored, so an out-of-range tap changes
                // nothing.
                if (pos < 0 || pos >= textbooks.size()) {
                    return;
                }
                // Single selection: every row is rewritten, so tapping index 2 of 4 rows leaves
                // only index 2 selected and clears any earlier choice.
                for (int i = 0; i < textbooks.size(); i++) {
                    textbooks.get(i).setSelected(i == pos);
                }
                // A whole-list refresh is used because every row's selected flag may have changed.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Loading starts once the listeners are set; showTextbooks fills the list when the
        // presenter answers.
        presenter.loadTextbookList(new GetTextbookListRequest(UserManager.INSTANCE.getToken()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_itv_back) {
            onBackPressed();
        } else if (id == R.id.ib_itv_next) {
            // The loop has no break, so if several rows are flagged selected the last one in list
            // order is sent; the tap handler itself keeps at most one flagged.
            TextbookModel selected = null;
            for (TextbookModel model : textbooks) {
                if (model.isSelected()) {
                    selected = model;
                }
            }
            // No selection, including an empty list, stops the save with a prompt.
            if (selected == null) {
                ToastHelper.showToast(this, "请选择教材版本");
                return;
            }
            presenter.saveTextbook(new SettingTextbookRequest(UserManager.INSTANCE.getToken(),
                    selected.getPhaseCode(), selected.getSubjectCode(), selected.getPressCode()));
        }
    }

    @Override
    public void showTextbooks(ArrayList<TextbookModel> data) {
        // Cleared and refilled in place so the list object given to the adapter stays the same;
        // the old rows and their selection are dropped.
        textbooks.clear();
        textbooks.addAll(data);
        adapter.notifyDataSetChanged();
        // For example, 0 rows shows the empty view and 3 rows hides it.
        emptyView.setVisibility(textbooks.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 保存成功
     */
    @Override
    public void showLoading() {
        // Reached after a successful save; finish returns to the previous screen.
        ToastHelper.showToast(this, "保存成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastHelper.showToast(this, msg);
    }
}
