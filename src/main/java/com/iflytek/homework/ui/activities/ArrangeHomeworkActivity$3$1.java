package com.iflytek.homework.ui.activities;

import com.google.gson.reflect.TypeToken;
import com.iflytek.homework.model.MapGradeInfo;

import java.util.List;

/**
 * Carries the generic list type so Gson builds ClazzBean elements rather than untyped maps.
 */
class ArrangeHomeworkActivity$3$1 extends TypeToken<List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.ClazzBean>>
{
  final ArrangeHomeworkActivity$3 this$1;

  ArrangeHomeworkActivity$3$1(ArrangeHomeworkActivity$3 handler)
  {
    this.this$1 = handler;
  }
}
