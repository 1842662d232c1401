/*
 * Screen that loads one assigned homework by id and shows it in a type-specific fragment. start
 * checks the id and launches the activity; initData reads the id and creates the presenter, and
 * initView asks it to load the detail. The view callbacks showCardTypeDetail and showError receive
 * the outcome. showCardTypeDetail picks a practice fragment for hwType 3 or a punch fragment for
 * hwType 13, builds their models from the response, and places the fragment in R.id.fl_content;
 * any other type only shows a toast.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.ContentModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.DocumentModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.ImageModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.PracticeModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.PunchDownModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.TopModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.presenter.CardTypeHomeworkDetailPresenter;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.view.HomeworkDetailView;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo.CardTypeHomeworkDetailResponse;

import java.util.ArrayList;

/**
 * 查看已布置作业详情页【卡片、打卡】
 */
public class LookAssignedHomeworkDetailActivity extends BaseMvpActivity implements HomeworkDetailView {
    private static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    private String homeworkId;
    private CardTypeHomeworkDetailPresenter presenter;
    private Fragment contentFragment;

    public static void start(Context context, String hwId) {
        // An empty id never opens the screen and shows a toast instead, so initData can expect a
        // non-empty extra when the screen is launched through start.
        if (StringUtils.isEmpty(hwId)) {
            ToastHelper.showCommonToast(context, "作业id无效");
        } else {
            Intent intent = new Intent(context, LookAssignedHomeworkDetailActivity.class);
            intent.putExtra(EXTRA_HW_ID, hwId);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_look_assigned_homework_detail;
    }

    @Override
    public void initData() {
        homeworkId = getIntent().getStringExtra(EXTRA_HW_ID);
        presenter = new CardTypeHomeworkDetailPresenter(this);
    }

    @Override
    public void initView() {
        // Loading starts as soon as the views are set up, so initData must already have created
        // the presenter.
        presenter.loadDetail(homeworkId);
    }

    @Override
    public void showCardTypeDetail(CardTypeHomeworkDetailResponse response) {
        // An empty title falls back to a fixed placeholder text.
        setTitle(StringUtils.isEmpty(response.result.hwTitle) ? "未知" : response.result.hwTitle);
        if (response.result.hwType == 3) {
            contentFragment = PracticeDetailFragment.newInstance(buildPracticeModel(response), buildTopModel(response));
        } else if (response.result.hwType == 13) {
            contentFragment = PunchDetailFragment.newInstance(buildPunchDownModel(response), buildTopModel(response));
        } else {
            // For other hwType values no fragment is created or replaced, so the container keeps
            // whatever it held.
            showUnsupported();
            return;
        }
        // 显示详情内容
        fragmentManager.beginTransaction().replace(R.id.fl_content, contentFragment).commitAllowingStateLoss();
    }

    /**
     * Flattens the response's main items into a PracticeModel. Each main item's totalScore is
     * added to the model's totalScore, and each option list's size is added to totalCount; for
     * example, items of 5 and 3 points with 4 and 2 options add 8 and 6. mainList and each opts
     * list are always created, so they are empty rather than null when the response has none.
     */
    private PracticeModel buildPracticeModel(CardTypeHomeworkDetailResponse response) {
        PracticeModel practiceModel = new PracticeModel();
        practiceModel.mainList = new ArrayList<>();

        if (!CommonUtils.isEmpty(response.result.mainList)) {
            for (CardTypeHomeworkDetailResponse.Result.MainList item : response.result.mainList) {
                practiceModel.totalScore += item.totalScore;
                PracticeModel.MainPracticeModel mainModel = new PracticeModel.MainPracticeModel();
                mainModel.isObject = item.isObject;
                mainModel.optionCount = item.optionCount;
                mainModel.sort = item.sort;
                mainModel.totalScore = item.totalScore;
                mainModel.type = item.type;
                mainModel.opts = new ArrayList<>();
                practiceModel.mainList.add(mainModel);

                // A main item with no options still appears in mainList, with an empty opts list,
                // and adds nothing to totalCount.
                if (!CommonUtils.isEmpty(item.optionList)) {
                    practiceModel.totalCount += item.optionList.size();
                    for (CardTypeHomeworkDetailResponse.Result.MainList.OptionList subItem : item.optionList) {
                        PracticeModel.OptionPracticeModel optionModel = new PracticeModel.OptionPracticeModel();
                        optionModel.answer = subItem.answer;
                        optionModel.type = subItem.type;
                        optionModel.isObject = subItem.isObject;
                        optionModel.score = subItem.score;
                        optionModel.sort = subItem.sort;
                        mainModel.opts.add(optionModel);
                    }
                }
            }
        }
        return practiceModel;
    }

    private PunchDownModel buildPunchDownModel(CardTypeHomeworkDetailResponse response) {
        PunchDownModel model = new PunchDownModel();
        // Only the marking flag and the marked question count are carried over to the punch
        // fragment.
        model.isOpenMark = response.result.isOpenMark;
        model.markedQuesCount = response.result.markedQuesCount;
        return model;
    }

    /**
     * Splits resources into images and documents. resType 7 becomes an ImageModel from the path,
     * and any other type becomes a DocumentModel that keeps its id, name, size and raw resType,
     * which the fragment later maps to a file type.
     */
    private TopModel buildTopModel(CardTypeHomeworkDetailResponse response) {
        TopModel model = new TopModel();
        // With no answer resources, answerModel is not assigned here, which makes the fragment
        // show its empty-answer text.
        if (!CommonUtils.isEmpty(response.result.ansResList)) {
            // 作业答案
            model.answerModel = new AnswerModel();
            model.answerModel.docs = new ArrayList<>();
            model.answerModel.imgs = new ArrayList<>();
            for (CardTypeHomeworkDetailResponse.Result.ResList res : response.result.ansResList) {
                if (res.resType == 7) {
                    // 图片
                    model.answerModel.imgs.add(new ImageModel(res.resourcePath));
                } else {
                    // 文档
                    DocumentModel doc = new DocumentModel();
                    doc.url = res.resourcePath;
                    doc.resId = res.resourceId;
                    doc.name = res.resourceName;
                    doc.resType = res.resType;
                    doc.size = res.resSize;
                    model.answerModel.docs.add(doc);
                }
            }
        }

        // The content model is always created so the description can be shown, but its docs and
        // imgs are not assigned here when quesResList is empty.
        model.contentModel = new ContentModel();
        model.contentModel.description = response.result.hwTip;

        if (!CommonUtils.isEmpty(response.result.quesResList)) {
            // 作业描述及题目
            model.contentModel.docs = new ArrayList<>();
            model.contentModel.imgs = new ArrayList<>();
            for (CardTypeHomeworkDetailResponse.Result.ResList res : response.result.quesResList) {
                if (res.resType == 7) {
                    // 图片
                    model.contentModel.imgs.add(new ImageModel(res.resourcePath));
                } else {
                    // 文档
                    DocumentModel doc = new DocumentModel();
                    doc.url = res.resourcePath;
                    doc.resId = res.resourceId;
                    doc.name = res.resourceName;
                    doc.resType = res.resType;
                    doc.size = res.resSize;
                    model.contentModel.docs.add(doc);
                }
            }
        }
        return model;
    }

    @Override
    public void showError(String message) {
        // The error message is shown as a toast, and the screen stays as it was, with no fragment
        // added.
        hideLoading();
        showToast(message);
    }

    private void showUnsupported() {
        showToast("暂不支持此类型");
    }

    private void hideLoading() {
    }
}
