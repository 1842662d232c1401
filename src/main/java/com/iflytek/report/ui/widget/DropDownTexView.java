/*
 * Shows a grade, class and subject picker in a drop-down popup anchored under this text view, and
 * displays the chosen class name followed by the subject name. setGrades fills the grade list and
 * resets all three indices, and loadSelection copies the chosen grade's classes and the chosen
 * class's subjects into the shared classes and subjects lists. refreshAdapters pads all three
 * lists with null rows up to one common visible row count so the columns line up, then sizes the
 * popup to that count. A tap on a grade or class reloads the lists below it. A tap on a subject
 * reports the three indices and closes the popup, and closing it without a subject tap also
 * reports the current indices when a listener is set.
 */
package com.iflytek.report.ui.widget;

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

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GradeInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.report.R;
import com.iflytek.report.ui.interaction.DialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item-click listener for all three lists and tells them apart by list view id.
 */
public class DropDownTexView extends TextView implements AdapterView.OnItemClickListener {
    private CompatPopupWindow popupWindow;
    private Context context;
    private ListView classListView;
    private SpinnerItemAdapter classAdapter;
    private SpinnerItemAdapter gradeAdapter;
    private SpinnerItemAdapter subjectAdapter;
    private ListView gradeListView;
    private ListView subjectListView;
    private Drawable arrowDrawable;
    private LinearLayout popupLayout;
    public OnClickItemIndexListener itemIndexListener;
    DialogListener dialogListener;
    List<GradeInfo> grades = new ArrayList<>();
    List<ClassInfo> classes = new ArrayList<>();
    private List<Subject> subjects = new ArrayList<>();

    /**
     * Positions chosen in each column: classIndex indexes the chosen grade's classes and
     * subjectIndex the chosen class's subjects, and each lower index is reset to 0 when a higher
     * column changes.
     */
    int subjectIndex = 0;
    int gradeIndex = 0;
    int classIndex = 0;

    /**
     * Set by a subject tap just before the popup is dismissed, so the dismiss listener skips its
     * own report and text rebuild; that listener clears it again.
     */
    boolean userSelected = false;
    /**
     * Real item counts, kept apart from list sizes because the lists carry trailing null padding
     * rows; adapter rows at or past these counts are padding.
     */
    private int gradeCount = 0;
    private int classCount = 0;
    private int subjectCount = 0;
    /**
     * Row count that every column is padded to and the popup is sized for: the largest of the
     * three counts, capped at maxVisibleCount.
     */
    private int visibleCount = 0;
    private int maxVisibleCount = 10;

    public DropDownTexView(Context context) {
        this(context, null);
    }

    public DropDownTexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownTexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visibleCount = maxVisibleCount;
        initPopup(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // grades is only filled by setGrades, which also assigns dialogListener and arrowDrawable,
        // so this check keeps the toggle off until data has arrived.
        if (grades != null & grades.size() > 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (popupWindow.isShowing()) {
                    startArrowAnimation(false);
                    popupWindow.dismiss();
                } else {
                    // dialogListener gets onShow before the popup appears; its onDismiss comes
                    // from the popup's dismiss listener.
                    dialogListener.onShow();
                    popupWindow.showAsDropDown(this);
                    startArrowAnimation(true);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void initPopup(Context mContext) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.report_popupwindow, null, false);
        popupWindow = new CompatPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background set lets a tap outside the popup
        // close it, which runs the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable backgroundDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dialogListener.onDismiss();
                startArrowAnimation(false);
                // Handles a close without a subject tap, such as a tap outside. After the user
                // taps the second grade (gradeIndex 1, classIndex 0, subjectIndex 0) and closes,
                // the listener receives (1, 0, 0) and the text becomes that grade's first class
                // name plus its first subject name.
                if (itemIndexListener != null && !userSelected && grades.size() > 0) {
                    itemIndexListener.itemIndex(gradeIndex, classIndex, subjectIndex);
                    ClassInfo classInfo;
                    // The text is rebuilt from the grade's own class list, and is left unchanged
                    // when classes is empty or the grade or class slot is null.
                    if (classes.size() > 0 && grades.get(gradeIndex)!=null ){
                        List<ClassInfo> clazz = grades.get(gradeIndex).getClazz();
                        if (clazz.size() > 0 && clazz.get(classIndex)!=null ){
                            classInfo = clazz.get(classIndex);
                            ArrayList<Subject> subjects = classInfo.getSubjects();
                            // An empty name is used when the subject slot is missing or a null padding row.
                            String subName = subjects.size() <= subjectIndex || subjects.get(subjectIndex) == null ? "" : subjects.get(subjectIndex).getName();
                            DropDownTexView.this.setText( classInfo.getName() + subName);
                        }
                    }
                } else {
                    // A subject tap has already reported and set the text, so the flag is only
                    // cleared here for the next opening.
                    userSelected = false;
                }
            }
        });
        bindViews(popupView, mContext);
    }

    /**
     * A null or empty list is ignored, which keeps the previous grades and dialogListener. The
     * indices are reset to the first grade, class and subject.
     */
    public void setGrades(List<GradeInfo> gs, DialogListener dialogListener) {
        if (gs == null || gs.size() == 0) {
            return;
        }
        this.dialogListener = dialogListener;
        // The arrow is attached only once grades arrive, which is also when startArrowAnimation
        // first has a drawable to animate.
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);

        grades.clear();
        grades.addAll(gs);
        gradeCount = grades.size();
        gradeIndex = classIndex = subjectIndex = 0;
        // loadSelection succeeds only if the first grade has a non-null first class; the text is
        // then that class name plus its first subject name, or the class name alone when it has no
        // subjects. Otherwise the text is cleared.
        if (loadSelection()) {
            setText(classes.get(0).getName() + (subjectCount > 0 ? subjects.get(0).getName() : ""));
        } else {
            setText(null);
        }
        // The visible count is computed from the new counts before refreshAdapters pads the lists
        // to it.
        updateVisibleCount();
        refreshAdapters();
    }

    private void bindViews(View contentView, Context context) {
        // Stores the context that setGrades later uses to load the arrow drawable.
        this.context = context;

        popupLayout = (LinearLayout) contentView.findViewById(R.id.report_lyout);
        gradeListView = (ListView) contentView.findViewById(R.id.report_grade);
        classListView = (ListView) contentView.findViewById(R.id.report_class);
        subjectListView = (ListView) contentView.findViewById(R.id.report_subject);

        // One listener serves all three lists; onItemClick tells them apart by view id.
        gradeListView.setOnItemClickListener(this);
        classListView.setOnItemClickListener(this);
        subjectListView.setOnItemClickListener(this);

        gradeAdapter = new SpinnerItemAdapter(context);
        gradeListView.setAdapter(gradeAdapter);
        classAdapter = new SpinnerItemAdapter(context);
        classListView.setAdapter(classAdapter);
        subjectAdapter = new SpinnerItemAdapter(context);
        subjectListView.setAdapter(subjectAdapter);
    }

    private void startArrowAnimation(boolean isShow) {
        // Animates the drawable level across 0 to 10000, the full Drawable level range, forward
        // when opening and backward when closing; each frame invalidates so the text view redraws
        // the compound drawable.
        int startValue = isShow ? 0 : 10000;
        int endValue = !isShow ? 0 : 10000;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", startValue, endValue);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    public void updateVisibleCount() {
        // Takes the largest of the three counts and caps it at maxVisibleCount; one branch always
        // matches because one count is the largest. Example: 3 grades, 12 classes and 5 subjects
        // give 10; 3, 4 and 2 give 4.
        if (gradeCount >= classCount && gradeCount >= subjectCount) {
            visibleCount = gradeCount < maxVisibleCount ? gradeCount : maxVisibleCount;
        } else if (classCount >= gradeCount && classCount >= subjectCount) {
            visibleCount = classCount < maxVisibleCount ? classCount : maxVisibleCount;
        } else if (subjectCount >= gradeCount && subjectCount >= classCount) {
            visibleCount = subjectCount < maxVisibleCount ? subjectCount : maxVisibleCount;
        }
    }

    public void updatePopupHeight() {
        int measuredHeight;
        ViewGroup.LayoutParams params = popupLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is the first grade row, measured with unspecified size, times visibleCount, plus
        // the row's top and bottom padding and one divider. Example: an 80 px row, 4 visible rows,
        // no padding and a 1 px divider give 321 px. getView(0) needs at least one grade row.
        View rowView = gradeAdapter.getView(0, null, gradeListView);
        if (rowView != null) {
            rowView.measure(0, 0);
            measuredHeight = rowView.getMeasuredHeight() * visibleCount + rowView.getPaddingTop();
            measuredHeight += rowView.getPaddingBottom() + gradeListView.getDividerHeight();
            params.height = measuredHeight;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        popupLayout.setLayoutParams(params);
    }

    /**
     * Copies the selected grade's classes into classes and the selected class's subjects into
     * subjects, updating their counts, and returns true only when a class was found. The clear
     * drops any earlier null padding. When grades is empty or the grade slot is null, only the
     * class side is reset and subjects keep their previous contents.
     */
    public boolean loadSelection() {
        boolean success = false;
        if (grades.size() > 0 && grades.get(gradeIndex) != null) {
            List<ClassInfo> clazz = grades.get(gradeIndex).getClazz();
            classCount = clazz.size();
            classes.clear();
            classes.addAll(clazz);
            if (classes.size() > 0 && classes.get(classIndex) != null) {
                ArrayList<Subject> ss = classes.get(classIndex).getSubjects();
                subjectCount = ss.size();
                subjects.clear();
                subjects.addAll(ss);
                success = true;
            } else {
                subjectCount = 0;
                subjects.clear();
            }
        } else {
            classCount = 0;
            classes.clear();
        }
        return success;
    }

    /**
     * Lists are padded before they are handed over. setItems stores the lists themselves, so the
     * adapters share them with this view and later changes show after notifyDataSetChanged. The
     * popup height is recomputed last from the padded grade list.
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
        updatePopupHeight();
    }

    /**
     * Appends visibleCount - gradeCount nulls whatever the current size, so grades must be trimmed
     * before padding again. Example: 3 grades and a visible count of 5 add nulls at positions 3
     * and 4.
     */
    public void padGrades() {
        if (gradeCount < visibleCount) {
            for (int n = gradeCount; n < visibleCount; n++) {
                grades.add(null);
            }
        }
    }

    public void padClasses() {
        if (classCount < visibleCount) {
            for (int n = classCount; n < visibleCount; n++) {
                classes.add(null);
            }
        }
    }

    public void padSubjects() {
        if (subjectCount < visibleCount) {
            for (int n = subjectCount; n < visibleCount; n++) {
                subjects.add(null);
            }
        }
    }

    /**
     * Removes padding rows from the end down to index gradeCount; with 5 rows and 3 grades it
     * removes positions 4 and 3. Classes and subjects need no trim because loadSelection rebuilds
     * them.
     */
    public void trimGrades() {
        if (grades.size() > gradeCount) {
            int index = grades.size() - 1;
            for (int n = index; n > gradeCount - 1; n--) {
                grades.remove(n);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int listId = parent.getId();
        if (listId == R.id.report_grade) {
            // A grade tap resets class and subject to the first entries, then reloads, recounts,
            // trims old padding and re-pads in that order; skipping the trim would stack new nulls
            // on the old ones.
            gradeIndex = position;
            classIndex = 0;
            subjectIndex = 0;
            loadSelection();
            updateVisibleCount();
            trimGrades();
            refreshAdapters();
        } else if (listId == R.id.report_class) {
            // A class tap keeps the grade and resets only the subject.
            classIndex = position;
            subjectIndex = 0;
            loadSelection();
            updateVisibleCount();
            trimGrades();
            refreshAdapters();
        } else if (listId == R.id.report_subject) {
            subjectIndex = position;
            // Set before dismiss so the dismiss listener neither reports the indices a second time
            // nor rebuilds the text.
            userSelected = true;
            if (itemIndexListener != null) {
                itemIndexListener.itemIndex(gradeIndex, classIndex, subjectIndex);
            }
            DropDownTexView.this.setText(classes.get(classIndex).getName() + subjects.get(subjectIndex).getName());
            popupWindow.dismiss();
        }
    }


    private class ViewHolder {
        TextView tvClassName;
    }

    /**
     * Rows at or past the real count for their list are blank padding. Real rows show the item's
     * name and are highlighted when their position matches the current index for their column.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recording the parent lets isEnabled, which gets no parent argument, find which
            // column it serves.
            mParent=parent;
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_class_spinner_item, null);
                holder = new ViewHolder();
                holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            isEnabled(position);
            Object obj = items.get(position);
            int itemType = getViewItemType(position,parent);
            // Grade rows show getGradeName, and class and subject rows show getName; only the row
            // at the column's current index gets the selected color and background.
            if (itemType == 0 && obj != null) {
                if (obj instanceof GradeInfo) {
                    GradeInfo item = (GradeInfo) obj;
                    holder.tvClassName.setText(item.getGradeName());
                    if (position == gradeIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (obj instanceof ClassInfo) {
                    ClassInfo item = (ClassInfo) obj;
                    holder.tvClassName.setText(item.getName());
                    if (position == classIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (obj instanceof Subject) {
                    Subject item = (Subject) obj;
                    holder.tvClassName.setText(item.getName());
                    if (position == subjectIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                }
            } else if (itemType == 1 || obj == null) {
                holder.tvClassName.setText(null);
                holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                if (obj == null) {
                    holder.tvClassName.setEnabled(false);
                }
            }
            return convertView;
        }

        /**
         * item的内容类型： 0（具体item） 1（空item）
         */
        public int getViewItemType(int position, ViewGroup parent) {
            int type = 0;
            // The parent list's id decides which count applies; for an unknown parent every row
            // counts as real.
            int listId = parent.getId();
            if (listId == R.id.report_grade) {
                type = position < gradeCount ? 0 : 1;
            } else if (listId == R.id.report_class) {
                type = position < classCount ? 0 : 1;
            } else if (listId == R.id.report_subject) {
                type = position < subjectCount ? 0 : 1;
            }
            return type;
        }

        /**
         * Padding rows report disabled so the list does not treat them as selectable; the answer
         * depends on mParent from the latest getView call.
         */
        @Override
        public boolean isEnabled(int position) {
            return getViewItemType(position, mParent) == 0;
        }
    }

    public void setOnItemClickIndexListener(OnClickItemIndexListener itemIndexListener) {
        this.itemIndexListener = itemIndexListener;
    }

    /**
     * Receives the grade, class and subject positions, counted within the real rows of each
     * column.
     */
    public interface OnClickItemIndexListener {
        void itemIndex(int poGrade, int poClass, int poSubject);
    }
}
