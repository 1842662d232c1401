/*
 * Contract for the knowledge-point mastery screen: show a loading state, show an error tip, or
 * show the chapter mastery details together with the whole result bean.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;

import java.util.List;

public interface KpMasteryView extends IAddPresenterView {
    void showLoading();

    void showError(String tip);

    void showKpMastery(List<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean> mastryDetailBeans, KPMasteryResponse.ResultBean result);
}
