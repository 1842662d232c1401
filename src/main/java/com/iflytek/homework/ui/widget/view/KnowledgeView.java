/*
 * Draws one knowledge-node row: a name, a level indicator (expand, fold or leaf), connector
 * divider lines and a study button. bind resets the row for a node, which may be a recycled row,
 * and works out the indicator and dividers from the node's expand flag and whether it is the last
 * child. The row can also expand in place: toggle fills a nested container with child
 * KnowledgeViews, and collapse folds them again recursively. The study button reports the node to
 * the click listener.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.model.KnowledgeInfo;

public class KnowledgeView extends RelativeLayout implements View.OnClickListener {
	/**
	 * expanded tracks this row's in-place expansion. childrenLoaded stops the nested container
	 * from being filled twice.
	 */
	private boolean expanded = false;
	private boolean lastChild = false;
	private boolean childrenLoaded = false;
	private Context context;

	private TreeLevelIndicator indicator;
	private LinearLayout studyButton;
	private LinearLayout childContainer;
	private LinearLayout startsLayout;
	private TextView nameView;
	private View dividerView;
	private View dividerLineView;
	private View bottomDivider;
	private View topDivider;
	private KnowledgeInfo info;
	private OnKnowledgeClickListener clickListener;

	public interface OnKnowledgeClickListener {
		void onKnowledgeClick(KnowledgeInfo info);
	}

	public KnowledgeView(Context context) {
		super(context);
		initView();
	}

	public KnowledgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setClickListener(OnKnowledgeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * The nested container starts hidden. Only the study button gets this view as its click
	 * listener here.
	 */
	private void initView() {
		context = getContext();
		inflate(context, R.layout.category_view, this);
		childContainer = (LinearLayout) findViewById(R.id.category_container);
		studyButton = (LinearLayout) findViewById(R.id.btn_category_study);
		indicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);
		dividerView = findViewById(R.id.divide_view);
		nameView = (TextView) findViewById(R.id.txt_category_name);
		topDivider = findViewById(R.id.top_divide);
		bottomDivider = findViewById(R.id.bottom_divide);
		childContainer.setVisibility(View.GONE);
		studyButton.setOnClickListener(this);
		startsLayout = (LinearLayout) findViewById(R.id.layout_starts);
		dividerLineView = findViewById(R.id.divide_view_line);
	}

	/**
	 * The nested container and childrenLoaded are reset because the list adapter reuses rows.
	 * Without this, a recycled view would keep the previous node's child views.
	 */
	public void bind(KnowledgeInfo info, boolean lastChild) {
		this.expanded = info.getIsExpand();
		this.lastChild = lastChild;
		this.info = info;
		childContainer.removeAllViews();
		childContainer.setVisibility(GONE);
		childrenLoaded = false;
		nameView.setText(this.info.getName());
		updateIndicator(expanded);
		updateDividers(expanded);
		updateStudyButton();
	}

	private void updateStudyButton() {
		int studyBtnRcId = R.drawable.btn_category_study_seletor;
		((ImageView) studyButton.getChildAt(0)).setImageResource(studyBtnRcId);
	}

	/**
	 * Parent rows show Expand or Fold according to the argument; leaves always show Normal. The
	 * node level goes to the indicator every time.
	 */
	private void updateIndicator(boolean expanded) {

		if (info.isParent() && expanded) {
			indicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand,
					info.getKnowledgeLevel());
		} else if (info.isParent() && !expanded) {
			indicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold,
					info.getKnowledgeLevel());
		} else {
			indicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal,
					info.getKnowledgeLevel());
		}
	}

	// 根据层级展开箭头来设置view 的显示
	private void updateDividers(boolean expanded) {
		int levelNum = info.getKnowledgeLevel();
		// An expanded row always draws the lower connector and hides the separator.
		if (expanded) {
			dividerView.setVisibility(View.GONE);

			// 展开的为最上面层级 不需要显示上部的竖线
			topDivider.setVisibility(levelNum == 0 ? View.INVISIBLE : View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			dividerLineView.setVisibility(View.VISIBLE);
		} else {
			// A collapsed level-0 row shows only the separator. A collapsed last child shows the
			// separator and the upper connector. Any other collapsed row keeps both connector
			// halves so the line carries on to the next sibling.
			if (levelNum == 0) {
				dividerView.setVisibility(View.VISIBLE);
				topDivider.setVisibility(View.INVISIBLE);
				bottomDivider.setVisibility(View.INVISIBLE);
				dividerLineView.setVisibility(View.INVISIBLE);

			} else if (lastChild) {
				dividerView.setVisibility(View.VISIBLE);
				topDivider.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.INVISIBLE);
				dividerLineView.setVisibility(View.INVISIBLE);

			} else {
				dividerView.setVisibility(View.GONE);
				topDivider.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				dividerLineView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the final child is bound as the last child (i + 1 == size). For example, with 3
	 * children only index 2 gets the closing divider layout.
	 */
	private void addChildViews() {
		if (info.isParent() && !childrenLoaded) {
			int size = info.getChildren().size();
			for (int i = 0; i < size; i++) {
				KnowledgeInfo childInfo = info.getChildren().get(i);
				KnowledgeView categoryView = new KnowledgeView(context);
				categoryView.bind(childInfo, i + 1 == size);
				childContainer.addView(categoryView);
			}
			childrenLoaded = true;
		}
	}

	public void toggle() {
		// Expands when the container is hidden and collapses when it is shown.
		if (childContainer.getVisibility() == View.GONE) {
			addChildViews();
			childContainer.setVisibility(View.VISIBLE);
			updateIndicator(true);
			updateDividers(true);
			expanded = true;

		} else if (expanded && childContainer.getVisibility() == VISIBLE) {
			collapse();
			expanded = false;
		}
	}

	/**
	 * Does nothing when the row is not expanded. Otherwise it folds the nested child views too, so
	 * reopening shows them folded; each child's own guard skips children that are already folded.
	 */
	public void collapse() {
		if (expanded) {
			childContainer.setVisibility(View.GONE);
			updateIndicator(false);
			updateDividers(false);
			int count = childContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				KnowledgeView childView = (KnowledgeView) childContainer
						.getChildAt(i);
				childView.collapse();
			}
			expanded = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The study branch needs setClickListener to have been called first, because clickListener
		// is used without a null check.
		if (v.getId() == R.id.layout_category) {
			toggle();
		} else if (v.getId() == R.id.btn_category_study) {
			clickListener.onKnowledgeClick(info);
		}
	}
}
