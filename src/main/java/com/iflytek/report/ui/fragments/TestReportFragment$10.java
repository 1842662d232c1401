package com.iflytek.report.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.utils.CacheTypeFactory;

import java.util.List;

/**
 * Handles the school-year response: marks the cached year, grade, class and subject as selected,
 * then passes the data on and loads reports.
 */
class TestReportFragment$10 extends DataCallback<UserTeachingInfos> {
    TestReportFragment$10(TestReportFragment this_, Object owner) {
        super(owner);
        this.this_ = this_;
    }

    @Override
    public void onData(UserTeachingInfos data) {
        // Restore the selection cached for the current user
        CacheType cacheType = CacheTypeFactory
                .buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");
        // The lookup key is the current user id, so each user restores only the selection saved
        // for them.
        SYResultSelectedEntity selectedEntity = (SYResultSelectedEntity) CacheManager.getInstance()
                .getForTag(cacheType, GlobalVariables.getUserId() + "TestReportFragment");
        // With no cached selection the data goes on unmarked.
        if (selectedEntity != null) {
            SYResultSelectedEntity.SYRSelectedItemEntity schoolYear = selectedEntity.getSyrSelectedEntity();
            List<UserTeachingInfos.AcademicYearsBean> academicYears = data.getAcademicYears();
            List<UserTeachingInfos.GradeClassSubjectDTOBean> gradeList = data.getGradeClassSubjectDTO();
            if (academicYears != null) {
                // Only the first year whose name equals the saved name is marked, and a missing
                // saved year marks none.
                for (UserTeachingInfos.AcademicYearsBean bean : academicYears) {
                    if (bean == null || schoolYear == null)
                        continue;
                    if (TextUtils.equals(schoolYear.getName(), bean.getAcademicYearName())) {
                        bean.setSelected(true);
                        break;
                    }
                }
            }
            if (gradeList != null) {
                SYResultSelectedEntity.BaseRSelectedItemEntity gradeItem = selectedEntity.getGradeSelectedEntity();
                // Grade, class and subject are matched by code down one path. Each level stops at
                // its first match, so at most one of each is marked.
                for (UserTeachingInfos.GradeClassSubjectDTOBean bean : gradeList) {
                    if (bean == null || gradeItem == null)
                        continue;
                    if (TextUtils.equals(bean.getGradeCode(), gradeItem.getCode())) {
                        bean.setSelected(true);
                        SYResultSelectedEntity.BaseRSelectedItemEntity clazzItem = selectedEntity.getClassesSelectedEntity();
                        List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> clazzList = bean.getClasses();
                        // A matched grade without classes ends the matching here
                        if (clazzList == null)
                            break;
                        for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean clazz : clazzList) {
                            if (clazz == null)
                                continue;
                            else if (TextUtils.equals(clazz.getClassId(), clazzItem.getCode())) {
                                clazz.setSelected(true);
                                SYResultSelectedEntity.BaseRSelectedItemEntity subjectItem = selectedEntity.getSubjectSelectedEntity();
                                List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> subjectList = clazz
                                        .getSubjects();
                                // A matched class without subjects ends the matching here
                                if (subjectList == null)
                                    break;
                                for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean subject : subjectList) {
                                    if (subject == null)
                                        continue;
                                    else if (TextUtils.equals(subject.getSubjectCode(), subjectItem.getCode())) {
                                        subject.setSelected(true);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Reached when nothing was cached or nothing matched, and after a full match; the selected
        // flags set above travel with the data.
        this_.selectedEntity.setSchoolYearData(data);
        this_.refreshView.setMode(DropdownFreshView.DropMode.ALL);
        this_.loadMoreReports();
    }

    @Override
    public void onEmpty() {
        // On empty or error only the prompt changes, and no reports are loaded.
        this_.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
    }

    @Override
    public void onError(int code, String msg) {
        this_.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }

    final TestReportFragment this_;
}
