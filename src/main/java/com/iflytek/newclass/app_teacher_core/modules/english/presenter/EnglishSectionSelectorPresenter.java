package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncChildSectionsListRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncChildSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncRootChapterListRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncRootSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookRequest;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for choosing a teaching book and browsing its chapter and section tree. It keeps two
 * guards: a loading flag for child-section fetches, and a one-slot queue for saving chapter
 * selections.
 */
public class EnglishSectionSelectorPresenter extends BasePresenter<EssaTreeView> {
    /**
     * The setSelectedChapterList request now in flight, or null when none is pending. Only the
     * observer in EnglishSectionSelectorPresenter$6 clears it.
     */
    public SetSelectedChapterListRequest currentRequest;
    /**
     * True while a child-section request is outstanding. It is set in loadChildSections and
     * cleared by that request's observer on success or on error.
     */
    public boolean loading = false;
    /**
     * The latest save that arrived while currentRequest was busy. A newer call overwrites it, so
     * only the last of several quick saves is sent. For example, saves A, B and C in quick
     * succession send A and then C, and B is never sent.
     */
    public SetSelectedChapterListRequest queuedRequest;

    public EnglishSectionSelectorPresenter(EssaTreeView baseView) {
        super(baseView);
    }

    public void loadSelectedTeachingMaterialBook(String phaseCode, String subjectCode, String teachingBagCode) {
        SelectedTeachingMaterialBookRequest request = new SelectedTeachingMaterialBookRequest(phaseCode, subjectCode, teachingBagCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getSelectedTeachingMaterialBook(request.getParams())).subscribe(new EnglishSectionSelectorPresenter$1(this, this.mView));
    }

    public void loadTeachingMaterialBooks(String phaseCode, String subjectCode, String teachingBagCode) {
        TeachingMaterialBookRequest request = new TeachingMaterialBookRequest(phaseCode, subjectCode, teachingBagCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getTeachingMaterialBook(request.getParams())).subscribe(new EnglishSectionSelectorPresenter$2(this, this.mView));
    }

    public void saveSelectedTeachingMaterialBook(String phaseCode, String subjectCode, String teachingBagCode, String teachingMaterialCode, String homeworkTypeCode) {
        SaveSelectedTeachingMaterialBookRequest request = new SaveSelectedTeachingMaterialBookRequest(phaseCode, subjectCode, teachingBagCode, teachingMaterialCode, homeworkTypeCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).setSelectedTeachingMaterialBook(request.getParams())).subscribe(new EnglishSectionSelectorPresenter$3(this, this.mView));
    }

    /**
     * The request is built field by field and carries the user token. The server field names
     * differ from the parameter names: teachingBagCode is sent as teachingMaterialCode, and
     * teachingMaterialCode is sent as bookletCode.
     */
    public void loadRootChapterList(String phaseCode, String subjectCode, String teachingBagCode, String teachingMaterialCode, String homeworkTypeCode) {
        GetSyncRootChapterListRequest request = new GetSyncRootChapterListRequest();
        request.setToken(UserManager.INSTANCE.getToken());
        request.setPhaseCode(phaseCode);
        request.setSubjectCode(subjectCode);
        request.setTeachingMaterialCode(teachingBagCode);
        request.setBookletCode(teachingMaterialCode);
        request.setHomeworkTypeCode(homeworkTypeCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getSyncRootChapterList(request.getParams())).subscribe(new EnglishSectionSelectorPresenter$4(this, this.mView));
    }

    /**
     * Fetches the children of one node. The root and father nodes go with the observer so the
     * result can be attached where it belongs.
     */
    public void loadChildSections(ESSAListTree rootListTree, ESSAListTree fatherListTree, String bookletCode, String chapterCode) {
        // Ignore further requests while one is still loading
        if (!this.loading) {
            // Set before sending, so a second call during the request is dropped rather than
            // queued. The caller has to repeat the call after the first request completes.
            this.loading = true;
            GetSyncChildSectionsListRequest request = new GetSyncChildSectionsListRequest();
            request.setToken(UserManager.INSTANCE.getToken());
            request.setBookletCode(bookletCode);
            request.setChapterCode(chapterCode);
            NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getSyncChildSectionsList(request.getParams())).subscribe(new EnglishSectionSelectorPresenter$5(this, this.mView, rootListTree, fatherListTree));
        }
    }

    /**
     * Recursively turns server nodes into ESSAListTree items. With a null father a node gets level
     * 0; otherwise its level is the father's level plus 1. With a null root a node becomes its own
     * root, and that root is passed down to all its descendants. Example: top node A (level 0,
     * root A), its child B (level 1, father A, root A), and grandchild C (level 2, father B, root
     * A).
     */
    ArrayList<ESSAListTree> buildRootSectionTrees(ESSAListTree rootListTree, ESSAListTree fatherListTree, List<GetSyncRootSectionsListResponse.ResultBean.NodeListBean> nodeListBeans) {
        ArrayList<ESSAListTree> resultList = new ArrayList<>();
        // A null or empty list yields an empty result, which also ends the recursion at the
        // leaves.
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
                // A node that has a sub list can expand but cannot be clicked. Only leaves are
                // clickable, as set below.
                listTree.setCanExpand(nodeListBean.isIsHaveSubList());
                listTree.setExpanded(nodeListBean.isIsExpand());
                if (rootListTree == null) {
                    listTree.setRootListTree(listTree);
                    listTree.setChildListTreeList(buildRootSectionTrees(listTree, listTree, nodeListBean.getNodeList()));
                } else {
                    listTree.setRootListTree(rootListTree);
                    listTree.setChildListTreeList(buildRootSectionTrees(rootListTree, listTree, nodeListBean.getNodeList()));
                }
                listTree.setCanClick(!nodeListBean.isIsHaveSubList());
                resultList.add(listTree);
            }
        }
        return resultList;
    }

    /**
     * Builds nodes the same way as buildRootSectionTrees, but for the child-section response type.
     * The leaf test reads isIsHaveSubNodeList instead. When called from the observer with a
     * non-null root and father, the new nodes continue the father's level and share the existing
     * root.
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
     * Keeps at most one setSelectedChapterList request in flight at a time.
     */
    public void saveSelectedChapterList(String phaseCode, String subjectCode, String teachingBagCode, String teachingMaterialCode, String homeworkTypeCode, String selectedChapterData) {
        SetSelectedChapterListRequest request = new SetSelectedChapterListRequest(phaseCode, subjectCode, teachingBagCode, teachingMaterialCode, homeworkTypeCode, selectedChapterData);
        // Only one request is sent at a time; the latest one waits until the current one finishes
        if (this.currentRequest == null) {
            this.currentRequest = request;
            sendSetSelectedChapterList(this.currentRequest);
            return;
        }
        // Replaces any earlier queued request, so only the newest one waits.
        this.queuedRequest = request;
    }

    /**
     * Does not touch currentRequest, so callers have to set it before calling. The observer relies
     * on this when it sends the queued request.
     */
    public void sendSetSelectedChapterList(SetSelectedChapterListRequest request) {
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).setSelectedChapterList(request.getParams())).subscribe(new EnglishSectionSelectorPresenter$6(this, this.mView));
    }
}
