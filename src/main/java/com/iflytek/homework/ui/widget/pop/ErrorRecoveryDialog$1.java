/*
 * Toggles the selected flag of the tapped error entry in the dialog's list and refreshes the
 * dialog's adapter. Toggling the "其他" entry also enables or disables the submit button.
 */
package com.iflytek.homework.ui.widget.pop;

import android.view.View;
import android.widget.AdapterView;

class ErrorRecoveryDialog$1 implements AdapterView.OnItemClickListener {
	final ErrorRecoveryDialog dialog;

	ErrorRecoveryDialog$1(ErrorRecoveryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		if (dialog.errorList.get(position).isSelected()) {
			dialog.errorList.get(position).setSelected(false);
		} else {
			dialog.errorList.get(position).setSelected(true);
		}
		// Only this entry drives the button; toggling any other entry leaves the button's state
		// unchanged.
		if ("其他".equals(dialog.errorList.get(position).getCommentContent())) {
			if (dialog.errorList.get(position).isSelected()) {
				dialog.submitButton.setEnabled(true);
			} else {
				dialog.submitButton.setEnabled(false);
			}
		}
		dialog.adapter.notifyDataSetChanged();
	}

}
