/*
 * Collects a child's account, password and name and sends them to bindParent to bind the child.
 * Every field reports edits to this activity, which enables the confirm button only while all
 * three trimmed values are non-empty. On success the activity shows any text the server returns,
 * messages ChildListActivity through the activity stack and then finishes. The skip and back
 * buttons finish without sending anything.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.widget.HelpDialog;
import com.iflytek.elpmobile.marktool.ui.personal.widget.RegisterEditItem;

public class BindChildActivity extends BaseActivity implements TextWatcher,View.OnClickListener {

	private RegisterEditItem childNameItem;
	private RegisterEditItem childPasswordItem;
	private RegisterEditItem studentNameItem;
	protected Button nextButton;
	protected Button skipButton;
	private LoadingDialog loadingDialog;

	/**
	 * Setup happens in onCreate after the super call; onCreateActivity is left empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_child_activity);
		initViews();
	}

	// 初始化控件
	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText("绑定孩子");
		childNameItem = (RegisterEditItem) findViewById(R.id.childUserName);
		childNameItem.setLabelAndHint("孩子账号", "请输入您的孩子的智学网账号");
		childNameItem.setRightImage(R.drawable.ic_wenhao, helpClickListener);
		// All three fields use this activity as their watcher, so an edit in any one of them
		// rechecks the button.
		childNameItem.getEditText().addTextChangedListener(this);
		// Only the account field has a length limit, which is 20 characters.
		childNameItem.setMaxLength(20);

		childPasswordItem = (RegisterEditItem) findViewById(R.id.childPassword);
		childPasswordItem.setLabelAndHint("孩子密码", "请输入您的孩子的密码");
		childPasswordItem.getEditText().addTextChangedListener(this);

		studentNameItem = (RegisterEditItem) findViewById(R.id.nameEdit);
		studentNameItem.setLabelAndHint("孩子姓名", "请输入您的孩子的姓名");
		studentNameItem.getEditText().addTextChangedListener(this);

		nextButton = (Button) findViewById(R.id.btn_next_step);
		skipButton = (Button) findViewById(R.id.btn_skip_step);
		// Starts disabled because all fields are empty; afterTextChanged enables it later.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		nextButton.setText("确认绑定");
		skipButton.setText("暂不绑定");
		skipButton.setVisibility(View.VISIBLE);
		skipButton.setOnClickListener(this);
	}

	private View.OnClickListener helpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HelpDialog helpDialog = new HelpDialog(BindChildActivity.this,0);
			helpDialog.show();
		}
	};

	private void submitBind() {
		// Values are trimmed before sending. The enable check in updateNextButtonState looks at
		// the trimmed text too.
		String accountStr = childNameItem.getText().trim();
		String passwordStr = childPasswordItem.getText().trim();
		String nameStr= studentNameItem.getText().trim();
		showLoading();
		// Arguments go in the order account, password, name.
		ComponentFactory.getInstance().getUserManager().bindParent(accountStr, passwordStr, nameStr, new BaseResponseHandler.CommonHandler() {
			@Override
			public void onSuccess(Object o) {
				// A non-empty string result is shown as a toast; any other result is still treated
				// as success.
				if (o instanceof String) {
					if (!TextUtils.isEmpty(o.toString())) {
						CustomToast.showShort(getContext(), o.toString());
					}
				}
				// Notifies ChildListActivity before finishing so that activity still receives the
				// message while this one leaves the stack.
				hideLoading();
				navigateToChildList();
				finish();
			}

			@Override
			public void onFailed(int code, String error) {
				// On failure the form stays open with its entries so the user can correct and
				// retry.
				CustomToast.showShort(getContext(), error);
				hideLoading();
			}
		});
	}

	// notifies ChildListActivity with a message whose what is 0
	final void navigateToChildList() {
		// Message.obtain reuses a pooled Message instead of allocating a new one.
		Message message = Message.obtain();
		message.what = 0;
		AppEngine2.getInstance().getActivityStack().dispatchMessageToClass(ChildListActivity.class, message);
	}

	@Override
	public void onClick(View v) {
		// Compares by identity against the two button fields; other views do nothing.
		if (v == nextButton) {
			submitBind();
		} else if (v == skipButton) {
			finish();
		}
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}

		loadingDialog.show((CharSequence) "请稍后...");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		updateNextButtonState();
	}

	private void updateNextButtonState() {

		// Trimming first means a field holding only spaces counts as empty and keeps the button
		// disabled.
		if (TextUtils.isEmpty(childNameItem.getText().trim())
				|| TextUtils.isEmpty(childPasswordItem.getText().trim())
				|| TextUtils.isEmpty(studentNameItem.getText().trim())) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public String getClassName() {
		return null;
	}

}
