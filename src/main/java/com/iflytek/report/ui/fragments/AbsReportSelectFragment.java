/*
 * Lets a user narrow a report by school year, grade, class and subject through four expandable
 * selectors, filling the grade, class and subject lists from a UserTeachingInfos read from the
 * fragment arguments. Each bind method fills one adapter, registers a listener that writes the
 * choice into resultEntity and rebuilds the next level, and then selects a starting index, so
 * grade leads to class and class leads to subject. Subclasses supply the school-year adapter, the
 * data loading and the reset. The result reaches RSelectedCallBack when OK is pressed, or once
 * after a subject is picked while resultPending is set. firstLoad decides whether starting indexes
 * come from the items' selected flags or from defaultIndex.
 */
package com.iflytek.report.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.ExpandSelectView;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SelectExpandItenEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbsReportSelectFragment extends BaseFragment2 implements View.OnClickListener {
    public static final String TAG = AbsReportSelectFragment.class.getSimpleName();
    protected static final String DATA_KEY = "data";
    private View rootView;

    private ExpandSelectView schoolYearExpand;
    private ExpandSelectView gradeExpand;
    private ExpandSelectView classesExpand;
    private ExpandSelectView subjectExpand;

    private TextView resetButton;
    private TextView okButton;

    private ExceptionalSituationPromptView promptView;
    private LinearLayout promptLayout;
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener;
    /**
     * Position each level falls back to when the data's selected flags are not honoured; 0 is the
     * "all" entry whenever a list is non-empty, because the builders put that entry first.
     */
    protected int defaultIndex = 0;
    /**
     * Adapter positions to select for each level. They are one higher than the matching list index
     * because position 0 holds the "all" entry.
     */
    private int gradeIndex = 0;
    private int classIndex = 0;
    private int subjectIndex = 0;
    /**
     * True after creation and after reset. While it is true, the builders take their starting
     * index from the items' isSelected flags; buildSubjectItems clears it at the end of the
     * cascade.
     */
    private boolean firstLoad;
    UserTeachingInfos teachingInfos;

    private SelectAdapter<SelectExpandItenEntity> gradeAdapter;
    private SelectAdapter<SelectExpandItenEntity> classAdapter;
    private SelectAdapter<SelectExpandItenEntity> subjectAdapter;
    /**
     * Collects the current choice for each level and is handed to the callback as the same
     * instance, so the receiver sees later changes made to it.
     */
    protected SYResultSelectedEntity resultEntity = new SYResultSelectedEntity();

    RSelectedCallBack callBack;
    /**
     * When set, the next subject selection sends the result to the callback once and then clears
     * the flag.
     */
    protected boolean resultPending;

    public interface RSelectedCallBack {
        void onResultSelected(UserTeachingInfos teachingInfos, SYResultSelectedEntity resultEntity);
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    protected void setTeachingInfos(UserTeachingInfos teachingInfos) {
        this.teachingInfos = teachingInfos;
    }

    protected UserTeachingInfos getTeachingInfos() {
        return this.teachingInfos;
    }

    public void setCallBack(RSelectedCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Set on creation so the first build of each list restores the selections stored in the
        // data.
        this.firstLoad = true;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The parent check below removes the view if it already
        // has a parent, because Android rejects adding a view that is still attached elsewhere.
        rootView = inflater.inflate(R.layout.report_school_year_fragment, container, false);
        // Runs before bindViews, which ends by calling loadData, so teachingInfos from the
        // arguments is already set when loading starts.
        loadArguments();
        bindViews(rootView);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.teachingInfos = bundle.getParcelable(DATA_KEY);
        }

    }

    protected void bindViews(View rootView) {
        schoolYearExpand = (ExpandSelectView) rootView.findViewById(R.id.school_year_expand);

        gradeExpand = (ExpandSelectView) rootView.findViewById(R.id.grade_expand);

        classesExpand = (ExpandSelectView) rootView.findViewById(R.id.classes_expand);

        subjectExpand = (ExpandSelectView) rootView.findViewById(R.id.subject_expand);

        resetButton = (TextView) rootView.findViewById(R.id.tv_reset);

        okButton = (TextView) rootView.findViewById(R.id.tv_ok);

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.promptView);

        promptLayout = (LinearLayout) rootView.findViewById(R.id.prompt_ll);

        resetButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        promptClickListener = new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
            }
        };

        // The school-year selector's adapter comes from the subclass. The other three selectors
        // share the SelectAdapter row layout.
        attachAdapter(schoolYearExpand);

        gradeAdapter = new SelectAdapter<>(mContext);
        gradeExpand.setAdapter(gradeAdapter);

        classAdapter = new SelectAdapter<>(mContext);
        classesExpand.setAdapter(classAdapter);

        subjectAdapter = new SelectAdapter<>(mContext);
        subjectExpand.setAdapter(subjectAdapter);

        // Every bind starts all three levels at defaultIndex. The builders may replace these
        // values while firstLoad is true.
        gradeIndex = classIndex = subjectIndex = defaultIndex;

        // Called last so that every adapter exists before the subclass starts filling them.
        loadData();
    }

    protected void showLoading() {
        // Skips the call if the loading animation is already running, so repeated calls do not
        // restart it.
        if (promptView != null && !promptView.isLoadingAnimating()) {
            promptLayout.setVisibility(View.VISIBLE);
            promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    protected void hidePrompt() {
        if (promptView != null && promptView.isPromptShown()) {
            promptView.hide();
            // Undoes the error states below, which hide promptLayout and the OK button.
            promptLayout.setVisibility(View.VISIBLE);
            setConfirmVisible(true);
        }
    }

    protected void showNetworkError() {
        if (promptView != null) {
            promptLayout.setVisibility(View.INVISIBLE);
            // Each error or empty state also hides the OK button, so no selection can be confirmed
            // while no data is shown.
            promptView.showWithText("网络加载失败", R.drawable.excepion_network_error);
            setConfirmVisible(false);
        }
    }

    protected void showEmptyState() {
        if (promptView != null) {
            promptLayout.setVisibility(View.INVISIBLE);
            promptView.showWithText("没有数据", R.drawable.excepion_empty_message);
            setConfirmVisible(false);
        }
    }

    /**
     * Same layout as the network error, but the prompt also shows errorOutline and a button that
     * calls the given listener.
     */
    protected void showError(String errorOutline,
                             ExceptionalSituationPromptView.OnPromptClickListener promptClickListener) {
        if (promptView != null) {
            promptLayout.setVisibility(View.INVISIBLE);
            promptView.showWithButtonListener("网络加载失败", R.drawable.excepion_network_error, errorOutline,
                    promptClickListener);
            setConfirmVisible(false);
        }
    }

    protected void bindGrades() {
        // Needs teachingInfos to be set, either from the arguments or through setTeachingInfos,
        // before this runs.
        final List<UserTeachingInfos.GradeClassSubjectDTOBean> list = teachingInfos.getGradeClassSubjectDTO();

        // With no grades nothing is rebound, and the class and subject selectors keep what they
        // showed before.
        if (list == null || list.isEmpty()) {
            return;
        }
        gradeAdapter.setTitle("选择年级");
        List<SelectExpandItenEntity> entities = buildGradeItems(list);
        gradeAdapter.setData(entities);
        gradeAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
            @Override
            public void onSelected(BaseExpandAdapter adapter, View itemView, int position) {
                BaseExpandItemEntity data = adapter.getItemData(position);
                if (data instanceof SelectExpandItenEntity) {
                    onGradeSelected((SelectExpandItenEntity) data);
                    int type = ((SelectExpandItenEntity) data).getType();
                    // The "all" grade merges the classes of every grade. For a concrete grade,
                    // position - 1 maps the adapter row back to the list index; for example, row 3
                    // gives grade index 2.
                    if (type == 1) {
                        bindClasses(collectClasses(list));
                    } else if (type == 17) {
                        UserTeachingInfos.GradeClassSubjectDTOBean item =
                                teachingInfos.getGradeClassSubjectDTO().get(position - 1);
                        bindClasses(item.getClasses());
                    }
                }
            }

            @Override
            public void onUnSelected(BaseExpandAdapter adapter, View itemView, int position) {

            }
        });
        // Selecting the starting row is what starts filling the class level through the listener
        // above.
        gradeAdapter.selectItem(gradeIndex);
    }

    protected void bindClasses(final List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> classes) {
        List<SelectExpandItenEntity> entities = buildClassItems(classes);
        // With no classes the class selector keeps its old contents, and the subject level is not
        // rebuilt either.
        if (entities.isEmpty()) {
            return;
        }
        classAdapter.setTitle("选择班级");
        classAdapter.setData(entities);
        classAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
            @Override
            public void onSelected(BaseExpandAdapter adapter, View itemView, int position) {
                BaseExpandItemEntity itemData = adapter.getItemData(position);
                if (itemData instanceof SelectExpandItenEntity) {
                    onClassSelected((SelectExpandItenEntity) itemData);
                    int type = ((SelectExpandItenEntity) itemData).getType();
                    if (type == 1) {
                        // The "all" class shows the union of subjects from every listed class,
                        // with duplicates removed by subject code.
                        bindSubjects(collectSubjects(classes));
                    } else if (type == 17) {
                        // Relies on buildClassItems keeping the order of classes, so that row
                        // position - 1 points at the same ClassesBean.
                        UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean item = classes.get(position - 1);
                        bindSubjects(item.getSubjects());
                    }
                }

            }

            @Override
            public void onUnSelected(BaseExpandAdapter adapter, View itemView, int position) {

            }
        });
        classAdapter.selectItem(classIndex);
    }

    protected void bindSubjects(List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> subjects) {
        List<SelectExpandItenEntity> entities = buildSubjectItems(subjects);
        if (entities.isEmpty()) {
            return;
        }
        subjectAdapter.setTitle("选择学科");
        subjectAdapter.setData(entities);
        subjectAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
            @Override
            public void onSelected(BaseExpandAdapter adapter, View itemView, int position) {
                BaseExpandItemEntity itemData = adapter.getItemData(position);
                if (itemData instanceof SelectExpandItenEntity) {
                    onSubjectSelected((SelectExpandItenEntity) itemData);
                    // The flag is cleared before the callback, so a result triggered by a reload
                    // or reset is sent only once, even if the subject level is selected again.
                    if (resultPending && callBack != null) {
                        resultPending = false;
                        callBack.onResultSelected(getTeachingInfos(), resultEntity);
                    }
                }
            }

            @Override
            public void onUnSelected(BaseExpandAdapter adapter, View itemView, int position) {

            }
        });
        // The last link of the cascade: picking the starting subject completes resultEntity.
        subjectAdapter.selectItem(subjectIndex);
    }

    private void onGradeSelected(SelectExpandItenEntity entity) {
        SYResultSelectedEntity.BaseRSelectedItemEntity itemEntity = toSelectedItem(entity);
        resultEntity.setGradeSelectedEntity(itemEntity);
    }

    private void onClassSelected(SelectExpandItenEntity entity) {
        SYResultSelectedEntity.BaseRSelectedItemEntity itemEntity = toSelectedItem(entity);
        resultEntity.setClassesSelectedEntity(itemEntity);
    }

    private void onSubjectSelected(SelectExpandItenEntity entity) {
        SYResultSelectedEntity.BaseRSelectedItemEntity subjectEntity = toSelectedItem(entity);
        resultEntity.setSubjectSelectedEntity(subjectEntity);
    }

    // type 1 is the "all" entry, type 17 a concrete grade, class or subject
    @NonNull
    private SYResultSelectedEntity.BaseRSelectedItemEntity toSelectedItem(SelectExpandItenEntity entity) {
        SYResultSelectedEntity.BaseRSelectedItemEntity itemEntity = new SYResultSelectedEntity.BaseRSelectedItemEntity();
        if (entity.getType() == 1) {
            itemEntity.setAll(true);
        } else if (entity.getType() == 17) {
            itemEntity.setCode(entity.getId());
            itemEntity.setName(entity.getName());
            itemEntity.setAll(false);
        }
        return itemEntity;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    /**
     * Concatenates the classes of all grades in order and keeps duplicates. A null list or null
     * class lists give an empty or shorter result.
     */
    private List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> collectClasses(
            List<UserTeachingInfos.GradeClassSubjectDTOBean> list) {
        List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> result = new ArrayList<>();
        if (list != null) {
            for (UserTeachingInfos.GradeClassSubjectDTOBean bean : list) {
                if (bean.getClasses() != null) {
                    result.addAll(bean.getClasses());
                }
            }
        }
        return result;
    }

    private List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> collectSubjects(
            List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> list) {
        // TreeSet ordered by subject code, so subjects with an equal code count as one and the
        // first one added is kept. For example, classes with {math, english} and {math} give two
        // subjects, sorted by code.
        Set<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> subjectsBeanSet =
                new TreeSet<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean>(
                        new Comparator<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean>() {
                            @Override
                            public int compare(UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean o1,
                                               UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean o2) {
                                return o1.getSubjectCode().compareTo(o2.getSubjectCode());
                            }
                        });
        if (list != null) {
            for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean bean : list) {
                if (bean.getSubjects() != null) {
                    subjectsBeanSet.addAll(bean.getSubjects());
                }
            }
        }
        // Copies the set into a list in code order, which buildSubjectItems sorts again.
        return new ArrayList(subjectsBeanSet);
    }

    private List<SelectExpandItenEntity> buildSubjectItems(
            List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> subjects) {
        List<SelectExpandItenEntity> structures = new ArrayList();
        if (subjects != null) {
            if (!subjects.isEmpty()) {
                structures.add(createAllItem("全部学科"));
            }
            // Sorts the caller's list in place by subject code, so for a single class the bean
            // list inside teachingInfos is reordered too.
            Collections.sort(subjects, new Comparator<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean>() {
                @Override
                public int compare(UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean o1,
                                   UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean o2) {
                    return o1.getSubjectCode().compareTo(o2.getSubjectCode());
                }
            });
            for (int i = 0; i < subjects.size(); i++) {
                UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean item = subjects.get(i);
                SelectExpandItenEntity selectableExpandItenEntity = new SelectExpandItenEntity();
                selectableExpandItenEntity.setName(item.getSubjectName());
                selectableExpandItenEntity.setId(item.getSubjectCode());
                selectableExpandItenEntity.setSelected(item.isSelected());
                selectableExpandItenEntity.setType(17);
                structures.add(selectableExpandItenEntity);
                // After the first load the index is forced back to defaultIndex. On the first load
                // the last selected subject wins at i + 1; for example, sorted [chinese, math*,
                // physics] gives subjectIndex 2. If none is selected, the value from bindViews
                // stays.
                if (!firstLoad) {
                    subjectIndex = defaultIndex;
                }
                if (item.isSelected() && firstLoad) {
                    subjectIndex = i + 1;
                }
            }
            // Cleared only here, after the subject level, so the grade and class builds earlier in
            // the same cascade still honour the selected flags. It is also cleared for an empty
            // but non-null list.
            firstLoad = false;
        }
        return structures;
    }

    /**
     * Same indexing rules as the subject builder, but without sorting, because the class listener
     * uses classes.get(position - 1).
     */
    private List<SelectExpandItenEntity> buildClassItems(List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean>
                                                                 classes) {
        List<SelectExpandItenEntity> structures = new ArrayList();
        if (classes != null) {
            if (!classes.isEmpty()) {
                structures.add(createAllItem("全部班级"));
            }
            for (int i = 0; i < classes.size(); i++) {
                UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean item = classes.get(i);
                SelectExpandItenEntity selectableExpandItenEntity = new SelectExpandItenEntity();
                selectableExpandItenEntity.setName(item.getClassName());
                selectableExpandItenEntity.setId(item.getClassId());
                selectableExpandItenEntity.setSelected(item.isSelected());
                selectableExpandItenEntity.setType(17);
                structures.add(selectableExpandItenEntity);
                // When not on the first load, classIndex falls back to defaultIndex. Otherwise the
                // last selected class sets it to i + 1.
                if (!firstLoad) {
                    classIndex = defaultIndex;
                }
                if (item.isSelected() && firstLoad) {
                    classIndex = i + 1;
                }
            }
        }
        return structures;
    }

    /**
     * The grade list keeps its order too, since the grade listener maps rows back with position -
     * 1.
     */
    private List<SelectExpandItenEntity> buildGradeItems(List<UserTeachingInfos.GradeClassSubjectDTOBean> list) {
        List<SelectExpandItenEntity> structures = new ArrayList();
        if (list != null) {
            if (!list.isEmpty()) {
                structures.add(createAllItem("全部年级"));
            }
            for (int i = 0; i < list.size(); i++) {
                UserTeachingInfos.GradeClassSubjectDTOBean item = list.get(i);
                SelectExpandItenEntity selectableExpandItenEntity = new SelectExpandItenEntity();
                selectableExpandItenEntity.setName(item.getGradeName());
                selectableExpandItenEntity.setId(item.getGradeCode());
                selectableExpandItenEntity.setSelected(item.isSelected());
                selectableExpandItenEntity.setType(17);
                structures.add(selectableExpandItenEntity);
                // Same rule for grades: after the first load use defaultIndex, otherwise the last
                // selected grade's i + 1.
                if (!firstLoad) {
                    gradeIndex = defaultIndex;
                }
                if (item.isSelected() && firstLoad) {
                    gradeIndex = i + 1;
                }
            }
        }
        return structures;
    }

    /**
     * Builds the leading "all" row: type 1, no id, never preselected. The parameter is only the
     * label shown.
     */
    private SelectExpandItenEntity createAllItem(String classes) {
        SelectExpandItenEntity entity = new SelectExpandItenEntity();
        entity.setName(classes);
        entity.setSelected(false);
        entity.setType(1);
        return entity;
    }

    /**
     * Subclass attaches its own adapter to the school-year selector.
     */
    protected abstract void attachAdapter(ExpandSelectView schoolYearExpand);

    /**
     * Subclass fetches or supplies the data and is expected to call bindGrades and the prompt
     * methods as results arrive.
     */
    public abstract void loadData();

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == resetButton) {
            // Setting firstLoad before onReset means the rebuilt lists restore the selections
            // marked in the data instead of defaultIndex.
            firstLoad = true;
            onReset();
        } else if (v == okButton) {
            if (callBack != null) {
                // Sends resultEntity as it stands; a level that was never selected keeps whatever
                // the entity held before.
                callBack.onResultSelected(getTeachingInfos(), resultEntity);
            }
        }
    }

    protected abstract void onReset();

    /**
     * Inflates a new row for each position without reusing views and shows only the item's name.
     */
    class SelectAdapter<T extends SelectExpandItenEntity> extends BaseExpandAdapter<T> {

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getContentView(BaseExpandAdapter<T> adapter, ViewGroup parent, int position) {
            View contentView = LayoutInflater.from(AbsReportSelectFragment.this.mContext).inflate(R.layout.report_select_item_layout,
                    parent, false);
            TextView name = (TextView) contentView.findViewById(R.id.tv_name);
            name.setText(adapter.getData().get(position).getName());
            return contentView;
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    protected void setConfirmVisible(boolean show) {
        // INVISIBLE rather than GONE keeps the button's space, so the bottom bar layout does not
        // shift.
        okButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
