/*
 * Draws one row of the knowledge tree: the node name, a level indicator for expanded, folded or
 * leaf, a study button, and dividers whose visibility depends on depth, expanded state and being
 * the last child. bind loads a node and must come before toggle or collapse, which read it. The
 * row can also hold nested rows: toggle builds one KnowledgeView per child on first expand and
 * shows or hides them, and collapse folds every nested row recursively. The study button forwards
 * the bound node to the listener from setStudyListener.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.online.homework.TreeLevelIndicator;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.KnowledgeInfo;

public class KnowledgeView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    // 容器
    private LinearLayout childContainer; // 子节点容器

    // Header
    private LinearLayout studyButton; // StudyButton

    private View topDivide; // Top Divide
    private View divideView;
    private View bottomDivide;

    private TextView nameView; // 知识点 Name

    private View divideLineView;

    private LinearLayout startsLayout;

    private TreeLevelIndicator treeIndicator; // a tree structure indicator

    private KnowledgeInfo info; // Knowledge Item Data

    /**
     * bind copies this from the node's flag; toggle and collapse change it without writing back to
     * the node.
     */
    private boolean expanded = false; //是否展开
    private boolean lastChild = false; //是否是最后一个子节点
    /**
     * bind clears this so a rebound view builds nested rows for its new node.
     */
    private boolean childrenLoaded = false; //子View是否已加载

    private OnStudyClickListener studyListener;

    public static interface OnStudyClickListener {
        public void onStudyClick(KnowledgeInfo knowledge);
    }

    public void setStudyListener(OnStudyClickListener listener) {
        this.studyListener = listener;
    }

    public KnowledgeView(Context context) {
        super(context);
        initViews();
    }

    public KnowledgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.context = getContext();

        View.inflate(context, R.layout.category_view, this);

        childContainer = (LinearLayout) findViewById(R.id.category_container);
        studyButton = (LinearLayout) findViewById(R.id.btn_category_study);
        treeIndicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);
        divideView = findViewById(R.id.divide_view);
        nameView = (TextView) findViewById(R.id.txt_category_name);
        topDivide = findViewById(R.id.top_divide);
        bottomDivide = findViewById(R.id.bottom_divide);

        childContainer.setVisibility(GONE);
        studyButton.setOnClickListener(this);

        startsLayout = (LinearLayout) findViewById(R.id.layout_starts);
        divideLineView = findViewById(R.id.divide_view_line);
    }

    public void bind(KnowledgeInfo dir, boolean isLast) {
        this.expanded = dir.getIsExpand();
        this.lastChild = isLast;

        this.info = dir;
        // Drops nested rows from a previous node, since the view may be reused.
        childContainer.removeAllViews();
        childContainer.setVisibility(GONE);
        childrenLoaded = false;
        nameView.setText(info.getName());
        updateIndicator(expanded);
        updateDividers(expanded);
        updateStudyIcon();
    }

    /**
     * The study button's first child must be an ImageView; it always gets the same selector
     * drawable.
     */
    private void updateStudyIcon() {
        ImageView imageView = (ImageView) studyButton.getChildAt(0);
        imageView.setImageResource(R.drawable.btn_category_study_seletor);
    }

    /**
     * Parents show Expand or Fold according to the given state, and other nodes show Normal, each
     * with the node's level.
     */
    private void updateIndicator(boolean expanded) {
        if (info.isParent() && expanded) {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand, info.getKnowledgeLevel());
        } else if (info.isParent() && !expanded) {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold, info.getKnowledgeLevel());
        } else {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal, info.getKnowledgeLevel());
        }
    }

    /**
     * Expanded rows hide divideView and show the bottom divider and line, and roots hide the top
     * divider. Folded roots show only divideView. A folded last child shows divideView and the top
     * divider. Any other folded child shows the top and bottom dividers and the line.
     */
    private void updateDividers(boolean expanded) {
        int level = info.getKnowledgeLevel();

        if (expanded) {
            divideView.setVisibility(GONE);
            if (level == 0) {
                topDivide.setVisibility(View.INVISIBLE);
            } else {
                topDivide.setVisibility(View.VISIBLE);
            }
            bottomDivide.setVisibility(View.VISIBLE);
            divideLineView.setVisibility(View.VISIBLE);
        } else {
            if (level == 0) { //当前知识点是根节点
                divideView.setVisibility(View.VISIBLE);
                topDivide.setVisibility(View.INVISIBLE);
                bottomDivide.setVisibility(View.INVISIBLE);
                divideLineView.setVisibility(View.INVISIBLE);
            } else {
                if (lastChild) { //当前知识点是最后一个子节点
                    divideView.setVisibility(View.VISIBLE);
                    topDivide.setVisibility(View.VISIBLE);
                    bottomDivide.setVisibility(View.INVISIBLE);
                    divideLineView.setVisibility(View.INVISIBLE);
                } else {
                    divideView.setVisibility(View.GONE);
                    topDivide.setVisibility(View.VISIBLE);
                    bottomDivide.setVisibility(View.VISIBLE);
                    divideLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs once per bind and only for parents, marking only the final nested row as last.
     */
    private void addChildViews() {
        if (info.isParent() && !childrenLoaded) {
            int count = info.getChildren().size();
            for (int i = 0; i < count; i++) {
                KnowledgeInfo knowledge = info.getChildren().get(i);
                KnowledgeView knowledgeView = new KnowledgeView(context);
                knowledgeView.bind(knowledge, (i + 1 == count) ? true : false);
                childContainer.addView(knowledgeView);
            }
            childrenLoaded = true;
        }
    }

    /**
     * Expands when the container is hidden and collapses when it is shown. Child rows are built
     * on the first expand.
     */
    public void toggle() {
        if (childContainer.getVisibility() == View.GONE) {
            addChildViews();
            childContainer.setVisibility(View.VISIBLE);
            updateIndicator(true);
            updateDividers(true);
            expanded = true;
        } else if (expanded && childContainer.getVisibility() == View.VISIBLE) {
            collapse();
            expanded = false;
        }
    }

    /**
     * Folds nested rows too, so reopening shows them folded; does nothing when not expanded.
     */
    public void collapse() {
        if (expanded) {
            childContainer.setVisibility(View.GONE);
            updateIndicator(false);
            updateDividers(false);
            int count = childContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                KnowledgeView childView = (KnowledgeView) childContainer.getChildAt(i);
                childView.collapse();
            }
            expanded = false;
        }
    }

    /**
     * The study button case requires setStudyListener to have been called first.
     */
    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.layout_category:
                toggle();
                break;

            case R.id.btn_category_study:
                studyListener.onStudyClick(info);
                break;
        }
    }
}
