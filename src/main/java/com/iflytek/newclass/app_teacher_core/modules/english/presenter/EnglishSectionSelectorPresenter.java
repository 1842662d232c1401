/*
 * Drives a teacher's choice of a textbook and its chapters for English synchronous work, turning
 * server replies into callbacks on an EssaTreeView. Book queries and the book save each fire one
 * request. The chapter outline arrives as a nested node list, which buildRootSectionTrees and
 * buildChildSectionTrees turn into linked ESSAListTree nodes. Two sets of public fields gate
 * traffic: loading lets only one child-section fetch run at a time, while currentRequest and
 * queuedRequest keep at most one chapter-list save in flight and one waiting. Nested observers
 * clear these flags when a reply or error arrives.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncChildSectionsListRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncChildSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncRootChapterListRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncRootSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

public class EnglishSectionSelectorPresenter extends BasePresenter<EssaTreeView> {
    /**
     * The setSelectedChapterList request now in flight, or null when none is pending. Only the
     * observer in SaveChapterListObserver clears it.
     */
    public SetSelectedChapterListRequest currentRequest;
    /**
     * True from the moment loadChildSections sends a request until ChildSectionsObserver sees its
     * success or error; while it is true, further loadChildSections calls are dropped, not
     * deferred.
     */
    public boolean loading = false;
    /**
     * Holds at most one pending save. Each saveSelectedChapterList call made while currentRequest
     * is set overwrites it, and SaveChapterListObserver moves it into currentRequest and sends it
     * when the current save ends.
     */
    public SetSelectedChapterListRequest queuedRequest;

    public EnglishSectionSelectorPresenter(EssaTreeView baseView) {
        super(baseView);
    }

    /**
     * Asks the server which book is currently selected for this phase, subject and teaching bag;
     * the answer reaches the view through showSelectedBook, and a failure through onLoadError.
     */
    public void loadSelectedTeachingMaterialBook(String phaseCode, String subjectCode, String teachingBagCode) {
        SelectedTeachingMaterialBookRequest request = new SelectedTeachingMaterialBookRequest(phaseCode, subjectCode, teachingBagCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getSelectedTeachingMaterialBook(request.getParams())).subscribe(new SelectedBookObserver(this, this.mView));
    }

    /**
     * Fetches the list of books offered for the phase, subject and teaching bag; results go to
     * showTeachingBook and failures to the view's onSaveError.
     */
    public void loadTeachingMaterialBooks(String phaseCode, String subjectCode, String teachingBagCode) {
        TeachingMaterialBookRequest request = new TeachingMaterialBookRequest(phaseCode, subjectCode, teachingBagCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getTeachingMaterialBook(request.getParams())).subscribe(new TeachingBookListObserver(this, this.mView));
    }

    /**
     * Stores the chosen book on the server. Its observer passes neither the success nor the
     * failure on to the view, so the view gets no confirmation from this call.
     */
    public void saveSelectedTeachingMaterialBook(String phaseCode, String subjectCode, String teachingBagCode, String teachingMaterialCode, String homeworkTypeCode) {
        SaveSelectedTeachingMaterialBookRequest request = new SaveSelectedTeachingMaterialBookRequest(phaseCode, subjectCode, teachingBagCode, teachingMaterialCode, homeworkTypeCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).setSelectedTeachingMaterialBook(request.getParams())).subscribe(new SaveSelectedBookObserver(this, this.mView));
    }

    /**
     * Fetches the top of the chapter tree for the chosen book. Unlike the other requests, this one
     * is filled field by field, including the user's token. The teachingBagCode argument goes into
     * the request's teaching material code, and teachingMaterialCode goes into its booklet code.
     * RootSectionsObserver builds the tree with a null root and father, so these nodes start at
     * level 0.
     */
    public void loadRootChapterList(String phaseCode, String subjectCode, String teachingBagCode, String teachingMaterialCode, String homeworkTypeCode) {
        GetSyncRootChapterListRequest request = new GetSyncRootChapterListRequest();
        request.setToken(UserManager.INSTANCE.getToken());
        request.setPhaseCode(phaseCode);
        request.setSubjectCode(subjectCode);
        request.setTeachingMaterialCode(teachingBagCode);
        request.setBookletCode(teachingMaterialCode);
        request.setHomeworkTypeCode(homeworkTypeCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getSyncRootChapterList(request.getParams())).subscribe(new RootSectionsObserver(this, this.mView));
    }

    /**
     * Loads the children of one chapter on demand. rootListTree and fatherListTree are not sent to
     * the server; they ride along in ChildSectionsObserver so the new nodes can be linked under
     * fatherListTree and handed back with it to showTreeData.
     */
    public void loadChildSections(ESSAListTree rootListTree, ESSAListTree fatherListTree, String bookletCode, String chapterCode) {
        // Ignore further requests while one is still loading
        if (!this.loading) {
            // Set before the request is sent, so a second tap that arrives before the reply finds
            // the flag already raised.
            this.loading = true;
            GetSyncChildSectionsListRequest request = new GetSyncChildSectionsListRequest();
            request.setToken(UserManager.INSTANCE.getToken());
            request.setBookletCode(bookletCode);
            request.setChapterCode(chapterCode);
            NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getSyncChildSectionsList(request.getParams())).subscribe(new ChildSectionsObserver(this, this.mView, rootListTree, fatherListTree));
        }
    }

    /**
     * Recursively converts root-section nodes into ESSAListTree nodes, returning an empty list,
     * never null, when the input is null or empty. Each node gets its father's level plus 1, or
     * level 0 when there is no father, and points at the top-level node of its branch as root.
     * Example with a null root and father: top node A gets level 0 and becomes its own root. Its
     * children are built with root A and father A, so they get level 1, and the grandchildren
     * level 2, all with root A.
     */
    ArrayList<ESSAListTree> buildRootSectionTrees(ESSAListTree rootListTree, ESSAListTree fatherListTree, List<GetSyncRootSectionsListResponse.ResultBean.NodeListBean> nodeListBeans) {
        ArrayList<ESSAListTree> resultList = new ArrayList<>();
        if (!(nodeListBeans == null || nodeListBeans.size() <= 0 || nodeListBeans == null)) {
            for (GetSyncRootSectionsListResponse.ResultBean.NodeListBean nodeListBean : nodeListBeans) {
                ESSAListTree listTree = new ESSAListTree();
                if (fatherListTree == null) {
                    listTree.setLevel(0);
                    listTree.setFatherListTree(null);
                } else {
                    listTree.setLevel(fatherListTree.getLevel() + 1);
                    listTree.setFatherListTree(fatherListTree);
                }
                listTree.setCode(nodeListBean.getCodeX());
                listTree.setName(nodeListBean.getName());
                listTree.setType(0);
                listTree.setCanExpand(nodeListBean.isIsHaveSubList());
                listTree.setExpanded(nodeListBean.isIsExpand());
                // A top-level node has no root passed in, so it serves as root for itself and for
                // every node built beneath it.
                if (rootListTree == null) {
                    listTree.setRootListTree(listTree);
                    listTree.setChildListTreeList(buildRootSectionTrees(listTree, listTree, nodeListBean.getNodeList()));
                } else {
                    listTree.setRootListTree(rootListTree);
                    listTree.setChildListTreeList(buildRootSectionTrees(rootListTree, listTree, nodeListBean.getNodeList()));
                }
                // Only nodes without a sub-list can be clicked, so only leaves are selectable.
                listTree.setCanClick(!nodeListBean.isIsHaveSubList());
                resultList.add(listTree);
            }
        }
        return resultList;
    }

    /**
     * Same conversion as buildRootSectionTrees, but for the child-section response, which marks
     * expandable nodes with isIsHaveSubNodeList. ChildSectionsObserver passes a real root and
     * father, so levels continue from the father: children of a level 1 father get level 2, and
     * their own children level 3.
     */
    ArrayList<ESSAListTree> buildChildSectionTrees(ESSAListTree rootListTree, ESSAListTree fatherListTree, List<GetSyncChildSectionsListResponse.ResultBean.NodeListBean> nodeListBeans) {
        ArrayList<ESSAListTree> resultList = new ArrayList<>();
        if (!(nodeListBeans == null || nodeListBeans.size() <= 0 || nodeListBeans == null)) {
            for (GetSyncChildSectionsListResponse.ResultBean.NodeListBean nodeListBean : nodeListBeans) {
                ESSAListTree listTree = new ESSAListTree();
                if (fatherListTree == null) {
                    listTree.setLevel(0);
                    listTree.setFatherListTree(null);
                } else {
                    listTree.setLevel(fatherListTree.getLevel() + 1);
                    listTree.setFatherListTree(fatherListTree);
                }
                listTree.setCode(nodeListBean.getCodeX());
                listTree.setName(nodeListBean.getName());
                listTree.setType(0);
                listTree.setCanExpand(nodeListBean.isIsHaveSubNodeList());
                listTree.setExpanded(nodeListBean.isIsExpand());
                if (rootListTree == null) {
                    listTree.setRootListTree(listTree);
                    listTree.setChildListTreeList(buildChildSectionTrees(listTree, listTree, nodeListBean.getNodeList()));
                } else {
                    listTree.setRootListTree(rootListTree);
                    listTree.setChildListTreeList(buildChildSectionTrees(rootListTree, listTree, nodeListBean.getNodeList()));
                }
                listTree.setCanClick(!nodeListBean.isIsHaveSubNodeList());
                resultList.add(listTree);
            }
        }
        return resultList;
    }

    /**
     * Keeps the server's chapter selection in step without overlapping saves. Example: calls with
     * A, B and C while A is still in flight send A at once, store B in queuedRequest, then replace
     * B with C. When A ends, C is sent, and B is never sent.
     */
    public void saveSelectedChapterList(String phaseCode, String subjectCode, String teachingBagCode, String teachingMaterialCode, String homeworkTypeCode, String selectedChapterData) {
        SetSelectedChapterListRequest request = new SetSelectedChapterListRequest(phaseCode, subjectCode, teachingBagCode, teachingMaterialCode, homeworkTypeCode, selectedChapterData);
        // Only one request is sent at a time; the latest one waits until the current one finishes
        if (this.currentRequest == null) {
            this.currentRequest = request;
            sendSetSelectedChapterList(this.currentRequest);
            return;
        }
        this.queuedRequest = request;
    }

    /**
     * Sends without touching currentRequest or queuedRequest. Both callers set currentRequest
     * first, which is what lets SaveChapterListObserver clear it when the reply arrives.
     */
    public void sendSetSelectedChapterList(SetSelectedChapterListRequest request) {
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).setSelectedChapterList(request.getParams())).subscribe(new SaveChapterListObserver(this, this.mView));
    }

    private static class SelectedBookObserver extends MvpDefaultObserver<SelectedTeachingMaterialBookResponse, EssaTreeView> {
        final EnglishSectionSelectorPresenter presenter;

        SelectedBookObserver(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = englishSectionSelectorPresenter;
        }

        @Override
        protected void onSuccess(SelectedTeachingMaterialBookResponse response) {
            this.mView.get().showSelectedBook(response);
        }

        @Override
        protected void onError(ApiException exception) {
            this.mView.get().onLoadError(exception);
        }
    }

    private static class TeachingBookListObserver extends MvpDefaultObserver<TeachingMaterialBookResponse, EssaTreeView> {
        final EnglishSectionSelectorPresenter presenter;

        TeachingBookListObserver(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = englishSectionSelectorPresenter;
        }

        @Override
        protected void onSuccess(TeachingMaterialBookResponse response) {
            this.mView.get().showTeachingBook(response);
        }

        @Override
        protected void onError(ApiException exception) {
            this.mView.get().onSaveError(exception);
        }
    }

    private static class SaveSelectedBookObserver extends MvpDefaultObserver<SaveSelectedTeachingMaterialBookResponse, EssaTreeView> {
        final EnglishSectionSelectorPresenter presenter;

        SaveSelectedBookObserver(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = englishSectionSelectorPresenter;
        }

        @Override
        protected void onSuccess(SaveSelectedTeachingMaterialBookResponse response) {
        }

        @Override
        protected void onError(ApiException exception) {
            exception.getDisplayMessage();
        }
    }

    private static class RootSectionsObserver extends MvpDefaultObserver<GetSyncRootSectionsListResponse, EssaTreeView> {
        final EnglishSectionSelectorPresenter presenter;

        RootSectionsObserver(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = englishSectionSelectorPresenter;
        }

        /**
         * A null response or a missing result yields an empty list, so showTreeList always
         * receives a list; failures go to the view's onDeleteError.
         */
        @Override
        protected void onSuccess(GetSyncRootSectionsListResponse response) {
            ArrayList<ESSAListTree> resultList = new ArrayList<>();
            if (!(response == null || response.getResult() == null)) {
                List<GetSyncRootSectionsListResponse.ResultBean.NodeListBean> nodeListBeans = response.getResult().getNodeList();
                resultList = this.presenter.buildRootSectionTrees(null, null, nodeListBeans);
            }
            this.mView.get().showTreeList(resultList);
        }

        @Override
        protected void onError(ApiException exception) {
            this.mView.get().onDeleteError(exception);
        }
    }

    private static class ChildSectionsObserver extends MvpDefaultObserver<GetSyncChildSectionsListResponse, EssaTreeView> {
        /**
         * These are the nodes captured when loadChildSections was called; they anchor the new
         * children and are handed back unchanged to showTreeData.
         */
        final ESSAListTree fatherListTree;
        final EnglishSectionSelectorPresenter presenter;
        final ESSAListTree rootListTree;

        ChildSectionsObserver(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper, ESSAListTree rootListTree, ESSAListTree fatherListTree) {
            super(weakReferenceHelper);
            this.presenter = englishSectionSelectorPresenter;
            this.rootListTree = rootListTree;
            this.fatherListTree = fatherListTree;
        }

        @Override
        protected void onSuccess(GetSyncChildSectionsListResponse response) {
            ArrayList<ESSAListTree> resultList = new ArrayList<>();
            if (!(response == null || response.getResult() == null)) {
                List<GetSyncChildSectionsListResponse.ResultBean.NodeListBean> nodeListBeans = response.getResult().getNodeList();
                resultList = this.presenter.buildChildSectionTrees(this.rootListTree, this.fatherListTree, nodeListBeans);
            }
            // Cleared before the view callback, so a view that requests another chapter's children
            // from inside showTreeData is not blocked by the flag.
            this.presenter.loading = false;
            this.mView.get().showTreeData(this.rootListTree, this.fatherListTree, resultList);
        }

        @Override
        protected void onError(ApiException exception) {
            // Cleared on failure too; otherwise one failed fetch would leave loading true and
            // block every later loadChildSections call.
            this.presenter.loading = false;
            this.mView.get().onSubmitError(exception);
        }
    }

    private static class SaveChapterListObserver extends MvpDefaultObserver<SetSelectedChapterListResponse, EssaTreeView> {
        final EnglishSectionSelectorPresenter presenter;

        SaveChapterListObserver(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = englishSectionSelectorPresenter;
        }

        @Override
        protected void onSuccess(SetSelectedChapterListResponse response) {
            // Freeing currentRequest first and then promoting queuedRequest keeps the
            // one-in-flight rule. If nothing is queued, the presenter returns to idle, so the next
            // save is sent at once.
            this.presenter.currentRequest = null;
            if (this.presenter.queuedRequest != null) {
                this.presenter.currentRequest = this.presenter.queuedRequest;
                this.presenter.queuedRequest = null;
                this.presenter.sendSetSelectedChapterList(this.presenter.currentRequest);
            }
        }

        @Override
        protected void onError(ApiException exception) {
            // Failure runs the same hand-off as success, so a failed save does not stall the
            // queue; the failed request itself is not resent.
            this.presenter.currentRequest = null;
            if (this.presenter.queuedRequest != null) {
                this.presenter.currentRequest = this.presenter.queuedRequest;
                this.presenter.queuedRequest = null;
                this.presenter.sendSetSelectedChapterList(this.presenter.currentRequest);
            }
        }
    }
}
