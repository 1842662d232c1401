package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.AddGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeStudentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for the add-students request. It takes the raw body as a string because a refused add
 * can still carry a student list that must be parsed.
 */
class AddGroupStudentActPresenter$3 extends MvpDefaultObserver<String, GradeStudentView>{
    final AddGroupStudentPresenter presenter;
    AddGroupStudentActPresenter$3(AddGroupStudentPresenter presenter, WeakReferenceHelper helper) {
        super(helper);
        this.presenter = presenter;
    }

    /**
     * The body is parsed twice. The first pass as BaseResponse only reads the code; only a non-200
     * code leads to a second pass as AddGroupStudentResponse.
     */
    @Override
    protected void onSuccess(String bodyBean) {
        Gson gson = new Gson();
        BaseResponse baseResponse = gson.fromJson(bodyBean, BaseResponse.class);
        if(baseResponse.code == 200) {
            mView.get().showProgress2();
        } else {
            ArrayList<StudentInfo> studentInfos = new ArrayList<>();
            // Any parse failure or missing result is caught here; the view then gets an empty
            // list, never null.
            try {
                AddGroupStudentResponse addGroupStudentResponse = gson.fromJson(bodyBean, AddGroupStudentResponse.class);
                List<AddGroupStudentResponse.ResultBean.StudentListBean> studentList = addGroupStudentResponse.getResult().getStudentList();
                if (studentList != null && studentList.size() > 0) {
                    for (AddGroupStudentResponse.ResultBean.StudentListBean studentListBean : studentList) {
                        StudentInfo studentInfo = new StudentInfo();
                        studentInfo.setStudentId(studentListBean.getStudentId());
                        studentInfo.setName(studentListBean.getName());
                        studentInfo.setStatus(studentListBean.getStatus());
                        studentInfos.add(studentInfo);
                    }
                }
            } catch (Exception e1) {
                Log.i("Error", "AddGroupStudentActPresenter异常，详情查看相关代码注释（#1）");
            }
            // For code 3094 with students returned, the message is blanked so only the list is
            // shown. Any other code passes the server's info along.
            if (baseResponse.code == 3094 && studentInfos.size() > 0) {
                mView.get().showStudentsFor("", studentInfos);
            } else {
                mView.get().showStudentsFor(baseResponse.info, studentInfos);
            }

        }
    }

    /**
     * On a transport error the list is null rather than empty.
     */
    @Override
    protected void onError(ApiException e) {
        mView.get().showStudentsFor(e.getDisplayMessage(), null);
    }
}
