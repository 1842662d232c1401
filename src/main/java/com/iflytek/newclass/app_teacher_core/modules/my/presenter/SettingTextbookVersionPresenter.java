/*
 * Loads the textbook presses on offer and saves the chosen one. loadTextbookList fetches the full
 * phase, subject and press tree from getSubjectPress, flattens only the junior-high math branch
 * into TextbookModel items and passes them to the view's showTextbooks. saveTextbook posts a
 * SettingTextbookRequest to saveSubjectPress and wraps the call in the view's progress indicator.
 * Errors from either call become a hint string through ERROR.getDefaultHint; loading errors show
 * as a toast, saving errors through showError.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.my.view.TextbookListView;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListResponse.ResultBean;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListResponse.ResultBean.PhasePressesBean;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListResponse.ResultBean.PhasePressesBean.PressListBean;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.SettingTextbookRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.SettingTextbookResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.model.TextbookModel;

import java.util.ArrayList;
import java.util.List;

public class SettingTextbookVersionPresenter extends BasePresenter<TextbookListView> {
    public SettingTextbookVersionPresenter(TextbookListView iView) {
        super(iView);
    }

    public void loadTextbookList(GetTextbookListRequest request) {
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                        .getService(TeacherHomeworkApi.class)
                        .getSubjectPress(request.getParams())).subscribe(new MvpDefaultObserver<GetTextbookListResponse, TextbookListView>(mView) {


            @Override
            protected void onSuccess(GetTextbookListResponse rsp) {
                // A new list is built for each response, and it reaches the view even when nothing
                // matches, so a null or empty result still calls showTextbooks with an empty list.
                ArrayList<TextbookModel> models = new ArrayList<>();
                List<ResultBean> results = rsp.getResult();
                // Only the presses of junior-high math are offered
                if (results != null && results.size() > 0) {
                    for (ResultBean bean : results) {
                        List<PhasePressesBean> pressesBeans = bean.getPhasePresses();
                        // Phases are matched by their display name, not their code; the phase code
                        // stored on each model comes from this matching bean.
                        if (bean.getPhaseName().equals("初中") && pressesBeans != null && pressesBeans.size() > 0) {
                            for (PhasePressesBean temp : pressesBeans) {
                                List<PressListBean> pressLists = temp.getPressList();
                                // Inside the matching phase, only the math subject is kept, and
                                // each of its presses becomes one model. Example: a result with a
                                // primary phase and a junior-high phase, where junior-high lists
                                // Chinese with 2 presses and math with 3, yields 3 models, all
                                // with the junior-high phase code and the math subject code.
                                if (temp.getSubjectName().equals("数学") && pressLists != null && pressLists.size() > 0) {
                                    for (PressListBean pressListBean : pressLists) {
                                        TextbookModel model = new TextbookModel();
                                        model.setSelected(pressListBean.isSelected());
                                        model.setPressCode(pressListBean.getPressCode());
                                        model.setPressName(pressListBean.getPressName());
                                        model.setPhaseCode(bean.getPhaseCode());
                                        model.setSubjectCode(temp.getSubjectCode());
                                        models.add(model);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after the loops whether or not any entry matched, so the view replaces its
                // list with whatever was collected.
                mView.get().showTextbooks(models);
            }

            @Override
            protected void onError(ApiException apie) {
                String error = ERROR.getDefaultHint(apie.getCode());
                mView.get().showToast(error);
            }
        });
    }

    public void saveTextbook(SettingTextbookRequest request) {
        // Progress is shown before sending; each callback hides it first, then success calls
        // showLoading and failure shows the mapped error text through showError.
        mView.get().showProgress();

        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                        .getService(TeacherHomeworkApi.class)
                        .saveSubjectPress(request.getParams())).subscribe(new MvpDefaultObserver<SettingTextbookResponse, TextbookListView>(mView) {
            @Override
            protected void onSuccess(SettingTextbookResponse response) {
                mView.get().hideProgress();
                mView.get().showLoading();
            }

            @Override
            protected void onError(ApiException apie) {
                mView.get().hideProgress();
                String error = ERROR.getDefaultHint(apie.getCode());
                mView.get().showError(error);
            }
        });

    }
}
