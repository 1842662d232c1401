/*
 * Handles the subject and homework-type response for HomeworkMainFragment, then starts the
 * homework load. The isSingleSubject flag hides the subject tabs. An entry named 全部 is added
 * first, and subjectList is parsed and appended only when tabs are shown. A non-empty homework
 * type list shows the type text, the ongoing and ended tabs become clickable, and refreshHomework
 * runs. A failed request, or any exception while parsing or applying the response, shows a
 * network-error prompt whose refresh button calls loadHomeworkList.
 */
package com.iflytek.homework.ui.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkSubjectInfo;
import com.iflytek.homework.model.HomeworkTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SubjectsResponseHandler implements BaseResponseHandler.CommonHandler {
    final HomeworkMainFragment fragment;

    SubjectsResponseHandler(HomeworkMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {

        Gson gson = new Gson();
        String jsonStr = (String) result;
        try {

            // The prompt is hidden before parsing. An exception later in the block shows the error
            // prompt again, possibly after the 全部 entry has already been added.
            fragment.promptView.hide();
            JSONObject json = new JSONObject(jsonStr);
            fragment.hideTabs = json.getBoolean("isSingleSubject");  //单学科不需要切换
            HomeworkSubjectInfo allSubject = new HomeworkSubjectInfo();
            allSubject.setName("全部");
            fragment.subjects.add(allSubject);

            if (!fragment.hideTabs) {
                ArrayList<HomeworkSubjectInfo> sub = gson.fromJson(json.getString("subjectList"),
                        new TypeToken<List<HomeworkSubjectInfo>>() {
                        }.getType());
                fragment.subjects.addAll(sub);
            }

            fragment.homeworkTypes = gson.fromJson(json.getString("homewrokTypeList"),
                    new TypeToken<List<HomeworkTypeInfo>>() {
                    }.getType());
            // A null or empty type list hides the type text.
            if (fragment.homeworkTypes != null && fragment.homeworkTypes.size() > 0) {
                fragment.homeworkTypeText.setVisibility(View.VISIBLE);
            } else {
                fragment.homeworkTypeText.setVisibility(View.GONE);
            }

            fragment.unendText.setClickable(true);
            fragment.endText.setClickable(true);

            fragment.refreshHomework();

        } catch (Exception e) {
            e.printStackTrace();
            fragment.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
            fragment.promptView.showWithButtonListener(fragment.getContext().getString(R.string.str_network_error), R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    fragment.loadHomeworkList();
                }

            });

        }
    }

    @Override
    public void onFailed(int code, String desc) {

        fragment.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        fragment.promptView.showWithButtonListener(fragment.getContext().getString(R.string.str_network_error), R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                fragment.loadHomeworkList();
            }

        });
    }
}
