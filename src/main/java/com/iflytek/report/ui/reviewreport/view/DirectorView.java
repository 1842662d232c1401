/*
 * Builds a report panel from one DirectorData: two titles, test and homework counts, a
 * weekly-average block with a week-over-week trend, and up to five ranked focus items, with
 * empty-state stubs when the work block or the list has nothing to show. The constructor inflates
 * the layout, caches child views and calls bindData once. bindData fills the text, then runs the
 * five show*Class methods in a fixed order; each binds one slot and adjusts dividers and rows.
 * Tablets and phones use different divider views, chosen by OSUtils.isTabletCached(), and only the
 * current device's set is looked up.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.DirectorData;
import com.iflytek.report.utils.SpanUtils;
import com.iflytek.report.utils.ValueFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class DirectorView extends LinearLayout {

    private TextView modelOneTitleTv, focusTitleTv;
    private DirectorData directorData;
    private TextView avWkTestCountTv, avWkHomeworkCountTv, testCountTv, workCountTv, lastWkStateTv;
    private ImageView lastWkStateIv;
    private ViewStub workEmptyStub, classEmptyStub;
    /**
     * Slot views in display order; bindClassItem picks one by index, so list entry i always lands
     * in slot i.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Phone-only dividers, left null on tablets; the pad* fields below are the tablet set and stay
     * null on phones, so every access sits behind the same isTabletCached() check.
     */
    private View divider1, divider2, dividerBottom1, dividerBottom2;

    private View padDivider1, padDivider2, padDivider3, padDivider4, padDividerBottom;

    /**
     * Data is bound through initViews, so the view is fully filled as soon as it is constructed.
     */
    public DirectorView(Context context, DirectorData directorData) {
        super(context);
        this.directorData = directorData;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.report_view_director_layout, this, true);
        modelOneTitleTv = (TextView) this.findViewById(R.id.model_one_title_tv);
        focusTitleTv = (TextView) this.findViewById(R.id.focus_title_tv);
        avWkTestCountTv = (TextView) this.findViewById(R.id.av_wk_test_count_tv);
        avWkHomeworkCountTv = (TextView) this.findViewById(R.id.av_wk_homework_count_tv);
        testCountTv = (TextView) this.findViewById(R.id.test_count_tv);
        workCountTv = (TextView) this.findViewById(R.id.work_count_tv);
        lastWkStateTv = (TextView) this.findViewById(R.id.last_wk_state_tv);
        lastWkStateIv = (ImageView) this.findViewById(R.id.last_wk_state_iv);
        workEmptyStub = (ViewStub) this.findViewById(R.id.work_empty_stub);
        classEmptyStub = (ViewStub) this.findViewById(R.id.class_empty_stub);
        ((TextView) this.findViewById(R.id.test_exam_title_tv)).setText(SpanUtils.applyLastCharSpan(getContext(), "测验考试", R.color.color_333333, R.color.color_bcecff));
        ((TextView) this.findViewById(R.id.work_title_tv)).setText(SpanUtils.applyLastCharSpan(getContext(), "练习布置", R.color.color_333333, R.color.color_b2fff5));
        // Only the current device's divider set is looked up; the show*Class methods branch on the
        // same check and so never touch the null set.
        if (OSUtils.isTabletCached()) {
            padDivider1 = findViewById(R.id.pad_divider_1);
            padDivider2 = findViewById(R.id.pad_divider_2);
            padDivider3 = findViewById(R.id.pad_divider_3);
            padDivider4 = findViewById(R.id.pad_divider_4);
            padDividerBottom = findViewById(R.id.pad_divider_bottom);
        } else {
            divider1 = findViewById(R.id.divider_1);
            divider2 = findViewById(R.id.divider_2);
            dividerBottom1 = findViewById(R.id.divider_bottom_1);
            dividerBottom2 = findViewById(R.id.divider_bottom_2);
        }


        // The add order fixes slot indexes 0 to 4, which bindClassItem uses directly.
        itemViews.add(findViewById(R.id.first_item_view));
        itemViews.add(findViewById(R.id.second_item_view));
        itemViews.add(findViewById(R.id.third_item_view));
        itemViews.add(findViewById(R.id.fourth_item_view));
        itemViews.add(findViewById(R.id.fifth_item_view));

        bindData(directorData);
    }

    /**
     * Public so a new DirectorData can be bound again. A null argument skips every text step and
     * leaves both flags true, so the list frame is hidden and both empty stubs are shown.
     */
    public void bindData(DirectorData directorData) {
        boolean isWorkEmpty = true;
        boolean isClassEmpty = true;
        if (directorData != null) {
            // Any other role type leaves the focus title as the layout's default text.
            if (directorData.roleType == DirectorData.RoleType.DIRECTOR_ROLE) {
                focusTitleTv.setText("重点关注班级");
            } else if (directorData.roleType == DirectorData.RoleType.LEADER_ROLE) {
                focusTitleTv.setText("重点关注学科");
            }
            modelOneTitleTv.setText(directorData.modelOneTitle);

            testCountTv.setText(ValueFormatUtils.valueOrDash(directorData.testCount));
            workCountTv.setText(ValueFormatUtils.valueOrDash(directorData.homeworkCount));
            // The work block counts as empty only when both weekly averages are null, empty or
            // exactly "0". Example: test "0" and homework null gives empty; test "3" and homework
            // "0" fills the block. A value like "0.0" is not treated as zero.
            if ((TextUtils.isEmpty(directorData.avWkTestCount) || TextUtils.equals(directorData.avWkTestCount, "0"))
                    && (TextUtils.isEmpty(directorData.avWkHomeworkCount) || TextUtils.equals(directorData.avWkHomeworkCount, "0"))) {
                isWorkEmpty = true;
            } else {
                isWorkEmpty = false;
                avWkTestCountTv.setText(String.format("%s", ValueFormatUtils.valueOrDefault(directorData.avWkTestCount, "—")));
                avWkHomeworkCountTv.setText(String.format("%s", ValueFormatUtils.valueOrDefault(directorData.avWkHomeworkCount, "—")));
                lastWkStateTv.setText(directorData.lastWkState);
                // The icon is chosen by exact text match; any other trend text, null included,
                // hides both icon and text.
                if (TextUtils.equals(directorData.lastWkState, "与上周持平")) {
                    lastWkStateIv.setImageResource(R.drawable.report_ic_hold);
                } else if (TextUtils.equals(directorData.lastWkState, "低于上周")) {
                    lastWkStateIv.setImageResource(R.drawable.report_review_ic_low);
                } else if (TextUtils.equals(directorData.lastWkState, "高于上周")) {
                    lastWkStateIv.setImageResource(R.drawable.report_review_ic_high);
                } else {
                    lastWkStateIv.setVisibility(View.INVISIBLE);
                    lastWkStateTv.setVisibility(View.INVISIBLE);
                }
            }

            // getClassInfo returns null past the end of the list, so two entries fill slots 0 and
            // 1 and leave slots 2 to 4 empty; entries beyond index 4 are never shown. The call
            // order matters because later calls override divider visibility set by earlier ones.
            if (directorData.focusOnClazzs != null && directorData.focusOnClazzs.size() > 0) {
                isClassEmpty = false;
                showFirstClass(getClassInfo(0, directorData.focusOnClazzs), OSUtils.isTabletCached());
                showSecondClass(getClassInfo(1, directorData.focusOnClazzs), OSUtils.isTabletCached());
                showThirdClass(getClassInfo(2, directorData.focusOnClazzs), OSUtils.isTabletCached());
                showFourthClass(getClassInfo(3, directorData.focusOnClazzs), OSUtils.isTabletCached());
                showFifthClass(getClassInfo(4, directorData.focusOnClazzs), OSUtils.isTabletCached());
            }
        }
        if (isClassEmpty) {
            findViewById(R.id.class_list_fl).setVisibility(GONE);
        }
        // Tablets give both empty views a white background; phones give the work stub color_f4f9fb
        // instead.
        if (OSUtils.isTabletCached()) {
            showStub(workEmptyStub, isWorkEmpty, R.color.white);
            showStub(classEmptyStub, isClassEmpty, R.color.white);
        } else {
            showStub(workEmptyStub, isWorkEmpty, R.color.color_f4f9fb);
            showStub(classEmptyStub, isClassEmpty, R.color.white);
        }
    }

    /**
     * Slot 0 always starts with the bottom divider hidden; the fourth and fifth calls turn it back
     * on when those slots are filled.
     */
    private void showFirstClass(DirectorData.ClassInfo classInfo, boolean isPad) {
        bindClassItem(classInfo, 0);
        if (isPad) {
            padDividerBottom.setVisibility(GONE);
            if (classInfo != null) {
                padDivider1.setVisibility(VISIBLE);
            } else {
                padDivider1.setVisibility(GONE);
            }
        } else {
            dividerBottom1.setVisibility(GONE);
        }
    }

    /**
     * On phones, a present second item shows dividerBottom1 and divider1 and hides dividerBottom2
     * until the fourth call decides; a missing one hides class_list_row_2_ll. On tablets a missing
     * second item hides only padDivider2.
     */
    private void showSecondClass(DirectorData.ClassInfo classInfo, boolean isPad) {
        bindClassItem(classInfo, 1);
        if (isPad) {
            if (classInfo != null) {
                padDividerBottom.setVisibility(GONE);
                padDivider2.setVisibility(VISIBLE);
            } else {
                padDivider2.setVisibility(GONE);
            }
        } else {
            if (classInfo != null) {
                dividerBottom1.setVisibility(View.VISIBLE);
                dividerBottom2.setVisibility(GONE);
                divider1.setVisibility(VISIBLE);
            } else {
                divider1.setVisibility(View.GONE);
                findViewById(R.id.class_list_row_2_ll).setVisibility(GONE);
            }
        }
    }

    /**
     * Only hides the bottom divider, so with three or fewer items the bottom divider stays hidden
     * on both device forms.
     */
    private void showThirdClass(DirectorData.ClassInfo classInfo, boolean isPad) {
        bindClassItem(classInfo, 2);
        if (isPad) {
            padDividerBottom.setVisibility(GONE);
        } else {
            dividerBottom2.setVisibility(GONE);
        }
    }

    /**
     * A missing fourth item hides class_list_row_2_ll on tablets but class_list_row_3_ll on
     * phones, so rows are split differently per device. Phone trace with four items:
     * dividerBottom1 is hidden by slot 0 and shown by slot 1, while dividerBottom2 is hidden by
     * slots 1 and 2 and shown here.
     */
    private void showFourthClass(DirectorData.ClassInfo classInfo, boolean isPad) {
        bindClassItem(classInfo, 3);
        if (isPad) {
            if (classInfo != null) {
                padDivider3.setVisibility(VISIBLE);
                padDividerBottom.setVisibility(VISIBLE);
            } else {
                padDivider3.setVisibility(GONE);
                findViewById(R.id.class_list_row_2_ll).setVisibility(GONE);
            }
        } else {
            if (classInfo != null) {
                dividerBottom2.setVisibility(View.VISIBLE);
                divider2.setVisibility(VISIBLE);
            } else {
                divider2.setVisibility(View.GONE);
                dividerBottom2.setVisibility(View.GONE);
                findViewById(R.id.class_list_row_3_ll).setVisibility(GONE);
            }
        }
    }

    /**
     * Changes tablet dividers only; on phones the fifth slot's look comes from bindClassItem
     * alone.
     */
    private void showFifthClass(DirectorData.ClassInfo classInfo, boolean isPad) {
        bindClassItem(classInfo, 4);
        if (isPad) {
            if (classInfo != null) {
                padDividerBottom.setVisibility(VISIBLE);
                padDivider4.setVisibility(VISIBLE);
            } else {
                padDivider4.setVisibility(GONE);
            }
        }
    }

    /**
     * A missing item becomes INVISIBLE rather than GONE, so it keeps its space and the other items
     * in its row stay in place. The slot may be either item-view type, and the position is passed
     * on so the item can pick its rank badge.
     */
    private void bindClassItem(DirectorData.ClassInfo classInfo, int position) {
        View view = itemViews.get(position);
        if (classInfo != null) {
            view.setVisibility(VISIBLE);
            if (view instanceof FirstFocusClassItemView) {
                ((FirstFocusClassItemView) view).bindClassItem(classInfo, position);
            }
            if (view instanceof OtherFocusClassItemView) {
                ((OtherFocusClassItemView) view).bindClassItem(classInfo, position);
            }
        } else {
            view.setVisibility(INVISIBLE);
        }

    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range index; the show*Class
     * methods treat that null as an empty slot.
     */
    private DirectorData.ClassInfo getClassInfo(int index, List<DirectorData.ClassInfo> focusOnClazzs) {
        if (focusOnClazzs != null && index >= 0 && index < focusOnClazzs.size()) {
            return focusOnClazzs.get(index);
        }
        return null;
    }


    /**
     * The first empty bind inflates the stub and sets the background on the inflated view. A
     * ViewStub inflates only once, so on a later bind inflate throws, and the catch sets the stub
     * VISIBLE instead.
     */
    private void showStub(ViewStub stub, boolean isEmpty, @ColorRes int emptyBackgroundOf) {
        if (isEmpty) {
            try {
                View emptyView = stub.inflate();
                emptyView.setBackgroundResource(emptyBackgroundOf);
            } catch (Exception e) {
                stub.setVisibility(View.VISIBLE);
            }
        } else {
            stub.setVisibility(View.GONE);
        }
    }
}
