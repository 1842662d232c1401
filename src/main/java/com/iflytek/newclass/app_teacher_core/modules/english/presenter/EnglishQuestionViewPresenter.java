package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.view.HomeworkDetailView;

/**
 * Loads the detail of one English homework item.
 */
public class EnglishQuestionViewPresenter extends BasePresenter<HomeworkDetailView> {
    public EnglishQuestionViewPresenter(HomeworkDetailView baseView) {
        super(baseView);
    }

    /**
     * Every call starts a new request. The observer routes the outcome to showHomeworkDetail or
     * onHomeworkError.
     */
    public void loadHomeworkDetail(String optionTopicId) {
        GetEnglishHomeworkDetailRequest request = new GetEnglishHomeworkDetailRequest(optionTopicId);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getEnglishHomeworkDetail(request.getParams())).subscribe(new EnglishQuestionViewPresenter$1(this, this.mView));
    }
}
