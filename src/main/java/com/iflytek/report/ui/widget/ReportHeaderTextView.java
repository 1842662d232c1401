/*
 * A clickable header that shows the chosen class and subject names with an arrow and opens a popup
 * holding a class list and a subject list. setData copies the classes, loads subjects, resolves
 * the preselected class and subject, sets the text and sizes the popup. In both lists, the real
 * entries (counted by classCount and subjectCount) are followed by null placeholders, so each list
 * fills visibleCount rows. Picking a class reloads its subjects and re-pads both lists. Picking a
 * subject reports both picks through GradeChoiceListener, updates the text and closes the popup.
 * DialogListener hears when the popup shows and when it is dismissed.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.report.R;
import com.iflytek.report.ui.interaction.DialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告页面头部分:
 * 包括年级顺序,科目选择
 */
public class ReportHeaderTextView extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CompatPopupWindow popupWindow;
    private ListView gradeListView;
    private ListView subjectListView;
    private SpinnerItemAdapter gradeAdapter;
    private SpinnerItemAdapter subjectAdapter;
    private LinearLayout popupLayout;
    /**
     * Real classes first, then nulls appended by padClassList; classCount, not size(), counts the
     * real ones.
     */
    private List<ClassInfo> classInfos = new ArrayList<>();
    private List<Subject> subjects = new ArrayList<>();
    /**
     * Index into subjects; set to -1 after a class is picked and stays there until a subject is
     * chosen.
     */
    private int selectedSubjectIndex = 0;
    private int selectedClassIndex = 0;
    private Drawable arrowDrawable;
    private int classCount = 0;
    private int subjectCount = 0;
    /**
     * Number of rows the popup is sized for: the larger of classCount and subjectCount, capped at
     * maxVisibleItems.
     */
    private int visibleCount = 0;
    //高度最多能显示最多的条目
    private final int maxVisibleItems = 10;
    DialogListener visibilityListener;

    public ReportHeaderTextView(Context context) {
        this(context, null);
    }

    public ReportHeaderTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportHeaderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Before any data arrives, the popup is sized for the maximum row count.
        visibleCount = maxVisibleItems;
        initView(context);
    }

    private void initView(Context context) {
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
        // setCompoundDrawables draws the drawable using its existing bounds, so the bounds must be
        // set first.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);

        View layout = LayoutInflater.from(context).inflate(R.layout.report_popupwindow_header, null, false);
        popupWindow = new CompatPopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, let a touch outside the popup
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // This covers every way the popup closes, including outside touches, so the arrow always
        // resets and the listener always hears of it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (visibilityListener != null)
                    visibilityListener.onDismiss();

                rotateArrow(false);
            }
        });
        setOnClickListener(this);

        initPopupLists(layout, context);
    }

    /**
     * 最外围的设置数据:
     * 传数据,加载数据,设置 selection,刷新 view,设置默认的显示文本
     *
     * @param infoList           数据源
     * @param preSelectedGradeId 默认选中的年级
     * @param Subjectid          默认选中的科目
     * @param choiceLinstener    弹窗显示和关闭的回调
     */
    public void setData(List<ClassInfo> infoList, String preSelectedGradeId, String Subjectid, DialogListener choiceLinstener) {
        // Null or empty input returns at once, keeping the previous data, text and listener.
        if (infoList == null || infoList.size() == 0) return;
        this.visibilityListener = choiceLinstener;
        classInfos.clear();
        classInfos.addAll(infoList);
        // Counted before padding, so only real entries are included.
        classCount = classInfos.size();
        // 加载数据
        if (loadSubjects()) {
            String[] arr = resolveSelection(preSelectedGradeId, Subjectid);
            String defaultClassName = arr[0];
            String defaultSubjectName = arr[1];
            // 设置年级文本
            setSelectionText(defaultClassName, defaultSubjectName);
        } else {
            // 暂无科目
            setText(null);
        }
        //刷新适配器
        updateVisibleCount();
        refreshLists();
    }

    /**
     * 获取当前的科目
     */
    public Subject getSelectedSubject() {
        // Returns null when the index is past the list; an index that lands on padding also yields
        // null.
        if (subjects.size() > selectedSubjectIndex)
            return subjects.get(selectedSubjectIndex);

        return null;
    }

    /**
     * 获取当前的年级
     */
    public ClassInfo getSelectedClassInfo() {
        if (classInfos.size() > selectedClassIndex)
            return classInfos.get(selectedClassIndex);

        return null;
    }

    /**
     * 设置当前的显示内容
     */
    private void setSelectionText(String defaultClassName, String defaultSubjectName) {
        // 设置当前的文本
        String text = defaultClassName + defaultSubjectName;
        // The names are joined with no separator: "Class 1" and "Math" show as "Class 1Math".
        setText(text);
    }

    /**
     * 返回默认的年级和科目的名字
     */
    public String[] resolveSelection(String defaultGradeId, String defaultSubjectId) {
        // Requires a non-null first class; setData guarantees the list is non-empty. If that first
        // class has no subjects, "unknown" is returned at once and no id match is tried.
        String defaultClassName = classInfos.get(0).getName();
        // Worked example: classes A(id "1") and B(id "2", subjects Math code "m", English code
        // "e"); resolveSelection("2", "e") sets selectedClassIndex 1, replaces subjects with B's,
        // sets selectedSubjectIndex 1 and returns B's name and "English". With no matching id,
        // both indices stay unchanged and A's name with A's first subject name is returned.
        List<Subject> subjects = classInfos.get(0).getSubjects();
        if (subjects == null || subjects.size() == 0) {
            return new String[]{defaultClassName, "unknown"};
        }
        String defaultSubjectName = subjects.get(0).getName();
        for (ClassInfo classInfo : classInfos) {
            if (classInfo == null) continue;
            if (TextUtils.equals(classInfo.getId(), defaultGradeId)) {
                defaultClassName = classInfo.getName();
                // indexOf matches with equals, so among equal entries the first one's index is
                // taken.
                selectedClassIndex = classInfos.indexOf(classInfo);
                List<Subject> subjectList = classInfo.getSubjects();
                if (subjectList != null) {
                    // If no subject code matches, the first subject's name is shown.
                    selectedSubjectIndex = 0;
                    defaultSubjectName = subjectList.size() > 0 ? subjectList.get(0).getName() : "unknown";
                    // The subject list is replaced with the matched class's subjects.
                    this.subjects.clear();
                    this.subjects.addAll(subjectList);
                    subjectCount = this.subjects.size();
                    for (Subject subject : subjectList) {
                        if (subject == null) continue;
                        if (TextUtils.equals(subject.getCode(), defaultSubjectId)) {
                            defaultSubjectName = subject.getName();
                            selectedSubjectIndex = subjectList.indexOf(subject);
                            break;
                        }
                    }
                }
                // Only the first class with a matching id is used.
                break;
            }
        }
        return new String[]{defaultClassName, defaultSubjectName};
    }

    /**
     * 初始化下拉的列表的view
     */
    private void initPopupLists(View layout, Context context) {
        popupLayout = (LinearLayout) layout.findViewById(R.id.mention_lyout);
        gradeListView = (ListView) layout.findViewById(R.id.mention_grade);
        subjectListView = (ListView) layout.findViewById(R.id.mention_subject);
        gradeListView.setOnItemClickListener(this);
        subjectListView.setOnItemClickListener(this);
        gradeAdapter = new SpinnerItemAdapter(context);
        gradeListView.setAdapter(gradeAdapter);
        subjectAdapter = new SpinnerItemAdapter(context);
        subjectListView.setAdapter(subjectAdapter);
    }

    /**
     * 下拉栏目箭头旋转图标
     */
    private void rotateArrow(boolean show) {
        // Drawable levels run from 0 to 10000, so the arrow is animated across the whole range:
        // forward when opening, back when closing.
        int from = show ? 0 : 10000;
        int to = show ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", from, to);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view is redrawn on every frame so each new level shows.
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 计算可见数目
     */
    public void updateVisibleCount() {
        // Example: 3 classes and 12 subjects give 10; 3 classes and 5 subjects give 5.
        if (classCount >= subjectCount)
            visibleCount = classCount < maxVisibleItems ? classCount : maxVisibleItems;
        else
            visibleCount = subjectCount < maxVisibleItems ? subjectCount : maxVisibleItems;
    }

    /**
     * 加载科目的数据和与之相关的数据
     */
    public boolean loadSubjects() {
        boolean flag = false;
        // On failure, subjects is emptied and subjectCount becomes 0, so the subject list later
        // shows only padding rows.
        if (classInfos.size() > 0 && classInfos.get(selectedClassIndex) != null && classInfos.get(selectedClassIndex).getSubjects() != null) {
            ArrayList<Subject> subjects = classInfos.get(selectedClassIndex).getSubjects();
            this.subjects.clear();
            this.subjects.addAll(subjects);
            subjectCount = this.subjects.size();
            flag = true;
        } else {
            //没有科目
            subjectCount = 0;
            subjects.clear();
        }
        return flag;
    }

    /**
     * 刷新列表显示
     */

    public void refreshLists() {
        //如果数据源的数量小于當前的可見列表子项总数
        padClassList();

        //如果数据源的数量小于當前的可見列表子项总数
        padSubjectList();

        //刷新列表
        if (classInfos != null && classInfos.size() > 0) {
            // The adapters keep references to these same lists, so later padding or trimming is
            // visible to them after the next notify.
            gradeAdapter.setItems(classInfos);
            gradeAdapter.notifyDataSetChanged();
        }

        if (subjects != null && subjects.size() > 0) {
            subjectAdapter.setItems(subjects);
            subjectAdapter.notifyDataSetChanged();
        }

        updatePopupHeight();
    }

    /**
     * 填充年级列表
     */
    public void padClassList() {
        // Example: classCount 3 and visibleCount 5 append nulls at indices 3 and 4, for a size of
        // 5. Nulls are appended to whatever the list already holds, so existing padding must be
        // trimmed first.
        if (classCount < visibleCount) {
            for (int i = classCount; i < visibleCount; i++) {
                classInfos.add(null);
            }
        }
    }

    /**
     * 填充科目列表
     */
    public void padSubjectList() {
        if (subjectCount < visibleCount) {
            // No trim step is needed here, because loadSubjects clears subjects before refilling
            // it.
            for (int i = subjectCount; i < visibleCount; i++) {
                subjects.add(null);
            }
        }
    }

    /**
     * 删除多余的item
     */

    public void trimClassList() {
        if (classInfos.size() > classCount) {
            // Removes from the end down to index classCount; for example, size 10 and classCount 3
            // remove indices 9 through 3.
            for (int i = classInfos.size() - 1; i > classCount - 1; i--) {
                classInfos.remove(i);
            }
        }
    }

    /**
     * 重新计算popupwindow的高度
     */
    public void updatePopupHeight() {
        ViewGroup.LayoutParams layoutParams = popupLayout.getLayoutParams();
        // Row 0 of the class list is built and measured unconstrained as a template height.
        // Example: a 40px row, visibleCount 5, no padding and a 1px divider give 201px.
        View itemView = gradeAdapter.getView(0, null, gradeListView);
        if (itemView != null) {
            itemView.measure(0, 0);
            int itemHeight = itemView.getMeasuredHeight() * visibleCount;
            int total = itemHeight + itemView.getPaddingTop() + itemView.getPaddingBottom() + gradeListView.getDividerHeight();
            layoutParams.height = total;
        } else {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        popupLayout.setLayoutParams(layoutParams);
    }

    /**
     * 下拉列表的适配器
     */
    private class SpinnerItemAdapter extends BaseAdapter {
        /**
         * Holds either ClassInfo or Subject objects, with trailing nulls as padding.
         */
        protected List items;
        protected Context context;
        private LayoutInflater inflater;
        /**
         * Remembered from the last getView so isEnabled can tell which list this adapter serves;
         * isEnabled depends on getView having run first.
         */
        private ViewGroup mParent;

        public SpinnerItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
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
            mParent = parent;
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the ListView supplies the layout params when it adds
                // the row.
                convertView = inflater.inflate(R.layout.report_adapter_report_header_item, null);
                holder = new ViewHolder();
                holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object object = getItem(position);
            // Type 0 is a real entry and type 1 is a padding row beyond the real count.
            int type = getViewItemType(position, parent);

            if (type == 0 && object != null) {
                if (object instanceof ClassInfo) {
                    ClassInfo info = (ClassInfo) object;
                    holder.tvClassName.setText(info.getName());
                    // The selected class row is compared by position, so selectedClassIndex must
                    // point to the real row the user sees.
                    if (position == selectedClassIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (object instanceof Subject) {
                    Subject subject = (Subject) object;
                    holder.tvClassName.setText(subject.getName());
                    // A selectedSubjectIndex of -1, as after a class pick, highlights no subject
                    // row.
                    if (position == selectedSubjectIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                }
            } else if (type == 1 || object == null) {
                // Padding rows are blank, show the unselected background and do not respond to
                // taps.
                holder.tvClassName.setText(null);
                holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                if (object == null)
                    holder.tvClassName.setEnabled(false);
            }
            return convertView;
        }

        /**
         * 相对应的布局
         */
        public int getViewItemType(int position, ViewGroup parent) {
            // The list is identified by its view id; any other parent treats every row as real.
            int parentId = parent.getId();
            if (parentId == R.id.mention_grade)
                return position < classCount ? 0 : 1;
            else if (parentId == R.id.mention_subject)
                return position < subjectCount ? 0 : 1;
            else
                return 0;
        }

        /**
         * @return 系统高亮显示
         */
        @Override
        public boolean isEnabled(int position) {
            // Disabled rows cannot be clicked or highlighted, so onItemClick only receives
            // positions of real entries.
            return getViewItemType(position, mParent) == 0;
        }
    }

    private class ViewHolder {
        TextView tvClassName;
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grade branch order matters: subjects are reloaded before updateVisibleCount reads
        // subjectCount. Old class padding is trimmed before refreshLists pads again, so nulls do
        // not pile up. Picking a class neither changes the text nor closes the popup.
        int parentId = parent.getId();
        if (parentId == R.id.mention_grade) {
            //如果是年级列表 要处理的事件
            selectedClassIndex = position;

            //切换选择的年级后,科目也需要重新选择
            selectedSubjectIndex = -1;

            //将改变后的数据刷新科目的数据
            loadSubjects();

            //重新计算可视子项总数
            updateVisibleCount();

            //减去多余的项数,数据源中的数据都要改变
            trimClassList();

            //刷新列表,刷新列表高度
            refreshLists();
        } else if (parentId == R.id.mention_subject) {
            //科目列表中该做的事情

            //改变选中的科目索引
            selectedSubjectIndex = position;

            //回调点击
            if (this.choiceListener != null) {
                // When either pick is a null entry, the method returns here, leaving the text
                // unchanged and the popup open.
                if (classInfos.get(selectedClassIndex) == null || subjects.get(selectedSubjectIndex) == null) {
                    return;
                }
                // Both arguments are real entries at this point, never padding.
                this.choiceListener.onSubjectChoice(this.classInfos.get(selectedClassIndex), this.subjects.get(selectedSubjectIndex));
            }

            //设置选择的类别
            setSelectionText(classInfos.get(selectedClassIndex).getName(), subjects.get(selectedSubjectIndex).getName());
            //点击事件完毕之后关闭popupwindow
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the header toggles the popup open or closed.
        if (popupWindow.isShowing()) {
            rotateArrow(false);
            popupWindow.dismiss();
        } else {
            if (visibilityListener != null)
                visibilityListener.onShow();

            // onShow fires before the popup appears below this view.
            popupWindow.showAsDropDown(this);
            rotateArrow(true);
        }
    }

    /**
     * 年级科目选择回调
     */
    public interface GradeChoiceListener {
        void onSubjectChoice(ClassInfo classInfo, Subject subject);
    }

    /**
     * Public, so it can be set directly or through setGradeChoiceListener with the same effect.
     */
    public GradeChoiceListener choiceListener;

    /**
     * 设置选中回调接口，外部调用这个用于回调选中的项
     */
    public void setGradeChoiceListener(GradeChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }
}
