/*
 * Row view for one knowledge point in the tree. The level chosen at construction picks one of
 * three layouts. bind shows the name, hides the top divider on a first sibling and hides the
 * bottom divider on a last one. Only the study button is handled here: a tap on it passes the
 * bound knowledge to the registered listener.
 */
package com.iflytek.ztf.ui.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Knowledge;

/**
 * 知识点item 树状图
 */
public class KnowledgeView extends RelativeLayout implements View.OnClickListener {
    private Context context;

    private TextView nameText;
    private View topDivider;
    private View bottomDivider;

    private Knowledge knowledge;

    private OnKnowledgeClickListener clickListener;

    /**
     * Levels 1 and 2 select their own layouts. Any other value, including the default 0 left by
     * the XML constructor, selects the level 3 layout.
     */
    private int level;

    public KnowledgeView(Context context, int level) {
        super(context);
        this.level = level;
        initViews();
    }

    public KnowledgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setClickListener(OnKnowledgeClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews() {
        context = getContext();
        if (level == 1) {
            View.inflate(context, R.layout.view_search_knowledge_point_item_level1, this);
        } else if (level == 2) {
            View.inflate(context, R.layout.view_search_knowledge_point_item_level2, this);
        } else {
            View.inflate(context, R.layout.view_search_knowledge_point_item_level3, this);
        }
        nameText = (TextView) findViewById(R.id.txt_knowledge_name);
        // Every one of the three layouts must contain this button, because its listener is set
        // without a null check. The dividers may be absent.
        View btnStudy = findViewById(R.id.btn_knowledge_study);

        btnStudy.setOnClickListener(this);

        bottomDivider = findViewById(R.id.bottom_divide);
        topDivider = findViewById(R.id.top_divide);
    }

    public void bind(Knowledge knowledge) {
        this.knowledge = knowledge;
        nameText.setText(knowledge.getName());
        if (topDivider != null) {
            topDivider.setVisibility(knowledge.isFirst() ? View.INVISIBLE : View.VISIBLE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(knowledge.isLast() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_knowledge_study) {
            clickListener.onKnowledgeClick(knowledge);
        }
    }

    public interface OnKnowledgeClickListener {
        void onKnowledgeClick(Knowledge knowledge);
    }
}
