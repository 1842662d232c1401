/*
 * Collapsible list of targets that can be checked several at a time, with a leading select-all
 * row, or one at a time. setData appends the given TargetInfo entries and builds one row per
 * entry; targetInfos and itemViews stay parallel, and each entry's pos records where its row sits.
 * Row clicks flip isCheck, redraw the affected rows and pass the entries to the listener, while
 * clicking the header shows or hides the rows. The listener must be set before setData to get the
 * initial single-choice report, and each setData call appends rows and, in ALL mode, another
 * select-all entry.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TargetView extends LinearLayout implements View.OnClickListener {

	private LinearLayout container;

	private TextView title;// 控件名字

	private ImageView indicator;
	
	private Context context;

	private ChoiceType choiceType = ChoiceType.ALL;

	private List<TargetInfo> targetInfos = new ArrayList<>();

	private List<View> itemViews = new ArrayList<>();

	private TargetViewListener listener;
	
	private boolean headClickable=true;

	public TargetView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// A null title leaves the layout's own text, since setTitle ignores empty values.
		initView(null);
	}

	private void initView(String title) {
		inflate(context, R.layout.notice_target_layout, this);
		this.title = (TextView) findViewById(R.id.notice_target_title);
		indicator=(ImageView)findViewById(R.id.notice_target_indicator_img);
		findViewById(R.id.notice_target_head_layout).setOnClickListener(this);
		container=(LinearLayout)findViewById(R.id.notice_target_container);
		this.setTitle(title);
	}

	public void setData(String text, ChoiceType type, List<TargetInfo> infos) {
		this.setTitle(text);
		if (infos != null && infos.size() > 0) {
			targetInfos.addAll(infos);
		}
		choiceType = type;
		buildItems();
	}

	private void buildItems() {
		if (choiceType == ChoiceType.ALL) {
			// The select-all entry goes in at index 0 and ends up with pos -1.
			targetInfos.add(0, new TargetInfo(false, "全选"));
		}

		int pos = 0;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (TargetInfo info : targetInfos) {
			View view = inflater.inflate(R.layout.notice_target_item, null);
			bindItem(view, info);
			// pos is the row index minus one in ALL mode and the index itself in SINGLE mode;
			// infos A, B in ALL mode give select-all -1, A 0, B 1, so a row is found at itemViews
			// index pos + 1.
			info.pos = choiceType == ChoiceType.ALL ? (pos - 1) : pos;
			view.setTag(info);
			view.setOnClickListener(new TargetOnClickListener(info));
			itemViews.add(view);
			container.addView(view);
			pos++;
		}

		if (choiceType == ChoiceType.SINGLE) {
			if (listener != null) {
				listener.onRadioChanged(this, targetInfos);
			}
		} else {
			// In ALL mode select-all starts checked only when every real entry arrived checked;
			// with no entries it is checked at once.
			if (!isAllChecked())
				return;
			targetInfos.get(0).isCheck = true;
			bindItem(itemViews.get(0), targetInfos.get(0));
		}
	}

	private void bindItem(View targetView, TargetInfo info) {
		CheckBox cb = (CheckBox) targetView.findViewById(R.id.notice_target_cb);
		TextView name = (TextView) targetView.findViewById(R.id.notice_target_tx);
		if (info != null) {
			updateCheckBox(cb, info.isCheck);
			name.setText(info.title);
		}
	}

	/**
	 * Check state is shown only through the CheckBox background, not its checked flag.
	 */
	private void updateCheckBox(CheckBox cb, boolean check) {
		if (check) {
			cb.setBackgroundResource(R.drawable.notice_radio_s);
		}else {
			cb.setBackgroundResource(R.drawable.notice_radio_n);
		}
	}

	public void setIndicatorVisibility(int visibility) {
		// Any value other than VISIBLE also stops header clicks from toggling the rows.
		if(visibility==View.VISIBLE){
			headClickable=true;
		}else{
			headClickable=false;
		}
		if(indicator!=null){
			indicator.setVisibility(visibility);
		}
	}

	public void setTitle(String text) {
		if (title != null && !TextUtils.isEmpty(text)) {
			title.setText(text);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.notice_target_head_layout:
				if(headClickable&&container!=null){
					// isShown is also false when an ancestor is hidden; the arrow points up while
					// the rows are shown.
					container.setVisibility(container.isShown()?GONE:VISIBLE);
					if(indicator!=null){
						indicator.setImageResource(container.isShown()?R.drawable.img_arrow_up:R.drawable.img_arrow_down);
					}
				}
				break;
		}
	}

	class TargetOnClickListener implements View.OnClickListener {

		private TargetInfo info;

		public TargetOnClickListener(TargetInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View view) {
			switch (choiceType) {
				case ALL:
					onItemChecked(info);
					break;

				case SINGLE:
					onSingleItemChecked(info);
					break;
			}
		}
	}

	private void onItemChecked(TargetInfo info) {
		// Clicking select-all sets every entry, itself included, to the opposite of select-all's
		// current state.
		if (info.pos == -1) {
			// 全选
			if (info.isCheck) {
				for (TargetInfo targetInfo : targetInfos) {
					targetInfo.isCheck = false;
					bindItem(itemViews.get(targetInfo.pos + 1), targetInfo);
				}
			} else {
				for (TargetInfo targetInfo : targetInfos) {
					targetInfo.isCheck = true;
					bindItem(itemViews.get(targetInfo.pos + 1), targetInfo);
				}
			}
		} else {
			if (info.isCheck) {
				// targetInfos.get(info.pos + 1) is the clicked entry itself; after flipping it,
				// select-all is re-derived from the other entries.
				targetInfos.get(info.pos + 1).isCheck = false;
			} else {
				targetInfos.get(info.pos + 1).isCheck = true;
			}
			bindItem(itemViews.get(info.pos + 1), targetInfos.get(info.pos + 1));

			if (isAllChecked()) {
				targetInfos.get(0).isCheck = true;
			} else {
				targetInfos.get(0).isCheck = false;
			}
			bindItem(itemViews.get(0), targetInfos.get(0));
		}

		// The listener gets a copy without index 0, the select-all entry.
		if (listener != null) {
			List<TargetInfo> infos = new ArrayList<>();
			infos.addAll(targetInfos);
			if (infos.size() > 0) {
				infos.remove(0);
			}
			listener.onRadioChanged(this, infos);
		}
	}

	/**
	 * Skips the select-all entry by its pos of -1, so it is true when no other entry exists.
	 */
	boolean isAllChecked() {
		for (TargetInfo targetInfo : targetInfos) {
			if (!targetInfo.isCheck && targetInfo.pos != -1) {
				return false;
			}
		}
		return true;
	}

	private void onSingleItemChecked(TargetInfo info) {
		// Clicking the checked row changes nothing but still notifies; otherwise only the entry
		// whose index equals the clicked pos stays checked, so clicking pos 2 of four clears 0, 1
		// and 3.
		if (!info.isCheck) {
			int pos = 0;
			for (TargetInfo targetInfo : targetInfos) {
				if (pos == info.pos) {
					targetInfo.isCheck = true;
				} else {
					targetInfo.isCheck = false;
				}
				bindItem(itemViews.get(targetInfo.pos), targetInfo);
				pos++;
			}
		}

		if (listener != null) {
			listener.onRadioChanged(this, targetInfos);
		}
	}

	public static enum ChoiceType {
		ALL("all", 0),
		SINGLE("single", 1);

		private String value;
		private int define;

		ChoiceType(String value, int define) {
			this.value = value;
			this.define = define;
		}

		public String getValue() {
			return value;
		}

		public int getDefine() {
			return define;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Used both as input and in listener reports; buildItems overwrites pos, so any value set by
	 * the caller is replaced.
	 */
	public static class TargetInfo implements Serializable {
		public int pos;

		public boolean isCheck;

		public String title;

		public TargetInfo(boolean isCheck, String title) {
			this.isCheck = isCheck;
			this.title = title;
		}
	}

	public interface TargetViewListener {
		void onRadioChanged(View target, List<TargetInfo> infos);
	}

	public void setListener(TargetViewListener listener) {
		this.listener = listener;
	}

}
