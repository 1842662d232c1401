/*
 * Shows a textbook's category tree and opens the topic list for the category the user taps. The
 * fragment fetches nothing itself. The host creates it with arguments that are read once in
 * onFragmentCreate, then pushes in the tree data, the empty-view status and the book, stage and
 * subject ids through the public setters. The tree and its empty view are wired to each other when
 * the view is built. A click starts TopicListActivity only after all three ids have been set.
 */
package com.iflytek.homework.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.homework.R;
import com.iflytek.homework.model.CategoryInfo;
import com.iflytek.homework.ui.activities.TopicListActivity;
import com.iflytek.homework.ui.widget.view.CatalogEmptyView;
import com.iflytek.homework.ui.widget.view.CategoryTreeView;

public class CatalogTreeFragment extends BaseFragment2 implements CategoryTreeView.CategoryTreeViewListener {
    private CategoryTreeView categoryTreeView = null;
    private CatalogEmptyView catalogEmptyView = null;
    private boolean fromThird;
    private int topicNum;
    private String textbookId;
    /**
     * Starts as an empty string, but onFragmentCreate overwrites it with the ExtStr argument,
     * which is null if the bundle lacks that key.
     */
    private String extString = "";
    private String stageId;
    private String subjectId;

    @Override
    public void onFragmentCreate(Bundle bundle) {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        this.fromThird = getArguments().getBoolean("fromThird");
        this.extString = getArguments().getString("ExtStr");
        this.topicNum = getArguments().getInt("topicNum");
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.assign_homework_fragment_catalog_view, viewGroup, false);
        this.categoryTreeView = (CategoryTreeView) inflate.findViewById(R.id.homework_catalog_list_view);
        this.categoryTreeView.setListener(this);
        this.catalogEmptyView = (CatalogEmptyView) inflate.findViewById(R.id.homework_catalog_empty_view);
        this.catalogEmptyView.setCategoryTreeView(this.categoryTreeView);
        this.categoryTreeView.setEmptyView(this.catalogEmptyView);
        return inflate;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * The subjectId given here goes straight to the tree and is not stored; onItemClick uses the
     * one set through setSubjectId. A call made before onCreateFragmentView is dropped, because
     * the tree is still null.
     */
    public void updateTree(String data, String subjectId, int type) {
        CategoryTreeView treeView = this.categoryTreeView;
        if (treeView != null) {
            treeView.loadData(data, subjectId, type);
        }
    }

    public void setEmptyViewState(int status) {
        CatalogEmptyView emptyView = this.catalogEmptyView;
        if (emptyView != null) {
            emptyView.showStatus(status);
        }
    }

    public void setBookAndStage(String textbookId, String stageId) {
        this.textbookId = textbookId;
        this.stageId = stageId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override // com.iflytek.homework.ui.widget.view.CategoryTreeView.CategoryTreeViewListener
    public void onItemClick(CategoryInfo categoryInfo) {
        // Clicks are ignored until setBookAndStage and setSubjectId have supplied non-empty ids.
        // fromThird picks the source label: "third" when true and "after" otherwise.
        if (categoryInfo != null && !TextUtils.isEmpty(this.textbookId) && !TextUtils.isEmpty(this.stageId) && !TextUtils.isEmpty(this.subjectId)) {
            TopicListActivity.startByBook(getContext(), this.fromThird, this.fromThird ? "third" : "after", this.stageId, this.textbookId, this.subjectId, categoryInfo.getCategoryId(), categoryInfo.getCategoryName(), this.extString, this.topicNum);
        }
    }
}
