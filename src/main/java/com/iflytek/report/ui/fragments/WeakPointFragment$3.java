package com.iflytek.report.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * Tag adapter for the knowledge list. Each tag shows the knowledge name and a delete button.
 */
class WeakPointFragment$3 extends TagAdapter<KnowledgeEntity> {
	WeakPointFragment$3(WeakPointFragment this_, List list) {
		super(list);
		this.this_ = this_;
	}

	@Override
	public View getView(FlowLayout parent, int position, KnowledgeEntity t) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.flow_layout_weak_point_item, parent, false);
		TextView textView = (TextView) view
				.findViewById(R.id.tv_txt);

		View delete = view.findViewById(R.id.delete_point);
		textView.setText(t.getKnowledgeName());
		// The delete listener keeps the position this view was built for, so it must match the
		// data when clicked.
		delete.setOnClickListener(new WeakPointFragment$3$1(this, position));
		return view;
	}

	final WeakPointFragment this_;
}
