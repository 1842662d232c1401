/*
 * Lists the students for a homework and class in a three-column grid. Group title rows span the
 * full width, and student cells take one column each. initData reads the arguments, builds the
 * adapter and presenter, and requests the list at once; the presenter hands rows back through
 * showStudents, which appends them. Tapping a StuTitleModel row expands it by inserting its
 * stuModels right after it, or collapses it by removing them, recursing into nested titles. Change
 * notifications are paused during these edits and sent once afterwards.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.adapter.ReviseCorrectAdapter;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuTitleModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.presenter.CorrectReviseStudentListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.view.UpdateView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class UpdateFragment extends BaseMvpFragment implements UpdateView {

    private EasyRecyclerView recyclerView;
    private CorrectReviseStudentListPresenter presenter;

    /**
     * 是否需要订正
     */
    private boolean needRevise;
    /**
     * 班级id
     */
    private String classId;
    /**
     * 作业id
     */
    private String hwId;

    /**
     * 需要订正
     */
    private static final String KEY_NEED_REVISE = "KEY_NEED_REVISE";
    /**
     * 班级id
     */
    private static final String KEY_CLASS_ID = "KEY_CLASS_ID";
    /**
     * 作业id
     */
    private static final String KEY_HW_ID = "KEY_HW_ID";

    public UpdateFragment() {
        // Required empty public constructor
    }

    /**
     * Takes hwId first; initData reads the three values back from the arguments.
     */
    public static UpdateFragment newInstance(String hwId, String classId, boolean needRevise) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_NEED_REVISE, needRevise);
        args.putString(KEY_CLASS_ID, classId);
        args.putString(KEY_HW_ID, hwId);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_update;
    }

    /**
     * Created in initData. initView and initEvent both dereference it, so they depend on initData
     * having run first.
     */
    ReviseCorrectAdapter adapter;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the fragment expects to be created
        // through newInstance.
        needRevise = arguments.getBoolean(KEY_NEED_REVISE);
        classId = arguments.getString(KEY_CLASS_ID);
        hwId = arguments.getString(KEY_HW_ID);
        adapter = new ReviseCorrectAdapter(mActivity);
        presenter = new CorrectReviseStudentListPresenter(this);

        // 加载数据
        presenter.requestList(hwId, classId, needRevise);
    }

    @Override
    public void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Student cells (type 3) take one of the 3 spans, and every other row takes all 3, so
        // titles sit on their own line. For example, a title followed by 4 students lays out as
        // the title row, a row of 3 students, then 1 student.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 如果当前是学生布局占一列即可
                int itemViewType = adapter.getViewType(position);
                if (itemViewType == 3) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StuBaseModel baseStuModel = adapter.getItem(position);
                // Rows that are not StuTitleModel instances ignore the click.
                if (baseStuModel  instanceof StuTitleModel) {
                    StuTitleModel stuTitleModel = (StuTitleModel) baseStuModel;
                    // Notifications stay off while several insert or remove calls run. Then a
                    // single notifyDataSetChanged redraws everything, including this title's
                    // arrow, before they are turned back on.
                    adapter.setNotifyOnChange(false);
                    if (stuTitleModel.isExpanded) {
                        stuTitleModel.isExpanded = false;
                        removeModels(stuTitleModel.stuModels);
                    } else {
                        stuTitleModel.isExpanded = true;
                        // The children go right after the title's position, in list order.
                        addModels(position, stuTitleModel.stuModels);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setNotifyOnChange(true);
                }
            }
        });
    }

    /**
     * 从 adapter 中移除
     *
     * @param stus 需要Remove 的数据
     */
    final void removeModels(List<? extends StuBaseModel> stus) {
        if (CommonUtils.isEmpty(stus)) {
            return;
        }
        for (StuBaseModel baseStuModel : stus) {
            // Removal matches the object itself rather than a position.
            adapter.remove(baseStuModel);
            // Nested titles are marked collapsed and their own children removed as well, so
            // re-expanding the parent shows them folded.
            if (baseStuModel instanceof StuTitleModel) {
                ((StuTitleModel) baseStuModel).isExpanded = false;
                removeModels(((StuTitleModel) baseStuModel).stuModels);
            }
        }
    }

    /**
     * 添加到 adapter 中
     * @param positionIndex  需要展开的标题所在位置
     * @param stus   此位置需要Add 的数据
     */
    final void addModels(int positionIndex, List<? extends StuBaseModel> stus) {
        if (CommonUtils.isEmpty(stus)) {
            return;
        }
        for (StuBaseModel baseStuModel : stus) {
            // The index is incremented before each insert, so the children land in consecutive
            // slots: expanding a title at 4 with 3 children puts them at 5, 6 and 7.
            positionIndex++;
            adapter.insert(baseStuModel, positionIndex);
        }
    }

    @Override
    public void showStudents(List<StuBaseModel> baseStus) {
            // Appends to whatever rows the adapter already holds.
            adapter.addAll(baseStus);
    }

    @Override
    public void showEmpty() {

    }
}
