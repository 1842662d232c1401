/*
 * Drives a popup filter with three cascading single-choice lists (grade, then class, then subject)
 * built from a PTPhaseCondition tree. bindView creates one SelectAdapter per list and calls
 * checkParent. Selecting a grade loads the classes under it, or under every grade for a type 1
 * item, and selecting a class loads its subjects the same way. Each selection is written into the
 * shared result object, and the initializing flag decides whether a rebuilt list reopens on the
 * item the data marks as checked or on defaultIndex. OK writes the result back into the data's
 * check flags and passes it to the listener, and reset rebuilds the lists from those flags.
 */
package com.iflytek.report.ui.widget.popupselector.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.PTPhaseCondition;
import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.ExpandSelectView;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.IPopupWindow;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SelectExpandItenEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Type 17 marks an item for one concrete grade, class or subject, and type 1 marks an "all" item;
 * every branch below keys on these two values.
 */
public class PTSelectDelegate extends AbsSelectDelegate<PTPhaseCondition, SYResultSelectedEntity> implements View.OnClickListener{
    private ExpandSelectView gradeView;
    private ExpandSelectView classesView;
    private ExpandSelectView subjectView;
    private TextView resetView;
    private TextView okView;
    @Override
    public int getLayoutId() {
        return R.layout.report_precision_teaching_select_layout;
    }

    @Override
    public void bindView(View contentView) {
        gradeView = (ExpandSelectView) contentView.findViewById(R.id.grade_expand);
        classesView = (ExpandSelectView) contentView.findViewById(R.id.classes_expand);
        subjectView = (ExpandSelectView) contentView.findViewById(R.id.subject_expand);
        resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        resetView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // resolveContext requires the bound popup window to be a Fragment and throws otherwise, so
        // these adapters can only be created once the window is bound.
        gradeAdapter = new SelectAdapter<>(resolveContext());
        gradeView.setAdapter(gradeAdapter);
        classesAdapter = new SelectAdapter<>(resolveContext());
        classesView.setAdapter(classesAdapter);
        subjectAdapter = new SelectAdapter<>(resolveContext());
        subjectView.setAdapter(subjectAdapter);
        // Indices and the initializing flag are reset before checkParent so the first build picks
        // the items the data marks as checked; buildSubjectItems clears the flag later.
        gradeIndex = defaultIndex;
        classesIndex = defaultIndex;
        subjectIndex = defaultIndex;
        initializing = true;
        checkParent();
    }
    /**
     * Position used whenever a list is rebuilt after initialization has ended; the default 0 is
     * the first item.
     */
    protected int defaultIndex = 0;
    /**
     * Positions handed to selectItem on the next build of each list, written by the matching
     * build*Items method.
     */
    private int gradeIndex = 0;
    private int classesIndex = 0;
    private int subjectIndex = 0;
    /**
     * True from bindView or reset until buildSubjectItems finishes a non-null list; while true,
     * the builders take the checked item's position instead of defaultIndex.
     */
    private boolean initializing;
    private SelectAdapter<SelectExpandItenEntity> gradeAdapter;
    private SelectAdapter<SelectExpandItenEntity> classesAdapter;
    private SelectAdapter<SelectExpandItenEntity> subjectAdapter;


    /**
     * Does nothing when the data is null or its grade list is null or empty, which leaves all
     * three lists unfilled.
     */
    protected void checkParent() {
        if(getData() != null) {
            final List<PTPhaseCondition.GradesBean> grades = getData().getGrades();
            if (grades != null && !grades.isEmpty()) {
                gradeAdapter.setTitle("选择年级");
                final List<SelectExpandItenEntity> gradeItems = buildGradeItems(grades);
                gradeAdapter.setData(gradeItems);
                gradeAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
                    @Override
                    public void onSelected(BaseExpandAdapter adapter, View view, int position) {
                        BaseExpandItemEntity entity = adapter.getItemData(position);
                        if (entity instanceof SelectExpandItenEntity) {
                            setGradeSelection((SelectExpandItenEntity) entity);
                            int type = ((SelectExpandItenEntity) entity).getType();
                            if (type == 1){
                                // A type 1 item stands for all grades, so collectClasses flattens
                                // the classes of every grade into one list.
                                loadClasses(collectClasses(grades));
                            } else if (type == 17) {
                                // Relies on grade items mapping one-to-one and in order onto
                                // getData().getGrades(), which holds because buildGradeItems adds
                                // no extra item; the bounds check skips any position past the end.
                                if (getData().getGrades() != null && position < getData().getGrades().size()) {
                                    PTPhaseCondition.GradesBean gradesBean = getData().getGrades().get(position);
                                    loadClasses(gradesBean.getClasses());
                                }
                            }
                        }
                    }

                    @Override
                    public void onUnSelected(BaseExpandAdapter adapter, View view, int position) {
                    }
                });
                // Class and subject lists are filled only from the onSelected callback above, so
                // this selection is what starts the cascade.
                gradeAdapter.selectItem(gradeIndex);
            }
        }
    }

    /**
     * A null or empty class list returns before touching the adapter, so the class and subject
     * lists keep their previous contents.
     */
    protected void loadClasses(final List<PTPhaseCondition.GradesBean.ClassesBean> classeses) {
        List<SelectExpandItenEntity> data = buildClassesItems(classeses);
        if (!data.isEmpty()) {
            classesAdapter.setTitle("选择班级");
            classesAdapter.setData(data);
            classesAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
                @Override
                public void onSelected(BaseExpandAdapter adapter, View view, int position) {
                    BaseExpandItemEntity entity = adapter.getItemData(position);
                    if (entity instanceof SelectExpandItenEntity) {
                        setClassesSelection((SelectExpandItenEntity) entity);
                        int type = ((SelectExpandItenEntity) entity).getType();
                        // For an "all" class item, subjects from every class in this list are
                        // merged and deduplicated by collectSubjects.
                        if (type == 1) {
                            loadSubjects(collectSubjects(classeses));
                        } else if (type == 17) {
                            // The position maps directly onto classeses because buildClassesItems
                            // keeps the same order and adds no extra item.
                            if (position >= 0 && position < classeses.size()) {
                                List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjects = classeses.get(position).getSubjects();
                                loadSubjects(subjects);
                            }
                        }
                    }
                }

                @Override
                public void onUnSelected(BaseExpandAdapter adapter, View view, int position) {
                }
            });
            classesAdapter.selectItem(classesIndex);
        }
    }
    /**
     * Lets the first subject selection report the result to the listener once; after that, only
     * the OK button notifies it.
     */
    boolean notified = true;
    protected void loadSubjects(List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjects){
        final List<SelectExpandItenEntity> data = buildSubjectItems(subjects);
        if (!data.isEmpty()) {
            subjectAdapter.setTitle("选择学科");
            subjectAdapter.setData(data);
            subjectAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
                @Override
                public void onSelected(BaseExpandAdapter adapter, View view, int position) {
                    BaseExpandItemEntity entity = adapter.getItemData(position);
                    if (entity instanceof SelectExpandItenEntity) {
                        setSubjectSelection((SelectExpandItenEntity) entity);
                        if (notified && getListener() != null){
                            notified = false;
                            // The same result instance is passed each time, with whatever grade
                            // and class entries it already holds.
                            getListener().onSelected(result);
                        }
                    }
                }

                @Override
                public void onUnSelected(BaseExpandAdapter adapter, View view, int position) {
                }
            });
            subjectAdapter.selectItem(subjectIndex);
        }
    }
    // 保存选择结果....

    protected SYResultSelectedEntity result = new SYResultSelectedEntity();

    /**
     * Each setter replaces one level of the shared result and leaves the others alone, so a grade
     * change keeps the old class entry until a class item is selected again.
     */
    private void setGradeSelection(SelectExpandItenEntity entity) {
        result.setGradeSelectedEntity(toSelectedItem(entity));
    }

    private void setClassesSelection(SelectExpandItenEntity entity) {
        result.setClassesSelectedEntity(toSelectedItem(entity));
    }

    private void setSubjectSelection(SelectExpandItenEntity entity) {
        result.setSubjectSelectedEntity(toSelectedItem(entity));
    }


    @NonNull
    private SYResultSelectedEntity.BaseRSelectedItemEntity toSelectedItem(SelectExpandItenEntity entity) {
        SYResultSelectedEntity.BaseRSelectedItemEntity selectedItemEntity = new SYResultSelectedEntity.BaseRSelectedItemEntity();
        if (entity.getType() == 1) {
            selectedItemEntity.setAll(true);
        }else if (entity.getType() == 17){
            selectedItemEntity.setCode(entity.getId());
            selectedItemEntity.setName(entity.getName());
            selectedItemEntity.setPhaseCode(entity.getPhaseCode());
            selectedItemEntity.setAll(false);
        }
        return selectedItemEntity;
    }

    /**
     * Concatenates the class lists of all grades in grade order and skips grades whose class list
     * is null; a class that appears under two grades is kept twice.
     */
    private List<PTPhaseCondition.GradesBean.ClassesBean> collectClasses(List<PTPhaseCondition.GradesBean> grades) {
        List<PTPhaseCondition.GradesBean.ClassesBean> classes = new ArrayList<>();
        if (grades != null) {
            for (PTPhaseCondition.GradesBean gradesBean : grades) {
                if (gradesBean.getClasses() != null) {
                    classes.addAll(gradesBean.getClasses());
                }
            }
        }
        return classes;
    }

    private List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> collectSubjects(List<PTPhaseCondition.GradesBean.ClassesBean> classeses) {
        // The TreeSet keeps one subject per subjectCode, the first one added, and returns them
        // sorted by code; for example, classes with subjects [B, A] and [A, C] give [A, B, C].
        Set<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjectSet = new TreeSet<>(new Comparator<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean>() {
            @Override
            public int compare(PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean o1, PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean o2) {
                return o1.getSubjectCode().compareTo(o2.getSubjectCode());
            }
        });
        if (classeses != null) {
            for (PTPhaseCondition.GradesBean.ClassesBean classesBean : classeses) {
                subjectSet.addAll(classesBean.getSubjects());
            }
        }
        return new ArrayList<>(subjectSet);
    }


    /**
     * 构造学科, 默认不带[全部]选项
     */
    private List<SelectExpandItenEntity> buildSubjectItems(List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjects) {
        List<SelectExpandItenEntity> data = new ArrayList<>();
        if (subjects != null) {
            // When several subjects are checked during initialization, the last one wins; outside
            // initialization, every iteration sets subjectIndex back to defaultIndex.
            for (int index = 0; index < subjects.size(); index++) {
                PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean subjectsBean = subjects.get(index);
                SelectExpandItenEntity entity = new SelectExpandItenEntity();
                entity.setName(subjectsBean.getSubjectName());
                entity.setId(subjectsBean.getSubjectCode());
                entity.setSelected(subjectsBean.isCheck());
                entity.setType(17);
                data.add(entity);
                if (!initializing){
                    subjectIndex = defaultIndex;
                }
                if (subjectsBean.isCheck() && initializing) {
                    subjectIndex = index;
                }
            }
            // Clearing the flag here ends initialization only after the last list in the cascade
            // is built, so later grade or class changes reopen the lower lists at defaultIndex; a
            // null subject list leaves the flag set.
            initializing = false;
        }
        return data;
    }

    /**
     * 构造班级, 默认不带[全部]选项
     */
    private List<SelectExpandItenEntity> buildClassesItems(List<PTPhaseCondition.GradesBean.ClassesBean> classeses) {
        List<SelectExpandItenEntity> data = new ArrayList<>();
        if (classeses != null) {
            // Example while initializing: classes [c1, c2 checked, c3] set classesIndex to 1;
            // after initialization it becomes defaultIndex whatever the check flags say.
            for (int index = 0; index < classeses.size(); index++) {
                PTPhaseCondition.GradesBean.ClassesBean classesBean = classeses.get(index);
                SelectExpandItenEntity entity = new SelectExpandItenEntity();
                entity.setName(classesBean.getClassName());
                entity.setId(classesBean.getClassCode());
                entity.setSelected(classesBean.isCheck());
                entity.setType(17);
                data.add(entity);
                if (!initializing){
                    classesIndex = defaultIndex;
                }
                if (classesBean.isCheck() && initializing) {
                    classesIndex = index;
                }
            }
        }
        return data;
    }

    /**
     * 构造年级, 默认不带[全部年级]选项
     */
    private List<SelectExpandItenEntity> buildGradeItems(List<PTPhaseCondition.GradesBean> grades) {
        List<SelectExpandItenEntity> data = new ArrayList<>();
        if (grades != null) {
            // Only grades copy a phase code onto their items, so only the grade entry of the
            // result carries one through toSelectedItem.
            for (int index = 0; index < grades.size(); index++) {
                PTPhaseCondition.GradesBean gradesBean = grades.get(index);
                SelectExpandItenEntity entity = new SelectExpandItenEntity();
                entity.setName(gradesBean.getGradeName());
                entity.setId(gradesBean.getGradeCode());
                entity.setPhaseCode(gradesBean.getPhaseCode());
                entity.setSelected(gradesBean.isCheck());
                entity.setType(17);
                data.add(entity);
                if (!initializing){
                    gradeIndex = defaultIndex;
                }
                if (gradesBean.isCheck() && initializing) {
                    gradeIndex = index;
                }
            }
        }
        return data;
    }
    /**
     * Inflates a new row on each call, showing only the item's name taken from the adapter's data
     * at that position.
     */
    class SelectAdapter<T extends SelectExpandItenEntity> extends BaseExpandAdapter<T> {

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getContentView(BaseExpandAdapter<T> adapter, ViewGroup parent, int position) {
            View contentView = LayoutInflater.from(resolveContext()).inflate(R.layout.report_select_item_layout, parent, false);
            TextView nameView = (TextView) contentView.findViewById(R.id.tv_name);
            nameView.setText(adapter.getData().get(position).getName());
            return contentView;
        }
    }
    /**
     * The context comes from the popup window, which must be a Fragment or a RuntimeException is
     * thrown; Fragment.getContext returns null when the fragment is not attached.
     */
    protected Context resolveContext() {
        IPopupWindow popupWindow = getPopupWindow();
        Fragment df = null;
        if (popupWindow instanceof Fragment) {
            df = (Fragment) popupWindow;
        }
        if (df == null) {
            throw new RuntimeException("bindWindow 不是一个fragment");
        }
        return df.getContext();
    }


    @Override
    public void onClick(View v) {
        if (v == resetView) {
            // Setting the flag before rebuilding makes each list reopen on the item the data marks
            // as checked, which is the selection last confirmed with OK or the original flags.
            initializing = true;
            resetSelection();
        } else if (v == okView) {
            // Writing the result into the data's check flags first means a later reset restores
            // this selection.
            applyChecked(getData(), result);
            getPopupWindow().dismissWindow();
            if(getListener() != null){
                getListener().onSelected(result);
            }
        }
    }
    /**
     * Sets check to true on every grade, class and subject whose code equals the selected code and
     * to false on the rest; entries with empty codes are left untouched. Classes are matched
     * across all grades and subjects across all classes, not only under the selected parent. A
     * level is skipped when its selected entry is null, and a type 1 entry carries no code from
     * toSelectedItem.
     */
    private void applyChecked(PTPhaseCondition data, SYResultSelectedEntity entity) {
        if (entity == null || data == null) {
            return;
        }
        List<PTPhaseCondition.GradesBean> grades = data.getGrades();
        if (grades != null && entity.getGradeSelectedEntity() != null) {
            SYResultSelectedEntity.BaseRSelectedItemEntity gradeSelectedEntity = entity.getGradeSelectedEntity();
            for (PTPhaseCondition.GradesBean gradesBean : grades) {
                if (!TextUtils.isEmpty(gradesBean.getGradeCode())) {
                    gradesBean.setCheck(gradesBean.getGradeCode().equals(gradeSelectedEntity.getCode()));
                    List<PTPhaseCondition.GradesBean.ClassesBean> classes = gradesBean.getClasses();
                    if (classes != null && entity.getClassesSelectedEntity() != null) {
                        SYResultSelectedEntity.BaseRSelectedItemEntity classesSelectedEntity = entity.getClassesSelectedEntity();
                        for (PTPhaseCondition.GradesBean.ClassesBean classesBean : classes) {
                            if (!TextUtils.isEmpty(classesBean.getClassCode())) {
                                classesBean.setCheck(classesBean.getClassCode().equals(classesSelectedEntity.getCode()));
                                List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjects = classesBean.getSubjects();
                                if (subjects != null && entity.getSubjectSelectedEntity() != null) {
                                    SYResultSelectedEntity.BaseRSelectedItemEntity subjectSelectedEntity = entity.getSubjectSelectedEntity();
                                    for (PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean subjectsBean : subjects) {
                                        if (!TextUtils.isEmpty(subjectsBean.getSubjectCode())) {
                                            subjectsBean.setCheck(subjectsBean.getSubjectCode().equals(subjectSelectedEntity.getCode()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds a type 1 item with no id, which toSelectedItem turns into all=true and which the
     * grade and class listeners expand to every child.
     */
    private SelectExpandItenEntity createAllItem(String name) {
        SelectExpandItenEntity allGradeEntity = new SelectExpandItenEntity();
        allGradeEntity.setName(name);
        allGradeEntity.setSelected(false);
        allGradeEntity.setType(1);
        return allGradeEntity;
    }
    /**
     * Re-runs checkParent only; onClick sets initializing first so the checked flags choose the
     * starting items.
     */
    private void resetSelection() {
        checkParent();
    }
}
