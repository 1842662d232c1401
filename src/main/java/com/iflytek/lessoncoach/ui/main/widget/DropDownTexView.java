/*
 * A TextView that opens a popup with three side-by-side lists (grades, the classes of the chosen
 * grade and the subjects of the chosen class) and shows the chosen class name plus subject name as
 * its text. setData loads the grades and resets the selection. A click in the grade or class list
 * rebuilds the dependent lists, pads all three to the same row count with null entries and resizes
 * the popup. A subject click, or closing the popup, reports the three indices to
 * OnClickItemIndexListener. The selected indices and the three lists are shared between the outer
 * view and its adapters.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.ClassInfo;
import com.iflytek.lessoncoach.model.GradeInfo;
import com.iflytek.lessoncoach.model.Subject;

import java.util.ArrayList;
import java.util.List;

public class DropDownTexView extends TextView implements AdapterView.OnItemClickListener {

    private LinearLayout layoutContainer;
    private ListView gradeListView, classListView, subjectListView;
    private SpinnerItemAdapter gradeAdapter, classAdapter, subjectAdapter;
    private Drawable arrowDrawable;

    /**
     * Set in initViews during construction, before setData uses it to load the arrow drawable.
     */
    private Context context;
    private CompatPopupWindow popupWindow;
    /**
     * Holds the real grades from setData followed by null padding rows; gradeCount keeps the
     * number of real entries.
     */
    List<GradeInfo> grades = new ArrayList<>();
    List<ClassInfo> classes = new ArrayList<>();
    private List<Subject> subjects = new ArrayList<>();

    int selectedGradeIndex = 0;
    int selectedClassIndex = 0;
    int selectedSubjectIndex = 0;
    PopupActionListener itemCallback;
    /**
     * True when the popup is closing because a subject was clicked, so the dismiss listener skips
     * its own report once and then clears the flag.
     */
    boolean selectionMade = false;

    /**
     * Each count is the number of real entries in its list, excluding padding; visibleCount is the
     * row count every column is padded to, capped at maxVisibleCount.
     */
    private int gradeCount = 0, classCount = 0, subjectCount = 0, visibleCount = 0,
            maxVisibleCount = 10;

    public interface OnClickItemIndexListener {
        void itemIndex(int indexGrade, int indexClass, int indexSubject);
    }

    public OnClickItemIndexListener itemListener;

    public void setItemListener(OnClickItemIndexListener listener) {
        this.itemListener = listener;
    }

    public DropDownTexView(Context context) {
        this(context, null);
    }

    public DropDownTexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPopup runs here, so the popup, its three lists and their adapters exist before setData
     * can be called.
     */
    public DropDownTexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visibleCount = maxVisibleCount;
        initPopup(context);
    }

    /**
     * Toggles the popup on finger up, but only once setData has put at least one grade in the
     * list; setData stores itemCallback before that, so the callback is set whenever this branch
     * runs. Opening calls onPopupHide and then turns the arrow up, and the event is still passed
     * on to TextView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasData;

        hasData = grades != null;
        hasData &= grades.size() > 0;

        if (hasData && event.getAction() == MotionEvent.ACTION_UP) {
            if (popupWindow.isShowing()) {
                animateArrow(false);
                popupWindow.dismiss();
            } else {
                itemCallback.onPopupHide();
                popupWindow.showAsDropDown(this);
                animateArrow(true);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds a full-width, focusable popup that can be closed by touching outside it; a background
     * drawable is set together with outside touch for that to work.
     */
    private void initPopup(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.lesson_coach_popupwindow, null, false);
        popupWindow = new CompatPopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Every closing lands here, whether from an outside touch or a subject click: the
            // arrow turns down and onPopupShow is called. If no subject was clicked and there is
            // data, the current indices are reported and the text is rebuilt from the grade's own
            // class list; otherwise selectionMade is reset for the next opening.
            @Override
            public void onDismiss() {
                animateArrow(false);
                itemCallback.onPopupShow();
                if (itemListener != null && !selectionMade && grades.size() > 0) {
                    itemListener.itemIndex(selectedGradeIndex, selectedClassIndex, selectedSubjectIndex);
                    if (classes.size() > 0 && grades.get(selectedGradeIndex) != null) {
                        List<ClassInfo> gradeClasses = grades.get(selectedGradeIndex).getClasses();
                        if (gradeClasses != null && gradeClasses.size() > 0) {
                            if (gradeClasses.get(selectedClassIndex) != null) {
                                ArrayList<Subject> classSubjects = gradeClasses.get(selectedClassIndex).getSubjects();
                                // The subject part stays empty when the class has no subject at
                                // the selected index, so the text is the class name alone.
                                String subjectName = "";
                                if (classSubjects.size() > selectedSubjectIndex && classSubjects.get(selectedSubjectIndex) != null)
                                    subjectName = classSubjects.get(selectedSubjectIndex).getSubjectName();
                                    setText(gradeClasses.get(selectedClassIndex).getClassName() + subjectName);
                            }
                        }
                    }
                } else selectionMade = false;
            }
        });
        initViews(v, context);
    }

    /**
     * Stores the callback even when the data is empty and then returns early, leaving the previous
     * grades, text and arrow in place. With data, it puts the arrow to the right of the text,
     * copies the grades, resets all three indices to zero and sets the text from the first class
     * plus its first subject, if any.
     */
    public void setData(List<GradeInfo> gradeInfo, PopupActionListener callback) {
        itemCallback = callback;
        if (gradeInfo == null || gradeInfo.size() == 0)
            return;
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);
        grades.clear();
        grades.addAll(gradeInfo);
        gradeCount = grades.size();
        selectedGradeIndex = selectedClassIndex = selectedSubjectIndex = 0;
        if (updateSelectedLists())
            setText(classes.get(0).getClassName() + (subjectCount > 0 ? subjects.get(0).getSubjectName() : ""));
        else setText(null);
        // Order matters: the real counts must be settled before refreshAdapters pads the lists to
        // visibleCount.
        updateVisibleCount();
        refreshAdapters();
    }

    private void initViews(View v, Context context) {
        this.context = context;
        layoutContainer = (LinearLayout) v.findViewById(R.id.report_lyout);
        gradeListView = (ListView) v.findViewById(R.id.report_grade);
        classListView = (ListView) v.findViewById(R.id.report_class);
        subjectListView = (ListView) v.findViewById(R.id.report_subject);
        gradeListView.setOnItemClickListener(this);
        classListView.setOnItemClickListener(this);
        subjectListView.setOnItemClickListener(this);
        gradeAdapter = new SpinnerItemAdapter(context);
        gradeListView.setAdapter(gradeAdapter);
        classAdapter = new SpinnerItemAdapter(context);
        classListView.setAdapter(classAdapter);
        subjectAdapter = new SpinnerItemAdapter(context);
        subjectListView.setAdapter(subjectAdapter);
        if (AppInfo.isZhiKeChannel()) {
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
            if (itemParams != null) {
                itemParams.leftMargin = DensityUtils.dpToPx(getContext(), 65.0F);
                layoutContainer.setLayoutParams(itemParams);
            }
        }
    }

    /**
     * Runs the arrow drawable's level from 0 to 10000 to turn it up, or back to 0 to turn it down,
     * invalidating on each frame so the change is redrawn; 10000 is the top of a drawable's level
     * range.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Picks the largest of the three real counts and caps it at maxVisibleCount. With 3 grades, 12
     * classes and 5 subjects, classCount is largest and visibleCount becomes 10; with 3, 4 and 2
     * it becomes 4. The three branches cover every case, so one of them always assigns.
     */
    public void updateVisibleCount() {
        if (gradeCount >= classCount && gradeCount >= subjectCount)
            visibleCount = gradeCount < maxVisibleCount ? gradeCount : maxVisibleCount;
        else if (classCount >= gradeCount && classCount >= subjectCount)
            visibleCount = classCount < maxVisibleCount ? classCount : maxVisibleCount;
        else if (subjectCount >= gradeCount && subjectCount >= classCount)
            visibleCount = subjectCount < maxVisibleCount ? subjectCount : maxVisibleCount;
    }

    /**
     * Sizes the container to visibleCount rows by measuring the first grade row without
     * constraints. With a 40 pixel row and visibleCount 4, the height is 160 plus that row's
     * vertical padding plus one divider height. It needs at least one entry in grades.
     */
    public void adjustPopupHeight() {
        ViewGroup.LayoutParams params = layoutContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        View v = gradeAdapter.getView(0, null, gradeListView);
        if (v != null) {
            v.measure(0, 0);
            int itemH = v.getMeasuredHeight() * visibleCount;
            params.height = itemH + v.getPaddingTop() + v.getPaddingBottom() +
                    gradeListView.getDividerHeight();
        } else params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutContainer.setLayoutParams(params);
    }

    /**
     * Refills classes from the selected grade and subjects from the selected class, and sets
     * classCount and subjectCount to their real sizes. Returns true only when a class exists at
     * selectedClassIndex; callers reset the lower indices to zero first.
     */
    public boolean updateSelectedLists() {
        boolean haveChild = false;
        if (grades.size() > 0 && grades.get(selectedGradeIndex) != null) {
            List<ClassInfo> gradeClasses = grades.get(selectedGradeIndex).getClasses();
            classCount = gradeClasses.size();
            classes.clear();
            classes.addAll(gradeClasses);
            if (classes.size() > 0 && classes.get(selectedClassIndex) != null) {
                ArrayList<Subject> classSubjects = classes.get(selectedClassIndex).getSubjects();
                subjectCount = classSubjects.size();
                subjects.clear();
                subjects.addAll(classSubjects);
                haveChild = true;
            } else {
                subjectCount = 0;
                subjects.clear();
            }
        } else {
            classCount = 0;
            classes.clear();
        }
        return haveChild;
    }

    /**
     * Pads each list with nulls up to visibleCount so the three columns have the same number of
     * rows, then hands the lists to the adapters by reference and resizes the popup.
     */
    public void refreshAdapters() {
        padGrades();
        padClasses();
        padSubjects();
        gradeAdapter.setItems(grades);
        classAdapter.setItems(classes);
        subjectAdapter.setItems(subjects);
        gradeAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();
        adjustPopupHeight();
    }

    /**
     * With visibleCount 5 and gradeCount 3, this adds two nulls. updateSelectedLists clears and
     * refills classes and subjects, but not grades, so grades must pass through trimGrades before
     * it is padded again.
     */
    public void padGrades() {
        if (gradeCount < visibleCount) {
            for (int i = gradeCount; i < visibleCount; i++)
                grades.add(null);
        }
    }

    public void padClasses() {
        if (classCount < visibleCount) {
            for (int i = classCount; i < visibleCount; i++)
                classes.add(null);
        }
    }

    public void padSubjects() {
        if (subjectCount < visibleCount) {
            for (int i = subjectCount; i < visibleCount; i++)
                subjects.add(null);
        }
    }

    /**
     * Removes trailing padding so grades keeps only its first gradeCount real entries, letting a
     * changed visibleCount be applied by padding again.
     */
    public void trimGrades() {
        if (grades.size() > gradeCount)
            for (int i = grades.size() - 1; i > gradeCount - 1; i--)
                grades.remove(i);
    }

    /**
     * The three lists share this listener and are told apart by view id. A grade or class click
     * resets the lower levels to their first entry, recomputes counts and padding, and keeps the
     * popup open. A subject click reports the indices, sets the text and closes the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.report_grade:
                selectedGradeIndex = position;
                selectedClassIndex = 0;
                selectedSubjectIndex = 0;
                updateSelectedLists();
                updateVisibleCount();
                trimGrades();
                refreshAdapters();
                break;
            case R.id.report_class:
                selectedClassIndex = position;
                selectedSubjectIndex = 0;
                updateSelectedLists();
                updateVisibleCount();
                trimGrades();
                refreshAdapters();
                break;
            case R.id.report_subject:
                selectedSubjectIndex = position;
                // Set before dismiss so the dismiss listener does not report the same selection a
                // second time.
                selectionMade = true;
                if (itemListener != null)
                    itemListener.itemIndex(selectedGradeIndex, selectedClassIndex, selectedSubjectIndex);
                setText(classes.get(selectedClassIndex).getClassName() + subjects.get(selectedSubjectIndex).getSubjectName());
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * Adapter for one column. Its items list is the outer view's own list, so padding added by the
     * outer class shows up after notifyDataSetChanged.
     */
    private class SpinnerItemAdapter extends BaseAdapter {
        protected Context context;
        private LayoutInflater inflater;
        protected List items;

        public SpinnerItemAdapter(Context c) {
            this.inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Remembered from getView so that isEnabled can tell which column it serves.
         */
        private ViewGroup parent;

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            this.parent = parent;
            ViewHolder itemHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_class_spinner_item, null);
                itemHolder = new ViewHolder();
                itemHolder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
            isEnabled(position);
            Object item = items.get(position);
            int type = getViewItemType(position, parent);
            if (type == 0 && item != null) {
                if (item instanceof GradeInfo) {
                    GradeInfo gradeInfo = (GradeInfo) item;
                    itemHolder.tvClassName.setText(gradeInfo.getGradeName());
                    if (position == selectedGradeIndex) {
                        itemHolder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        itemHolder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (item instanceof ClassInfo) {
                    ClassInfo classInfo = (ClassInfo) item;
                    itemHolder.tvClassName.setText(classInfo.getClassName());
                    if (position == selectedClassIndex) {
                        itemHolder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        itemHolder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (item instanceof Subject) {
                    Subject subjectInfo = (Subject) item;
                    itemHolder.tvClassName.setText(subjectInfo.getSubjectName());
                    if (position == selectedSubjectIndex) {
                        itemHolder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        itemHolder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                }
            } else if (type == 1 || item == null) {
                itemHolder.tvClassName.setText(null);
                itemHolder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                if (item == null)
                    itemHolder.tvClassName.setEnabled(false);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvClassName;
        }

        // 0：有数据的条目，1：仅用于补齐高度的空白条目
        public int getViewItemType(int position, ViewGroup parent) {
            // A position below the column's real count is a data row; an unknown parent id also
            // counts as data.
            int type = 1;
            switch (parent.getId()) {
                case R.id.report_grade:
                    if (position < gradeCount)
                        type = 0;
                    break;
                case R.id.report_class:
                    if (position < classCount)
                        type = 0;
                    break;
                case R.id.report_subject:
                    if (position < subjectCount)
                        type = 0;
                    break;
                default:
                    type = 0;
                    break;
            }
            return type;
        }

        /**
         * Padding rows report as disabled, so the list does not treat them as selectable.
         */
        @Override
        public boolean isEnabled(int position) {
            return getViewItemType(position, parent) == 0;
        }
    }
}
