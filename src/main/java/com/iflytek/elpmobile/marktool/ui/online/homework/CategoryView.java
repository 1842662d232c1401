/*
 * Draws one tree row: name, level indicator, dividers, star rating and a study or card button
 * whose taps go to a CategoryStudyListener. bind sets all of this from a CategoryInfo plus a
 * last-sibling flag. A row can also show children itself: toggle fills a hidden container with
 * nested CategoryView rows on first use and then shows or hides it. collapse hides the container
 * and recursively collapses the nested rows.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.CategoryInfo;

/**
 * 学习和目录
 */
public class CategoryView extends RelativeLayout implements View.OnClickListener {

    public interface CategoryStudyListener {
        void onStudy(CategoryInfo categoryInfo);
    }

    private Context context;

    /**
     * 目录信息
     */
    private CategoryInfo categoryInfo;

    /**
     * 子目录集合
     */
    private LinearLayout container;

    /**
     * 开始学习按钮
     */
    private LinearLayout studyButton;

    private TreeLevelIndicator levelIndicator;

    private CategoryStudyListener listener;

    private View dividerView;

    private View dividerLineView;

    private View topDivider;

    private View bottomDivider;

    private LinearLayout starsLayout;

    private TextView nameView;

    /**
     * Whether this row is drawn as expanded. bind, toggle and collapse set it.
     */
    private boolean expanded = false;

    /**
     * Read by updateDividers to pick the last-sibling divider style.
     */
    private boolean isLast = false;

    /**
     * Ensures nested rows are built only once; later toggles reuse them.
     */
    private boolean childrenLoaded = false;

    public CategoryView(Context context) {
        super(context);
        initViews();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setListener(CategoryStudyListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        context = getContext();

        // Inflates category_view into this layout. The child container starts hidden.
        View.inflate(context, R.layout.category_view, this);

        container = (LinearLayout) findViewById(R.id.category_container);
        studyButton = (LinearLayout) findViewById(R.id.btn_category_study);

        levelIndicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);

        dividerView = findViewById(R.id.divide_view);
        nameView = (TextView) findViewById(R.id.txt_category_name);
        topDivider = findViewById(R.id.top_divide);
        bottomDivider = findViewById(R.id.bottom_divide);

        container.setVisibility(GONE);

        studyButton.setOnClickListener(this);
        starsLayout = (LinearLayout) findViewById(R.id.layout_starts);
        dividerLineView = findViewById(R.id.divide_view_line);
    }

    /**
     * 绑定数据
     *
     * @param categoryInfo 目录信息
     * @param isLast       是否为最后一个同级目录
     */
    public void bind(CategoryInfo categoryInfo, boolean isLast) {
        // The fields must be set before the update calls, because those calls read categoryInfo
        // and isLast.
        expanded = categoryInfo.getIsExpand();
        this.isLast = isLast;

        this.categoryInfo = categoryInfo;

        nameView.setText(categoryInfo.getCategoryName());

        updateIndicator(expanded);
        updateDividers(expanded);
        updateStars();
        updateStudyIcon();

        applyLegacyStyle();
    }

    /**
     * 更新学习按钮
     */
    private void updateStudyIcon() {
        // The first child of the study button is used as its icon: the card image when hasCard is
        // set, otherwise the study image.
        if (categoryInfo.isHasCard()) {
            ((ImageView) studyButton.getChildAt(0)).setImageResource(R.drawable.btn_category_card_seletor);
        } else {
            ((ImageView) studyButton.getChildAt(0)).setImageResource(R.drawable.btn_category_study_seletor);
        }
    }

    @SuppressLint("NewApi")
    private void applyLegacyStyle() {
    }

    /**
     * 更新星级显示
     */
    private void updateStars() {
        // Stars are ceil(ratio*100/20): a ratio of 0.5 gives ceil(2.5) = 3 solid stars. Zero
        // leaves every star hollow, and so does a count larger than the number of star views.
        int childCount = starsLayout.getChildCount();

        // 全部重置为空心星
        for (int i = 0; i < childCount; i++) {
            ((ImageView) starsLayout.getChildAt(i)).setImageResource(R.drawable.ic_star_hollow);
        }

        // 计算需要显示的星级数
        int stars = (int) Math.ceil(categoryInfo.getCorrectRatio() * 100 / 20);

        if (stars > childCount || stars == 0) {
            return;
        }

        for (int i = 0; i < stars; i++) {
            ((ImageView) starsLayout.getChildAt(i)).setImageResource(R.drawable.ic_star_solid);
        }
    }

    /**
     * 根据级别和展开状态更新指示器
     *
     * @param active 是否展开
     */
    private void updateIndicator(boolean active) {
        // Chooses Expand or Fold for rows with children and Normal for leaves, and passes the
        // row's level along with the type.
        if (categoryInfo.getHasChild() && active) {
            levelIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand, categoryInfo.getCategoryLevel());
        } else if (categoryInfo.getHasChild() && !active) {
            levelIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold, categoryInfo.getCategoryLevel());
        } else {
            levelIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal, categoryInfo.getCategoryLevel());
        }
    }

    /**
     * 根据级别和展开状态更新分割线
     *
     * @param activated 展开状态
     */
    private void updateDividers(boolean activated) {
        // When expanded, the top divider is hidden only at level 0, and the bottom and line
        // dividers show. When collapsed, a level-0 row shows only dividerView. A deeper last
        // sibling shows dividerView and the top divider. Any other row shows the top, bottom and
        // line dividers and removes dividerView.
        int categoryLevel = categoryInfo.getCategoryLevel();

        if (activated) {
            dividerView.setVisibility(GONE);

            if (categoryLevel == 0) {
                topDivider.setVisibility(INVISIBLE);
            } else {
                topDivider.setVisibility(VISIBLE);
            }

            bottomDivider.setVisibility(VISIBLE);
            dividerLineView.setVisibility(VISIBLE);
        } else {
            if (categoryLevel == 0) {
                dividerView.setVisibility(VISIBLE);
                topDivider.setVisibility(INVISIBLE);
                bottomDivider.setVisibility(INVISIBLE);
                dividerLineView.setVisibility(INVISIBLE);
            } else if (isLast) {
                dividerView.setVisibility(VISIBLE);
                topDivider.setVisibility(VISIBLE);
                bottomDivider.setVisibility(INVISIBLE);
                dividerLineView.setVisibility(INVISIBLE);
            } else {
                dividerView.setVisibility(GONE);
                topDivider.setVisibility(VISIBLE);
                bottomDivider.setVisibility(VISIBLE);
                dividerLineView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 加载子目录
     */
    private void loadChildren() {
        // The last nested row is marked as last (i+1 == count), so it gets the closing divider
        // style.
        if (!categoryInfo.getHasChild() || childrenLoaded) {
            return;
        }

        int categoryCount = categoryInfo.getCategories().size();

        for(int i = 0; i < categoryCount; i++) {
            CategoryInfo item = categoryInfo.getCategories().get(i);
            CategoryView view = new CategoryView(context);
            view.bind(item, (i + 1 == categoryCount));
            container.addView(view);
        }

        childrenLoaded = true;
    }

    /**
     * 切换显示/隐藏子目录
     */
    public void toggle() {
        // It acts only when the expanded flag and the container's visibility agree. If bind has
        // set expanded to true while the container is still hidden, neither branch runs.
        if (!expanded && container.getVisibility() == GONE) {
            loadChildren();

            container.setVisibility(VISIBLE);
            updateIndicator(true);
            updateDividers(true);

            expanded = true;
        } else if (expanded && container.getVisibility() == VISIBLE) {
            collapse();

            expanded = false;
        }
    }

    /**
     * 折叠目录
     */
    public void collapse() {
        // Nested rows are collapsed as well, so reopening shows them folded.
        if (!expanded) {
            return;
        }

        container.setVisibility(GONE);
        updateIndicator(false);
        updateDividers(false);

        for (int i = 0; i < container.getChildCount(); i++) {
            CategoryView view = (CategoryView) container.getChildAt(i);
            view.collapse();
        }

        expanded = false;
    }

    @Override
    public void onClick(View v) {
        // setListener must be called before the study button is tapped, since listener is called
        // directly.
        switch (v.getId()) {
            case R.id.layout_category:
                toggle();
                break;
            case R.id.btn_category_study:
                listener.onStudy(categoryInfo);
                break;
            default:
                break;
        }
    }

}
