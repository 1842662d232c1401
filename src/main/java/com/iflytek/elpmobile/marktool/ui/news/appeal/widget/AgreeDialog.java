/*
 * Modal dialog for agreeing to a score appeal. It shows the appeal's question number, full score
 * and current score, and pre-fills the expected score. On confirm it validates the typed score and
 * sends an "agree" decision through the user manager. On success it posts message 1002 with the
 * list position to AppealFragment; on either outcome it closes itself and the loading dialog.
 * showAppealInfo must run before confirm so that appealInfo and position are set.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.news.appeal.bean.AppealInfo;
import com.iflytek.elpmobile.marktool.ui.news.appeal.fragment.AppealFragment;

public class AgreeDialog extends Dialog implements View.OnClickListener {
    Context context;
    private TextView infoText;
    private Button cancelButton;

    /**
     * The title feature must be requested before initViews calls setContentView, because Android
     * rejects window feature requests once content has been added.
     */
    public AgreeDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private View dialogView;
    private AppealInfo appealInfo;
    private LoadingDialog loadingDialog;
    int position;
    private Button confirmButton;
    private EditText scoreInput;

    /**
     * The layout is inflated with a null parent, so the window is sized to wrap its content and
     * centred, and a touch outside does not cancel the dialog.
     */
    private void initViews() {
        dialogView = LayoutInflater.from(context).inflate(
                R.layout.view_appeal_agree_dialog, null);
        this.setContentView(dialogView);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        infoText = (TextView) dialogView.findViewById(R.id.txt_appeal_info);
        scoreInput = (EditText) dialogView.findViewById(R.id.input_score);
        confirmButton = (Button) dialogView.findViewById(R.id.btn_confirm);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(context);
    }

    /**
     * show() runs before the fields are set, but bindAppealInfo follows at once on the same
     * thread, so the dialog is filled before it draws.
     */
    public void showAppealInfo(int position, final AppealInfo appealInfo) {
        show();
        this.appealInfo = appealInfo;
        this.position = position;
        bindAppealInfo();
    }

    private void bindAppealInfo() {
        String infoContent = String.format("第%s题，满分: %s分，得分: %s分",
                appealInfo.getScoreComplainDTO().getDispalyTopicNum(),
                appealInfo.getScoreComplainDTO().getStandardScore(),
                appealInfo.getScoreComplainDTO().getUserScore());
        infoText.setText(infoContent);
        float expectScore = appealInfo.getScoreComplainDTO().getExpectScore();
        // A zero or negative expected score is shown as 0. For example, -2.5 becomes 0.0, and "" +
        // 0.0f puts "0.0" in the field with the cursor at its end.
        expectScore = !(expectScore <= 0) ? expectScore : 0;
        String temp = "" + expectScore;
        scoreInput.setText(temp);
        scoreInput.setSelection(temp.length());
    }

    /**
     * Counts the characters after the first dot. "3.25" gives 4 - 1 - 1 = 2, and "7" gives 0. The
     * argument must not be null.
     */
    public int countDecimalPlaces(String number) {

        if (number.indexOf(".") < 0)
            return 0;
        else
            return ("" + number).length() - ("" + number).indexOf(".") - 1;
    }

    private void submitScore() {
        float score = 0;
        String scoreStr = "";
        try {
            // scoreStr is the float's own string form, not the raw text, so "3.50" becomes "3.5"
            // and passes the one-decimal check, and "4" becomes "4.0".
            score = Float.parseFloat(scoreInput.getText().toString().trim());
            scoreStr = score + "";
        } catch (Exception e) {
            CustomToast.show(context, "请输入正确范围且只保留一位小数的得分");
            loadingDialog.dismiss();
            return;
        }
        // The range is inclusive, from 0 to the full score. With a full score of 10, "10" passes,
        // while "10.5" and "2.25" are rejected.
        if (score < 0 || score > appealInfo.getScoreComplainDTO().getStandardScore() || countDecimalPlaces(scoreStr) > 1) {
            CustomToast.show(context, "请输入正确范围且只保留一位小数的得分");
            loadingDialog.dismiss();
            return;
        }
        // The message to the student embeds the appeal's creation time, formatted with the NORMAL
        // pattern.
        String comment = "您于" + DateFormateUtil.formatMillis(DateFormateUtil.DateFormater.NORMAL.getValue(), appealInfo.getCreateTime())
                + "发起的错题申诉已被老师同意。";
        // The score sent is the normalized scoreStr, and the topic number is sent as a string.
        ComponentFactory.getInstance().getUserManager().dealAppeal(
                GlobalVariables.getLoginResult().getUser().getToken(),
                appealInfo.getId(),
                appealInfo.getScoreComplainDTO().getTopicSetId(),
                appealInfo.getScoreComplainDTO().getTopicId(),
                appealInfo.getSendUserId(),
                "" + appealInfo.getScoreComplainDTO().getTopicNum(),
                scoreStr,
                "agree", comment, "",
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        CustomToast.show(context, "请通知科组长复审");
                        // tells AppealFragment to refresh the item at this position
                        Message message = Message.obtain();
                        message.what = 1002;
                        message.arg1 = position;
                        ComponentFactory.getInstance()
                                .getFrameworkComponent()
                                .dispatchMessageToClass(AppealFragment.class, message);
                        finishSubmit();
                    }

                    @Override
                    public void onFailed(int errorCode, String failedString) {
                        // Falls back to a generic failure text when the server gives none. Either
                        // way the dialog closes, so a retry means reopening it.
                        if (TextUtils.isEmpty(failedString))
                            CustomToast.show(context, "处理失败");
                        else
                            CustomToast.show(context, failedString);
                        finishSubmit();
                    }
                });

    }

    /**
     * Closes the appeal dialog and the loading dialog together, after either network outcome.
     */
    final void finishSubmit() {
        dismiss();
        loadingDialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            // The loading dialog is shown before validation, so every early return in submitScore
            // must dismiss it.
            loadingDialog.show("正在提交...");
            submitScore();

        } else if (i == R.id.btn_cancel) {
            dismiss();

        }
    }

    public interface OnClickConfirmListener {
        void onClickConfirm(int position, final AppealInfo appealInfo);
    }


}
