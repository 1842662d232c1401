/*
 * Loads the knowledge-point tree for a grade and subject and shows it. It first tries a raw JSON
 * response cached in ACache under a grade-and-subject key, and otherwise requests it through
 * TopicSearchModel. Both paths clear knowledgeList, parse with isLevel1 true so top-level nodes
 * are appended to it, and then call showKnowledgeTree. That method caches a fresh network
 * response, restores the expanded nodes saved per user, and passes the flat list to the view.
 * getKnowledgePoint must run first, because it stores the gradeCode and subjectCode used in every
 * cache key.
 */
package com.iflytek.ztf.ui.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.Knowledge;
import com.iflytek.ztf.model.PaperTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSearchPresenter extends MvpBasePresenter<TopicSearchContract.ITopicSearchView> implements TopicSearchContract.TopicSearchBasePresenter {
    private String gradeCode;
    private String subjectCode;
    /**
     * Flat list the view displays: the top-level nodes from parsing, plus the children that
     * showKnowledgeTree inserts under expanded nodes. Both load paths share it and clear it before
     * each parse.
     */
    private ArrayList<Knowledge> knowledgeList = new ArrayList<>();
    private TopicSearchModel topicSearchModel = new TopicSearchModel(new TopicSearchModel.TopicSearchModelListener() {
        @Override
        public void onReqKnowledgeSuccess(String response) {
            // The response is dropped when the view is detached, because showKnowledgeTree calls
            // getView() without checking.
            if (!isViewAttached()) {
                return;
            }
            // 获取知识点
            knowledgeList.clear();
            // Parsing the raw response with isLevel1 true fills knowledgeList as a side effect.
            parseKnowledgeList(response, true);
            // The raw response is passed so it gets cached; the cache path passes null instead, so
            // the cached text is not written again.
            showKnowledgeTree(response);
        }

        @Override
        public void onRequestDataFailure(int code, String errMsg) {
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "服务异常";
            }
            if (isViewAttached()) {
                getView().showError(code, errMsg);
            }
        }
    });

    /**
     * Requires an attached view that is also a Context, because it is cast for ACache.
     */
    void showKnowledgeTree(String cacheValue) {
        getView().dismissLoading();
        if (CollectionUtils.isEmpty(knowledgeList)) {
            getView().showError(0, "没有获取到知识点");
        } else {
            if (!TextUtils.isEmpty(cacheValue)) {
                // 缓存 7 天
                ACache.get((Context) getView()).put("ztf_key_knowledge_cache" + gradeCode + subjectCode, cacheValue, 604800);
            }

            Knowledge cacheLevel1 = (Knowledge) ACache.get((Context) getView()).getAsObject(GlobalVariables.getUserId() + gradeCode + subjectCode + "level1");
            Knowledge cacheLevel2 = (Knowledge) ACache.get((Context) getView()).getAsObject(GlobalVariables.getUserId() + gradeCode + subjectCode + "level2");

            // Matching uses Knowledge's equality and indexOf. A null cacheLevel1 skips this block,
            // since the list holds only parsed nodes.
            if (knowledgeList.contains(cacheLevel1)) {
                knowledgeList.get(knowledgeList.indexOf(cacheLevel1)).setExpand(cacheLevel1.isExpand());
                if (!CollectionUtils.isEmpty(cacheLevel1.getChildren()) && cacheLevel1.getChildren().contains(cacheLevel2)) {
                    // The flag is set on the child inside cacheLevel1's own children, and those
                    // children are the ones inserted into the list below.
                    cacheLevel1.getChildren().get(cacheLevel1.getChildren().indexOf(cacheLevel2)).setExpand(cacheLevel2.isExpand());
                }
            }

            if (cacheLevel1 != null) {
                int pos = cacheLevel1.getPos();
                // Expands the node by inserting its cached children right after it. For example,
                // pos 2 with three children puts them at indices 3, 4 and 5. Level 2 is handled
                // after this, so its stored pos applies to the list that already holds these
                // children.
                knowledgeList.addAll(pos + 1, cacheLevel1.getChildren());
            }
            if (cacheLevel2 != null) {
                int pos = cacheLevel2.getPos();
                knowledgeList.addAll(pos + 1, cacheLevel2.getChildren());
            }
            getView().showContent(knowledgeList);
        }
    }

    /**
     * Recursive parser. Every call returns its own list, but only the top-level call (isLevel1
     * true) also appends to knowledgeList, so children stay nested inside their parents. On
     * malformed JSON the stack trace is printed and the nodes parsed so far are kept.
     */
    List<Knowledge> parseKnowledgeList(String subList, boolean isLevel1) {
        List<Knowledge> kList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(subList);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject knowledgeInfo = jsonArray.optJSONObject(i);
                    Knowledge knowledge = new Knowledge();
                    knowledge.setCode(knowledgeInfo.optString("code"));
                    knowledge.setLevel(knowledgeInfo.optInt("level"));
                    knowledge.setName(knowledgeInfo.optString("name"));
                    knowledge.setParentCode(knowledgeInfo.optString("parentCode"));

                    if (knowledgeInfo.has("children")) {
                        // optString turns the children array back into JSON text, and the
                        // recursive call parses that text with isLevel1 false.
                        knowledge.setChildren(parseKnowledgeList(knowledgeInfo.optString("children"), false));
                        // hasChild is set only when at least one child was parsed, so an empty
                        // children array leaves it unset.
                        if (!CollectionUtils.isEmpty(knowledge.getChildren())) {
                            knowledge.setHasChild(true);
                        }
                    }
                    kList.add(knowledge);
                    if (isLevel1) {
                        knowledgeList.add(knowledge);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kList;
    }

    @Override
    public void getKnowledgePoint(String gradeCode, String subjectCode) {
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        if (isViewAttached()) {
            getView().showLoading();
            String knowledge = ACache.get(((Activity) getView())).getAsString("ztf_key_knowledge_cache" + gradeCode + subjectCode);
            if (TextUtils.isEmpty(knowledge)) {
                // 从网络加载
                topicSearchModel.getKnowledgePoint(gradeCode, subjectCode);
            } else {
                // 从本地加载
                knowledgeList.clear();
                parseKnowledgeList(knowledge, true);
                showKnowledgeTree(null);
            }
        }
    }

    @Override
    public void goToSearchResult(PaperTask paperTask, Knowledge knowledge, String searchKey) {
        // Navigation happens only when the view is an Activity, and is silently skipped otherwise.
        if (getView() instanceof Activity) {
            TopicSearchResultActivity.start((Activity) getView(), paperTask, knowledge, searchKey);
        }
    }
}
