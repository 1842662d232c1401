/*
 * A TextView that opens a popup with two RecyclerViews, one of school years and one of grades,
 * when a touch is released on it. bindData fills both lists and must run first; until then the
 * year list is empty and touches do nothing. Picking a year moves the highlight and resets the
 * grade choice to the first row, and the popup stays open. Picking a grade reports the year and
 * grade codes, shows both names as the text and closes the popup. The inner adapter reads the
 * outer selected indexes to decide which row to highlight.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.report.R;
import com.iflytek.report.model.SchoolYearInfo;
import com.iflytek.report.ui.interaction.DialogListener;
import com.iflytek.report.ui.interaction.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DropDownSecondLevelMenu extends TextView implements ItemClickListener {

    private int schoolYearCount = 0;
    private int gradeCount = 0;
    /**
     * Number of rows the popup shows for both lists, set by updateVisibleRowCount and used for
     * padding and height.
     */
    private int visibleRowCount = 0;
    private int maxVisibleRowCount = 10;
    private CompatPopupWindow popupWindow;
    private Context context;
    private LinearLayout menuLayout;
    private RecyclerView schoolYearList;
    private RecyclerView gradeList;
    private SecondLevelMenuAdapter schoolYearAdapter;
    private SecondLevelMenuAdapter gradeAdapter;

    private Drawable arrowDrawable;

    DialogListener stateListener;

    /**
     * Adapters receive these same instances through setData, so bindData refills them in place and
     * does not replace them.
     */
    ArrayList<SchoolYearInfo.SchoolYearBean> schoolYears = new ArrayList<>();
    ArrayList<SchoolYearInfo.GradeListBean> grades = new ArrayList<>();

    // 0表示选中第一个item
    int selectedYearIndex = 0;
    int selectedGradeIndex = 0;

    public interface OnClickItemIndexListener {
        void secondLevelMenuItemIndex(String schoolYearCode, String gradeCode);
    }

    /**
     * Called only when a grade row is picked, with the selected year code and grade code.
     */
    public OnClickItemIndexListener onClickItemIndexListener;

    public void setOnClickItemIndexListener(OnClickItemIndexListener onClickItemIndexListener) {
        this.onClickItemIndexListener = onClickItemIndexListener;
    }

    public DropDownSecondLevelMenu(Context context) {
        this(context, null);
    }

    public DropDownSecondLevelMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownSecondLevelMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        visibleRowCount = maxVisibleRowCount;

        initPopup(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The year list gets items only from bindData, which also creates arrowDrawable, so
        // animateArrow is not reached before the drawable exists.
        if (schoolYears != null & schoolYears.size() > 0) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (popupWindow.isShowing()) {
                    // then hide it
                    animateArrow(false);
                    popupWindow.dismiss();
                } else {
                    // onShow runs before the popup is shown; onDismiss runs from the dismiss
                    // listener set in initPopup.
                    if (stateListener != null) {
                        stateListener.onShow();
                    }
                    popupWindow.showAsDropDown(this);
                    animateArrow(true);
                }
            }
        }
        // The event is still passed to TextView, so normal click handling runs as well.
        return super.onTouchEvent(event);
    }

    private void initPopup(Context context) {
        // 跳转列表布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_drop_down_menu, null, false);
        popupWindow = new CompatPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置获取焦点
        popupWindow.setFocusable(true);
        // 设置能否点击外部
        popupWindow.setOutsideTouchable(true);
        //设置可以取消
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every close path runs this listener, whether it is a toggle, a tap outside or a grade
        // pick, so the arrow and text are reset in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (stateListener != null) {
                    stateListener.onDismiss();
                }
                animateArrow(false);
                setText(schoolYears.get(selectedYearIndex).getName() + grades.get(selectedGradeIndex).getName());
            }
        });

        // bindViews also stores context, which bindData needs later to load the arrow drawable.
        bindViews(rootView, context);

    }

    private void bindViews(View rootView, Context context) {
        this.context = context;
        menuLayout = rootView.findViewById(R.id.ll_drop_down_menu);
        schoolYearList = rootView.findViewById(R.id.list_schoolYear);
        gradeList = rootView.findViewById(R.id.list_grade);

        // 设置recyclerView
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);

        schoolYearList.setLayoutManager(layoutManager1);
        gradeList.setLayoutManager(layoutManager2);
        schoolYearAdapter = new SecondLevelMenuAdapter(context);
        schoolYearList.setAdapter(schoolYearAdapter);
        // The menu itself handles clicks from both adapters. onItemClick tells them apart by the
        // parent's view id.
        schoolYearAdapter.setOnItemClickListener(this);

        gradeAdapter = new SecondLevelMenuAdapter(context);
        gradeList.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemClickListener(this);

    }

    public void bindData(SchoolYearInfo classDetailInfo, DialogListener stateListener) {
        this.stateListener = stateListener;

        // The drawable needs bounds, because setCompoundDrawables does not size drawables itself.
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px20));
        setCompoundDrawables(null, null, arrowDrawable, null);

        if (schoolYears != null || schoolYears.size() > 0) {
            schoolYears.clear();
        }
        // getSchoolYear must return an ArrayList, because this cast fails on any other List type.
        ArrayList<SchoolYearInfo.SchoolYearBean> schoolYear = (ArrayList<SchoolYearInfo.SchoolYearBean>) classDetailInfo.getSchoolYear();
        schoolYears.addAll(schoolYear);

        if (grades != null || grades.size() > 0) {
            grades.clear();
        }
        List<SchoolYearInfo.GradeListBean> gradeList = classDetailInfo.getGradeList();
        grades.addAll(gradeList);

        // The counts are taken before padding, so they hold only real items. onItemClick uses them
        // to ignore clicks on padding rows.
        schoolYearCount = schoolYears.size();
        gradeCount = grades.size();

        // The row count must be computed before refreshLists, because the padding pads up to it.
        updateVisibleRowCount();
        refreshLists();

    }

    private void refreshLists() {

        // Padding starts at the list's current size, so running this again on every click adds no
        // further nulls.
        padSchoolYears();
        padGrades();

        schoolYearAdapter.setData(schoolYears);
        gradeAdapter.setData(grades);
        schoolYearAdapter.notifyDataSetChanged();
        gradeAdapter.notifyDataSetChanged();

    }

    /**
     * add padding to the list
     */
    public void padSchoolYears() {
        // Null rows are added until the list reaches visibleRowCount, so both lists have the same
        // length. For example, 3 years with 7 visible rows get 4 nulls. Null entries match neither
        // type check in onBindViewHolder.
        if (schoolYearCount < visibleRowCount) {
            for (int i = schoolYears.size(); i < visibleRowCount; i++) {
                schoolYears.add(null);
            }
        }
    }

    /**
     * add padding to the list
     */
    public void padGrades() {
        if (gradeCount < visibleRowCount) {
            for (int i = grades.size(); i < visibleRowCount; i++) {
                grades.add(null);
            }
        }
    }

    /**
     * used to tell how long to show the list
     */
    public void updateVisibleRowCount() {
        // Takes the larger of the two real counts, capped at maxVisibleRowCount. For 3 years and 7
        // grades the result is 7. For 12 years and 5 grades it is 10.
        if (schoolYearCount >= gradeCount)
            visibleRowCount = schoolYearCount < maxVisibleRowCount ? schoolYearCount : maxVisibleRowCount;
        else visibleRowCount = gradeCount < maxVisibleRowCount ? gradeCount : maxVisibleRowCount;
    }

    public void updatePopupHeight() {
        ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Each row gets 35dp, so 7 rows make 245dp, converted to pixels for the current screen
        // density.
        layoutParams.height = DensityUtils.dip2px(context, 35f) * visibleRowCount;
        menuLayout.setLayoutParams(layoutParams);
    }

    private void animateArrow(boolean shouldRotateUp) {
        // 0 to 10000 is the full Drawable level range. How a level change looks is decided by the
        // drawable resource.
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        // ObjectAnimator calls setLevel on the drawable through the "level" property name.
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A level change alone does not redraw a compound drawable, so the view is
                // invalidated on each frame.
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, ViewGroup viewGroup, View itemView, int position) {
        int i = viewGroup.getId();
        // A position at or beyond schoolYearCount is a padding row, and the click is ignored.
        if (i == R.id.list_schoolYear && position < schoolYearCount) {
            selectedYearIndex = position;
            // The grade choice goes back to the first row whenever the year changes, so a stale
            // grade index is not kept.
            selectedGradeIndex = 0;
            // 点击每个item,对list中的数据进行更新，刷新列表
            refreshLists();
        } else if (i == R.id.list_grade && position < gradeCount) {
            // A grade pick is the final choice. The listener is called, then the text is set, then
            // the popup is dismissed, and the dismiss listener sets the same text again.
            selectedGradeIndex = position;
            refreshLists();

            if (onClickItemIndexListener != null) {
                onClickItemIndexListener.secondLevelMenuItemIndex(schoolYears.get(selectedYearIndex).getCode(), grades.get(selectedGradeIndex).getCode());
            }

            setText(schoolYears.get(selectedYearIndex).getName() + grades.get(selectedGradeIndex).getName());
            popupWindow.dismiss();
        }
    }


    public class SecondLevelMenuAdapter extends RecyclerView.Adapter<SecondLevelMenuAdapter.viewHolder> {
        private Context mContext;
        /**
         * Raw List because both adapters share this class. Year and grade items are told apart by
         * instanceof at bind time.
         */
        private List mData;
        private ViewGroup mViewGroup;

        public SecondLevelMenuAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List data) {
            this.mData = data;
        }


        @Override
        public viewHolder onCreateViewHolder(ViewGroup p, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_second_menu_item, p, false);
            final viewHolder viewHolder = new viewHolder(view);
            bindViewClickListener(viewHolder, p);
            // The parent is stored so getView can look up visible children. The value is a child
            // index within the parent, not an adapter position.
            mViewGroup = p;
            return viewHolder;
        }

        public View getView(int pos) {
            // Returns null until a holder has been created.
            return mViewGroup.getChildAt(pos);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int i) {
            Object o = mData.get(i);
            if (o instanceof SchoolYearInfo.SchoolYearBean) {
                SchoolYearInfo.SchoolYearBean schoolYearBean = (SchoolYearInfo.SchoolYearBean) o;
                holder.mTvItem.setText(schoolYearBean.getName());
                // Reads the outer selectedYearIndex directly. This works because this adapter is
                // an inner class of the menu.
                if (selectedYearIndex == i) {
                    holder.mTvItem.setTextColor(Color.parseColor("#3fc1c6"));
                    holder.mTvItem.setBackgroundResource(R.drawable.text_choose_pre);
                } else {
                    holder.mTvItem.setTextColor(Color.parseColor("#212426"));
                    holder.mTvItem.setBackgroundResource(R.drawable.text_choose_nor);
                }
            } else if (o instanceof SchoolYearInfo.GradeListBean) {
                SchoolYearInfo.GradeListBean gradeListBean = (SchoolYearInfo.GradeListBean) o;
                holder.mTvItem.setText(gradeListBean.getName());
                if (selectedGradeIndex == i) {
                    holder.mTvItem.setTextColor(Color.parseColor("#3fc1c6"));
                    holder.mTvItem.setBackgroundResource(R.drawable.text_choose_pre);
                } else {
                    holder.mTvItem.setTextColor(Color.parseColor("#212426"));
                    holder.mTvItem.setBackgroundResource(R.drawable.text_choose_nor);
                }
            }

        }

        private void bindViewClickListener(final viewHolder viewHolder, final ViewGroup viewGroup) {
            if (viewHolder == null) {
                return;
            }
            final View view = viewHolder.itemView;

            // The listener is checked when the holder is created. bindViews sets it right after
            // setAdapter, before any layout pass creates holders.
            if (getOnItemClickListener() != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so a recycled holder reports
                        // its current position.
                        getOnItemClickListener().onItemClick(SecondLevelMenuAdapter.this, viewGroup, v, viewHolder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero until setData has been called.
            return mData == null ? 0 : mData.size();
        }

        public class viewHolder extends RecyclerView.ViewHolder {
            final TextView mTvItem;

            public viewHolder(View itemView) {
                super(itemView);
                mTvItem = (TextView) itemView.findViewById(R.id.tv_class_name);
            }
        }

        private ItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(ItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public ItemClickListener getOnItemClickListener() {
            return mOnItemClickListener;
        }

    }

}
