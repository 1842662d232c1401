/*
 * A keypad for entering a mark. Digit and 0.5 keys feed appendDigit, which builds the score in the
 * score field and rejects any value above the maximum set by setMaxScore. The clear key resets the
 * score to 0, and submit passes the score to the MarkCommitScoreListener once some text is shown.
 * Each key is identified by its view tag string.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.R;
import com.iflytek.homework.model.MarkSocreItemInfo;

import java.util.List;

public class MarkScoreView extends CBaseViewEx {

	private TextView scoreView = null;

	private int initialScore = 0;
	private int previousScore = initialScore;
	private int inputIndex = -1;
	private float score = 0;
	private List<MarkSocreItemInfo> items = null;
	private MarkCommitScoreListener listener = null;
	private float maxScore = 0;
	private View submitView = null;

	public MarkScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MarkScoreView(Context context) {
		this(context, null);
	}

	@Override
	protected void initViews() {
		scoreView = (TextView) findViewById(R.id.panel_show_socre_tv);
		submitView = findViewById(R.id.mark_submit_socres);
		bindClick(submitView);
		bindClickById(R.id.score_one);
		bindClickById(R.id.score_two);
		bindClickById(R.id.score_three);
		bindClickById(R.id.score_four);
		bindClickById(R.id.score_five);
		bindClickById(R.id.score_six);
		bindClickById(R.id.score_seven);
		bindClickById(R.id.score_eight);
		bindClickById(R.id.score_nine);
		bindClickById(R.id.score_zero);
		bindClickById(R.id.score_point_five);
		bindClickById(R.id.score_clear);
	}

	public void setListener(MarkCommitScoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Also resets the entry and shows the maximum as a hint, so it should be called before each
	 * new mark.
	 */
	public void setMaxScore(float maxScore) {
		this.maxScore = maxScore;
		score = 0;
		scoreView.setText("");
		scoreView.setHint("总分:" + ArrayUtils.formatNumber(maxScore));
	}

	/**
	 * At 0 or 0.5, a key replaces the score (7 gives 7). A score that already has a fraction
	 * ignores keys. An integer score plus "0.5" gains a half (7 gives 7.5). Otherwise the digit is
	 * appended (7 then 3 gives 73). An integer part above 100 accepts only 0.5.
	 */
	private float appendDigit(String digit) {
		float previousScore = score;

		// 如果分数超过100分之后 只允许输入0.5
		if (((int) score > 100) && !StringUtils2.isEqual(digit, "0.5")) {
			return score;
		}

		if (score == 0 || score == 0.5f) {
			score = StringUtils2.toFloat(digit, 0.0F);
		} else if (score > 0 && score != (int) score) {
			// 已有小数部分, 忽略输入
		} else if (score > 0 && StringUtils2.isEqual(digit, "0.5")) {
			score += 0.5f;
		} else {
			score = score * 10 + StringUtils2.toFloat(digit, 0.0F);
		}
		// Example: with a maximum of 10 and a score of 7, typing 3 makes 73. The score goes back
		// to 7, a toast is shown and -1 is returned; onClick ignores the return value.
		if (score > maxScore) {
			score = previousScore;
			CustomToast.showWithDuration(getContext(), "超过满分啦!", 1000);
			return -1;
		} else {

			scoreView.setText(ArrayUtils.formatNumber(score));
		}

		return score;
	}

	/**
	 * Wraps the whole displayed text, or "0" when the field is empty, in a subject_color
	 * background span.
	 */
	private void highlightScore() {
		String scoreString = scoreView.getText().toString();
		if (TextUtils.isEmpty(scoreString)) {
			scoreString = "0";
		}
		SpannableStringBuilder style = new SpannableStringBuilder(scoreString);
		style.setSpan(
				new BackgroundColorSpan(getResources().getColor(
						R.color.subject_color)), 0, scoreString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		scoreView.setText(style);
	}

	public interface MarkCommitScoreListener {
		void onScoreMarked(float score);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.homework_mark_score_view;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.mark_submit_socres) {
			if (TextUtils.isEmpty(scoreView.getText().toString())) {
				CustomToast.showLong(getContext(), getResources().getString(R.string.str_no_input));
				return;
			}
			// Sends the float score, not the displayed text. setListener must have been called,
			// since listener is used without a null check.
			listener.onScoreMarked(score);
		} else if (id == R.id.score_clear) {
			score = 0;
			scoreView.setText("");
		} else {
			// Every other key's tag string is passed on as a digit or "0.5".
			appendDigit(v.getTag().toString());
		}
	}
}
