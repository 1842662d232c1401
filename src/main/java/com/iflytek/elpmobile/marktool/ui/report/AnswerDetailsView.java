/*
 * A panel anchored to the bottom of the view that lists either answer details or answer records,
 * and slides up and down under a push button. setDetailsData, setRecords and clearDetails fill or
 * empty the inner list, look up the panel frame, hide it and register a pre-draw listener on it.
 * The panel's position is held only in the frame's bottom margin: 0 shows the whole panel, and
 * minus (panel height − button height) leaves just the button in view. onTouch turns taps into
 * expand or collapse and drags into margin changes, and isOpen tracks whether the panel sits at
 * the collapsed end.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.manager.ActionLogger;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerDetailsData;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerRecordItem;

import java.util.List;

public class AnswerDetailsView extends FrameLayout implements View.OnTouchListener {

	private LinearLayout detailsList;
	private Context context;
	private LinearLayout pushButton;
	/**
	 * Raw screen Y of the previous touch event; each ACTION_MOVE measures its step from here and
	 * then overwrites it.
	 */
	private int lastY;
	/**
	 * Raw Y at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private int startY;
	private int screenHeight;

	/**
	 * Frame whose bottom margin sets how far the panel is pushed below the view's lower edge. It
	 * is assigned only in setDetailsData, setRecords and clearDetails, so one of them must run
	 * before the push button is dragged.
	 */
	FrameLayout detailsLayout;
	/**
	 * Last read height of detailsLayout. It is read again before each collapse or drag step
	 * because the list contents change it.
	 */
	int panelHeight = 0;

	/**
	 * Set once a fill call adds at least one row. While it is false, expand, collapse and drags
	 * leave the layout untouched.
	 */
	private boolean hasItems = false;
	/**
	 * True when the panel sits at the collapsed end with only the push button showing; expand and
	 * any drag away from that end clear it.
	 */
	private boolean isOpen = true;

	private static final int SPARE_FLAG = 1;

	Handler handler = new DetailsHandler(this);

	public AnswerDetailsView(Context context) {
		super(context);
		initView(context);
	}

	public AnswerDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root makes the layout's views children of this FrameLayout,
		// so the findViewById calls below resolve against it.
		inflater.inflate(R.layout.answer_details, this);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		pushButton = (LinearLayout) findViewById(R.id.push_btn);
		pushButton.setOnTouchListener(this);
		detailsList = (LinearLayout) findViewById(R.id.answer_details_list);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = (int) event.getRawY();
			startY = lastY;
			break;
		case MotionEvent.ACTION_UP:
			// a tap (little movement) toggles the panel
			int upY = (int) event.getRawY();
			// A release within 9 px of the press counts as a tap: with startY 400, an up at 409
			// toggles the panel and an up at 410 does not.
			if (upY > startY - 10 && upY < startY + 10) {
				// isOpen true means collapsed, so a tap here expands the panel; a tap while it is
				// shown collapses it.
				if (isOpen) {
					expand();
				} else {
					collapse();
				}
			}
			// Logged whenever the gesture ends with the panel not collapsed, after a drag as well
			// as after a tap.
			if (!isOpen) {
				ActionLogger.logEvent(context, "answer_details");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// drag the panel by moving its bottom margin, snapping near either end
			int offsetY = (int) event.getRawY() - lastY;
			// Cleared first, and set again below only if this step lands at the collapsed end.
			isOpen = false;
			panelHeight = detailsLayout.getHeight();
			FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) detailsLayout.getLayoutParams();
			// −bottomMargin is how much of the panel is hidden now. Adding the finger's step gives
			// the new hidden amount, which is clamped between 0 (fully shown) and panelHeight −
			// button height (only the button visible).
			int destY = 0 - panelParams.bottomMargin + offsetY;
			if (destY < 0) {
				destY = 0;
			} else if (destY > panelHeight - pushButton.getHeight()) {
				destY = panelHeight - pushButton.getHeight();
			}
			// Moving down to within 70 px of the collapsed end snaps to it. With a 500 px panel
			// and a 60 px button the end is 440, so a step from 300 to 380 (past 370) jumps to
			// 440.
			if (0 - panelParams.bottomMargin < destY && destY > panelHeight - pushButton.getHeight() - 70) {
				destY = panelHeight - pushButton.getHeight();
			}
			// Moving up to within one button height of the top snaps fully open. With a 60 px
			// button, a step from 120 to 50 jumps to 0.
			if (0 - panelParams.bottomMargin > destY && destY < pushButton.getHeight()) {
				destY = 0;
			}
			if (destY >= panelHeight - pushButton.getHeight()) {
				isOpen = true;
			}
			// A negative bottom margin with bottom gravity pushes the lower part of the panel past
			// the view's edge.
			if (hasItems) {
				FrameLayout.LayoutParams allDetailsLayoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				allDetailsLayoutParams.gravity = Gravity.BOTTOM;
				allDetailsLayoutParams.setMargins(0, 0, 0, 0 - destY);
				detailsLayout.setLayoutParams(allDetailsLayoutParams);
			}
			lastY = (int) event.getRawY();
			break;
		}
		// Returning false does not claim the event for this listener.
		return false;
	}
	
	private void observeLayout() {
		ViewTreeObserver vto = detailsLayout.getViewTreeObserver();
		LayoutPreDrawListener preDrawListener = new LayoutPreDrawListener(this);
		vto.addOnPreDrawListener(preDrawListener);
	}
	
	/**
	 * Shows the whole panel by zeroing the bottom margin and marks it not collapsed. It does
	 * nothing until some fill call has added rows.
	 */
	private void expand() {
		if (hasItems) {
			FrameLayout.LayoutParams allDetailsLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			allDetailsLayoutParams.gravity = Gravity.BOTTOM;
			allDetailsLayoutParams.setMargins(0, 0, 0, 0);
			detailsLayout.setLayoutParams(allDetailsLayoutParams);
			isOpen = false;
		}
	}

	/**
	 * Pushes the panel down, using its height at this moment, until only the push button remains,
	 * then makes the frame visible. For example, a 500 px panel with a 60 px button gets a bottom
	 * margin of −440. This is the only method in this view that makes the frame visible.
	 */
	final void collapse() {
		if (hasItems) {
			panelHeight = detailsLayout.getHeight();
			int destY = panelHeight - pushButton.getHeight();
			FrameLayout.LayoutParams allDetailsLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			allDetailsLayoutParams.gravity = Gravity.BOTTOM;
			allDetailsLayoutParams.setMargins(0, 0, 0, 0 - destY);
			detailsLayout.setLayoutParams(allDetailsLayoutParams);
			detailsLayout.setVisibility(View.VISIBLE);
			isOpen = true;
		}
	}

	/**
	 * Rebuilds the list with one row per item, using the item's name as subject and its value as
	 * content. Null input changes nothing. Zero items gives an empty list but keeps any hasItems
	 * set by an earlier fill.
	 */
	public void setDetailsData(AnswerDetailsData details) {
		if (details != null) {
			int acount = details.getItemCount();
			if (acount > 0) {
				hasItems = true;
			}
			detailsList.removeAllViews();
			LinearLayout.LayoutParams detailsLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			detailsList.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < acount; i++) {
				AnswerDetailsOItem dItem = new AnswerDetailsOItem(context);
				dItem.setSubject(details.getItem(i).getName());
				dItem.setContent(details.getItem(i).getValue());
				detailsList.addView(dItem);
			}
			// Bottom gravity keeps the rows aligned to the lower edge when the list is shorter
			// than its parent.
			detailsLp.gravity = Gravity.BOTTOM;
			detailsList.setLayoutParams(detailsLp);
			
			detailsLayout = (FrameLayout) findViewById(R.id.answer_details_fl);
			panelHeight = detailsLayout.getHeight();
			FrameLayout.LayoutParams allDetailsLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			allDetailsLayoutParams.gravity = Gravity.BOTTOM;
			allDetailsLayoutParams.setMargins(0, 0, 0, 0);
			// The frame stays hidden from here until collapse runs.
			detailsLayout.setVisibility(View.INVISIBLE);
			observeLayout();
		}
	}
	
	AnswerDetailsSItem.ItemClickListener clickListener;
	AnswerDetailsSItem.ItemClickListener internalListener = new DetailsItemListener(this);

	/**
	 * Rebuilds the list with one row per record, passing each row the record's list and maxScore.
	 * The caller's listener is stored in clickListener, while the rows report to internalListener;
	 * each row's view id is its index in records.
	 */
	public void setRecords(List<AnswerRecordItem> records, double maxScore,AnswerDetailsSItem.ItemClickListener listener) {
		if (records != null) {
			int rcount = records.size();
			clickListener = listener;
			if (rcount > 0) {
				hasItems = true;
			}
			detailsList.removeAllViews();
			LinearLayout.LayoutParams detailsLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			detailsList.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < rcount; i++) {
				AnswerDetailsSItem dItem = new AnswerDetailsSItem(context);
				dItem.setSubject(records.get(i).getName());
				dItem.setRecords(records.get(i).getList(),maxScore);
				dItem.setId(i);
				dItem.setItemClickListener(internalListener);
				// Every row except the last gets a px20 bottom margin as spacing; the last row is
				// added with default parameters.
				if (i != rcount - 1){
					LinearLayout.LayoutParams dLp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dLp.setMargins(	0,0,0, context.getResources().getDimensionPixelSize(R.dimen.px20));
					dItem.setLayoutParams(dLp);	
				}
				detailsList.addView(dItem);
			}
			detailsLp.gravity = Gravity.BOTTOM;
			detailsList.setLayoutParams(detailsLp);
			
			detailsLayout = (FrameLayout) findViewById(R.id.answer_details_fl);
			panelHeight = detailsLayout.getHeight();
			FrameLayout.LayoutParams allDetailsLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			allDetailsLayoutParams.gravity = Gravity.BOTTOM;
			allDetailsLayoutParams.setMargins(0, 0, 0, 0);
			detailsLayout.setVisibility(View.INVISIBLE);
			observeLayout();
		}
	}
	/**
	 * Empties the list and resets the panel the way the fill methods do: hidden, with a pre-draw
	 * listener registered. hasItems is left as it was.
	 */
	public void clearDetails() {
		detailsList.removeAllViews();
		LinearLayout.LayoutParams detailsLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		detailsList.setOrientation(LinearLayout.VERTICAL);
		detailsLp.gravity = Gravity.BOTTOM;
		detailsList.setLayoutParams(detailsLp);
		
		detailsLayout = (FrameLayout) findViewById(R.id.answer_details_fl);
		panelHeight = detailsLayout.getHeight();
		FrameLayout.LayoutParams allDetailsLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		allDetailsLayoutParams.gravity = Gravity.BOTTOM;
		allDetailsLayoutParams.setMargins(0, 0, 0, 0);
		detailsLayout.setVisibility(View.INVISIBLE);
		observeLayout();	
	}
}
