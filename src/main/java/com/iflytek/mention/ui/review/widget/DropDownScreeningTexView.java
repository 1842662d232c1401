/*
 * Shows the chosen grade and subject as this text view's label, with an arrow, and tapping the
 * label opens a popup with a grade list and a subject list. Tapping a grade reloads the subject
 * list from that grade. Tapping a subject updates the label and closes the popup; when a listener
 * is set, it also reports both codes and stores them in shared preferences. setGrades loads the
 * data and restores the stored pair. Both lists are padded with trailing nulls to one shared row
 * count, capped at ten, and gradeCount and subjectCount count only the real entries so padding
 * rows are drawn blank and cannot be clicked.
 */
package com.iflytek.mention.ui.review.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.mention.R;
import com.iflytek.mention.ui.review.callback.ReviewResultCallback;
import com.iflytek.mention.ui.review.model.GradeInfo;
import com.iflytek.mention.ui.review.model.SubjectInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @描述：年级、科目下拉筛选控件
 */
public class DropDownScreeningTexView extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 记录上一次选择的年级和科目下标
     */
    static int savedGradeIndex = 0;
    /**
     * Both saved indexes are static, so every instance of this view shares them. onClick writes
     * them each time the popup opens, and the dismiss listener reads them back.
     */
    static int savedSubjectIndex = 0;

    /********
     * UI
     *********/

    private ListView gradeList;
    private ListView subjectList;

    private SpinnerItemAdapter gradeAdapter;
    private SpinnerItemAdapter subjectAdapter;

    private LinearLayout containerLayout;

    /********
     * 业务数据
     *********/
    List<GradeInfo> grades = new ArrayList<>();
    /**
     * Holds a copy of the selected grade's subjects followed by null padding; grades gains
     * trailing nulls the same way, so neither list's size is its real entry count.
     */
    private List<SubjectInfo> subjects = new ArrayList<>();
    //选择的科目下标
    int selectedSubjectIndex = 0;
    //选择的年级下标
    int selectedGradeIndex = 0;
    //是否点击了科目
    boolean subjectPicked = false;

    /**
     * 列表控件
     */
    private CompatPopupWindow popupWindow;

    /**
     * 箭头图标
     */
    private Drawable arrowDrawable;

    /**
     * Count real entries only, without padding; visibleRowCount is the row count both lists are
     * padded to.
     */
    private int gradeCount = 0;
    private int subjectCount = 0;
    private int visibleRowCount = 0;
    private final int maxRows = 10;

    public DropDownScreeningTexView(Context context) {
        this(context, null);
    }

    public DropDownScreeningTexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownScreeningTexView(Context context, @Nullable AttributeSet atSet, int i) {
        super(context, atSet, i);
        // Starts at the ten-row cap until data arrives and updateVisibleRowCount recomputes it.
        visibleRowCount = maxRows;
        initWidget(context);
    }

    private void initWidget(Context context) {
        //初始化箭头和popurwindow
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);
        View view = LayoutInflater.from(context).inflate(R.layout.metion_popupwindow, null, false);
        popupWindow = new CompatPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup takes focus and closes on touches outside it; a background drawable is set
        // alongside these flags.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(false);
                // If the popup closes without a subject being picked, any grade tapped in between
                // is undone: the grade of the opening comes back with its subjects. After a pick,
                // the flag is only reset for the next opening.
                if (screeningListener != null && !subjectPicked && grades.size() > 0) {
                    onItemClick(gradeList, null, savedGradeIndex, 0);
                    // Replaying the grade click sets the subject index to -1, so the subject index
                    // saved on opening is put back afterwards. This path sends no listener
                    // callback.
                    selectedSubjectIndex = savedSubjectIndex;
                } else {
                    subjectPicked = false;
                }
            }
        });
        setOnClickListener(this);
        initViews(view, context);
    }

    public boolean isGradesEmpty() {
        return grades.isEmpty();
    }

    /**
     * A null list is ignored and the current data is kept. Otherwise the selection resets to the
     * first grade and its subjects. If that grade has a subject list, the stored pair is restored,
     * shown and reported to the listener without any user tap; if it has none, the label is
     * cleared. The row count, padding and popup height are rebuilt after that.
     */
    public void setGrades(List<GradeInfo> gradeInfos) {
        if (gradeInfos != null) {
            grades.clear();
            grades.addAll(gradeInfos);
            gradeCount = grades.size();
            selectedGradeIndex = 0;
            selectedSubjectIndex = 0;
            if (loadSubjectsForGrade()) {
                String[] retArr = getSavedSelection();
                showSelection(retArr[0], retArr[1]);
                if (screeningListener != null) {
                    screeningListener.onReviewSubmitted(retArr[2], retArr[3]);
                }
            } else {
                setText(null);
            }
            updateVisibleRowCount();
            refreshLists();
        }
    }

    /**
     * 设置text
     */
    private void showSelection(String grade, String subject) {
        // Two "全部" values show as a single "全部"; any other pair is joined with no separator.
        if ("全部".equals(grade) && "全部".equals(subject)) {
            setText("全部");
        } else {
            setText(grade + subject);
        }
    }

    private void initViews(View view, Context context) {
        //ui
        containerLayout = view.findViewById(R.id.mention_lyout);
        gradeList = view.findViewById(R.id.mention_grade);
        subjectList = view.findViewById(R.id.mention_subject);
        // Both lists report to this view, and onItemClick tells them apart by the parent's id.
        gradeList.setOnItemClickListener(this);
        subjectList.setOnItemClickListener(this);
        // data
        gradeAdapter = new SpinnerItemAdapter(context);
        gradeList.setAdapter(gradeAdapter);
        subjectAdapter = new SpinnerItemAdapter(context);
        subjectList.setAdapter(subjectAdapter);
    }

    /**
     * 箭头属性动画
     */
    private void animateArrow(boolean up) {
        // Drawable levels run from 0 to 10000, so opening animates the arrow's level up across
        // that full range and closing animates it back down.
        int start = up ? 0 : 10000;
        int end = up ? 10000 : 0;
        ObjectAnimator anim = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        anim.setInterpolator(new LinearOutSlowInInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame invalidates this view so the changed level is drawn.
                invalidate();
            }
        });
        anim.start();
    }

    /**
     * 获取之前的年级和科目
     * <p>
     * 数据格式为： 年级code&科目code
     */
    public String[] getSavedSelection() {
        // Returns {gradeName, subjectName, gradeCode, subjectCode}, with empty strings where
        // nothing was found. As a side effect it moves selectedGradeIndex and selectedSubjectIndex
        // to the stored pair and reloads subjects for that grade.
        String gradeName = "";
        String subjectName = "";
        String gradeCode = "";
        String subjectCode = "";
        String gradsubj = SharedPrefsUtils.getString2("key_grade_subject", (String) null);
        // With nothing stored, the first grade and the first loaded subject are used; this needs
        // subjects already filled for grade 0, which setGrades does before calling here.
        if (TextUtils.isEmpty(gradsubj)) {
            //若无保存的年级和科目，默认选择第一个
            gradeName = grades.get(0).getGradeName();
            gradeCode = grades.get(0).getGradeCode();
            subjectName = subjects.get(0).getSubjectName();
            subjectCode = subjects.get(0).getSubjectCode();
        } else {
            try {
                // Example: a stored "g3&s2" splits into ["g3", "s2"]. If the grade with code g3 is
                // at index 2, selectedGradeIndex becomes 2 and subjects reload from it; a match
                // for s2 at index 1 then makes selectedSubjectIndex 1.
                String[] arr = gradsubj.split("&");
                // Each grade that does not match rewrites the fallback of grade 0 and its first
                // subject. A match overwrites that fallback and breaks, so the fallback remains
                // only when no grade matches. Null padding entries fail the null check and are
                // skipped.
                for (GradeInfo g : grades) {
                    if (g != null && TextUtils.equals(g.getGradeCode(), arr[0])) {
                        gradeName = g.getGradeName();
                        gradeCode = arr[0];
                        selectedGradeIndex = grades.indexOf(g);
                        List<SubjectInfo> sub = g.getSubjects();
                        if (sub != null) {
                            // Reloads subjects for the index just found, so the subject list
                            // matches that grade.
                            loadSubjectsForGrade();

                            // Subjects follow the same pattern: each miss sets the first subject
                            // as the fallback, and a match replaces it and stops the loop. An
                            // empty list leaves the subject name and code empty.
                            for (SubjectInfo s : sub) {
                                if (s != null && TextUtils.equals(s.getSubjectCode(), arr[1])) {
                                    subjectName = s.getSubjectName();
                                    subjectCode = arr[1];
                                    selectedSubjectIndex = sub.indexOf(s);
                                    break;
                                }
                                //未找到保存的科目时默认选择第一个
                                subjectName = sub.get(0).getSubjectName();
                                subjectCode = sub.get(0).getSubjectCode();
                            }
                        }
                        break;
                    }
                    //若保存的grade为null（之前所选年级不再返回数据中），则默认选择第一个
                    gradeName = grades.get(0).getGradeName();
                    gradeCode = grades.get(0).getGradeCode();
                    subjectName = grades.get(0).getSubjects().get(0).getSubjectName();
                    subjectCode = grades.get(0).getSubjects().get(0).getSubjectCode();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return new String[]{gradeName, subjectName, gradeCode, subjectCode};
    }

    /**
     * Takes the larger of the two real counts, capped at maxRows: 6 grades and 12 subjects give
     * 10, and 3 grades and 5 subjects give 5.
     */
    public void updateVisibleRowCount() {
        visibleRowCount = ((gradeCount >= subjectCount) ? (gradeCount < maxRows ? gradeCount : maxRows) : (subjectCount < maxRows ? subjectCount : maxRows));
    }

    /**
     * 更新popupwindow 的高度
     */
    public void updatePopupHeight() {
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The first grade row is built as a sample, and this getView call also records gradeList
        // as the adapter's parent. With no rows, the container fills the popup.
        View childView = gradeAdapter.getCount() > 0 ? gradeAdapter.getView(0, null, gradeList) : null;
        if (childView == null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // measure(0, 0) passes unspecified specs and gives the row's natural height. Example:
            // 8 rows of 60 px, plus 4 px of padding and a 1 px divider, give 485 px.
            childView.measure(0, 0);
            layoutParams.height = (
                    (visibleRowCount * childView.getMeasuredHeight())
                            + childView.getPaddingTop()
                            + childView.getPaddingBottom()
                            + gradeList.getDividerHeight());
        }
        containerLayout.setLayoutParams(layoutParams);
    }


    /**
     * 获取对应年级的科目列表
     */
    public boolean loadSubjectsForGrade() {
        boolean success;
        // Copying replaces the whole list, which also drops earlier padding. With no grades, a
        // null grade at this index (a padding entry) or a null subject list, the list is emptied
        // and false is returned. selectedGradeIndex must be below grades.size(), or the get call
        // throws.
        if (grades.size() > 0
                && grades.get(selectedGradeIndex) != null
                && grades.get(selectedGradeIndex).getSubjects() != null) {
            List<SubjectInfo> sb = grades.get(selectedGradeIndex).getSubjects();
            subjects.clear();
            subjects.addAll(sb);
            subjectCount = subjects.size();
            success = true;
        } else {
            subjectCount = 0;
            subjects.clear();
            success = false;
        }
        return success;
    }

    /**
     * Pads both lists to visibleRowCount, so updateVisibleRowCount must run first. The adapters
     * keep these same list objects, so the notify calls are enough to show the changes.
     */
    public void refreshLists() {
        padGrades();
        padSubjects();
        gradeAdapter.setItems(grades);
        subjectAdapter.setItems(subjects);
        gradeAdapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();
        updatePopupHeight();
    }

    public void padGrades() {
        // Assumes grades holds no padding yet, so earlier padding must be removed with trimGrades
        // first. Example: 3 grades with visibleRowCount 5 become 3 grades and 2 nulls.
        if (gradeCount < visibleRowCount) {
            for (int i = gradeCount; i < visibleRowCount; i++) {
                grades.add(null);
            }
        }
    }

    public void padSubjects() {
        // subjects needs no trim step, because loadSubjectsForGrade clears it before each padding.
        if (subjectCount < visibleRowCount) {
            for (int i = subjectCount; i < visibleRowCount; i++) {
                subjects.add(null);
            }
        }
    }

    public void trimGrades() {
        // Removes entries from the end down to gradeCount, which is the padding: a size of 5 with
        // gradeCount 3 removes indexes 4 and 3.
        if (grades.size() > gradeCount) {
            int i = grades.size() - 1;
            while (i > gradeCount - 1) {
                grades.remove(i);
                i--;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int showId = parent.getId();
        if (showId == R.id.mention_grade) {
            // Index -1 leaves no subject highlighted in the new list.
            selectedGradeIndex = position;
            selectedSubjectIndex = -1;
            // The order matters: subjects reload for the new grade, the row count is recomputed
            // from both counts, old grade padding is removed, and refreshLists pads again and
            // resizes the popup.
            loadSubjectsForGrade();
            updateVisibleRowCount();
            trimGrades();
            refreshLists();
        } else if (showId == R.id.mention_subject) {
            selectedSubjectIndex = position;
            // Marks a finished pick, so the dismiss listener keeps the new selection and only
            // clears this flag.
            subjectPicked = true;
            if (screeningListener != null) {
                String gradeCode = grades.get(selectedGradeIndex).getGradeCode();
                String subjectCode = subjects.get(selectedSubjectIndex).getSubjectCode();
                screeningListener.onReviewSubmitted(gradeCode, subjectCode);
                //保存选择的年级和科目,用作下次默认选择
                SharedPrefsUtils.putString2("key_grade_subject", gradeCode + '&' + subjectCode);
            }
            showSelection(grades.get(selectedGradeIndex).getGradeName(), subjects.get(selectedSubjectIndex).getSubjectName());
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the label while the popup is open closes it, and the dismiss listener then runs
        // as it does for any other close.
        if (popupWindow.isShowing()) {
            animateArrow(false);
            popupWindow.dismiss();
        } else {
            // Opens below this view and points the arrow up. The dismiss listener turns it back
            // and, without a subject picked, restores the grade and subject kept here.
            savedGradeIndex = selectedGradeIndex;
            savedSubjectIndex = selectedSubjectIndex;
            popupWindow.showAsDropDown(this);
            animateArrow(true);
        }
    }

    //业务回调
    public ReviewResultCallback screeningListener;

    /**
     * Keeps the row's text view in the view tag, so recycled rows skip the lookup.
     */
    private class ViewHolder {
        TextView tvClassName;
    }

    /**
     * Renders one list from a raw list that may mix GradeInfo or SubjectInfo entries with trailing
     * null padding. getCount includes the padding.
     */
    private class SpinnerItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        protected Context context;
        protected List items;
        private ViewGroup mParent;

        public SpinnerItemAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        public void setItems(List list) {
            this.items = list;
        }

        @Override
        public Object getItem(int i) {
            return this.items == null ? null : this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            // Uses the parent recorded by the latest getView call, because the row type depends on
            // which list's real count applies; only real rows report as enabled.
            return getViewItemType(position, this.mParent) == 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            this.mParent = parent;
            ViewHolder holder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.adapter_class_spinner_item, null);
                holder = new ViewHolder();
                holder.tvClassName = view.findViewById(R.id.tv_class_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Object item = getItem(position);

            // For a real row, the name is shown, and the row at the selected index gets the
            // selected text color and background while the others get the normal pair. A subject
            // index of -1 highlights no subject.
            int itemType = getViewItemType(position, parent);
            if (itemType == 0 && item != null) {
                if (item instanceof GradeInfo) {
                    GradeInfo gradeOrClassInfo = (GradeInfo) item;
                    holder.tvClassName.setText(gradeOrClassInfo.getGradeName());
                    if (position == selectedGradeIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (item instanceof SubjectInfo) {
                    SubjectInfo subjectInfo = (SubjectInfo) item;
                    holder.tvClassName.setText(subjectInfo.getSubjectName());
                    if (position == selectedSubjectIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                }
            } else if (itemType == 1 || item == null) {
                // Padding rows show no text and the normal background; a null item also disables
                // the text view.
                holder.tvClassName.setText(null);
                holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                if (item == null) {
                    holder.tvClassName.setEnabled(false);
                }
            }
            return view;
        }

        /**
         * Returns 1 for positions at or past the real count of the parent's list and 0 otherwise;
         * for example, gradeCount 3 and grade position 4 give 1. Any other parent gives 0.
         */
        public int getViewItemType(int position, ViewGroup parent) {
            int type = 0;

            int id = parent.getId();
            if (id == R.id.mention_grade) {
                if (position >= gradeCount) {
                    type = 1;
                }
            } else if (id == R.id.mention_subject) {
                if (position >= subjectCount) {
                    type = 1;
                }
            }
            return type;
        }
    }

    /**
     * A set listener enables reporting, storing the pair and restoring the selection on dismiss;
     * the field is also public.
     */
    public void setScreeningListener(ReviewResultCallback screeningListener) {
        this.screeningListener = screeningListener;
    }
}
