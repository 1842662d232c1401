package com.iflytek.homework.ui.widget.pop;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.helper.AddCoinHelper;

/**
 * Result handler for the submit request. Both outcomes close the loading dialog first.
 */
class ErrorRecoveryDialog$3 implements BaseResponseHandler.CommonHandler {
	final ErrorRecoveryDialog dialog;

	ErrorRecoveryDialog$3(ErrorRecoveryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object object) {
		dialog.loadingDialog.dismiss();
		// Only on success is the dialog dismissed and a coin award requested under
		// "ZY_TP_COMMENT". On failure the server message is shown and the dialog stays open.
		CustomToast.showLong(dialog.context, "反馈成功");
		dialog.dismiss();
		AddCoinHelper.getInstance().addCoin(dialog.context, "ZY_TP_COMMENT");
	}

	@Override
	public void onFailed(int errorCode, String errorMsg) {
		dialog.loadingDialog.dismiss();
		CustomToast.showLong(dialog.context, errorMsg);

	}

}
