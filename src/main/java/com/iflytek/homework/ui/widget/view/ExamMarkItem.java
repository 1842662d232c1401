/*
 * Shows one scoring box of an exam paper: a number label and a read-only score field bound to a
 * MarkSocreItemInfo. bind copies the model into the views; setScore and clearScore change the
 * field text, the model's score and its has-score flag together, and setScoreAt and clearScoreAt
 * act only when their position matches the bound one.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.homework.R;
import com.iflytek.homework.model.MarkSocreItemInfo;

/**
 * 试卷每一个块的分值
 */
public class ExamMarkItem extends BaseViewEx {
	private View container = null;
	private LinearLayout itemContainer = null;
	private TextView numberView = null;
	private EditText scoreEdit = null;
	private int position = 0;
	private String stepInfo = null;
	private MarkSocreItemInfo markInfo = null;
	private String lastText = "";

	public ExamMarkItem(Context context) {
		this(context, null);
	}

	public ExamMarkItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected void initViews() {
		container = (View) findViewById(R.id.exam_mark_item_out_conatiner);
		itemContainer = (LinearLayout) findViewById(R.id.exam_mark_item_conatiner);
		numberView = (TextView) findViewById(R.id.mark_item_num);
		scoreEdit = (EditText) findViewById(R.id.mark_item_socre);
		scoreEdit.setLongClickable(false);
		// With input type TYPE_NULL and no cursor or long click, the field takes no typed input;
		// its text changes only through bind, setScore and clearScore.
		scoreEdit.setInputType(InputType.TYPE_NULL);
		scoreEdit.setCursorVisible(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.exam_mark_item_layout;
	}

	/**
	 * Adds the second part of stepInfo in brackets only for items without steps, when stepInfo
	 * splits into exactly two parts and does not end in "-1"; show number 3 with "2,1" gives
	 * "3(1).", with "2,-1" gives "3.".
	 */
	private void updateNumberText() {
		StringBuilder numChars = new StringBuilder();
		numChars.append(markInfo.getShowNumber());
		if (!markInfo.isHasSteps()) {
			if (!TextUtils.isEmpty(stepInfo) && !stepInfo.endsWith("-1")) {
				String steps[] = stepInfo.split(",");
				if (steps != null && steps.length == 2) {
					numChars.append("(").append(steps[1]).append(")");
				}
			}
		}
		numChars.append(".");
		numberView.setText(numChars.toString());
	}

	public void bind(MarkSocreItemInfo info,String stepInfo, int position) {
		this.markInfo = info;
		this.position = position;
		this.stepInfo = stepInfo;
		// With a null info the position and stepInfo are still stored, but the field and label
		// keep what they showed.
		if (markInfo != null) {
			scoreEdit.setHint("满分" + ArrayUtils.formatScore(markInfo.getStandSocre()) + "分");
			updateNumberText();
			if (markInfo.isHasSocre()) {
				// A negative score is written back to the model as 0 before it is shown, so the
				// field never shows a negative value.
				if (markInfo.getSocre() < 0) {
					markInfo.setSocre(0);
				}
				scoreEdit.setText("+" + ArrayUtils.formatScore(markInfo.getSocre()));
				lastText = scoreEdit.getText().toString();
				// The text starts with "+", so the caret moves to the end only when something
				// follows it.
				if (lastText.length() > 1) {
					scoreEdit.setSelection(lastText.length());
				}
			} else {
				scoreEdit.getEditableText().clear();
			}
		}
	}

	public String getNumber() {
		return markInfo == null ? null : markInfo.getNumber();
	}

	public int getPosition() {
		return position;
	}

	public float getScore() {
		return markInfo == null ? 0 : markInfo.getSocre();
	}

	public MarkSocreItemInfo getMarkInfo() {
		return markInfo;
	}

	public EditText getScoreEdit() {
		return scoreEdit;
	}
	public void setScoreAt(int position, float score) {
		// Negative scores are dropped here, while setScore itself accepts them.
		if(score < 0){
			return;
		}
		if(this.position == position){
			setScore(score);
		}
	}

	/**
	 * Needs a prior bind with a non-null info, because the model is changed directly.
	 */
	public void setScore(float score) {
		markInfo.setHasSocre(true);
		scoreEdit.setText("+" + ArrayUtils.formatScore(score));
		lastText = scoreEdit.getText().toString();
		if (lastText.length() > 1) {
			scoreEdit.setSelection(lastText.length());
		}
		markInfo.setSocre(score);
	}

	public boolean hasScore() {
		return markInfo != null && markInfo.isHasSocre();
	}

	public void clearScore() {
		markInfo.setHasSocre(false);
		markInfo.setSocre(0);
		scoreEdit.getEditableText().clear();
	}

	public void clearScoreAt(int position) {
		if (this.position == position) {
			clearScore();
		}
	}

	public void resetState() {
		setNormalState();
	}

	public void setSelectedState() {
		itemContainer.setBackgroundResource(R.drawable.socre_item_selector);
		numberView.setTextColor(getContext().getResources().getColorStateList(R.drawable.socre_tv_color));
	}

	public void setNormalState() {
		itemContainer.setBackgroundResource(R.drawable.line_pre);
		numberView.setTextColor(Color.parseColor("#45c298"));
	}
}
