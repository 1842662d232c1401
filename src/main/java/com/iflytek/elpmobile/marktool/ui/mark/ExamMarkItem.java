/*
 * Draws one score row of the score panel: a question number label plus a read-only score field,
 * with the row's score kept in the bound MarkSocreItemInfo. Besides bind, scores enter through
 * setScore, reached via onScoreUpdate for the row whose index matches, and leave through
 * clearScore; the field shows them with a leading plus sign. setPanel must be called before bind,
 * because bind asks the panel for its current index and may make the panel select this row.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.bean.MarkSocreItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.util.ScoreFormatter;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class ExamMarkItem extends BaseViewEx {

	private MarkSocrePanel panel = null;         // 父级
	private View container = null;               // 最外层容器  
	private LinearLayout innerContainer = null;  // 内曾容器 包含 题号，分数编辑，分割线
	private TextView numText = null;
	private EditText scoreEdit = null;
	private int index = 0;    // 本次题号的索引
	private String scorePath = null;
	private MarkSocreItemInfo itemInfo = null; // 本次题目的信息
	private String lastText = "";// 上一次打分记录

	public ExamMarkItem(Context context) {
		this(context, null);
	}
	public ExamMarkItem(Context context, AttributeSet attrs) {
		super(context, attrs); 
		initViews();
	}
	 
	@Override
	protected void initViews() { 
		container = findViewById(R.id.exam_mark_item_out_conatiner); // 最外层的布局
		innerContainer = (LinearLayout) findViewById(R.id.exam_mark_item_conatiner); // 包含题号，输入框的布局
		numText = (TextView) findViewById(R.id.mark_item_num);//设置题号
		scoreEdit = (EditText) findViewById(R.id.mark_item_socre);//设置得分情况
		// 禁用长按菜单和软键盘输入
		scoreEdit.setLongClickable(false);
		scoreEdit.setInputType(InputType.TYPE_NULL);
		scoreEdit.setCursorVisible(false);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.exam_mark_item_layout;
	}
	
	public void setPanel(MarkSocrePanel panel) {
		this.panel = panel;
		// The tag lets the panel's single shared click listener map a clicked container back to
		// this row.
		container.setTag(this);
		container.setOnClickListener(this.panel.getClickListener());
	}

	/** 刷新题号显示  */
	private void refreshNumberLabel() {
		StringBuilder numStr = new StringBuilder();
		numStr.append(itemInfo.getShowNumber());
		// A part of scorePath is appended only for items without steps whose path is set, does not
		// end in "-1" and splits into exactly two comma parts. E.g. number 3 with path "a,2" gives
		// "3(2)."; otherwise the label is "3.".
		if (!itemInfo.isHasSteps()
				&& !TextUtils.isEmpty(scorePath)
				&& !scorePath.endsWith("-1")) {
			String[] temp = scorePath.split(",");
			if (null != temp && temp.length == 2) {
				numStr.append("(").append(temp[1]).append(")");
			}
		}
		numStr.append(".");

		numText.setText(numStr.toString());
	}

	public void bind(MarkSocreItemInfo info, String path, int selectIndex) {
		itemInfo = info;
		index = selectIndex;
		scorePath = path;
		
		if (null != itemInfo) {
			scoreEdit.setHint("满分"+ScoreFormatter.format(itemInfo.getStandSocre())+"分"); 
			refreshNumberLabel();
			if (itemInfo.isHasSocre()) {
 				// A negative stored score is clamped to 0 and written back into the info before it
 				// is displayed.
 				if (itemInfo.getSocre() < 0) {
 					itemInfo.setSocre(0);
				}
 				scoreEdit.setText("+"+ScoreFormatter.format(itemInfo.getSocre()));
				lastText = scoreEdit.getText().toString();
				// Places the caret after the text when it holds more than the sign.
				if (lastText.length() > 1) {
					scoreEdit.setSelection(lastText.length());
				}
				
			} else {
				scoreEdit.getEditableText().clear();
			}

			// The row whose index equals the panel's current index asks the panel to select it;
			// the other rows drop focus.
			if (index == panel.getCurrentIndex()) {
				panel.selectItem(this, index);
			} else {
                scoreEdit.clearFocus();
			}
		}
	}
	
	/** 题号  */
	public String getNumber() {
		return itemInfo == null ? null : itemInfo.getNumber();
	}

	public int getIndex() {
		return index;
	}

	public float getScore() {
		return itemInfo == null ? 0 : itemInfo.getSocre();
	}
	
	public MarkSocreItemInfo getItemInfo() {
		return itemInfo;
	}

	public EditText getScoreEdit() {
		return scoreEdit;
	} 

	public void onScoreUpdate(int currentIndex, float score) {
		// Negative scores are ignored, and only the row whose index matches currentIndex takes the
		// new value.
		if(score < 0) 
		{
			return;
		}
		if ( index == currentIndex) {
			setScore(score);
		} 
	}

	public void setScore(float score) { 
		itemInfo.setHasSocre(true);
		scoreEdit.setText("+"+ScoreFormatter.format(score));
		lastText = scoreEdit.getText().toString();
		if(lastText.length() > 1)
		{
			scoreEdit.setSelection(lastText.length());
		}
		itemInfo.setSocre(score);
	} 

	/** 是否有分 */
	public boolean hasScore() {
		return itemInfo != null && itemInfo.isHasSocre();
	}
	
	/** 清除分数  */
	public void clearScore() {
		// Resets both the flag and the value to 0 and empties the field; an item must already be
		// bound.
		itemInfo.setHasSocre(false);
		itemInfo.setSocre(0);
		scoreEdit.getEditableText().clear();
	}

	/** 清除选中当前得分  */
	public void clearIfIndex(int selectedIndex) {
		if (index == selectedIndex) {
			clearScore();
		}
	}

	public void resetStyle() { 
		setNormalStyle();
	}
	
	public void setSelectedStyle() {
		innerContainer.setBackgroundResource(R.drawable.socre_item_selector);
		numText.setTextColor(getContext().getResources().getColorStateList(R.drawable.socre_tv_color));
	}
	
	public void setNormalStyle() { 
		innerContainer.setBackgroundResource(R.drawable.line_pre);
		numText.setTextColor(Color.parseColor("#45c298"));
	}
	
	/** 非当前项改用选择器样式 */
	public void restoreStyle() {
		// The current row keeps its style; every other row switches to the selector style.
		if (index != panel.getCurrentIndex()) {
			setSelectedStyle();
		}
	}
}
