package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.model.entity.KnowledgeEntity;

class WeakPointFragment$3$1 implements View.OnClickListener {
	WeakPointFragment$3$1(WeakPointFragment$3 this_, int position) {
		this.this_ = this_;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The entity is read before removal is notified, while it is still at this position.
		KnowledgeEntity entity = this_.getData().get(position);
		this_.notifyRemoveChanged(position);
		// The count refreshes before the removal callback runs.
		this_.this_.updateCountText();
		this_.this_.sendKnowledgeMessage(entity);
	}

	final WeakPointFragment$3 this_;
	final int position;
}
