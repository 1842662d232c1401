/*
 * Modal dialog that rejects one appeal, with an optional reason typed by the teacher. open shows
 * it, records the appeal and its list position, and clears the input. Confirm shows a loading
 * dialog and sends a refuse request whose audit text combines the appeal's creation time with the
 * reason. On success it toasts and sends AppealFragment message 1002 with the row position; on
 * success or failure it closes itself and the loading dialog. Cancel only dismisses.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.news.appeal.bean.AppealInfo;
import com.iflytek.elpmobile.marktool.ui.news.appeal.fragment.AppealFragment;

/**
 * 拒绝申诉 Dialog
 */
public class RefuseDialog extends Dialog implements View.OnClickListener {

	Context context;
	private View dialogView;
	private EditText scoreInput;
	private Button confirmButton, cancelButton;

	int position;
	private AppealInfo appealInfo;
	private LoadingDialog loadingDialog;
	
	/**
	 * Built once with no title bar; the same instance is reopened for later refusals.
	 */
	public RefuseDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}

	private void initView() {
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.view_appeal_refuse_dialog, null);
		setContentView(dialogView);

		// Taps outside do not close it, so it closes only through its buttons or after a submit.
		setCanceledOnTouchOutside(false);

		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		scoreInput = (EditText) dialogView.findViewById(R.id.input_score);
		confirmButton = (Button) dialogView.findViewById(R.id.btn_confirm);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// One loading dialog is created here and reused for every submit.
		loadingDialog = new LoadingDialog(context);
	}

	/**
	 * position and appealInfo are overwritten on each open and read later by the submit callbacks.
	 */
	public void open(int position, AppealInfo info) {
		show();
		this.appealInfo = info;
		this.position = position;
		clearInput();
	}

	private void clearInput() {
		scoreInput.setText("");
	}
	
	private void submitRefusal(){
		// The reason is trimmed and appended only when non-empty; e.g. an input of spaces sends
		// the prefix alone.
		String prefix = "您于"
					+ DateFormateUtil.formatMillis(
							DateFormateUtil.DateFormater.NORMAL.getValue(),
							appealInfo.getCreateTime())
					+ "发起的错题申诉已被老师拒绝";
			String reason = scoreInput.getText().toString().trim();		
			String auditText ;
			if(!StringUtils2.isEmpty((CharSequence) reason)) {
				auditText = prefix + "，拒绝理由：" + reason;
			} else {
				auditText = prefix;
			}
			
			// The typed reason goes both into the audit text and as its own argument of the
			// request.
			ComponentFactory.getInstance().getUserManager().dealAppeal(GlobalVariables.
					getLoginResult().getUser().getToken(), 
					appealInfo.getId(),appealInfo.getScoreComplainDTO().getTopicSetId(),
							appealInfo.getScoreComplainDTO().getTopicId(), appealInfo.getSendUserId(),
							appealInfo.getScoreComplainDTO().getTopicNum()+"", "0", 
							"refuse", auditText, reason, new BaseResponseHandler.CommonHandler() {

								@Override
								public void onSuccess(Object obj) {
									CustomToast.showShort(context, "处理成功");
									Message message = Message.obtain();
									// Message 1002 carries the row position in arg1 so
									// AppealFragment can tell which appeal was handled.
									message.what = 1002;
									message.arg1 = position;
									ComponentFactory.getInstance().getFrameworkComponent().dispatchMessageToClass(AppealFragment.class, message);
									closeAfterSubmit();
								}

								@Override
								public void onFailed(int code, String msg) {
									if (TextUtils.isEmpty(msg))
										msg = "处理失败";
									CustomToast.showShort(context, msg);
									closeAfterSubmit();
								}
					});
	}
	
	/**
	 * Closes this dialog and the loading dialog together, whatever the outcome.
	 */
	final void closeAfterSubmit(){
		this.dismiss();
		loadingDialog.dismiss();
	}

	public interface OnClickConfirmListener {
		void onClickConfirm(int position, AppealInfo info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The loading dialog is shown before the request is sent and closed in either callback.
		case R.id.btn_confirm:
			loadingDialog.show((CharSequence) "正在提交...");
			submitRefusal();
			break;
		case R.id.btn_cancel:
			this.dismiss();
			break;
		}
	}
}
