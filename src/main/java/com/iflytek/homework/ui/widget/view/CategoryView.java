/*
 * Draws one category row: its name, a tree-level indicator, dividers, mastery stars and a study or
 * card button. bind copies a CategoryInfo's state into the row and redraws every part;
 * CategoryTreeView calls it for each list row. The row can also hold nested CategoryView children
 * in a hidden container, which loadChildViews builds once and toggleExpand and collapse show or
 * hide; the expanded field tracks that state. Study-button clicks, including those from nested
 * rows, go to the OnCategoryClickListener together with the row's node.
 */
package com.iflytek.homework.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.model.CategoryInfo;

public class CategoryView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    /**
     * 数据
     */
    private CategoryInfo categoryInfo;

    /**
     * 类别布局
     */
    private LinearLayout container;

    /**
     * 学习按钮
     */
    private LinearLayout studyButton;

    /**
     * 树层级指示器
     */
    private TreeLevelIndicator indicator;

    private View dividerView;
    
    /**
     * 分割线
     */
    private View dividerLine;

    /**
     * 目录名称
     */
    private TextView nameView;

    /**
     * 星星布局
     */
    private LinearLayout starsLayout;

    private boolean expanded = false;
    private boolean lastSibling = false;
    /**
     * Set once the nested child rows are built, so they are not added to the container twice.
     */
    private boolean childrenLoaded = false;
    private OnCategoryClickListener clickListener;

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CategoryView(Context context) {
        super(context);
        initViews();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        context = getContext();

        // Inflates the row layout into this view, so the findViewById calls below find its parts.
        inflate(context, R.layout.category_view, this);

        container = (LinearLayout) findViewById(R.id.category_container);
        studyButton = (LinearLayout) findViewById(R.id.btn_category_study);
        indicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);
        dividerView = findViewById(R.id.divide_view);
        nameView = (TextView) findViewById(R.id.txt_category_name);
        topDivider = findViewById(R.id.top_divide);
        bottomDivider = findViewById(R.id.bottom_divide);

        // Nested children start hidden until toggleExpand shows them.
        container.setVisibility(View.GONE);

        studyButton.setOnClickListener(this);

        starsLayout = (LinearLayout) findViewById(R.id.layout_starts);
        dividerLine = findViewById(R.id.divide_view_line);
    }

    /**
     * 绑定数据
     */
    public void bind(CategoryInfo categoryInfo, boolean lastSibling) {
        // bind must run before any of the update methods, since they all read categoryInfo.
        expanded = categoryInfo.getIsExpand();
        this.lastSibling = lastSibling;
        this.categoryInfo = categoryInfo;

        nameView.setText(this.categoryInfo.getCategoryName());
        updateIndicator(expanded);
        updateDividers(expanded);
        updateStars();
        updateStudyIcon();
        applyStyle();
    }

    private void updateStudyIcon() {
    	int iconId = R.drawable.btn_category_study_seletor;
    	// Nodes with a card show the card icon; the others show the study icon. The icon goes into
    	// the button's first child, which must be an ImageView.
    	if(categoryInfo.isHasCard()){
    		iconId = R.drawable.btn_category_card_seletor;
    	}
    	
    	((ImageView)studyButton.getChildAt(0)).setImageResource(iconId);
	}

	@SuppressLint("NewApi")
    private void applyStyle() {
    }

    /**
     * 更新星星状态
     */
    private void updateStars() {
        // All stars are reset to hollow first, because a recycled row still holds the previous
        // item's images.
        int hTotalCount = starsLayout.getChildCount();
        for (int i = 0; i < hTotalCount; ++i) {
            ((ImageView) starsLayout.getChildAt(i)).setImageResource(R.drawable.ic_star_hollow);
        }

        // Each star stands for 20 percent, rounded up. Example: a ratio of 0.5 gives 50 / 20 =
        // 2.5, which ceil rounds to 3, so three stars are solid; a ratio of 0.25 gives 1.25, so
        // two are solid.
        int hStayLightCount = (int) Math.ceil((categoryInfo.getCorrectRatio() * 100.0) / 20);
        // A count of zero, or a count above the number of stars in the layout, leaves all stars
        // hollow.
        if (hStayLightCount > hTotalCount || hStayLightCount == 0) {
            return;
        }

        for (int i = 0; i < hStayLightCount; ++i) {
            ((ImageView) starsLayout.getChildAt(i)).setImageResource(R.drawable.ic_star_solid);
        }
    }

    /**
     * 更新树层级指示器状态
     */
    private void updateIndicator(boolean isExpanded) {
        // Rows without children get the Normal indicator whatever isExpanded says; each type is
        // passed along with the node's level.
        if (categoryInfo.getHasChild()) {
            if (isExpanded) {
                indicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand,
                        categoryInfo.getCategoryLevel());
            } else {
                indicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold, categoryInfo.getCategoryLevel());
            }
        } else {
            indicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal, categoryInfo.getCategoryLevel());
        }
    }

    private View topDivider;
    private View bottomDivider;

    /**
     * 更新分割线状态
     */
    private void updateDividers(boolean isExpanded) {
        // INVISIBLE keeps a divider's space, while GONE removes it. Collapsed top-level rows show
        // only dividerView. Collapsed deeper rows show dividerView only when they are the last
        // sibling, and then hide the bottom divider and the line. Expanded rows drop dividerView
        // and show the bottom divider and the line.
        int categoryLevel = categoryInfo.getCategoryLevel();
        if (isExpanded) {
            dividerView.setVisibility(View.GONE);
            if (categoryLevel == 0) {
                topDivider.setVisibility(View.INVISIBLE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }

            bottomDivider.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            if (categoryLevel == 0) {
                dividerView.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.INVISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
                dividerLine.setVisibility(View.INVISIBLE);
            } else {
                if (lastSibling) {
                    dividerView.setVisibility(View.VISIBLE);
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.INVISIBLE);
                    dividerLine.setVisibility(View.INVISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void loadChildViews() {
        // Builds the children only once per view, because childrenLoaded stays true after they are
        // added.
        if (categoryInfo.getHasChild() && !childrenLoaded) {
            int size = categoryInfo.getCategories().size();
            for (int i = 0; i < size; ++i) {
                CategoryInfo child = categoryInfo.getCategories().get(i);
                CategoryView childView = new CategoryView(context);
                // Each child forwards study clicks to this view's listener, read at click time, so
                // nested rows report to the same receiver.
                childView.setOnCategoryClickListener(new OnCategoryClickListener() {
                    @Override
                    public void onCategoryClick(CategoryInfo info) {
                        clickListener.onCategoryClick(info);
                    }
                });
                // i + 1 == size marks the last child, so its dividers are drawn as the last
                // sibling.
                childView.bind(child, i + 1 == size);
                container.addView(childView);
            }
            childrenLoaded = true;
        }
    }

    public void toggleExpand() {
        // Acts only when the flag and the container's visibility agree; expanding builds the
        // children on first use.
        if (!expanded && container.getVisibility() == View.GONE) {
            loadChildViews();
            container.setVisibility(View.VISIBLE);
            updateIndicator(true);
            updateDividers(true);
            expanded = true;
        } else if (expanded && container.getVisibility() == View.VISIBLE) {
            collapse();
            expanded = false;
        }
    }

    /**
     * Hides this row's children and collapses every nested row as well, so they start folded when
     * reopened.
     */
    public void collapse() {
        if (expanded) {
            container.setVisibility(View.GONE);
            updateIndicator(false);
            updateDividers(false);
            int hChildCount = container.getChildCount();
            for (int i = 0; i < hChildCount; ++i) {
                ((CategoryView) container.getChildAt(i)).collapse();
            }
            expanded = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_category) {
            toggleExpand();
        } else if (v.getId() == R.id.btn_category_study) { // 监听
        	// setOnCategoryClickListener must have run first, because the field is used without a
        	// null check.
        	clickListener.onCategoryClick(categoryInfo);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryInfo categoryInfo);
    }
}
