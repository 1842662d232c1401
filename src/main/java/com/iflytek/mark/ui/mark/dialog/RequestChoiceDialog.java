/*
 * A non-cancelable dialog that offers two follow-up actions, "more" and "next", under a tip text
 * supplied by the caller. Each button dismisses the dialog and then calls the matching
 * RequestChoiceListener method. Instances come from create, because the constructor is
 * package-private and does not set the listener.
 */
package com.iflytek.mark.ui.mark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.mark.R;

public class RequestChoiceDialog extends Dialog implements View.OnClickListener {
	
	private RequestChoiceListener listener;
	
	RequestChoiceDialog(Context context, boolean needhiddenMore,String completetip) {
		super(context, R.style.AlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_request_choice, null);
	
		TextView tv = (TextView) view.findViewById(R.id.tv_complete_tips);
		tv.setText(completetip);
		// When needhiddenMore is true, the more button is hidden and gets no click handler, so
		// only next can be pressed.
		if (needhiddenMore) {
			View btn = view.findViewById(R.id.btn_more);
			btn.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.btn_more).setOnClickListener(this);
		} 
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		setContentView(view);
		// The back key cannot close it, so one of the buttons has to be pressed.
		setCancelable(false);
	}
	
	
	/**
	 * 创建对话框
	 */
	public static RequestChoiceDialog create(Context context, boolean needhiddenMore,String completetip,
			RequestChoiceListener listener) {
		RequestChoiceDialog markCompleteDialog = new RequestChoiceDialog(context,needhiddenMore,completetip);
		markCompleteDialog.listener = listener;
		return markCompleteDialog;
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_more) {
			// The dialog is dismissed before the listener runs; without a listener a click only
			// closes it.
			dismiss();
			if (listener != null) {
				listener.clickRequestMoreQuestion();
			}
		}

		if (viewId == R.id.btn_next) {
			dismiss();
			if (listener != null) {
				listener.clickRequestNextQuestion();
			}
		}
	}	
	
	/**
	 * 提交对话框监听器
	 */
	public interface RequestChoiceListener {
		void clickRequestMoreQuestion();
		void clickRequestNextQuestion();
	}
	
}
