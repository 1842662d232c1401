/*
 * Shows a knowledge-point tree for one stage and book, and opens the topic list for the point the
 * user taps. Unlike the catalog screen, it loads its own data. Building the view, and each later
 * setBookAndStage call, runs loadKnowledge, which reads a cache entry for that stage and book and
 * falls back to a request through the homework manager. A response is drawn only if it still
 * matches the current ids, and each successful response is cached. Launch options come from the
 * arguments read in onFragmentCreate.
 */
package com.iflytek.homework.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.KnowledgeInfo;
import com.iflytek.homework.ui.activities.TopicListActivity;
import com.iflytek.homework.ui.widget.view.KnowledgeEmptyView;
import com.iflytek.homework.ui.widget.view.KnowledgeTreeView;

public class KnowledgeTreeFragment extends BaseFragment2 implements KnowledgeTreeView.KnowLedgeTreeViewListener {
    String bookId;
    private final int cacheExpireSeconds = 86400;
    private boolean fromThird;
    KnowledgeEmptyView knowledgeEmptyView = null;
    KnowledgeTreeView knowledgeTreeView = null;
    private String extString = "";
    String stageId;
    private int topicNum;

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    public KnowledgeTreeFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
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
        View inflate = layoutInflater.inflate(R.layout.assign_homework_fragment_knowledge_view, viewGroup, false);
        this.knowledgeTreeView = (KnowledgeTreeView) inflate.findViewById(R.id.homework_catalog_list_view);
        this.knowledgeTreeView.setListener(this);
        this.knowledgeEmptyView = (KnowledgeEmptyView) inflate.findViewById(R.id.homework_catalog_empty_view);
        this.knowledgeEmptyView.setTreeView(this.knowledgeTreeView);
        this.knowledgeTreeView.setEmptyView(this.knowledgeEmptyView);
        // Loads with whatever ids are set at this point. If setBookAndStage has not run yet, both
        // ids are null and the cache key becomes "null_null".
        loadKnowledge();
        return inflate;
    }

    public void setBookAndStage(String bookId, String stageId) {
        this.bookId = bookId;
        this.stageId = stageId;
        // Before the view exists there is nothing to draw into, so the ids are only stored and
        // onCreateFragmentView does the first load.
        if (this.knowledgeTreeView != null) {
            loadKnowledge();
        }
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

    @Override // com.iflytek.homework.ui.widget.view.KnowledgeTreeView.KnowLedgeTreeViewListener
    public void onItemClick(KnowledgeInfo knowledgeInfo) {
        // Needs non-empty book and stage ids; unlike the catalog click, no subject id is required.
        if (knowledgeInfo != null && !TextUtils.isEmpty(this.bookId) && !TextUtils.isEmpty(this.stageId)) {
            TopicListActivity.startByKnowledge(getContext(), this.fromThird, this.fromThird ? "third" : "after", this.stageId, this.bookId, knowledgeInfo.getId(), knowledgeInfo.getName(), this.extString, this.topicNum);
        }
    }

    // Uses the cached knowledge list if it is at most a day old, otherwise requests it.
    private void loadKnowledge() {
        // The key joins the stage and book ids with an underscore, so stage "3" and book "b7" read
        // "3_b7". An empty cached string counts as a miss just as an absent one does.
        String cachedTree = (String) CacheManager.getInstance().getIfFresh(this.stageId + "_" + this.bookId, CacheTypeFactory.create(HomeCacheType.stringType3, "KnowledgeList"), 86400L);
        if (TextUtils.isEmpty(cachedTree)) {
            // The ids are copied so the callback can tell whether setBookAndStage changed them
            // while the request was in flight.
            final String reqStageId = this.stageId;
            final String reqBookId = this.bookId;
            ServiceLocator.getInstance().getHomeworkManager().getKnowledges(this.stageId, this.bookId, this.fromThird, new BaseResponseHandler.CommonHandler() {

                @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
                public void onSuccess(Object obj) {
                    // A reply for ids that are no longer current is not drawn, so a slow earlier
                    // request cannot overwrite the tree of a newer selection.
                    if (TextUtils.equals(reqStageId, KnowledgeTreeFragment.this.stageId) && TextUtils.equals(reqBookId, KnowledgeTreeFragment.this.bookId)) {
                        KnowledgeTreeFragment.this.knowledgeTreeView.loadTree(obj.toString(), reqBookId);
                    }
                    // The key is built from the ids the request was made with, so the response is
                    // stored under those ids even if they changed during the request.
                    CacheManager.getInstance().saveWithKey(reqStageId + "_" + reqBookId, obj.toString(), CacheTypeFactory.create(HomeCacheType.stringType3, "KnowledgeList"));
                }

                @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
                public void onFailed(int code, String message) {
                    // loadTree gets the failure message in place of a response body, then the empty
                    // view tells of the failure. Nothing is cached, so the next load goes to the network again.
                    KnowledgeTreeFragment.this.knowledgeTreeView.loadTree(message, KnowledgeTreeFragment.this.bookId);
                    KnowledgeTreeFragment.this.knowledgeEmptyView.showState(KnowledgeEmptyView.CODE_FAILURE);
                }
            });
            // Returns so that the cached path below runs only on a hit; on a miss the tree is
            // filled later by the callback.
            return;
        }
        // On a hit the tree is filled at once from the cache and no request is made.
        this.knowledgeTreeView.loadTree(cachedTree, this.bookId);
    }
}
