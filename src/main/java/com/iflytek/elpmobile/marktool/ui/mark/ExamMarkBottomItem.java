/*
 * Draws one cell of the bottom page list. bind copies a page's topic number and formatted total
 * score into two text views and swaps between a highlight line and a normal line depending on the
 * selected number. The views are looked up once, from the constructor.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.bean.MarkRecordPageInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.PageListItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.util.ScoreFormatter;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class ExamMarkBottomItem extends BaseViewEx {

	private TextView numText = null;
	private TextView scoreText = null;
	private int topicNumber = 0;
	private PageListItemInfo pageInfo = null;
	private View clickLine = null;
	private View normalLine = null;

	public ExamMarkBottomItem(Context context) {
		this(context, null);
	}

	public ExamMarkBottomItem(Context context, AttributeSet attrs) {
		super(context, attrs); 
		initViews();
	}

	@Override
	protected void initViews() {
		numText = (TextView) findViewById(R.id.bottom_item_num);
		scoreText = (TextView) findViewById(R.id.bottom_item_socre);
		normalLine = findViewById(R.id.bottom_item_normal_line);
		clickLine = findViewById(R.id.bottom_item_click_line);
	}

	/**
	 * The topic number is cached so getTopicNumber works without going back to the page object.
	 */
	private void refreshTopicNumber() {
		topicNumber = pageInfo.getTopicNumber(); 
	}

	public int getTopicNumber() {
		return topicNumber;
	}
 
	@Override
	protected int getLayoutId() { 
		return R.layout.mark_socre_bottom_item;
	}

	/**
	 * A null page leaves the previous contents untouched. The highlight line shows only when the
	 * page's topic number equals selectedNumber and is not 0, so a selection of 0 highlights
	 * nothing.
	 */
	public void bind(PageListItemInfo pInfo, MarkRecordPageInfo mPageInfo ,int pageNumber, int selectedNumber) {
		if (null != pInfo) {
				pageInfo = pInfo;
   				refreshTopicNumber();
				numText.setText(topicNumber+"");
				scoreText.setText(ScoreFormatter.format(pageInfo.getTotalScore()));
				if (topicNumber == selectedNumber && topicNumber != 0) {
					clickLine.setVisibility(View.VISIBLE);
					normalLine.setVisibility(View.GONE);
				}
				else
				{
					clickLine.setVisibility(View.GONE);
					normalLine.setVisibility(View.VISIBLE);
				}
		}
	} 
}
