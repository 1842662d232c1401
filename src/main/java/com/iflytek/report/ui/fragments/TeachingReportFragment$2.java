package com.iflytek.report.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.PTPhaseCondition;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.utils.CacheTypeFactory;

import java.util.List;

/**
 * Receives the phase conditions, marks the remembered selection as checked and opens the selector
 * with the data.
 */
class TeachingReportFragment$2 extends DataCallback<PTPhaseCondition> {
    final TeachingReportFragment outer;

    TeachingReportFragment$2(TeachingReportFragment teachingReportFragment, Object entity) {
        super(entity);

        outer = teachingReportFragment;

    }


    @Override
    public void onData(PTPhaseCondition data) {
        // 有缓存，需要将缓存装饰后显示
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");
        // The cached selection for this user, overridden by the report entity's codes when the
        // fragment has one.
        SYResultSelectedEntity syResultSelectedEntity =
                (SYResultSelectedEntity) CacheManager.getInstance()
                        .getForTag(cacheType, GlobalVariables.getUserId() + "TeachingReportFragment");
        syResultSelectedEntity = outer.fillSelectedEntity(syResultSelectedEntity);
        if (syResultSelectedEntity != null) {
            List<PTPhaseCondition.GradesBean> gradesBeanList = data.getGrades();
            if (gradesBeanList != null) {
                SYResultSelectedEntity.BaseRSelectedItemEntity gradeSelectedEntityEntity = syResultSelectedEntity.getGradeSelectedEntity();
                // Matching goes by code, grade first, then classes of that grade, then subjects of
                // that class. At each level only the first match is checked and its loop stops.
                // For example, a cached grade code equal to the second grade's code checks that
                // grade, and only its classes are searched.
                for (PTPhaseCondition.GradesBean gradesBean : gradesBeanList) {
                    if (gradesBean != null) {
                        if (gradeSelectedEntityEntity != null) {
                            if (TextUtils.equals(gradesBean.getGradeCode(), gradeSelectedEntityEntity.getCode())) {
                                gradesBean.setCheck(true);
                                List<PTPhaseCondition.GradesBean.ClassesBean> classesBeanList = gradesBean.getClasses();
                                if (classesBeanList == null) break;
                                SYResultSelectedEntity.BaseRSelectedItemEntity classSelectedEntity = syResultSelectedEntity.getClassesSelectedEntity();
                                for (PTPhaseCondition.GradesBean.ClassesBean classesBean : classesBeanList) {
                                    if (classesBean != null) {
                                        if (TextUtils.equals(classesBean.getClassCode(), classSelectedEntity.getCode())) {
                                            classesBean.setCheck(true);
                                            List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjectsBeanList = classesBean.getSubjects();
                                            if (subjectsBeanList == null) break;
                                            SYResultSelectedEntity.BaseRSelectedItemEntity subjectsSelectedEntity = syResultSelectedEntity.getSubjectSelectedEntity();
                                            for (PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean subjectsBean : subjectsBeanList) {
                                                if (subjectsBean != null) {
                                                    if (TextUtils.equals(subjectsBean.getSubjectCode(), subjectsSelectedEntity.getCode())) {
                                                        subjectsBean.setCheck(true);
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }

                        }

                    }
                }
            }
        }
        // The data is set even when nothing matched. The window opens on its own after every
        // successful load.
        outer.selectWindow.getSelectDelegate().setData(data);
        outer.selectWindow.show();
        outer.screenView.setEnabled(true);
    }


    /**
     * On error no data is set, and the button is only re-enabled.
     */
    @Override
    public void onError(int error, String message) {
        outer.screenView.setEnabled(true);
    }
}
