/*
 * Holds the current report's exam, class, subject, topic-set and section ids in static fields, so
 * every report fragment shares whichever entity was set last. The instance updateEntity copies the
 * values and then calls the subclass's refresh; a null entity leaves all fields as they were.
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.report.model.entity.ReportEntity;

/**
 * 报告页面基类
 */
public abstract class BaseReportFragment extends BaseFragment2 {
  public static String mExamId;
  protected static String mTopicSetId;
  protected static String mPhase;
  protected static String mClassId;
  protected static String mSubjectName;
  protected static String mSubjectCode;

  public static void setEntity(ReportEntity entity) {
    updateEntity(entity);
  }

  private static void updateEntity(ReportEntity entity) {
    if (entity == null) {
      return;
    }
    mExamId = entity.getExamId();
    mClassId = entity.getClassId();
    mSubjectName = entity.getSubjectName();
    mSubjectCode = entity.getSubjectId();
    mTopicSetId = entity.getTopicSetId();
    mPhase = entity.getSectionId();
  }

  public void updateEntity(ReportEntity entity,boolean forceRefresh) {
    updateEntity(entity);
    refresh(forceRefresh);
  }

  public abstract void refresh(boolean forceRefresh);
}
