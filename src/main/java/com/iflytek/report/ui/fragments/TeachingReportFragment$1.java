package com.iflytek.report.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.utils.CacheTypeFactory;

/**
 * Called when a selection is confirmed in the selector window. A null result is ignored.
 */
class TeachingReportFragment$1 implements AbsSelectDelegate.OnSelectedListener<SYResultSelectedEntity> {
    final TeachingReportFragment outer;

    TeachingReportFragment$1(TeachingReportFragment teachingReportFragment) {
        outer = teachingReportFragment;
    }

    @Override
    public void onSelected(SYResultSelectedEntity result) {
        if (result != null) {
            // Cached per user id under the same cache type and tag that the phase condition
            // callback reads, so the next load restores this selection.
            CacheType cacheType = CacheTypeFactory.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");

            CacheManager.getInstance().saveWithKeyAndTag(
                    GlobalVariables.getUserId()
                    , result
                    , cacheType
                    , "TeachingReportFragment");

            SYResultSelectedEntity.BaseRSelectedItemEntity gradeSelectedEntity = result.getGradeSelectedEntity();
            SYResultSelectedEntity.BaseRSelectedItemEntity classesSelectedEntity = result.getClassesSelectedEntity();
            SYResultSelectedEntity.BaseRSelectedItemEntity subjectSelectedEntity = result.getSubjectSelectedEntity();
            // A missing level shows as an empty string. The title joins the grade, class and
            // subject names with no separator.
            String grade = gradeSelectedEntity == null ? "" : gradeSelectedEntity.getName();
            outer.className = classesSelectedEntity == null ? "" : classesSelectedEntity.getName();
            String subject = subjectSelectedEntity == null ? "" : subjectSelectedEntity.getName();
            outer.titleView.setText(new StringBuffer()
                    .append(grade)
                    .append(outer.className)
                    .append(subject));
            if (outer.webView != null) {
                // The school id is added before the result is serialised. The JSON is placed
                // inside a single-quoted string passed to the page script.
                result.setSchoolId(GlobalVariables.getSchoolId());
                outer.webView.loadUrl(String.format("javascript:updateSubjectMsgFromNative('%s')", new Gson().toJson(result)));

            }
            Logger.log(TeachingReportFragment.class.getSimpleName(), result.toString());
        }
    }
}
