/*
 * Loads knowledge-point mastery for one homework and class and shows it. loadMastery sends the
 * request and shows loading on start. On a non-null result it passes the view a flat chapter list
 * from flattenChapters together with the full ResultBean; a null result or a failed call shows an
 * error text instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryRequest;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.KpMasteryView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointMasteryPresenter extends BasePresenter<KpMasteryView> {

    public KnowledgePointMasteryPresenter(KpMasteryView mView) {
        super(mView);
    }

    /**
     * On start the view gets showLoading. It then gets either showKpMastery, or showError for an
     * empty result or a failed request.
     */
    public void loadMastery(String hwId, String classId) {
        final KPMasteryRequest mRequest = new KPMasteryRequest(hwId, classId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                .getTeaAdaptiveKnowledgeMastery(mRequest.getParams()))
                .subscribe(new MvpDefaultObserver<KPMasteryResponse, KpMasteryView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onSuccess(KPMasteryResponse response) {

                        // Both arguments come from the same result, so the view gets the flat
                        // chapters alongside the unit-level data, the arrange parameters and the
                        // phase and subject codes.
                        if (response.result != null) {
                            mView.get().showKpMastery(flattenChapters(response.result), response.result);
                        } else {
                            mView.get().showError("数据为空");
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Joins each unit's chapter list in unit order and drops the unit level. For example, two
     * units with 3 and 2 chapters give 5 chapters, with the first unit's three first. A null
     * ResultBean or a null or empty unit list gives an empty list, never null.
     */
    final List<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean> flattenChapters(KPMasteryResponse.ResultBean resultBean) {
        List<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean> mastryDetailBeans = new ArrayList<>();
        if (resultBean != null && !CommonUtils.isEmpty(resultBean.unitChapterMasteries)) {
            List<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean> unitChapterMasteries = resultBean.unitChapterMasteries;

            for (KPMasteryResponse.ResultBean.UnitChapterMasteriesBean chapterMaster : unitChapterMasteries) {
                // addAll keeps each unit's chapter order and adds repeated chapters as separate
                // entries.
                mastryDetailBeans.addAll(chapterMaster.chapterMastryDetail);
            }
        }
        return mastryDetailBeans;
    }
}
