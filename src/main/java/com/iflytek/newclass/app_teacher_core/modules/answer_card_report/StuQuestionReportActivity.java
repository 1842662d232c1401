/*
 * Shows one student's report on one set of homework questions. It reads the homework id,
 * student-homework id, student name and a one-based sub-question index from the intent, then asks
 * a presenter for the question detail. When the detail arrives, it fills in the prompt text, the
 * question images and attachments, and the answer images and attachments. It then flattens every
 * sub-question into one list and builds a pager with one fragment per sub-question. That flat list
 * and the current page index are shared by showDetail, the page listener and nextQuestion, which
 * hide the next button on the last page. initView uses the name set by initData, and initEvent
 * starts loading only after the views are bound, so the three must run in that order.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter.MvpFragmentPagerAdapter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment.ChoiceQuestionAnswerFragment;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment.JudgeQuestionAnswerFragment;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment.RevisingSubjectiveQuestionFragment;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment.SubjectiveQuestionAnswerFragment;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter.BigQuestionDetailPresenter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.BigQuestionDetailView;
import com.iflytek.app.framework.widget.MyViewPager;
import com.iflytek.plugin.download_file.FileDownloadItemInfo;
import com.iflytek.plugin.download_file.FileDownloadView;
import com.iflytek.plugin.download_file.StoragePaths;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen controller and presenter callback target: the presenter reports back through
 * onDetailLoaded or onDetailError.
 */
public class StuQuestionReportActivity extends BaseMvpActivity implements BigQuestionDetailView {

    public static final String EXTRA_HW_ID = "hwId";

    public static final String EXTRA_STU_HW_ID = "stuHwId";

    public static final String EXTRA_STU_NAME = "STU_NAME";

    //question type codes of the sub-questions
    private static final String QUESTION_TYPE_00 = "00";
    /**
     * Codes in this group are shown with the choice-question fragment.
     */
    private static final String QUESTION_TYPE_01 = "01";
    private static final String QUESTION_TYPE_03 = "03";

    /**
     * Codes 02 and 04 go to a subjective fragment chosen by revise status, and 05 goes to the
     * judge fragment; any other code gets no page.
     */
    private static final String QUESTION_TYPE_02 = "02";
    private static final String QUESTION_TYPE_04 = "04";
    private static final String QUESTION_TYPE_05 = "05";

    private static final String EXTRA_BIG_QUESTION_INDEX = "bigQuestionIndex";

    /**
     * Zero-based index of the page currently shown in answerViewPager, kept in step by the page
     * listener and by nextQuestion.
     */
    int currentIndex = 0;
    private int bigQuestionIndex;
    private String hwId;
    private String stuHwId;
    private String stuName;
    private LoadStateWidget loadStateWidget;
    private FileDownloadView questionFileView;
    private FileDownloadView answerFileView;
    private LinearLayout questionImageLayout;
    private TextView hwTipView;
    private TextView answerTimeView;
    private LinearLayout answerImageLayout;
    private RelativeLayout answerLayout;
    private LinearLayout dataLayout;
    private MyViewPager answerViewPager;
    Button nextButton;

    /**
     * Every non-null sub-question from every main-list entry, in display order; its size decides
     * when the next button is hidden.
     */
    List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> optionList = new ArrayList<>();

    /**
     * Launches this screen. bigQuestionIndex is one-based, so the first sub-question is 1;
     * showDetail later checks it against the number of sub-questions.
     */
    public static void start(Context context, String name, String hwId, String stuHwId, int bigQuestionIndex) {
        Intent intent = new Intent(context, StuQuestionReportActivity.class);
        intent.putExtra(EXTRA_BIG_QUESTION_INDEX, bigQuestionIndex);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_STU_NAME, name);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_answer_question_report;
    }

    /**
     * Copies the launch extras into fields. A missing index defaults to 0, which fails the range
     * check in showDetail and closes the screen.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        stuName = intent.getStringExtra(EXTRA_STU_NAME);
        bigQuestionIndex = intent.getIntExtra(EXTRA_BIG_QUESTION_INDEX, 0);
    }

    @Override
    public void initView() {
        // Depends on stuName, so initData must already have run.
        setTitle(stuName + "的练习报告");
        questionFileView = $(R.id.fdv_doc);
        answerFileView = $(R.id.fdv_doc_answer);
        questionImageLayout = $(R.id.ll_show_question);
        answerImageLayout = $(R.id.ll_show_answer);
        hwTipView = $(R.id.tv_work);
        answerTimeView = $(R.id.tv_answer_time);
        answerViewPager = $(R.id.viewpager_answer);
        nextButton = $(R.id.btn_next_question);
        answerLayout = $(R.id.rl_answer);
        dataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);
        // Hands the data area to the load-state widget so that its loading, error and hidden
        // states switch that area in and out.
        loadStateWidget.setContextView(dataLayout);

        // Records a view event with both ids; the topic id is sent empty.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1005")
                .setEventId("10051010")
                .addInfo("hw_id", hwId)
                .addInfo("stu_hw_id", stuHwId)
                .addInfo("topicId", "")
                .build());

    }

    @Override
    public void initEvent() {
        // Swiping changes the page without nextQuestion, so this listener keeps currentIndex and
        // the next button in step with the pager.
        answerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MyLogUtil.d("");
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Guards against an empty list and out-of-range positions before comparing with
                // the last index, because optionList.size() - 1 is -1 when the list is empty.
                if (!CommonUtils.isEmpty(optionList) && currentIndex < optionList.size()) {
                    nextButton.setVisibility(currentIndex == (optionList.size() - 1) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MyLogUtil.d("");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextQuestion();
            }
        });
        // The presenter is held only locally; its result comes back through the
        // BigQuestionDetailView methods of this activity.
        BigQuestionDetailPresenter presenter = new BigQuestionDetailPresenter(this);
        // Shows loading before the request so that onDetailLoaded (hideState) or onDetailError
        // (showError) can replace it.
        loadStateWidget.showEmbedLoading();
        presenter.loadBigQuestionDetail(UserManager.INSTANCE.getToken(), hwId, stuHwId);
    }

    /**
     * Moves one page forward only when the next index lies inside both optionList and the
     * adapter's page count. The adapter can hold fewer pages than optionList, because
     * sub-questions with an unmatched type or revise status get no fragment.
     */
    final void nextQuestion() {
        if (!CommonUtils.isEmpty(optionList) && currentIndex < optionList.size()
                && answerViewPager.getAdapter() != null && currentIndex + 1 < answerViewPager.getAdapter().getCount()) {
            // Pre-increment updates currentIndex before paging; the page listener then receives
            // the same position.
            answerViewPager.setCurrentItem(++currentIndex);
            // Example with 4 sub-questions: going from index 2 to 3 makes currentIndex equal to
            // size - 1, so the button is hidden.
            nextButton.setVisibility(currentIndex == (optionList.size() - 1) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the whole screen from one response in four steps: prompt text, question resources,
     * answer resources, then the sub-question pager. A null result leaves the screen as it is, and
     * the caller still hides the loading state afterwards.
     */
    private void showDetail(BigQuestionDetailResponse bigQuestionDetailResponse) {
        // Running one-based number given to each sub-question across all main-list entries.
        int index = 0;
        if (bigQuestionDetailResponse.getResult() != null) {
            // Empties the flat list first so that a repeated call does not append the same
            // sub-questions twice.
            optionList.clear();
            BigQuestionDetailResponse.ResultBean resultBean = bigQuestionDetailResponse.getResult();
            //设置作业内容
            String hwTip = resultBean.getHwTip();
            if (!TextUtils.isEmpty(hwTip)) {
                // The label prefix is exactly 5 characters, so the spans on 0..5 colour it and
                // make it bold while the tip text after it keeps the default style.
                SpannableString spannableString = new SpannableString("练习内容：" + hwTip);
                ForegroundColorSpan colorSpanBlue = new ForegroundColorSpan(Color.parseColor("#FF262729"));
                spannableString.setSpan(colorSpanBlue, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hwTipView.setText(spannableString);
            } else {
                // With no tip, the same styled label is followed by a dash placeholder.
                SpannableString spannableString = new SpannableString("练习内容：--");
                ForegroundColorSpan colorSpanBlue = new ForegroundColorSpan(Color.parseColor("#FF262729"));
                spannableString.setSpan(colorSpanBlue, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hwTipView.setText(spannableString);
            }
            //设置题目
            if (!CommonUtils.isEmpty(resultBean.getQuesResList())) {
                // Sorts the response's list in place by the bean's own ordering before the split,
                // so images and attachments both keep that order.
                Collections.sort(resultBean.getQuesResList());
                List<BigQuestionDetailResponse.ResultBean.QuesResListBean> pictureList = new ArrayList<>();
                List<BigQuestionDetailResponse.ResultBean.QuesResListBean> attachmentList = new ArrayList<>();
                for (int i = 0; i < resultBean.getQuesResList().size(); i++) {
                    BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = resultBean.getQuesResList().get(i);
                    // Resource type 7 goes to the image strip; every other type becomes a
                    // downloadable attachment.
                    if (quesResListBean.getResType() == 7) {
                        pictureList.add(quesResListBean);
                    } else {
                        attachmentList.add(quesResListBean);
                    }
                }
                if (!CommonUtils.isEmpty(pictureList)) {
                    questionImageLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> uploadQuestionFilePaths = new ArrayList<>();
                    for (int i = 0; i < pictureList.size(); i++) {
                        BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = pictureList.get(i);
                        // Converted paths are used in preference to the raw resource path, and
                        // each converted path gets its own thumbnail, so one resource can produce
                        // several images. A resource with neither gets no thumbnail.
                        if (!CommonUtils.isEmpty(quesResListBean.getTransformPaths())) {
                            for (int j = 0; j < quesResListBean.getTransformPaths().size(); j++) {
                                uploadQuestionFilePaths.add(quesResListBean.getTransformPaths().get(j));
                            }
                        } else if (!TextUtils.isEmpty(quesResListBean.getResourcePath())) {
                            uploadQuestionFilePaths.add(quesResListBean.getResourcePath());
                        }
                    }

                    for (int i = 0; i < uploadQuestionFilePaths.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Each thumbnail is a fixed square of the dimen_156 size. The horizontal
                        // spacing here is padding inside the view, whereas the answer thumbnails
                        // use margins.
                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), getResources().getDimensionPixelOffset(R.dimen.dimen_156));
                        imageView.setLayoutParams(mLayoutParams);
                        imageView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                        ImgLoader.INSTANCE.loadImage(uploadQuestionFilePaths.get(i), R.mipmap.teac_img_load_def, imageView);
                        final int finalI = i;
                        // Every thumbnail gets the same path list plus its own position, so the
                        // preview opens on the image that was tapped.
                        final ArrayList<String> finalImagePath = uploadQuestionFilePaths;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagePreviewActivity.actionStart(StuQuestionReportActivity.this, finalI, finalImagePath);
                            }
                        });
                        questionImageLayout.addView(imageView);
                    }
                } else {
                    questionImageLayout.setVisibility(View.GONE);
                }

                if (!CommonUtils.isEmpty(attachmentList)) {
                    questionFileView.setVisibility(View.VISIBLE);
                    ArrayList<FileDownloadItemInfo> fileDownloadItemInfos = new ArrayList<>();
                    for (int i = 0; i < attachmentList.size(); i++) {
                        BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = attachmentList.get(i);
                        FileDownloadItemInfo fileDownloadItemInfo = new FileDownloadItemInfo();
                        fileDownloadItemInfo.setFileName(quesResListBean.getResourceName());
                        // Maps the resource type to the file-type code the download view expects;
                        // 6 and any unknown type both map to 0.
                        switch (quesResListBean.getResType()) {
                            case 1:
                                fileDownloadItemInfo.setFileType(401);
                                break;
                            case 2:
                                fileDownloadItemInfo.setFileType(404);
                                break;
                            case 3:
                                fileDownloadItemInfo.setFileType(403);
                                break;
                            case 4:
                                fileDownloadItemInfo.setFileType(405);
                                break;
                            case 5:
                                fileDownloadItemInfo.setFileType(402);
                                break;
                            case 6:
                                fileDownloadItemInfo.setFileType(0);
                                break;
                            default:
                                fileDownloadItemInfo.setFileType(0);
                                break;
                        }
                        fileDownloadItemInfo.setFileUrl(quesResListBean.getResourcePath());
                        // Local target is the resource name inside a per-resource directory named
                        // by resourceId. When childPath rejects the name, the attachment is
                        // dropped from the list.
                        String questionFilePath = childPath(StoragePaths.getExternalFilesSubDir(getAppContext(), quesResListBean.getResourceId()), quesResListBean.getResourceName());
                        if (questionFilePath == null) {
                            continue;
                        }
                        Log.i("测试", "文件目录1:" + questionFilePath);
                        fileDownloadItemInfo.setFilePath(questionFilePath);
                        // Status 4 marks a file already on disk and 0 one that still has to be
                        // downloaded; the progress starts at 0 either way.
                        if (StoragePaths.fileExists(questionFilePath)) {
                            fileDownloadItemInfo.setFileStatus(4);
                        } else {
                            fileDownloadItemInfo.setFileStatus(0);
                        }
                        fileDownloadItemInfo.setFileDownloadProgress(0);
                        fileDownloadItemInfo.setFileByteSize(quesResListBean.getResSize());
                        fileDownloadItemInfos.add(fileDownloadItemInfo);
                    }
                    questionFileView.setItems(fileDownloadItemInfos);
                } else {
                    questionFileView.setVisibility(View.GONE);
                }
            }
            //设置答案
            if (!CommonUtils.isEmpty(resultBean.getAnsResList())) {
                // Splits the answer resources with the same rule as the question resources: type 7
                // is an image, everything else an attachment.
                List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerImageList = new ArrayList<>();
                List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerAttachmentList = new ArrayList<>();
                for (int i = 0; i < resultBean.getAnsResList().size(); i++) {
                    BigQuestionDetailResponse.ResultBean.QuesResListBean bean = resultBean.getAnsResList().get(i);
                    if (bean.getResType() == 7) {
                        answerImageList.add(bean);
                    } else {
                        answerAttachmentList.add(bean);
                    }
                }
                ArrayList<String> uploadAnswerFilePaths = new ArrayList<>();
                collectImagePaths(answerImageList,uploadAnswerFilePaths);
                // With no images and no attachments, the no-answer text is shown and both the
                // image and file areas are hidden.
                if(CommonUtils.isEmpty(answerAttachmentList) && CommonUtils.isEmpty(uploadAnswerFilePaths)){
                    answerTimeView.setText("未上传答案");
                    answerTimeView.setVisibility(View.VISIBLE);
                    answerImageLayout.setVisibility(View.GONE);
                    answerFileView.setVisibility(View.GONE);
                } else if (!CommonUtils.isEmpty(uploadAnswerFilePaths)) {
                    answerFileView.setVisibility(View.GONE);
                    answerTimeView.setVisibility(View.GONE);
                    answerImageLayout.setVisibility(View.VISIBLE);
                    showAnswerImages(uploadAnswerFilePaths);
                }else if (!CommonUtils.isEmpty(answerAttachmentList)) {
                    answerFileView.setVisibility(View.VISIBLE);
                    answerTimeView.setVisibility(View.GONE);
                    answerImageLayout.setVisibility(View.GONE);
                }
                // Builds the answer attachment list with the same type mapping, path check and
                // status rules as the question attachments.
                if (!CommonUtils.isEmpty(answerAttachmentList)) {
                    answerFileView.setVisibility(View.VISIBLE);
                    ArrayList<FileDownloadItemInfo> fileDownloadItemInfos = new ArrayList<>();
                    for (int i = 0; i < answerAttachmentList.size(); i++) {
                        BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = answerAttachmentList.get(i);
                        FileDownloadItemInfo fileDownloadItemInfo = new FileDownloadItemInfo();
                        fileDownloadItemInfo.setFileName(quesResListBean.getResourceName());
                        switch (quesResListBean.getResType()) {
                            case 1:
                                fileDownloadItemInfo.setFileType(401);
                                break;
                            case 2:
                                fileDownloadItemInfo.setFileType(404);
                                break;
                            case 3:
                                fileDownloadItemInfo.setFileType(403);
                                break;
                            case 4:
                                fileDownloadItemInfo.setFileType(405);
                                break;
                            case 5:
                                fileDownloadItemInfo.setFileType(402);
                                break;
                            case 6:
                                fileDownloadItemInfo.setFileType(0);
                                break;
                            default:
                                fileDownloadItemInfo.setFileType(0);
                                break;
                        }
                        fileDownloadItemInfo.setFileUrl(quesResListBean.getResourcePath());
                        String answerFilePath = childPath(StoragePaths.getExternalFilesSubDir(getAppContext(), quesResListBean.getResourceId()), quesResListBean.getResourceName());
                        if (answerFilePath == null) {
                            continue;
                        }
                        Log.i("测试", "文件目录2:" + answerFilePath);
                        fileDownloadItemInfo.setFilePath(answerFilePath);
                        if (StoragePaths.fileExists(answerFilePath)) {
                            fileDownloadItemInfo.setFileStatus(4);
                        } else {
                            fileDownloadItemInfo.setFileStatus(0);
                        }
                        fileDownloadItemInfo.setFileDownloadProgress(0);
                        fileDownloadItemInfo.setFileByteSize(quesResListBean.getResSize());
                        fileDownloadItemInfos.add(fileDownloadItemInfo);
                    }
                    answerFileView.setItems(fileDownloadItemInfos);
                } else {
                    answerFileView.setVisibility(View.GONE);
                }
            } else {
                // A missing or empty answer resource list gives the same no-answer state as the
                // empty case above.
                answerTimeView.setText("未上传答案");
                answerTimeView.setVisibility(View.VISIBLE);
                answerImageLayout.setVisibility(View.GONE);
                answerFileView.setVisibility(View.GONE);
            }
            //获取小题并且设置题号
            if (!CommonUtils.isEmpty(resultBean.getMainList())) {
                for (int j = 0; j < resultBean.getMainList().size(); j++) {
                    BigQuestionDetailResponse.ResultBean.MainListBean mainListBean = resultBean.getMainList().get(j);
                    List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> questionBeans = mainListBean.getOptionList();
                    if (!CommonUtils.isEmpty(questionBeans)) {
                        for (int k = 0; k < questionBeans.size(); k++) {
                            BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean = questionBeans.get(k);
                            // Null options are skipped without using up a number, so wholeSort
                            // stays continuous.
                            if (optionListBean != null) {
                                optionListBean.setQuestionType(mainListBean.getQuestionType());
                                index++;
                                optionListBean.setWholeSort(index);
                                optionListBean.setSortTitle(mainListBean.getSortTitle());
                                optionListBean.setPublicAnswer(resultBean.isPubAnswer());
                                optionList.add(optionListBean);
                            }
                        }
                    }
                }
                List<BaseMvpFragment> fragments = new ArrayList<>();
                for (BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean : optionList) {
                    BaseMvpFragment fragment = null;
                    switch (optionListBean.getQuestionType()) {
                        case QUESTION_TYPE_00:
                        case QUESTION_TYPE_01:
                        case QUESTION_TYPE_03:
                            fragment = ChoiceQuestionAnswerFragment.newInstance(optionListBean);
                            break;
                        case QUESTION_TYPE_04:
                        case QUESTION_TYPE_02:
                            // Subjective items with revise status 3 or 4 use the revising fragment
                            // and 0 to 2 the plain one; any other status creates no page.
                            if (optionListBean.getReviseStatus() == 4 || optionListBean.getReviseStatus() == 3) {
                                fragment = RevisingSubjectiveQuestionFragment.newInstance(optionListBean);
                            } else if (optionListBean.getReviseStatus()==0 || optionListBean.getReviseStatus()==1 || optionListBean.getReviseStatus()==2) {
                                fragment = SubjectiveQuestionAnswerFragment.newInstance(optionListBean);
                            }
                            break;
                        case QUESTION_TYPE_05:
                            fragment = JudgeQuestionAnswerFragment.newInstance(optionListBean);
                            break;
                        default:
                            break;
                    }
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                }
                // Without at least one fragment, no adapter is set and the index is not checked.
                if (!CommonUtils.isEmpty(fragments)) {
                    MvpFragmentPagerAdapter adapter = new MvpFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                    answerViewPager.setAdapter(adapter);
                    // The one-based index must fall within 1..optionList.size(); otherwise the
                    // screen closes. Example: with 5 sub-questions, index 5 opens page 4 and hides
                    // the next button, while index 0 or 6 closes the screen.
                    if (CommonUtils.isEmpty(optionList) || bigQuestionIndex < 1 || bigQuestionIndex > optionList.size()) {
                        MyLogUtil.e("QuestionReportActivity", "bigQuestionIndex错误");
                        finish();
                    } else {
                        // Converts the one-based index to the pager's zero-based position. The
                        // page listener then sets currentIndex to that position.
                        answerViewPager.setCurrentItem(bigQuestionIndex - 1);
                        nextButton.setVisibility(bigQuestionIndex == optionList.size() ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Joins a directory and a file name, and returns null when the canonical form of the result is
     * not strictly inside the directory or cannot be resolved. Example: dir "/a/b" with name
     * "../c" resolves to "/a/c", which does not start with "/a/b/", so the result is null.
     */
    private static String childPath(Object dir, String name) {
        String path = dir + "/" + name;
        try {
            String base = new File(String.valueOf(dir)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The added separator stops a sibling such as "/a/bc" from passing as a child of
            // "/a/b".
            if (!target.startsWith(base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Presenter success callback. It fills the screen first and then hides the loading state,
     * which also happens when showDetail has decided to finish.
     */
    @Override
    public void onDetailLoaded(BigQuestionDetailResponse bigQuestionDetailResponse) {
        showDetail(bigQuestionDetailResponse);
        loadStateWidget.hideState();
    }

    /**
     * Adds one square thumbnail per answer path, spaced with margins, each opening the preview at
     * its own position within the full list. The layout is hidden when the list is empty and shown
     * otherwise.
     */
    private void showAnswerImages(final ArrayList<String> uploadFilePaths) {
        for (int i = 0; i < uploadFilePaths.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), getResources().getDimensionPixelOffset(R.dimen.dimen_156));
            mLayoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
            imageView.setLayoutParams(mLayoutParams);
            ImgLoader.INSTANCE.loadImage(uploadFilePaths.get(i), R.mipmap.teac_img_load_def, imageView);
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewActivity.actionStart(StuQuestionReportActivity.this, finalI, uploadFilePaths);
                }
            });
            answerImageLayout.addView(imageView);
        }
        if (CommonUtils.isEmpty(uploadFilePaths)) {
            answerImageLayout.setVisibility(View.GONE);
        } else {
            answerImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the given image beans in place and appends their paths to the caller's list. Converted
     * paths take priority over the resource path, and beans with neither add nothing.
     */
    private void collectImagePaths(List<BigQuestionDetailResponse.ResultBean.QuesResListBean > answerImageList, List<String> uploadAnswerFilePaths) {
        Collections.sort(answerImageList);
        for (int i = 0; i < answerImageList.size(); i++) {
            BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = answerImageList.get(i);
            List<String> transformPaths = quesResListBean.getTransformPaths();
            if (!CommonUtils.isEmpty(transformPaths)) {
                for (int j = 0; j < transformPaths.size(); j++) {
                    uploadAnswerFilePaths.add(transformPaths.get(j));
                }
            } else if (!TextUtils.isEmpty(quesResListBean.getResourcePath())) {
                uploadAnswerFilePaths.add(quesResListBean.getResourcePath());
            }
        }
    }

    /**
     * The message text is not used; the generic error state replaces the loading view.
     */
    @Override
    public void onDetailError(String errorMsg) {
        loadStateWidget.showError();
    }
}
