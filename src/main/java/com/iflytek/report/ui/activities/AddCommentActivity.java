/*
 * Lets the user write or edit a comment on one question. start passes a MyComment in the intent.
 * initData then does one of three things: it shows the comment's existing text for editing,
 * fetches the stored comment from the report service when only the question identifiers are
 * present, or closes with an error toast. Submitting sends the trimmed text with the current login
 * token through setMyComment and finishes on success. The comment field is shared state:
 * fetchComment may replace it, and submitComment reads its identifiers.
 */
package com.iflytek.report.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.MyComment;

/**
 * 写点评
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
    private static String className = "report.AddCommentActivity";
    EditText remarkInput;
    Button addButton;
    MyComment comment;
    LoadingDialog loadingDialog;
    private View touchView;
    private ImageView closeButton;
    private TextView titleView;

    /**
     * The MyComment travels as a Serializable extra under the key myComment, which initData reads
     * back.
     */
    public static void start(Activity activty, MyComment myComment) {
        Intent intent = new Intent(activty, AddCommentActivity.class);
        intent.putExtra("myComment", myComment);
        activty.startActivity(intent);

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout is inflated detached so it can be placed inside the ZkToolsView container on
        // the ZhiKe channel or used directly as the content view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_comment, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(contentView);
        } else {
            setContentView(contentView);
        }
        mNeedFinishAnim = false;
        // mContext must be set before initData, since fetchComment passes it to the service and
        // uses it for its parse-error toast.
        mContext = this;
        // Views are bound before initData because initData writes to the button, input and title.
        bindViews(contentView);
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void bindViews(View rootView) {
        touchView = rootView.findViewById(R.id.touch_view);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        addButton = (Button) rootView.findViewById(R.id.btn_add);
        remarkInput = (EditText) rootView.findViewById(R.id.et_remark);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
    }

    private void initData() {

        comment = (MyComment) getIntent().getSerializableExtra("myComment");
        // A comment with text means editing: the button label changes and the input is prefilled.
        if (comment != null && comment.getComment() != null) {
            addButton.setText("修改");
            remarkInput.setText(comment.getComment() + "");
            titleView.setText(R.string.activity_comment_add_icon_my);
        } else if (comment != null && comment.getUserId() != null && comment.getTopicNumber() != null && comment.getTopicSetId() != null) {
            fetchComment();
        } else {
            // Any other case, including a missing extra, closes the screen after a toast.
            showToast("参数出错，请重试");
            finish();
        }

    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            finish();
        } else if (v.getId() == addButton.getId()) {
            submitComment();
        }
    }

    /**
     * Returns silently without a login result or token; an empty or all-whitespace remark only
     * shows a hint toast.
     */
    private void submitComment() {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) {
            return;
        }
        String remark = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            showToast(getString(R.string.activity_comment_add_edit_text_hint));
            return;
        }
        // The button stays disabled until the request fails, which blocks a second submission
        // while one is pending.
        addButton.setEnabled(false);
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_comment_add_is_loading), false);
        }
        // The identifiers come from the current comment, which is the fetched one if fetchComment
        // succeeded.
        ReportManager.getInstance().getReportService().setMyComment(comment.getTopicSetId(), comment.getTopicNumber(), comment.getUserId(), remark, token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(getString(R.string.activity_comment_add_comment_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(errorDescription);
                // Re-enabling only on failure lets the user retry; success finishes the activity
                // instead.
                addButton.setEnabled(true);
            }

        });

    }

    private void showToast(String text) {
        CustomToast.showWithDuration(AddCommentActivity.this, text, 2000);
    }


    /**
     * Uses the same login and token guards as submitComment; without them no request is made.
     */
    private void fetchComment() {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) {
            return;
        }
        ReportManager.getInstance().getReportService().getMyComment(mContext, comment.getTopicSetId(), comment.getTopicNumber(), comment.getUserId(), token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // Only String results are parsed as MyComment JSON; other result types are
                // ignored.
                if (result instanceof String) {
                    MyComment fetched = null;
                    try {
                        fetched = JSONObject.parseObject(result.toString(), MyComment.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If parsing fails, the intent's comment is kept and the input keeps
                        // whatever it held.
                        fetched = null;
                        CustomToast.showWithDuration(mContext, "数据出错", 2000);
                    }

                    // On success the fetched object replaces comment, and its text, if any, fills
                    // the input.
                    if (fetched != null) {
                        comment = fetched;
                        if (comment.getComment() != null)
                            remarkInput.setText(comment.getComment() + "");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                showToast(errorDescription);
            }
        });

    }
}
