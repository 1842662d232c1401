/*
 * Backs a report filter popup with two tabs, a school-year page and a circles page, each a child
 * fragment placed in the host fragment's container. bindView builds both pages once from the bound
 * data, then wires the tab view so that tab clicks switch pages through showPage. When a page
 * reports a choice, its callback forwards the result to the listener, remembers which tab it came
 * from, writes the chosen flags back into the matching UserTeachingInfos tree through
 * markSelections, and closes the popup. The selection state therefore lives in the data objects
 * held by the delegate.
 */
package com.iflytek.report.ui.widget.popupselector.delegate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.report.R;
import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.fragments.AbsReportSelectFragment;
import com.iflytek.report.ui.fragments.ReportCirclesFragment;
import com.iflytek.report.ui.fragments.ReportSchoolYearFragment;
import com.iflytek.report.ui.widget.TabInTitleView;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.IPopupWindow;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.ReportSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;

import java.util.ArrayList;
import java.util.List;

public class ReportSelectDelegate extends AbsSelectDelegate<ReportSelectedEntity, SYResultSelectedEntity> {
    private ReportSchoolYearFragment schoolYearFragment;
    private ReportCirclesFragment circlesFragment;
    private TabInTitleView tabLayout;
    /**
     * Holds the school-year page at index 0 and the circles page at index 1, matching the tab
     * indices passed to showPage and the values the callbacks store in selectedIndex.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab selected when the view is bound; updated by tab clicks and by each page's callback (0
     * school year, 1 circles).
     */
    int selectedIndex;

    @Override
    public void bindView(View self) {
        tabLayout = (TabInTitleView) self.findViewById(R.id.tabLayout);
        // Pages are built before the tab listener is set, so showPage has a list to index into.
        loadFragments();
        setupTabs();
    }


    private void setupTabs() {
        tabLayout.setOnTabClickListener(new TabClickListener(this));
        tabLayout.selectTab(selectedIndex);
    }

    private void loadFragments() {
        // Pages are built only once, and only when both data parts are present; otherwise the list
        // stays empty, showPage ignores every index because its range check fails, and a later
        // bind tries again.
        if (fragments.isEmpty() && getData() != null && getData().getSchoolYearData() != null && getData().getCirclesData() != null) {
            schoolYearFragment = ReportSchoolYearFragment.newInstance(getData().getSchoolYearData(),
                    new SchoolYearSelectedCallback(this));
            circlesFragment = ReportCirclesFragment.newInstance(getData().getCirclesData(),
                    new CirclesSelectedCallback(this));
            fragments.add(schoolYearFragment);
            fragments.add(circlesFragment);
        }
    }

    /**
     * Copies the circle infos, grade/class/subject tree and history flag into the stored circles
     * object instead of replacing it, keeping the object identity that markSelections compares
     * against; does nothing if either side is null.
     */
    void updateCirclesData(UserTeachingInfos data) {
        UserTeachingInfos circlesData = getData().getCirclesData();
        if (circlesData != null&&data!=null) {
            circlesData.setCircleInfos(data.getCircleInfos());
            circlesData.setGradeClassSubjectDTO(data.getGradeClassSubjectDTO());
            circlesData.setHistoryReportFlag(data.isHistoryReportFlag());
        }
    }

    void updateCirclesSelection(SYResultSelectedEntity schoolyearEntity) {
        markSelections(getData().getCirclesData(),schoolyearEntity);
    }
    final void updateSchoolYearSelection(SYResultSelectedEntity schoolyearEntity){
        markSelections(getData().getSchoolYearData(),schoolyearEntity);
    }

    /**
     * Sets the selected flag on each level of one tree to match the chosen entity: academic years
     * by name, circles by circle year against the circle code, grades by grade code, classes by
     * class id and subjects by subject code. Entries with an empty key keep their old flag. The
     * year and circle levels are skipped when their list or chosen item is null; the grade, class
     * and subject levels check only their lists.
     */
    private void markSelections(UserTeachingInfos data,SYResultSelectedEntity schoolyearEntity) {
        if(schoolyearEntity==null){return;}
        List<UserTeachingInfos.AcademicYearsBean> academicYears = data.getAcademicYears();
        if (academicYears != null&&schoolyearEntity.getSyrSelectedEntity()!=null) {
            SYResultSelectedEntity.SYRSelectedItemEntity schoolyearBean=schoolyearEntity.getSyrSelectedEntity();
            for (UserTeachingInfos.AcademicYearsBean academicYearsBean: academicYears
                 ) {
                if(!TextUtils.isEmpty(academicYearsBean.getAcademicYearName())){
                    // E.g. years named A and B with chosen name B end with A unselected and B
                    // selected.
                    academicYearsBean.setSelected(academicYearsBean.getAcademicYearName().equals(schoolyearBean.getName()));
                }
            }
        }
        List<UserTeachingInfos.CircleInfosBean> circleInfos = data.getCircleInfos();
        if(circleInfos!=null&&schoolyearEntity.getCirclesSelectedEntity()!=null){
            SYResultSelectedEntity.BaseRSelectedItemEntity circleBean=schoolyearEntity.getCirclesSelectedEntity();
            for (UserTeachingInfos.CircleInfosBean circleInfoBean:circleInfos
                 ) {
                if(!TextUtils.isEmpty(circleInfoBean.getCircleYear())){
                    circleInfoBean.setSelected(circleInfoBean.getCircleYear().equals(circleBean.getCode()));
                }
            }
        }
        List<UserTeachingInfos.GradeClassSubjectDTOBean> gradeClassSubjectDTO = data.getGradeClassSubjectDTO();
        if(gradeClassSubjectDTO!=null){
            SYResultSelectedEntity.BaseRSelectedItemEntity gradeBean=schoolyearEntity.getGradeSelectedEntity();
            for (UserTeachingInfos.GradeClassSubjectDTOBean GradeClassSubjectDTOBean:gradeClassSubjectDTO
                 ) {
                // Identity check: grade flags are set only for the school-year tree. In the
                // circles tree grades keep their flags, and grades with an empty code are not
                // skipped, so their classes are still marked.
                if(data!=getData().getCirclesData()){
                    if(TextUtils.isEmpty(GradeClassSubjectDTOBean.getGradeCode())){
                        // In the school-year tree a grade without a code is skipped along with all
                        // its classes.
                        continue;
                    }
                    GradeClassSubjectDTOBean.setSelected(GradeClassSubjectDTOBean.getGradeCode().equals(gradeBean.getCode()));
                }

                List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> classes = GradeClassSubjectDTOBean.getClasses();
                if(classes!=null){
                    SYResultSelectedEntity.BaseRSelectedItemEntity classesSelectedEntity=schoolyearEntity.getClassesSelectedEntity();
                    for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean ClassesBean:classes
                         ) {
                        if(!TextUtils.isEmpty(ClassesBean.getClassId())){
                            // Subjects are marked only under classes with a non-empty id, and
                            // every class compares against the same chosen subject code, so a
                            // subject code that appears under several classes becomes selected in
                            // each of them.
                            ClassesBean.setSelected(ClassesBean.getClassId().equals(classesSelectedEntity.getCode()));
                            List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> subjects = ClassesBean.getSubjects();
                            if(subjects!=null){
                                SYResultSelectedEntity.BaseRSelectedItemEntity subjectEntity=schoolyearEntity.getSubjectSelectedEntity();
                                for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean SubjectsBean:subjects
                                     ) {
                                    if(!TextUtils.isEmpty(SubjectsBean.getSubjectCode())){
                                        SubjectsBean.setSelected(SubjectsBean.getSubjectCode().equals(subjectEntity.getCode()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void showPage(int which) {
        selectedIndex = which;
        // The index is stored before the range check, so an out-of-range index still becomes the
        // tab selected on the next bind.
        if (which >= 0 && which < fragments.size()) {
            showFragment(fragments.get(selectedIndex));
        }
    }

    private void showFragment(Fragment f) {
        // Swaps the page in the container through the host's child fragment manager;
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, at the cost of the change not being restored.
        getHostFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_select_layout;
    }

    /**
     * Returns the popup's context; the popup window must be a Fragment, and any other IPopupWindow
     * throws a RuntimeException.
     */
    protected Context checkParent() {
        IPopupWindow cont = getPopupWindow();

        if (!(cont instanceof Fragment)) {
            throw new RuntimeException("bindWindow 不是一个fragment");
        }
        return ((Fragment) cont).getContext();
    }

    /**
     * Same Fragment requirement as checkParent; showFragment needs it for the child fragment
     * manager.
     */
    protected Fragment getHostFragment() {
        IPopupWindow cont = getPopupWindow();
        if (!(cont instanceof Fragment)) {
            throw new RuntimeException("bindWindo 不是一个fragment");
        }
        return ((Fragment) cont);
    }

    private static class TabClickListener implements TabInTitleView.OnTabClickListener {
        final ReportSelectDelegate owner;

        TabClickListener(ReportSelectDelegate delegate) {
            owner = delegate;
        }
        @Override
        public void onTabClick(int index) {
            owner.showPage(index);
        }
    }

    private static class SchoolYearSelectedCallback implements AbsReportSelectFragment.RSelectedCallBack {
        final ReportSelectDelegate owner;

        SchoolYearSelectedCallback(ReportSelectDelegate delegate) {
            owner = delegate;
        }
        @Override
        public void onResultSelected(UserTeachingInfos data, SYResultSelectedEntity result) {
            // The listener is told first, then the flags are written into the school-year tree,
            // and the popup is dismissed only if it is still showing.
            if (owner.getListener() != null) {
                owner.getListener().onSelected(result);
            }
            owner.selectedIndex = 0;
            owner.updateSchoolYearSelection(result);
            if (owner.getPopupWindow().isShowing()) {
                owner.getPopupWindow().dismissWindow();
            }
        }
    }

    private static class CirclesSelectedCallback implements AbsReportSelectFragment.RSelectedCallBack {
        final ReportSelectDelegate owner;

        CirclesSelectedCallback(ReportSelectDelegate delegate) {
            owner = delegate;
        }
        @Override
        public void onResultSelected(UserTeachingInfos data, SYResultSelectedEntity result) {
            if (owner.getListener() != null) {
                owner.getListener().onSelected(result);
            }
            owner.selectedIndex = 1;
            // Circles data is refreshed from the page's result before marking, so the flags land
            // on the newly copied circle and grade lists.
            owner.updateCirclesData(data);
            owner.updateCirclesSelection(result);
            if (owner.getPopupWindow().isShowing()) {
                owner.getPopupWindow().dismissWindow();
            }
        }
    }
}
