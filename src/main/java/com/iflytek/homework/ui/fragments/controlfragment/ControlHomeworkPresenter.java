/*
 * Requests the homework-center authority flags with the user's token and reports the outcome to
 * the view. Progress is shown before the request goes out and hidden again on both outcomes.
 */
package com.iflytek.homework.ui.fragments.controlfragment;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.ControlHomeworkResponse;

import java.util.HashMap;

/**
 *
 * (新版主界面控制接口)
 *
 *
 */
public class ControlHomeworkPresenter extends BasePresenter<ControlHomeworkView> {

	public ControlHomeworkPresenter(ControlHomeworkView mView) {
		super(mView);
	}

	/**
	 * 新作业:newHomeworkCenter = true,老作业:oldHomeworkCenter = true
	 * @param token
	 */
	public void loadControl(String token) {
		// Shown before the request starts; both onSuccess and onError hide it again.
		mView.showProgress();
		HashMap<String, String> map = new HashMap<>();
		map.put("token", token);
		NetWorks.getInstance().commonSendRequest(
				ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getAuthority(map)
		).subscribe(new MvpDefaultObserver<ControlHomeworkResponse, ControlHomeworkView>(mView) {
			@Override
			protected void onSuccess(ControlHomeworkResponse model) {
				try {
					// Only a non-null response that reports isOK and carries a result counts as
					// loaded. Any other body goes down the same error path as a network failure,
					// with an empty description.
					if (model != null && model.isOK() && model.result != null) {
						ControlHomeworkPresenter.this.mView.get().onControlLoaded(model);
					} else {
						ControlHomeworkPresenter.this.mView.get().onControlError("");
					}
				} catch (Exception e) {
					// An exception thrown from inside the view callback is caught here, so the
					// finally block still hides the progress.
					e.printStackTrace();
				} finally {
					ControlHomeworkPresenter.this.mView.hideProgress();
				}
			}

			@Override
			protected void onError(ApiException e) {

				// The hint text is looked up from the error code only, not from the exception
				// message.
				String errHint = ERROR.getDefaultHint(e.getCode());
				ControlHomeworkPresenter.this.mView.get().onControlError(errHint);
				ControlHomeworkPresenter.this.mView.hideProgress();
			}
		});
	}
}
