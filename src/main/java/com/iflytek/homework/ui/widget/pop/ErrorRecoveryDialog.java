/*
 * Shows a dialog where the user picks one or more reasons from a grid of ErrorRecoveryInfo items,
 * can type a comment, and sends the picks through the homework manager's correctTopic call.
 * Tapping a grid cell flips that item's selected flag in errorList, which is the list the grid
 * adapter renders. The '其他' (other) item also switches the comment field on or off. The commit
 * button runs submit, which joins the selected comment codes, checks the input, shows a loading
 * dialog and closes this dialog only when the request succeeds.
 */
package com.iflytek.homework.ui.widget.pop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.NoScrollGridView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.api.UICallback;
import com.iflytek.homework.helper.AddCoinHelper;
import com.iflytek.homework.model.ErrorRecoveryInfo;
import com.iflytek.homework.ui.adapters.ErrorRecoveryGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ErrorRecoveryDialog extends Dialog{
    private TextView commitButton;
    private NoScrollGridView gridView;
    EditText commentEdit;
    Context context;
    LoadingDialog loadingDialog;
    ErrorRecoveryGridAdapter gridAdapter;
    /**
     * Stays a fresh empty list when the constructor gets a null or empty list, so the grid and the
     * submit loop see zero items rather than null.
     */
    List<ErrorRecoveryInfo> errorList = new ArrayList<>();

    private String homeworkId;
    private String questionId;
    private String studentId;
    private String subjectId;
    private String bookId;


    public ErrorRecoveryDialog(Context context, ArrayList<ErrorRecoveryInfo> list,String homeworkId,String questionId, String studentId, String subjectId, String bookId ) {
        super(context, R.style.MyDialog);

        if (!CollectionUtils.isEmpty(list)) {
            errorList = CollectionUtils.toList(list);
        }
        this.context = context;
        this.homeworkId = homeworkId;
        this.questionId = questionId;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.bookId = bookId;
        View view = LayoutInflater.from(context).inflate(R.layout.error_recovery_dialog, null);
        gridView = (NoScrollGridView) view.findViewById(R.id.gird_view);
        commentEdit = (EditText) view.findViewById(R.id.edit_comment);
        commitButton = (TextView)view.findViewById(R.id.btn_commit);
        // The comment field starts disabled and is enabled only while the '其他' item is selected.
        commentEdit.setEnabled(false);
        loadingDialog = new LoadingDialog(this.context);

        gridAdapter = new ErrorRecoveryGridAdapter(context,errorList);
        gridView.setAdapter(gridAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap toggles the tapped item's flag. The comment field follows only the '其他'
                // item, so toggling any other reason leaves the field as it is.
                if (errorList.get(position).isSelected()) {
                    errorList.get(position).setSelected(false);
                    if ("其他".equals(errorList.get(position).getCommentContent())) {
                        commentEdit.setEnabled(false);
                    }
                } else {
                    errorList.get(position).setSelected(true);
                    if ("其他".equals(errorList.get(position).getCommentContent())) {
                        commentEdit.setEnabled(true);
                    }
                }
                // The flags were changed on the list objects in place, so the list is handed to
                // the adapter again and a redraw is requested to show the new selection.
                gridAdapter.set(errorList);
                gridAdapter.notifyDataSetChanged();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setContentView(view);
    }


    /**
     * Reasons are joined in list order as comment codes separated by commas. For example, selected
     * codes 1 and 3 give "1,3," and then "1,3" once the trailing comma is cut.
     */
    final void submit() {
        String errCode = "";
        int selectCount = 0;
        boolean selectOtherError = false;

        for (int i = 0; i < errorList.size(); i++) {
            if (errorList.get(i).isSelected()) {
                selectCount = selectCount + 1;
                errCode += errorList.get(i).getCommentCode() + ",";
                if ("其他".equals(errorList.get(i).getCommentContent())) {
                    selectOtherError = true;
                }
            }
        }

        // An empty string means nothing was selected, so a toast asks for at least one reason and
        // no request is sent.
        if (!TextUtils.isEmpty(errCode)) {
            errCode = errCode.substring(0, errCode.length() - 1);
        } else {
            CustomToast.showLong(context, "请至少选择一个原因");
            return;
        }

        // A comment is required only when '其他' is the sole selection; '其他' together with any other
        // reason may be sent with an empty comment.
        if (selectCount == 1 && selectOtherError && TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
            CustomToast.showLong(context, "请填写评论内容");
            return;
        }

        loadingDialog.show((CharSequence) "正在提交反馈");
        // The comment is sent untrimmed and as typed, even if deselecting '其他' has disabled the
        // field again.
        ServiceLocator.getInstance().getHomeworkManager().correctTopic(context,
                homeworkId
                ,questionId,
                studentId,
                subjectId,
                bookId,
                errCode,
                commentEdit.getText().toString(), new UICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the loading dialog and this dialog close, the user is told,
                        // and AddCoinHelper is called with the ZY_TP_COMMENT key.
                        loadingDialog.dismiss();
                        ErrorRecoveryDialog.this.dismiss();
                        CustomToast.showLong(context,"提交成功");
                        AddCoinHelper.getInstance().addCoin(context, "ZY_TP_COMMENT");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure only the loading dialog closes, so the selections and comment
                        // stay on screen for another try.
                        loadingDialog.dismiss();
                        CustomToast.showLong(context, "网络异常，提交失败");
                    }
                });
    }

    private static class SubmitClickListener implements View.OnClickListener {
        final ErrorRecoveryDialog dialog;

        SubmitClickListener(ErrorRecoveryDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.submit();
        }

    }

    private static class SubmitResponseHandler implements BaseResponseHandler.CommonHandler {
        final ErrorRecoveryDialog dialog;

        SubmitResponseHandler(ErrorRecoveryDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(Object object) {
            dialog.loadingDialog.dismiss();
            CustomToast.showLong(dialog.context, "反馈成功");
            dialog.dismiss();
            AddCoinHelper.getInstance().addCoin(dialog.context, "ZY_TP_COMMENT");
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            dialog.loadingDialog.dismiss();
            CustomToast.showLong(dialog.context, errorMsg);

        }

    }
}
