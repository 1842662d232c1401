/*
 * Lets a teacher compose and submit a check-in task: a title, text content of up to 1000
 * characters, two attachment grids (content and answer) and an optional wrong-question statistic
 * with a question count. start checks the phase and subject codes and launches the activity;
 * initData reads the extras and the hint preference, and initView wires the widgets and listeners.
 * Attachments come from either the camera followed by cropping or the local file picker, and
 * onActivityResult turns each result into a FileSelectView item. The Next button runs
 * validateAndSubmit, then checkQuestionSettings, then submitHomework, which builds the request
 * only when both grids report all files uploaded and hands it to the presenter. Back navigation
 * asks for confirmation whenever anything is filled in.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.presenter.DailycheckHomeworkPresenter;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SavePunchHomeworkInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.MessageView;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkWebActivity;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.plugin.file_picker.LocalFileActivity;
import com.iflytek.plugin.file_picker.model.LocalFileModel;
import com.iflytek.plugin.select_image.TakePhotoActivity;
import com.iflytek.plugin.select_image.crop.CropActivity;
import com.iflytek.plugin.upload_file.FileSelectView;
import com.iflytek.plugin.upload_file.FileSelectViewItemInfo;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;

/**
 * 发布打卡任务
 */
public class DailycheckHomeworkActivity extends BaseMvpActivity implements View.OnClickListener, View.OnTouchListener, MessageView {

    private LinearLayout leftLayout;//返回按钮
    private IflytekTextView backIcon;
    private IflytekTextView titleView;//标题

    /**
     * Guide banner. It is shown until the teacher closes it, and closing it stores false under
     * hintKey.
     */
    private RelativeLayout dailycheckHintLayout;
    private IflytekTextView closeHintView;

    private EditText titleEdit, contentEdit;
    TextView contentSizeView;
    /**
     * Two attachment grids. Items added to the content grid carry resourceType 1 and items added
     * to the answer grid carry resourceType 2, so the server request can tell the two groups
     * apart.
     */
    FileSelectView contentImagesView, answerImagesView;
    private Button errorStatisticalButton;
    private RelativeLayout topicNumberLayout;
    TextView topicNumberView;
    private TextView detailsHintView;
    private Button nextButton;

    private static final String SUBJECT_NAME_EXTRA = "subjectName";
    private String phaseCode,subjectCode,phaseName,subjectName ;
    /**
     * 内容 最大字数数限制
     * */
    private static final int MAX_CONTENT_LENGTH = 1000;
    /**
     * The user id is part of the key, so each account on the device keeps its own dismissal flag
     * for the banner. The key is built when the instance is created.
     */
    private String hintKey = "IsDailycheckHint:"+ UserManager.INSTANCE.getUserId();
    private boolean showHint = true;
    /**
     * Address of the guide page. It is opened both by tapping the banner and by tapping the
     * clickable span at the end of the details hint.
     */
    private static final String GUIDE_URL = "http://homework.example/mhwpublic/daliyhomeworkguiding/daliyhomeworkguiding.html";
    /**
     * Request codes come in pairs, one for each grid: a photo result starts a crop with the
     * matching crop code, and the two pick codes return local file selections for the content or
     * answer grid.
     */
    private static final int REQUEST_CONTENT_PHOTO = 1001;
    private static final int REQUEST_ANSWER_PHOTO = 1002;
    private static final int REQUEST_CROP_CONTENT = 1003;
    private static final int REQUEST_CROP_ANSWER = 1004;
    private static final int REQUEST_PICK_CONTENT_FILES = 1005;
    private static final int REQUEST_PICK_ANSWER_FILES = 1006;
    /**
     * The same key is passed to TakePhotoActivity and then used to read the captured paths back as
     * a string list in onActivityResult.
     */
    private static final String EXTRA_PHOTO_PATH = "photo_path";

    //保存草稿相关
    private String draftId = null;
    /**
     * Toggled by the error-statistics button. It controls whether the question-count row is
     * visible, whether submission asks for a count and an answer, and the openMark field of the
     * request.
     */
    private boolean openMark = false;
    private ArrayList<String> questionNumbers;
    /**
     * selectedQuestionIndex is the zero-based position chosen in the number dialog, and
     * questionCount is that position plus one. A questionCount of 0 means no count has been chosen
     * yet.
     */
    int questionCount = 0, selectedQuestionIndex = 0;
    /**
     * The picker is only offered the free slots. For example, with 3 items already in a grid,
     * startMultiSelect gets 9 - 3 = 6.
     */
    int maxFileCount = 9;//最多上传9个文件
    private static final String EXTRA_PHASE_CODE = "phaseCode";
    private static final String EXTRA_SUBJECT_CODE = "subjectCode";
    private static final String EXTRA_PHASE_NAME = "phaseName";
    /***
     * 跳转打卡布置作业页面
     * @param context
     * @param phaseCode
     * @param subjectCode
     * @param phaseName
     * @param subjectName
     * */
    public static void start(Context context,String phaseCode,String subjectCode,String phaseName,String subjectName) {
        // Phase and subject codes are required; the two names may be empty. On failure only a
        // toast is shown and nothing is launched.
        if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
            ToastHelper.showToast(context, "数据异常");
        } else {
            Intent intent = new Intent(context, DailycheckHomeworkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_PHASE_CODE,phaseCode);
            bundle.putString(EXTRA_SUBJECT_CODE,subjectCode);
            bundle.putString(EXTRA_PHASE_NAME,phaseName);
            bundle.putString(SUBJECT_NAME_EXTRA,subjectName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    private DailycheckHomeworkPresenter presenter;

    @Override
    public int layoutId() {
        return R.layout.teac_act_dailycheck_homework;
    }

    /**
     * Mirror of the files picked from local storage for each grid. The list is handed back to
     * LocalFileActivity on every pick and pruned when a grid item is deleted. Camera images are
     * never added to it.
     */
    ArrayList<LocalFileModel> contentLocalFiles = new ArrayList<>();
    ArrayList<LocalFileModel> answerLocalFiles = new ArrayList<>();

    @Override
    public void initData() {
        presenter = new DailycheckHomeworkPresenter(this);
        addPresenter(presenter);

        // A missing bundle, or an empty phase or subject code, shows a toast and finishes the
        // activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phaseCode = bundle.getString(EXTRA_PHASE_CODE, "");
            subjectCode = bundle.getString(EXTRA_SUBJECT_CODE, "");
            phaseName = bundle.getString(EXTRA_PHASE_NAME, "");
            subjectName = bundle.getString(SUBJECT_NAME_EXTRA, "");
            if(TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)){
                showToast("数据异常");
                finish();
            }
        }else{
            showToast("数据异常");
            finish();
        }
        // The default is true, so the banner appears until it has been dismissed once for this
        // user.
        showHint = SharedPreferencesHelper.getBoolean(this, hintKey, true);//是否显示打卡提示
    }

    @Override
    public void initView() {
        initTitleBar13();

        dailycheckHintLayout = $(R.id.rly_dailycheck_hint);
        dailycheckHintLayout.setOnClickListener(this);
        closeHintView = $(R.id.itv_dailycheck_close);
        closeHintView.setOnClickListener(this);
        titleEdit = $(R.id.et_homework_title);
        contentEdit = $(R.id.et_homework_content);
        contentEdit.setOnTouchListener(this);
        contentSizeView = $(R.id.tv_homework_content_size);
        contentImagesView = $(R.id.gv_content_imagers);
        answerImagesView = $(R.id.gv_answer_imagers);
        errorStatisticalButton = $(R.id.btn_error_statistical);
        topicNumberLayout = $(R.id.rly_topic_number);
        topicNumberView = $(R.id.tv_topic_number);
        detailsHintView = $(R.id.tv_details_hint);
        topicNumberLayout.setOnClickListener(this);
        nextButton = $(R.id.btn_next);
        nextButton.setOnClickListener(this);

        if(showHint){
            dailycheckHintLayout.setVisibility(View.VISIBLE);
        }else{
            dailycheckHintLayout.setVisibility(View.GONE);
        }

        // The default title is the current date from CommonUtils followed by the subject name and
        // a fixed suffix. Because this pre-fills the title, canExit later prompts unless the
        // teacher clears it.
        String title = CommonUtils.getDateTime(System.currentTimeMillis()) + subjectName + "打卡任务";
        titleEdit.setText(title);
        // The counter renders as "current/1000" in two colours. At this point current is 0 because
        // the content field is still empty.
        String color = "<font color=\"#262729\">"+ contentEdit.getText().length() + "</font>" + "/" + "<font color=\"#A5A9AF\">"+ MAX_CONTENT_LENGTH + "</font>";
        contentSizeView.setText(Html.fromHtml(color));

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input past the limit is cut in place. The delete triggers this watcher again,
                // and on that pass the length is within range, so only the counter is refreshed.
                // For example, a paste that makes 1005 characters loses characters 1000 to 1004,
                // and the counter shows 1000/1000.
                if (editable.length() > MAX_CONTENT_LENGTH) {
                    //删除多余的文字
                    editable.delete(MAX_CONTENT_LENGTH, editable.length());
                }
                String color = "<font color=\"#262729\">"+ editable.length() + "</font>" + "/" + "<font color=\"#A5A9AF\">"+ MAX_CONTENT_LENGTH + "</font>";
                contentSizeView.setText(Html.fromHtml(color));
            }
        });

        contentImagesView.clearItems();
        contentImagesView.setListener(new FileSelectView.FileSelectViewListener() {
            @Override
            public void onClickAdd() {
                // In the bottom dialog the first choice opens the camera and the second opens the
                // multi-select file picker.
                DialogHelper.showBottomSelectorDialog(DailycheckHomeworkActivity.this, "拍照", "本地文件", new DialogHelper.BottomSelectorDialogListener() {
                    @Override
                    public void firstListener() {
                        TakePhotoActivity.startForResult(DailycheckHomeworkActivity.this, EXTRA_PHOTO_PATH, REQUEST_CONTENT_PHOTO);
                    }

                    @Override
                    public void secondListener() {
                        LocalFileActivity.startMultiSelect(DailycheckHomeworkActivity.this, contentLocalFiles, maxFileCount - contentImagesView.getRealItemCount(), REQUEST_PICK_CONTENT_FILES);
                    }

                    @Override
                    public void cancelListener() {

                    }
                });
            }

            @Override
            public void onClickItem(int i) {

            }

            @Override
            public void onClickItemDelete(int i, FileSelectViewItemInfo fileSelectViewItemInfo) {
                // Camera images are created with file type 100 and never enter contentLocalFiles,
                // so only items of other types are removed from the mirror list.
                if (fileSelectViewItemInfo != null && fileSelectViewItemInfo.getFileType() != 100) {
                    removeLocalFile(contentLocalFiles, fileSelectViewItemInfo.getLocalPath());
                }
            }
        });
        answerImagesView.clearItems();
        // Same wiring as the content grid, but with the answer request codes and answerLocalFiles,
        // so each grid fills and prunes only its own list.
        answerImagesView.setListener(new FileSelectView.FileSelectViewListener() {
            @Override
            public void onClickAdd() {
                DialogHelper.showBottomSelectorDialog(DailycheckHomeworkActivity.this, "拍照", "本地文件", new DialogHelper.BottomSelectorDialogListener() {
                    @Override
                    public void firstListener() {
                        TakePhotoActivity.startForResult(DailycheckHomeworkActivity.this, EXTRA_PHOTO_PATH, REQUEST_ANSWER_PHOTO);
                    }

                    @Override
                    public void secondListener() {
                        LocalFileActivity.startMultiSelect(DailycheckHomeworkActivity.this, answerLocalFiles, maxFileCount - answerImagesView.getRealItemCount(), REQUEST_PICK_ANSWER_FILES);
                    }

                    @Override
                    public void cancelListener() {

                    }
                });
            }

            @Override
            public void onClickItem(int i) {

            }

            @Override
            public void onClickItemDelete(int i, FileSelectViewItemInfo fileSelectViewItemInfo) {
                if (fileSelectViewItemInfo != null && fileSelectViewItemInfo.getFileType() != 100) {
                    removeLocalFile(answerLocalFiles, fileSelectViewItemInfo.getLocalPath());
                }
            }
        });

        errorStatisticalButton.setOnClickListener(this);
        // The question-count row stays hidden until the error-statistics toggle turns openMark on.
        topicNumberLayout.setVisibility(View.GONE);


        // Offers the choices "1" through "50"; the entry at index i reads i + 1.
        questionNumbers = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            questionNumbers.add((i + 1) + "");
        }
        if (questionCount > 0) {
            topicNumberView.setText(questionCount + "题");
        } else {
            topicNumberView.setText("未设置");
        }

        // The span covers the last four characters, the link text at the end of the sentence.
        // LinkMovementMethod is required for a ClickableSpan in a TextView to receive taps.
        SpannableString spanString = new SpannableString("老师可以设置任务题目数，学生任务提交后根据题目序号标记错题。老师可在任务报告查看错题统计和学生错题详情。查看详情");
        spanString.setSpan(new CheckTextView(this), spanString.length()-4, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailsHintView.setText(spanString);
        detailsHintView.setMovementMethod(LinkMovementMethod.getInstance());
        detailsHintView.setHighlightColor(Color.parseColor("#FCA204"));
    }

    /**
     * Link span drawn in orange without underline. Taps that come less than 500 ms after the
     * previous accepted tap are ignored, so a double tap opens the guide once.
     */
    public class CheckTextView extends ClickableSpan{
        private Context context;
        /**
         * Initialised when the span is built, so even the first tap is ignored if it comes within
         * 500 ms of initView.
         */
        private long lastTime = System.currentTimeMillis();
        public CheckTextView(Context context){
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FCA204"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            long curTime = System.currentTimeMillis();
            // Example: taps at t and t + 300 ms open the guide once; a third tap at t + 600 ms
            // opens it again, because it is measured against the last accepted tap.
            if(curTime - lastTime > 500){
                HomeworkWebActivity.start(DailycheckHomeworkActivity.this, GUIDE_URL, "玩转打卡任务", false);
                lastTime = curTime;
            }

        }
    }

    /**
     * Scans the whole list and keeps the last entry whose path equals localPath, then removes that
     * one object. If several entries share the path, only one is removed. A null or empty list, or
     * no match, leaves the list unchanged.
     */
    final void removeLocalFile(ArrayList<LocalFileModel> localFiles, String localPath) {
        LocalFileModel tmpModel = null;
        if (localFiles != null && localFiles.size() > 0) {
            for (LocalFileModel temp : localFiles) {
                if (temp.getPath().equals(localPath)) {
                    tmpModel = temp;
                }
            }
        }
        if (tmpModel != null) {
            localFiles.remove(tmpModel);
        }
    }

    /**初始化TitleBar 布局*/
    private void initTitleBar13() {
        leftLayout = $(R.id.ib_lly_left);
        backIcon = $(R.id.ib_itv_back);
        backIcon.setVisibility(View.VISIBLE);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("打卡任务");
        backIcon.setOnClickListener(this);
    }

    /**
     * Uses the received string as the draft id, opens PublishWorkActivity with it, then logs an
     * event with fixed module and event ids.
     */
    @Override
    public void showError(String error) {
        draftId = error;
        PublishWorkActivity.startWithDraftId(this, draftId);
        LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021050").build());
    }

    @Override
    public void showMessage(String message) {
        showLongToast(message);
    }

    /**
     * Only the content field is handled. While its text can scroll, the parent is asked not to
     * intercept the gesture, so a swipe scrolls the text instead of the outer layout; the request
     * is released on ACTION_UP. Returning false lets the EditText handle the event as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() ==  R.id.et_homework_content) {
            if(isContentScrollable(contentEdit)){
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * The scroll range is the text layout height minus the inner view height. Example: a 600 px
     * layout in a 400 px view with 20 px padding at top and bottom gives 600 - 360 = 240, and at
     * scrollY 0 the check 0 < 239 holds, so the text is scrollable. Short text gives a negative
     * range, for example -100; then scrollY 0 fails both tests and the result is false.
     */
    private boolean isContentScrollable(EditText editText){
        boolean contentScrollable = false;
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1)) {
            contentScrollable = true;
        }
        return contentScrollable;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_itv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.rly_dailycheck_hint) {
            HomeworkWebActivity.start(DailycheckHomeworkActivity.this, GUIDE_URL, "玩转打卡任务", false);
        } else if (view.getId() == R.id.itv_dailycheck_close) {
            // Persisting false means initData reads false on later launches, and the banner starts
            // hidden.
            dailycheckHintLayout.setVisibility(View.GONE);
            SharedPreferencesHelper.putBoolean(this, hintKey, false);
        } else if (view.getId() == R.id.btn_error_statistical) {
            // Each tap flips the toggle and updates the button background and the visibility of
            // the question-count row to match.
            openMark = !openMark;
            if (openMark) {
                errorStatisticalButton.setBackgroundResource(R.drawable.iteac_ic_green_selected);
                topicNumberLayout.setVisibility(View.VISIBLE);
            } else {
                errorStatisticalButton.setBackgroundResource(R.drawable.iteac_ic_green_unselected);
                topicNumberLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.rly_topic_number) {
            // The dialog opens at the previous selection. The position is zero-based, so choosing
            // position 4 sets questionCount to 5 and shows "5题".
            DialogHelper.showSelectorNumberDialog(this, "设置题目数量", questionNumbers, selectedQuestionIndex, "取消", "确认", new DialogHelper.SelectorNumberDialogListener() {
                @Override
                public void leftButtonListener() {

                }

                @Override
                public void onSelected(int positon) {
                    selectedQuestionIndex = positon;
                    questionCount = selectedQuestionIndex + 1;
                    if (questionCount > 0) {
                        topicNumberView.setText(questionCount + "题");
                    } else {
                        topicNumberView.setText("未设置");
                    }
                }
            });
        } else if (view.getId() == R.id.btn_next) {
            validateAndSubmit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results are handled only when data is non-null; their resultCode is not checked.
        // The resultCode-specific crop branches come before the generic crop branches, so crop
        // results 10000, 10001 and 10002 restart the camera for the same grid and never add an
        // item.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTENT_PHOTO && data != null) {//题目内容拍照完成
            ArrayList<String> capturePaths = data.getStringArrayListExtra(EXTRA_PHOTO_PATH);
            // Only the first captured path is cropped.
            CropActivity.startCrop(this, capturePaths.get(0), REQUEST_CROP_CONTENT);
        } else if (requestCode == REQUEST_ANSWER_PHOTO && data != null) {//答案拍照完成
            ArrayList<String> capturePaths = data.getStringArrayListExtra(EXTRA_PHOTO_PATH);
            CropActivity.startCrop(this, capturePaths.get(0), REQUEST_CROP_ANSWER);
        } else if (requestCode == REQUEST_CROP_CONTENT && resultCode == 10000) {//题目内容裁剪重拍
            TakePhotoActivity.startForResult(this, EXTRA_PHOTO_PATH, REQUEST_CONTENT_PHOTO);
        } else if (requestCode == REQUEST_CROP_ANSWER && resultCode == 10000) {//答案裁剪重拍
            TakePhotoActivity.startForResult(this, EXTRA_PHOTO_PATH, REQUEST_ANSWER_PHOTO);
        } else if (requestCode == REQUEST_CROP_CONTENT && resultCode == 10001) {//题目内容裁剪重拍
            TakePhotoActivity.startForResult(this, EXTRA_PHOTO_PATH, REQUEST_CONTENT_PHOTO);
        } else if (requestCode == REQUEST_CROP_ANSWER && resultCode == 10001) {//答案裁剪重拍
            TakePhotoActivity.startForResult(this, EXTRA_PHOTO_PATH, REQUEST_ANSWER_PHOTO);
        } else if (requestCode == REQUEST_CROP_CONTENT && resultCode == 10002) {//题目内容裁剪重拍
            TakePhotoActivity.startForResult(this, EXTRA_PHOTO_PATH, REQUEST_CONTENT_PHOTO);
        } else if (requestCode == REQUEST_CROP_ANSWER && resultCode == 10002) {//答案裁剪重拍
            TakePhotoActivity.startForResult(this, EXTRA_PHOTO_PATH, REQUEST_ANSWER_PHOTO);
        } else if (requestCode == REQUEST_CROP_CONTENT && data != null) {
            // Makes the grid focusable and moves focus onto it, off the text fields.
            contentImagesView.setFocusable(true);
            contentImagesView.setFocusableInTouchMode(true);
            contentImagesView.requestFocus();

            String outputPath = data.getStringExtra("output_path");
            if (outputPath != null) {
                // Camera images get file type 100, status 0, size 0 and resourceType 1. They are
                // not added to contentLocalFiles, which matches the delete listener's skip of type
                // 100.
                FileSelectViewItemInfo itemInfo = new FileSelectViewItemInfo();
                itemInfo.setAdd(false);
                itemInfo.setFileType(100);
                itemInfo.setStatus(0);
                itemInfo.setLocalPath(outputPath);
                itemInfo.setCanDelete(true);
                itemInfo.setResourceType(1);
                itemInfo.setFileName("图片");
                itemInfo.setFileSize(0);
                contentImagesView.addItem(itemInfo);//显示到正文内容
            }
        } else if (requestCode == REQUEST_CROP_ANSWER && data != null) {
            answerImagesView.setFocusable(true);
            answerImagesView.setFocusableInTouchMode(true);
            answerImagesView.requestFocus();

            String outputPath = data.getStringExtra("output_path");
            if (outputPath != null) {
                FileSelectViewItemInfo itemInfo = new FileSelectViewItemInfo();
                itemInfo.setAdd(false);
                itemInfo.setFileType(100);
                itemInfo.setStatus(0);
                itemInfo.setLocalPath(outputPath);
                itemInfo.setCanDelete(true);
                // resourceType 2 marks this image as part of the answer group.
                itemInfo.setResourceType(2);
                itemInfo.setFileName("图片");
                itemInfo.setFileSize(0);
                answerImagesView.addItem(itemInfo);//显示到答案
            }
        } else if (requestCode == REQUEST_PICK_CONTENT_FILES && data != null) {
            // The selection comes back as a serializable list under key_selected_list; a missing
            // extra is treated as no selection.
            ArrayList<LocalFileModel> localFiles = data.getSerializableExtra("key_selected_list") == null ? null : (ArrayList<LocalFileModel>) data.getSerializableExtra("key_selected_list");
            if (localFiles != null && localFiles.size() > 0) {
                //本地资源
                contentLocalFiles.addAll(localFiles);
                for (LocalFileModel item : localFiles) {
                    FileSelectViewItemInfo itemInfo = new FileSelectViewItemInfo();
                    itemInfo.setAdd(false);
                    // Picker types 1 to 4 become file types 401 to 404, and anything else becomes
                    // 0. In submitHomework these map on to resType, so a picker type 3 becomes 403
                    // and then resType 3, and a picker type 2 becomes 402 and then resType 5.
                    switch (item.getFileType()) {
                        case 1:
                            itemInfo.setFileType(401);
                            break;
                        case 2:
                            itemInfo.setFileType(402);
                            break;
                        case 3:
                            itemInfo.setFileType(403);
                            break;
                        case 4:
                            itemInfo.setFileType(404);
                            break;
                        default:
                            itemInfo.setFileType(0);
                            break;
                    }
                    itemInfo.setStatus(0);
                    itemInfo.setLocalPath(item.getPath());
                    itemInfo.setCanDelete(true);
                    itemInfo.setResourceType(1);
                    itemInfo.setFileName(item.getName());
                    itemInfo.setFileSize(item.getSize());
                    contentImagesView.addItem(itemInfo);
                }
            }

        } else if (requestCode == REQUEST_PICK_ANSWER_FILES && data != null) {
            // Same handling as the content pick, but the models go into answerLocalFiles and the
            // items carry resourceType 2.
            ArrayList<LocalFileModel> localFiles = data.getSerializableExtra("key_selected_list") == null ? null : (ArrayList<LocalFileModel>) data.getSerializableExtra("key_selected_list");
            if (localFiles != null && localFiles.size() > 0) {
                //本地资源
                answerLocalFiles.addAll(localFiles);
                for (LocalFileModel item : localFiles) {
                    FileSelectViewItemInfo itemInfo = new FileSelectViewItemInfo();
                    itemInfo.setAdd(false);
                    switch (item.getFileType()) {
                        case 1:
                            itemInfo.setFileType(401);
                            break;
                        case 2:
                            itemInfo.setFileType(402);
                            break;
                        case 3:
                            itemInfo.setFileType(403);
                            break;
                        case 4:
                            itemInfo.setFileType(404);
                            break;
                        default:
                            itemInfo.setFileType(0);
                            break;
                    }
                    itemInfo.setStatus(0);
                    itemInfo.setLocalPath(item.getPath());
                    itemInfo.setCanDelete(true);
                    itemInfo.setResourceType(2);
                    itemInfo.setFileName(item.getName());
                    itemInfo.setFileSize(item.getSize());
                    answerImagesView.addItem(itemInfo);
                }
            }
        }
    }

    /**
     * 监听回退键和标题栏返回按钮退出页面事件
     */
    @Override
    public void onBackPressed() {
        // When canExit returns false it has already shown the dialog. Its exit button calls finish
        // directly instead of returning here.
        if (canExit()) {
            super.onBackPressed();
        }
    }

    private boolean canExit() {
        boolean result = true;
        // Exit is free only if the title, the content and both grids are all empty. Any other
        // state opens the confirmation dialog and returns false.
        if (TextUtils.isEmpty(titleEdit.getText())
                && TextUtils.isEmpty(contentEdit.getText())
                && contentImagesView.getRealItemCount() == 0
                && answerImagesView.getRealItemCount() == 0) {
            result = true;
        } else {
            result = false;
            DialogHelper.showDefaultDialog(this, "温馨提示", "退出后将不保存当前编辑内容，是否确认退出？", "我要退出", "继续编辑", new DialogHelper.DefaultDialogListener() {
                @Override
                public void leftButtonListener() {
                    finish();
                }

                @Override
                public void rightButtonListener() {

                }
            });
        }
        return result;
    }

    /**
     * A title that is empty after trimming stops submission. With statistics off, a dialog warns
     * the teacher: its right button continues to checkQuestionSettings, and its left button only
     * closes the dialog so the teacher can turn statistics on.
     */
    private void validateAndSubmit() {
        if(TextUtils.isEmpty(titleEdit.getText().toString().trim())){
            showLongToast("请输入任务名称");
            return;
        }
        if (!openMark) {
            DialogHelper.showDefaultDialog(this, "温馨提示", "您未设置错题统计，错题统计能有效把握学生任务完成情况。", "去设置", "暂不设置", new DialogHelper.DefaultDialogListener() {
                @Override
                public void leftButtonListener() {

                }

                @Override
                public void rightButtonListener() {
                    checkQuestionSettings();
                }
            });
        } else {
            checkQuestionSettings();
        }
    }

    /**
     * With statistics on, a count of 0 stops submission with a toast. With a count but no answer
     * files, a dialog asks, and its right button submits anyway. In all other cases the task is
     * submitted directly. Since onSelected always yields at least 1, a count of 0 here means no
     * count was ever chosen.
     */
    final void checkQuestionSettings() {
        if (openMark && questionCount == 0) {
            showLongToast("请设置题目数");
        } else if (openMark && answerImagesView.getRealItemCount() == 0) {
            DialogHelper.showDefaultDialog(this, "温馨提示", "您已设置错题统计，但未上传答案学生可能无法自批自改。", "去上传", "暂不上传", new DialogHelper.DefaultDialogListener() {
                @Override
                public void leftButtonListener() {

                }

                @Override
                public void rightButtonListener() {
                    submitHomework();
                }
            });
        } else {
            submitHomework();
        }
    }

    final void submitHomework() {
        // The request is built only when both grids report every item uploaded; otherwise a toast
        // is shown and nothing is sent.
        if(contentImagesView.isAllUploaded() && answerImagesView.isAllUploaded()){
            SavePunchHomeworkInfoRequest request = new SavePunchHomeworkInfoRequest();
            request.setToken(UserManager.INSTANCE.getToken());
            request.setSubjectCode(subjectCode);
            request.setPhaseCode(phaseCode);
            request.setDraftId(draftId);
            // The task type is sent as the fixed string "13".
            request.setHwType("13");
            request.setHomeworkName(titleEdit.getText().toString().trim());
            request.setHomeworkContent("" + contentEdit.getText().toString().trim());
            request.setOpenMark(openMark);
            request.setQuestionCount(questionCount);

            // Attachments are grouped as type 1 for content and type 2 for answer. A group is
            // added only if it has at least one source, and homeworkSources is set only when at
            // least one group exists.
            ArrayList<SavePunchHomeworkInfoRequest.HomeworkSources> sourcesList = new ArrayList<>();
            //内容
            SavePunchHomeworkInfoRequest.HomeworkSources groupSource = new SavePunchHomeworkInfoRequest.HomeworkSources();;
            ArrayList<SavePunchHomeworkInfoRequest.Sources> sources = new ArrayList<>();
            if(contentImagesView.getItemList() != null){
                for(FileSelectViewItemInfo info : contentImagesView.getItemList()){
                    // Skips the grid's add placeholder, which is not a real file.
                    if(!info.isAdd()){
                        SavePunchHomeworkInfoRequest.Sources source = new SavePunchHomeworkInfoRequest.Sources();
                        source.setResourceId(info.getResourceId());
                        source.setResourceType(info.getResourceType());
                        // getNumber must hold an integer string, or parseInt throws
                        // NumberFormatException.
                        source.setSortOrder(Integer.parseInt(info.getNumber()));
                        source.resourcePath = info.getUploadedUrl();
                        source.resourceName = info.getFileName();
                        source.resSize = info.getFileSize();
                        // Maps grid file types to server resType: 0 to 6, 100 to 7, 401 to 1, 402
                        // to 5, 403 to 3, 404 to 2, 405 to 4, and any other value to 6.
                        switch (info.getFileType()) {
                            case 0:
                                source.resType = 6;
                                break;
                            case 100:
                                source.resType = 7;
                                break;
                            case 401:
                                source.resType = 1;
                                break;
                            case 402:
                                source.resType = 5;
                                break;
                            case 403:
                                source.resType = 3;
                                break;
                            case 404:
                                source.resType = 2;
                                break;
                            case 405:
                                source.resType = 4;
                                break;
                            default:
                                source.resType = 6;
                                break;
                        }
                        sources.add(source);
                    }
                }
            }
            groupSource.setType(1);
            groupSource.setSources(sources);
            if (sources != null && sources.size() > 0) {
                sourcesList.add(groupSource);
            }

            //答案
            SavePunchHomeworkInfoRequest.HomeworkSources groupAnswerSource = new SavePunchHomeworkInfoRequest.HomeworkSources();;
            ArrayList<SavePunchHomeworkInfoRequest.Sources> answerSources = new ArrayList<>();
            if(answerImagesView.getItemList() != null){
                for(FileSelectViewItemInfo info : answerImagesView.getItemList()){
                    // Same conversion as the content loop, applied to the answer grid's items.
                    if(!info.isAdd()){
                        SavePunchHomeworkInfoRequest.Sources source = new SavePunchHomeworkInfoRequest.Sources();
                        source.setResourceId(info.getResourceId());
                        source.setResourceType(info.getResourceType());
                        source.setSortOrder(Integer.parseInt(info.getNumber()));
                        source.resourcePath = info.getUploadedUrl();
                        source.resourceName = info.getFileName();
                        source.resSize = info.getFileSize();
                        switch (info.getFileType()) {
                            case 0:
                                source.resType = 6;
                                break;
                            case 100:
                                source.resType = 7;
                                break;
                            case 401:
                                source.resType = 1;
                                break;
                            case 402:
                                source.resType = 5;
                                break;
                            case 403:
                                source.resType = 3;
                                break;
                            case 404:
                                source.resType = 2;
                                break;
                            case 405:
                                source.resType = 4;
                                break;
                            default:
                                source.resType = 6;
                                break;
                        }
                        answerSources.add(source);
                    }
                }
            }
            groupAnswerSource.setType(2);
            groupAnswerSource.setSources(answerSources);
            if (answerSources != null && answerSources.size() > 0) {
                sourcesList.add(groupAnswerSource);
            }

            if (sourcesList != null && sourcesList.size() > 0) {
                request.setHomeworkSources(sourcesList);
            }
            // The presenter was created in initData with this activity as its MessageView, so any
            // reply arrives through showMessage or showError.
            presenter.savePunchHomeworkInfo(request);
        }else{
            showLongToast("仍有图片、文件未上传完成");
        }
    }
}
