package com.iflytek.homework.ui.widget.pop;

import android.view.View;

/**
 * Sends the submit click on to the dialog.
 */
class ErrorRecoveryDialog$2 implements View.OnClickListener {
	final ErrorRecoveryDialog dialog;

	ErrorRecoveryDialog$2(ErrorRecoveryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.submit();
	}

}
