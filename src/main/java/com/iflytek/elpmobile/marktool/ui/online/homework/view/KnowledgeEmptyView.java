/*
 * Shows a message in place of the knowledge tree when it has nothing to display, picking the text
 * from a state code. setTreeView must be called before showState, because showing a state first
 * empties the tree's rows.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class KnowledgeEmptyView extends BaseViewEx{

    /**
     * Network errors, server errors and any unknown code all show the same failure text.
     */
    public static final int STATE_EMPTY = 400;
    public static final int STATE_NETWORK_ERROR = 402;
    public static final int STATE_SERVER_ERROR = 403;
    public static final int STATE_VIDEO_EMPTY = 404;


    private KnowledgeTreeView treeView = null;
    private TextView titleView = null;

    public KnowledgeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KnowledgeEmptyView(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_catalog_empty_layout;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.catalog_empty_title_tv);
    }

    public void setTreeView(KnowledgeTreeView treeView) {
        this.treeView = treeView;
    }

    /**
     * Clears the tree so no stale rows remain behind the message, then sets the title for state.
     */
    public void showState(int state) {
        treeView.clearData();
        switch (state) {
            case STATE_EMPTY:
                titleView.setText(R.string.knowledge_empty_exception);
                break;
            case STATE_NETWORK_ERROR:
                titleView.setText(R.string.catalog_failure_exception);
                break;
            case STATE_SERVER_ERROR:
                titleView.setText(R.string.catalog_failure_exception);
                break;
            case STATE_VIDEO_EMPTY:
                titleView.setText(R.string.catalog_video_empty_exception);
                break;
            default:
                titleView.setText(R.string.catalog_failure_exception);
        }
    }

}
