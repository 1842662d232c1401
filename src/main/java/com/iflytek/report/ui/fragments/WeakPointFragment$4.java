package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.report.ui.activities.AddTemplateActivity;
import com.iflytek.report.ui.interaction.TemplateListener;

class WeakPointFragment$4 implements TemplateListener {
	WeakPointFragment$4(WeakPointFragment this_) {
		this.this_ = this_;
	}

	@Override
	public void addTemplate() {
		int itemCount = this_.templateAdapter.getItemCount();
		// Adding is allowed while the adapter holds 20 items or fewer. From 21 on, only the limit
		// toast is shown.
		if (itemCount >= 21) {
			CustomToast.showShort(this_.getContext(),
					"最多同时存在20个练习模板哦");
		} else {
			AddTemplateActivity.start(this_, this_.categories,this_.reportEntity);
		}
	}

	@Override
	public void delTemplate(String templateId, int position) {
		// Deletion waits for the user to confirm in the message box.
		MessageBox.showConfirm(this_.getContext(), "是否确定删除模板？", null,
				new WeakPointFragment$4$1(this, templateId, position));
	}

	final WeakPointFragment this_;
}
