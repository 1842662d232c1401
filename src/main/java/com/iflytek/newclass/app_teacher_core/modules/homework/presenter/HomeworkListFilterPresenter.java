/*
 * Turns the server's tree of phase, subject, class and homework type into DaoPhase models for the
 * homework list filter, adding an "all" entry with code or id "-1" at every level. One request
 * feeds one static observer. Its onSuccess builds each phase with its subjects, then folds the
 * classes and types of all subjects in a phase into that phase's "all subjects" entry. It finally
 * folds every subject into a synthetic "all phases" entry placed first. Insertion-ordered maps
 * keep the server's order while dropping repeats by key. The view gets the finished list in one
 * showPhases call, or a hint through showError.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import android.text.TextUtils;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersResponse.ResultBean.PhaseListBean;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoClass;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoHomeworkType;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

import java.util.Map;
import retrofit2.adapter.rxjava2.Result;

/**
 * Presenter that loads the phase, subject, class and homework type options for filtering the
 * homework list.
 */
public class HomeworkListFilterPresenter extends BasePresenter<PhaseListView> {

    public final static int MODE_FIRST = 0;
    public final static int MODE_SECOND = 1;


    public HomeworkListFilterPresenter(PhaseListView mView) {
        super(mView);
    }

    /**
     * The whole option tree comes from one request and goes to the view in a single call.
     */
    public void fetchListFilters(GetHomeworkListFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetHomeworkListFiltersResponse>> respObservale = myApi.getHomeworkListFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new HomeworkListFiltersObserver(this, mView));
    }

    /**
     * Static, so it holds no implicit reference to the presenter, which is kept only in the
     * explicit field.
     */
    private static class HomeworkListFiltersObserver extends MvpDefaultObserver<GetHomeworkListFiltersResponse,PhaseListView>{

        final HomeworkListFilterPresenter presenter;

        HomeworkListFiltersObserver(HomeworkListFilterPresenter homeworkListFilterPresenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = homeworkListFilterPresenter;
        }

        @Override
        protected void onSuccess(GetHomeworkListFiltersResponse response) {
            ArrayList<DaoPhase> daoPhases = new ArrayList<>();
            // Index 0 is always the synthetic "all phases" entry, labelled 全部学段 with code "-1".
            // Its subjects are filled only at the end, once every real phase is known.
            DaoPhase daoPhases1 = new DaoPhase();
            daoPhases1.setCode("-1");
            daoPhases1.setName("全部学段");
            daoPhases.add(daoPhases1);
            // Collects every subject built below, across all phases. The key is the raw phase code
            // followed by the subject code, so the same subject code under two phases stays as two
            // entries. A repeated key replaces the value but keeps its first position. Because the
            // key uses getCodeX() directly, a null phase code gives a key starting with "null".
            Map<String, DaoSubject> daoSubjectMap =new LinkedHashMap<String, DaoSubject>();
            if (response.getResult().getPhaseList() != null && response.getResult().getPhaseList().size() > 0) {
                for (PhaseListBean phaseListBean : response.getResult().getPhaseList()) {
                    DaoPhase daoPhase = new DaoPhase();
                    daoPhase.setCode(TextUtils.isEmpty(phaseListBean.getCodeX()) ? "" : phaseListBean.getCodeX());
                    daoPhase.setName(TextUtils.isEmpty(phaseListBean.getName()) ? "" : phaseListBean.getName());
                    ArrayList<DaoSubject> daoSubjects = new ArrayList<>();
                    // Each phase's subject list starts with its own "all subjects" entry, code
                    // "-1". That entry's class and type lists are set after the subject loop, to
                    // the union of the phase's subjects.
                    DaoSubject daoSubject1 = new DaoSubject();
                    daoSubject1.setCode("-1");
                    daoSubject1.setName("全部学科");
                    daoSubjects.add(daoSubject1);
                    daoSubjectMap.put(phaseListBean.getCodeX()+daoSubject1.getCode(),daoSubject1);
                    // These are per-phase unions, keyed by class id and by type code. A class or
                    // type offered by several subjects of this phase appears once, at the position
                    // of its first occurrence, holding the object from its last occurrence.
                    // Example: subject A with classes c1, c2 and subject B with c2, c3 give -1,
                    // c1, c2, c3.
                    Map<String,DaoClass> daoClassMap =new LinkedHashMap<String,DaoClass>();
                    Map<String,DaoHomeworkType> daoHomeworkTypeMap =new LinkedHashMap<String,DaoHomeworkType>();
                    if (phaseListBean.getSubjectList() != null && phaseListBean.getSubjectList().size() > 0) {
                        for (PhaseListBean.SubjectListBean subjectListBean : phaseListBean.getSubjectList()) {
                            DaoSubject daoSubject = new DaoSubject();
                            daoSubject.setCode(TextUtils.isEmpty(subjectListBean.getCodeX()) ? "" : subjectListBean.getCodeX());
                            daoSubject.setName(TextUtils.isEmpty(subjectListBean.getName()) ? "" : subjectListBean.getName());
                            ArrayList<DaoClass> daoClasses = new ArrayList<>();
                            //显示全部页面
                            DaoClass daoClass1 = new DaoClass();
                            daoClass1.setId("-1");
                            daoClass1.setName("全部班级");
                            daoClasses.add(daoClass1);
                            daoClassMap.put(daoClass1.getId(),daoClass1);
                            if (subjectListBean.getClassList() != null && subjectListBean.getClassList().size() > 0) {
                                for (PhaseListBean.SubjectListBean.ClassListBean classListBean : subjectListBean.getClassList()) {
                                    DaoClass daoClass = new DaoClass();
                                    // Missing ids and names become "". Classes with an empty id
                                    // all share key "" in the union map, so only the last of them
                                    // stays in the union, although each one stays in its own
                                    // subject's list.
                                    daoClass.setId(TextUtils.isEmpty(classListBean.getId()) ? "" : classListBean.getId());
                                    daoClass.setName(TextUtils.isEmpty(classListBean.getName()) ? "" : classListBean.getName());
                                    daoClasses.add(daoClass);
                                    daoClassMap.put(daoClass.getId(),daoClass);
                                }
                            }

                            ArrayList<DaoHomeworkType> daoHomeworkTypes = new ArrayList<>();
                            //显示全部页面
                            DaoHomeworkType daoHomeworkType1 = new DaoHomeworkType();
                            daoHomeworkType1.setCode("-1");
                            daoHomeworkType1.setName("全部练习类型");
                            daoHomeworkTypes.add(daoHomeworkType1);
                            daoHomeworkTypeMap.put(daoHomeworkType1.getCode(),daoHomeworkType1);
                            if (subjectListBean.getHomeworkTypeList() != null && subjectListBean.getHomeworkTypeList().size() > 0) {
                                for (PhaseListBean.SubjectListBean.HomeworkTypeListBean homeworkTypeListBean : subjectListBean.getHomeworkTypeList()) {
                                    DaoHomeworkType daoHomeworkType = new DaoHomeworkType();
                                    daoHomeworkType.setCode(TextUtils.isEmpty(homeworkTypeListBean.getCodeX()) ? "" :homeworkTypeListBean.getCodeX());
                                    daoHomeworkType.setName(TextUtils.isEmpty(homeworkTypeListBean.getName()) ? "" : homeworkTypeListBean.getName());
                                    daoHomeworkTypes.add(daoHomeworkType);
                                    daoHomeworkTypeMap.put(daoHomeworkType.getCode(),daoHomeworkType);
                                }
                            }
                            daoSubject.setDaoClasses(daoClasses);
                            daoSubject.setDaoHomeworkTypes(daoHomeworkTypes);
                            daoSubjects.add(daoSubject);
                            // The subject code in this key has already been normalised to "", but
                            // the phase part is still the raw code.
                            daoSubjectMap.put(phaseListBean.getCodeX()+daoSubject.getCode(),daoSubject);
                        }

                    } else {
                        //页面直接显示全部班级全部练习类型，只有全部学科
                        ArrayList<DaoClass> daoClasses = new ArrayList<>();
                        //显示全部页面，没有具体学科页面
                        DaoClass daoClass1 = new DaoClass();
                        daoClass1.setId("-1");
                        daoClass1.setName("全部班级");
                        daoClasses.add(daoClass1);
                        ArrayList<DaoHomeworkType> daoHomeworkTypes = new ArrayList<>();
                        daoClassMap.put(daoClass1.getId(),daoClass1);
                        //显示全部页面，没有具体学科页面
                        DaoHomeworkType daoHomeworkType1 = new DaoHomeworkType();
                        daoHomeworkType1.setCode("-1");
                        daoHomeworkType1.setName("全部练习类型");
                        daoHomeworkTypes.add(daoHomeworkType1);
                        daoHomeworkTypeMap.put(daoHomeworkType1.getCode(),daoHomeworkType1);
                        daoSubjects.get(0).setDaoHomeworkTypes(daoHomeworkTypes);
                        daoSubjects.get(0).setDaoClasses(daoClasses);
                    }
                    //选择全部时的数据格式
                    ArrayList<DaoClass> daoClassTemp = new ArrayList<>();
                    // Copies the map values, in map order, into new lists and attaches them to
                    // index 0, the phase's "all subjects" entry. This runs for every phase,
                    // whether or not it had subjects; get(0) cannot fail because that entry is
                    // added before anything else.
                    ArrayList<DaoHomeworkType> daoHomeworkTypeTemp = new ArrayList<>();
                    //全部班级全部练习类型列表
                    for(Map.Entry<String,DaoClass> entry:daoClassMap.entrySet()){
                        daoClassTemp.add(entry.getValue());
                    }
                    for(Map.Entry<String,DaoHomeworkType> entry:daoHomeworkTypeMap.entrySet()){
                        daoHomeworkTypeTemp.add(entry.getValue());
                    }
                    daoSubjects.get(0).setDaoClasses(daoClassTemp);
                    daoSubjects.get(0).setDaoHomeworkTypes(daoHomeworkTypeTemp);
                    daoPhase.setSubjects(daoSubjects);
                    daoPhases.add(daoPhase);
                }

            } else {

                //页面直接显示全部学段，只有全部学科
                ArrayList<DaoSubject> daoSubjects = new ArrayList<>();
                //空学段情况
                //显示全部页面，没有具体学科页面
                ArrayList<DaoClass> daoClasses = new ArrayList<>();
                // No phases came from the server. The "all phases" entry alone gets one "all
                // subjects" subject holding only the -1 class and the -1 type. That subject is the
                // only value in daoSubjectMap, under key "-1".
                DaoClass daoClass1 = new DaoClass();
                daoClass1.setId("-1");
                daoClass1.setName("全部班级");
                daoClasses.add(daoClass1);
                //显示全部页面，没有具体学科页面
                ArrayList<DaoHomeworkType> daoHomeworkTypes = new ArrayList<>();
                DaoHomeworkType daoHomeworkType1 = new DaoHomeworkType();
                daoHomeworkType1.setCode("-1");
                daoHomeworkType1.setName("全部练习类型");
                daoHomeworkTypes.add(daoHomeworkType1);
                DaoSubject daoSubject1 = new DaoSubject();
                daoSubject1.setCode("-1");
                daoSubject1.setName("全部学科");
                daoSubject1.setDaoClasses(daoClasses);
                daoSubject1.setDaoHomeworkTypes(daoHomeworkTypes);
                daoSubjects.add(daoSubject1);
                daoSubjectMap.put(daoSubject1.getCode(),daoSubject1);
                // This list is replaced at the end by the global subject list, which is built from
                // daoSubjectMap and so still includes this subject.
                daoPhases.get(0).setSubjects(daoSubjects);

            }

            //选择全部时的数据格式
            ArrayList<DaoClass> daoClassTemp = new ArrayList<>();
            ArrayList<DaoHomeworkType> daoHomeworkTypeTemp = new ArrayList<>();
            ArrayList<DaoSubject> daoSubjectTemp = new ArrayList<>();
            // Builds the subject list for "all phases": a fresh "all subjects" entry first,
            // followed by the map values in insertion order. Those values are each phase's own
            // "all subjects" entry, followed by that phase's subjects.
            DaoSubject daoSubject1 = new DaoSubject();
            daoSubject1.setCode("-1");
            daoSubject1.setName("全部学科");
            daoSubjectTemp.add(daoSubject1);
            //全部班级全部练习类型列表
            for(Map.Entry<String,DaoSubject> entry:daoSubjectMap.entrySet()){
                // contains relies on the models' equals, so duplicates are dropped only as far as
                // DaoSubject, DaoClass and DaoHomeworkType define equality. For example, class c1
                // under subjects of two phases is added twice unless the two objects compare
                // equal.
                DaoSubject daoSubject = entry.getValue();
                if(!daoSubjectTemp.contains(daoSubject)){
                    daoSubjectTemp.add(daoSubject);
                }
                // No null check is needed here. Every map value had its class and type lists set
                // earlier: the subjects in the loop, each phase's "all" entry after it, and the
                // single "all" entry in the no-phase case.
                ArrayList<DaoClass> daoClassList = daoSubject.getDaoClasses();
                for(DaoClass daoClass:daoClassList){
                    if(!daoClassTemp.contains(daoClass)){
                        daoClassTemp.add(daoClass);
                    }

                }
                ArrayList<DaoHomeworkType> daoHomeworkTypeList = daoSubject.getDaoHomeworkTypes();
                for(DaoHomeworkType daoHomeworkType:daoHomeworkTypeList){
                    if(!daoHomeworkTypeTemp.contains(daoHomeworkType)){
                        daoHomeworkTypeTemp.add(daoHomeworkType);
                    }

                }

            }
            // These lists, gathered from every subject, let "all phases" with "all subjects" offer
            // every class and type the server sent.
            daoSubject1.setDaoClasses(daoClassTemp);
            daoSubject1.setDaoHomeworkTypes(daoHomeworkTypeTemp);
            daoPhases.get(0).setSubjects(daoSubjectTemp);
            // Called once, with the finished tree. response.getResult() is dereferenced without a
            // null check near the top, so the success path expects a result object.
            mView.get().showPhases(daoPhases);

        }

        @Override
        protected void onError(ApiException exception) {
            String hint = ERROR.getDefaultHint(exception.getCode());
            mView.get().showError(hint);
        }
    }
}
