/*
 * Drives a student-situation filter popup made of two expandable lists, school years and targets,
 * plus reset and OK buttons. Callers fill the lists with setSchoolYears and setTargets; bindView
 * then creates the adapters, and checkParent loads the school-year list, whose selection handler
 * reloads the target list through setupTargetList. Each selection writes the chosen name into the
 * shared result entity, and OK closes the popup and hands that entity to the listener. The fields
 * schoolYearSelected and targetSelected carry the position to preselect across these steps.
 */
package com.iflytek.report.ui.widget.popupselector.delegate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.YearInfo;
import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.ExpandSelectView;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.IPopupWindow;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SSSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SSSelectedResultEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SelectExpandItenEntity;

import java.util.ArrayList;
import java.util.List;

public class StudentSituationSelectDelegate extends AbsSelectDelegate<SSSelectedEntity, SSSelectedResultEntity>
        implements View.OnClickListener {
    private ExpandSelectView schoolYearExpand;
    private ExpandSelectView targetExpand;
    private TextView resetButton;
    private TextView okButton;
    /**
     * Set by bindView and by the reset button; while it is false, setSchoolYears and setTargets
     * keep the preselected index at defaultSelection instead of taking a checked position.
     */
    private boolean initialized;
    private ArrayList<SelectExpandItenEntity> schoolYearItems;
    private ArrayList<SelectExpandItenEntity> targetItems;
    private boolean enabled = true;
    private SelectAdapter<SelectExpandItenEntity> schoolYearAdapter;
    private SelectAdapter<SelectExpandItenEntity> targetAdapter;
    protected int defaultSelection;
    /**
     * One result object reused across selections: each school-year or target choice overwrites its
     * own field, and OK sends this same instance.
     */
    protected SSSelectedResultEntity result = new SSSelectedResultEntity();


    /**
     * Positions to preselect; getSchoolYearItems and getTargetItems overwrite them with the first
     * item already flagged selected, if any.
     */
    int schoolYearSelected = 0;
    int targetSelected = 0;

    public StudentSituationSelectDelegate() {
        defaultSelection = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.student_stiuation_select_layout;
    }

    @Override
    public void bindView(View self) {
        schoolYearExpand = (ExpandSelectView) self.findViewById(R.id.schoolyear_expand);
        targetExpand = (ExpandSelectView) self.findViewById(R.id.target_expand);
        resetButton = (TextView) self.findViewById(R.id.tv_reset);
        okButton = (TextView) self.findViewById(R.id.tv_ok);
        resetButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        schoolYearAdapter = new SelectAdapter<>(getContext2());
        schoolYearExpand.setAdapter(schoolYearAdapter);
        targetAdapter = new SelectAdapter<>(getContext2());
        targetExpand.setAdapter(targetAdapter);
        // These defaults are overridden inside checkParent when the item list already carries a
        // selected flag.
        schoolYearSelected = defaultSelection;
        targetSelected = defaultSelection;
        initialized = true;
        // setSchoolYears must have been called before this point, and setTargets before a year is
        // chosen, because the item getters call size() on those lists.
        checkParent();
    }

    protected void checkParent() {
        this.schoolYearAdapter.setTitle("选择学年");
        this.schoolYearAdapter.setData(getSchoolYearItems());
        this.schoolYearAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
            @Override
            public void onSelected(BaseExpandAdapter adapter, View view, int position) {
                SelectExpandItenEntity v = (SelectExpandItenEntity) adapter.getItemData(position);
                v.setSelected(true);
                // Each year choice records its position, stores the name in the result, then
                // rebuilds the target list, reloading its data and adding another selection
                // listener.
                schoolYearSelected = position;
                if (v instanceof SelectExpandItenEntity) {
                    applySchoolYear(v);
                }
                setupTargetList();
            }

            @Override
            public void onUnSelected(BaseExpandAdapter adapter, View view, int position) {
            }
        });
        // Preselects the stored position; e.g. items flagged [false, true, false] give position 1
        // through getSchoolYearItems, and with no flagged item defaultSelection 0 is used.
        this.schoolYearAdapter.selectItem(schoolYearSelected);
    }

    protected void setupTargetList() {
        this.targetAdapter.setTitle("指标筛选");
        this.targetAdapter.setData(getTargetItems());
        this.targetAdapter.addChangeSelectedListener(new BaseExpandAdapter.OnChangeSelectedListener() {
            @Override
            public void onSelected(BaseExpandAdapter adapter, View view, int position) {
                SelectExpandItenEntity v = (SelectExpandItenEntity) adapter.getItemData(position);
                v.setSelected(true);
                targetSelected = position;
                if (v instanceof SelectExpandItenEntity) {
                    applyType(v);
                }
            }

            @Override
            public void onUnSelected(BaseExpandAdapter adapter, View view, int position) {
            }
        });
        this.targetAdapter.selectItem(targetSelected);
    }

    private void applySchoolYear(SelectExpandItenEntity v) {
        // Stores the year's display name, not its id, in the result.
        result.setTrendYear(v.getName());
    }

    private void applyType(SelectExpandItenEntity v) {
        result.setType(v.getName());
    }

    private ArrayList<SelectExpandItenEntity> getSchoolYearItems() {
        // Scans for the first item flagged selected and stores its index; with no flagged item or
        // an empty list the previous index is kept. Both branches return the same list.
        if (schoolYearItems.size() > 0) {
            for (int i = 0; i < schoolYearItems.size(); i++) {
                if (schoolYearItems.get(i).isSelected()) {
                    schoolYearSelected = i;
                    break;
                }
            }
            return schoolYearItems;
        } else {
            return schoolYearItems;
        }
    }

    private ArrayList<SelectExpandItenEntity> getTargetItems() {
        if (targetItems.size() > 0) {
            for (int i = 0; i < targetItems.size(); i++) {
                if (targetItems.get(i).isSelected()) {
                    targetSelected = i;
                    break;
                }
            }
            return targetItems;
        } else {
            return targetItems;
        }
    }

    public void setSchoolYears(List<YearInfo> schoolyears) {
        // Replaces the list on each call. Before bindView the index is reset to defaultSelection;
        // afterwards the last year with isIscheck set wins, e.g. checks [true, false, true] give
        // index 2, though getSchoolYearItems later picks the first flagged item, index 0.
        schoolYearItems = new ArrayList<>();
        if (schoolyears != null && schoolyears.size() > 0) {
            for (int i = 0; i < schoolyears.size(); i++) {
                SelectExpandItenEntity selectItem = (new SelectExpandItenEntity());
                selectItem.setName(schoolyears.get(i).getName());
                selectItem.setId(schoolyears.get(i).getId());
                selectItem.setSelected(schoolyears.get(i).isIscheck());
                schoolYearItems.add(selectItem);
                if (!initialized) {
                    schoolYearSelected = defaultSelection;
                }
                if (schoolyears.get(i).isIscheck() && initialized) {
                    schoolYearSelected = i;
                }
            }
        }
    }

    public void setTargets(List<String> targets) {
        // Targets carry no selection state: every item starts unselected, and its id is its
        // position as a string, e.g. the third target gets id "2".
        targetItems = new ArrayList<>();
        if (targets != null && targets.size() > 0) {
            for (int i = 0; i < targets.size(); i++) {
                SelectExpandItenEntity selectItem = (new SelectExpandItenEntity());
                selectItem.setName(targets.get(i));
                selectItem.setId(i + "");
                selectItem.setSelected(false);
                targetItems.add(selectItem);
                if (!initialized) {
                    targetSelected = defaultSelection;
                }
                if (selectItem.isSelected() && initialized) {
                    targetSelected = i ;
                }
            }
        }
    }

    private void reset() {
    }

    class SelectAdapter<T extends SelectExpandItenEntity> extends BaseExpandAdapter<T> {
        public SelectAdapter(Context ctx) {
            super(ctx);
        }


        @Override
        protected View getContentView(BaseExpandAdapter<T> adapter, ViewGroup root, int position) {
            // Inflates one row per position with the popup fragment's context and shows the item's
            // name.
            View v = LayoutInflater.from(getContext2()).inflate(R.layout.report_select_item_layout, root, false);
            TextView tv = (TextView) v.findViewById(R.id.tv_name);
            tv.setText(adapter.getData().get(position).getName());
            return v;
        }
    }

    /**
     * Returns the popup's Fragment context; a popup window that is not a Fragment makes this
     * throw, which also stops adapter creation in bindView.
     */
    protected Context getContext2() {
        IPopupWindow cont = getPopupWindow();
        if (!(cont instanceof Fragment)) {
            throw new RuntimeException("bindWindow 不是一个fragment");
        }
        return ((Fragment) cont).getContext();
    }

    @Override
    public void onClick(View view) {
        if (view == resetButton) {
            initialized = true;
            reset();
        } else if (view == okButton) {
            // OK dismisses the popup before notifying the listener, and passes whatever names were
            // last applied; fields never chosen keep the values the entity was constructed with.
            getPopupWindow().dismissWindow();
            if (getListener() != null) {
                getListener().onSelected(result);
            }
        }
    }
}
