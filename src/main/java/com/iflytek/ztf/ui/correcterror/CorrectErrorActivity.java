/*
 * Screen where the user flags errors in a topic by checking reasons from a loaded list and
 * optionally typing details, then submits them. launch starts it for a result with the topic in
 * the intent. onCreate finds the views, then reads the topic, fills in earlier details and asks
 * the presenter for the reason list. The presenter answers through getCheckBoxDataSuccess or
 * getCheckBoxDataFail. On commit, buildTopic writes the checked keys and trimmed text into the
 * same topic, which the presenter hands back to commitDataSuccess; that method returns it to the
 * caller with RESULT_CODE_SUCCESS. promptView serves as both the loading indicator and the error
 * screen.
 */
package com.iflytek.ztf.ui.correcterror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.CorrectErrorDtoBean;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.correcterror.adapter.MutilRecycleGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 纠错界面
 *
 */
public class CorrectErrorActivity extends MvpActivity
        implements CorrectErrorMvpContract.ICorrectErrorMvpView {

    public static final int TYPE_DEFAULT = 2;
    private static final String TAG = "CorrectErrorAct";
    //结果码
    public static final int RESULT_CODE_SUCCESS = 0x000a2;
    //请求码
    public static final int REQUEST_CODE = 0x000a1;

    /**
     * Read from the launching intent. buildTopic writes into this same object, and it is what goes
     * back to the caller.
     */
    Topic topic;

    Button commitButton;
    private TextView headTitle;
    View headLeftView;
    private EditText correctionEditText;
    private TextView headSecondTitle;
    ExceptionalSituationPromptView promptView;
    View rootView;
    /**
     * Used as the setMaxEms argument and also as the character limit checked in isInputValid.
     */
    private static final int MAX_LENGTH = 100;
    private static final String EXTRA_EXAM_NUM = "examNum"; // 试卷号
    private RecyclerView reasonRecyclerView;
    /**
     * Reason groups, each holding ErrorInfo entries. Stays null until getCheckBoxDataSuccess
     * stores a non-empty list; buildTopic and checkBoxClickListener iterate it.
     */
    List<CorrectErrorDtoBean> checkBoxData;

    /**
     * @param context  上下文
     * @param topic   题目
     * @param examNum 试卷编号
     */
    public static void launch(Activity context, Topic topic, String examNum) {
        // With no activity, nothing is started and only a log line is written.
        if (context == null) {
            Logger.log(TAG, " launchActivityForResult()  activity is null");
            return;
        }
        try {
            Intent intent = new Intent(context, CorrectErrorActivity.class);
            // Read back in initData with getSerializableExtra, and sent back under the same key in
            // commitDataSuccess.
            intent.putExtra("topic", topic);
            // Added only when non-empty; initData uses hasExtra on this key to decide whether the
            // second title is shown.
            if (!TextUtils.isEmpty(examNum)) {
                intent.putExtra(EXTRA_EXAM_NUM, examNum);
            }
            // The caller can match REQUEST_CODE, and RESULT_CODE_SUCCESS as the result code, in
            // its onActivityResult.
            context.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, " CorrectErrorActivity is error");
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because initData uses the views it looks up.
        this.initViews();
        this.initData();
    }

    /**
     * 构建纠错提交结果
     */
    final Topic buildTopic() {
        // Collects the key of every checked ErrorInfo across all groups, in list order. For
        // example, groups {1 checked, 2} and {5 checked} give [1, 5].
        List<Integer> checkCodes = new ArrayList<>();
        for (CorrectErrorDtoBean tempData : checkBoxData) {
            for (CorrectErrorDtoBean.ErrorInfo errorInfo : tempData.getErrorType()) {
                if (errorInfo.isChecked()) {
                    checkCodes.add(errorInfo.getKey());
                }
            }
        }
        topic.setTopicCorrectionCode(checkCodes);
        topic.setTopicCorrectionDetails(correctionEditText.getText().toString().trim());
        return topic;
    }

    private void initViews() {
        this.setContentView(R.layout.activity_correcterror);
        reasonRecyclerView = (RecyclerView) findViewById(R.id.reason_recyclerview);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commitButton = (Button) findViewById(R.id.mBtnCommit);
        correctionEditText = (EditText) findViewById(R.id.mEdtCorrectError);
        headTitle = (TextView) findViewById(R.id.head_title);
        headLeftView = findViewById(R.id.head_left_view);
        headSecondTitle = (TextView) findViewById(R.id.mTvHeadSecond);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        rootView = findViewById(R.id.mRootView);
        headTitle.getPaint().setFakeBoldText(true);
    }

    private void initData() {
        try {
            // A missing extra, or one of another type, leaves topic null. Setup then stops at the
            // check below: no listeners are set and no reason list is requested.
            topic = (Topic) getIntent().getSerializableExtra("topic");
        } catch (Exception e) {
            Logger.log(TAG, "get topicId is error");
        }
        if (null == topic) {
            return;
        }
        // setMaxEms bounds the field's width in ems; the 100-character limit is applied by
        // isInputValid at commit.
        correctionEditText.setMaxEms(MAX_LENGTH);
        // Shows details saved earlier on the topic.
        if (!TextUtils.isEmpty(topic.getTopicCorrectionDetails())) {
            correctionEditText.setText(topic.getTopicCorrectionDetails().trim());
        }

        // Shows the loading state while the reason list is requested.
        this.promptView.attachPromptView(true);
        this.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        headTitle.setText(getString(R.string.correcterror));
        if (getIntent().hasExtra(EXTRA_EXAM_NUM)) {
            headSecondTitle.setText(getString(R.string.correcterror_secondtitle, getIntent().getStringExtra(EXTRA_EXAM_NUM)));
            headSecondTitle.setVisibility(View.VISIBLE);
        } else {
            headSecondTitle.setVisibility(View.GONE);
        }

        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the text exceeds MAX_LENGTH. Otherwise the loading state is
                // shown before building and sending, and any exception is only logged.
                if (CorrectErrorActivity.this.isInputValid()) {
                    CorrectErrorActivity.this.showLoading();
                    try {
                        Topic topicBack = buildTopic();
                        Logger.log(TAG, "jsonStr :" + JSONObject.toJSONString(topicBack));
                        ((CorrectErrorPresenter) CorrectErrorActivity.this.getPresenter()).commitData(CorrectErrorActivity.this.getContext(), topicBack);
                    } catch (Exception error) {
                        Logger.log(TAG, "mBtnCommit:" + error.getMessage());
                    }

                }
            }
        });

        // Stays disabled until a reason is checked, either by the preselection in
        // getCheckBoxDataSuccess or through checkBoxClickListener.
        commitButton.setEnabled(false);
        this.loadCheckBoxData();

    }

    // 加载复选框数据
    private void loadCheckBoxData() {
        // The presenter answers with getCheckBoxDataSuccess or getCheckBoxDataFail, and either one
        // hides the loading state.
        this.showLoading();
        ((CorrectErrorPresenter) this.getPresenter()).getCorrectCkboxData(this.getContext());
    }

    @NonNull
    public CorrectErrorPresenter newPresenter() {
        return new CorrectErrorPresenter();
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void commitDataSuccess(Topic correctErrorBack) {
        this.hideLoading();
        CustomToast.show(getContext(), getString(R.string.correcterror_succ));
        // Reuses the launching intent, so its other extras go back too, with "topic" replaced by
        // the committed topic.
        Intent backItent = getIntent();
        backItent.putExtra("topic", correctErrorBack);
        setResult(RESULT_CODE_SUCCESS, backItent);
        onBackPressed();
    }

    @Override
    public void getCheckBoxDataSuccess(List<CorrectErrorDtoBean> correctErrorDtoBeans) {
        this.hideLoading();
        // A null or empty list leaves rootView unchanged, sets no adapter and keeps checkBoxData
        // unset.
        if (correctErrorDtoBeans == null || correctErrorDtoBeans.size() == 0) {
            Logger.log(TAG, "getCheckBoxDataSuccess correctErrorDtoBean is null");
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        this.checkBoxData = correctErrorDtoBeans;
        // topic is non-null here because data is only requested after initData's null check. Any
        // key already in the topic's correction codes is marked checked; stored codes [3] against
        // keys 1 to 4 check only key 3 and enable commit.
        for (CorrectErrorDtoBean tempData : this.checkBoxData) {
            for (CorrectErrorDtoBean.ErrorInfo errorInfo : tempData.getErrorType()) {
                if (topic.getTopicCorrectionCode() != null &&
                        topic.getTopicCorrectionCode().contains(errorInfo.getKey())) {
                    errorInfo.setChecked(true);
                    //数据初始化有已选中的复选框，则按钮可用
                    commitButton.setEnabled(true);
                }
            }
        }

        // The adapter gets checkBoxClickListener so each click can update the commit button.
        reasonRecyclerView.setAdapter(new MutilRecycleGridAdapter(this.getContext(), checkBoxData, checkBoxClickListener));
        this.promptView.hide();
    }

    private View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recounts every checked entry across all groups instead of keeping a running count,
            // so the button follows whatever the data currently holds. For example, 2 checked and
            // then both unchecked gives 0, and the button is disabled.
            int checkBoxSum = 0;
            for (CorrectErrorDtoBean tempData : checkBoxData) {
                for (CorrectErrorDtoBean.ErrorInfo errorInfo : tempData.getErrorType()) {
                    if (errorInfo.isChecked()) {
                        checkBoxSum++;
                    }
                }
            }
            if (checkBoxSum > 0) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }
    };

    @Override
    public void getCheckBoxDataFail(int errorCode, String message) {
        this.hideLoading();
        rootView.setVisibility(View.GONE);
        // An empty message is replaced with a default network error text. The prompt's button asks
        // the presenter for the reason list again.
        if (TextUtils.isEmpty(message)) {
            message = "无法连接至网络哦~";
        }
        promptView.showWithButtonListener(
                message,
                R.drawable.excepion_network_error,
                getString(R.string.exception_btn_text),
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        ((CorrectErrorPresenter) getPresenter()).getCorrectCkboxData(getContext());
                    }
                }
        );
    }

    @Override
    public void showLoading() {

        // The type is reset to LOADING before showing, because the same view also shows the error
        // state set in getCheckBoxDataFail.
        this.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        this.promptView.show();
    }

    @Override
    public void hideLoading() {
        this.promptView.hide();
    }

    /**
     * 检查输入是否合法
     *
     * @return boolean
     */
    public boolean isInputValid() {
        boolean result = true;
        // Counts the untrimmed text. 101 characters shows a toast and blocks commit; exactly 100
        // passes.
        if (correctionEditText.getText().toString().length() > MAX_LENGTH) {
            CustomToast.show(this, getString(R.string.outmax_count));
            result = false;
        }

        return result;
    }

}
