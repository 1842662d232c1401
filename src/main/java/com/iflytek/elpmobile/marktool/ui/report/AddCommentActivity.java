/*
 * Screen for writing or editing a comment on one topic for one user, opened through start with a
 * MyComment carried as a serializable extra. onCreateActivity inflates the layout and finds the
 * views. initData then either shows existing comment text, fetches it over the network, or closes
 * on bad input, and only after that are click listeners wired. submitComment sends the trimmed
 * text and the login token through the app's network helper. Results go to SubmitCommentCallback
 * and LoadCommentCallback, which receive this activity and can reach its package-visible fields
 * addButton, remarkEdit, myComment and loadingDialog.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.report.bean.MyComment;

public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "report.AddCommentActivity";

    /**
     * MyComment must be Serializable, because initData reads it back with getSerializableExtra
     * under the same "myComment" key.
     */
    public static void start(Activity activity, MyComment myComment) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra("myComment", myComment);
        activity.startActivity(intent);
    }

    private View touchView;
    private TextView titleView;
    Button addButton;
    EditText remarkEdit;
    private ImageView closeImage;

    MyComment myComment;

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_add_comment);
        mNeedFinishAnim = false;
        // initViews must run before initData, which writes into addButton, remarkEdit and
        // titleView.
        initViews();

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
        return TAG;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void initViews() {
        touchView = findViewById(R.id.touch_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        addButton = (Button) findViewById(R.id.btn_add);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        closeImage = (ImageView) findViewById(R.id.iv_close);
    }

    private void initData(){
        // Three cases. If comment text is present, the screen goes into edit mode with that text
        // filled in. If topic set id, topic number and user id are all set, the comment is
        // fetched. Anything else, including a missing extra, shows an error toast and finishes.
        myComment = (MyComment) this.getIntent().getSerializableExtra("myComment");
        if(myComment != null && myComment.getComment() != null){
            //修改评论内容
            addButton.setText("修改");
            // Concatenating with "" turns whatever getComment returns into text for the EditText.
            remarkEdit.setText(myComment.getComment()+"");
            titleView.setText(R.string.activity_comment_add_icon_my);
        }else if(myComment != null && myComment.getUserId() != null && myComment.getTopicNumber() != null
                && myComment.getTopicSetId() != null){
            // This branch is reached only when all three ids are non-null, so the request below
            // never gets a null id from here.
            loadComment();
        }else{
            showToast("参数出错，请重试");
            finish();
        }

    }

    private void bindListeners() {
        closeImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view ids rather than references, so both branches rely on the close icon and
        // the add button having different ids in the layout.
        if(v.getId() == closeImage.getId()){
            finish();
        }else if(v.getId() == addButton.getId()){
            submitComment();
        }
    }

    final void submitComment(){
        // Without a login result or a non-empty token, submitting silently does nothing: no toast
        // is shown and the button stays enabled.
        if(GlobalVariables.getLoginResult() == null){
            return;
        }
        String token = GlobalVariables.getToken();

        if(StringUtils.isEmpty((CharSequence) token)){
            return;
        }

        String commentContent = remarkEdit.getText().toString().trim();
        if(TextUtils.isEmpty(commentContent)){
            showToast(getString(R.string.activity_comment_add_edit_text_hint));
            return;
        }

        // Disabled before the request so repeated taps cannot send duplicates; nothing in this
        // class enables it again.
        addButton.setEnabled(false);
        // A new dialog is made only when none is showing, so a dialog still open from an earlier
        // request is reused rather than stacked.
        if (loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_comment_add_is_loading), false);
        }
        // The ids come from myComment even in edit mode, so the edit case needs the passed
        // MyComment to carry valid ids as well.
        AppContext.getInstance().getNetworkHelper().addComment(myComment.getTopicSetId(), myComment.getTopicNumber(), myComment.getUserId(), commentContent, token, new SubmitCommentCallback(this));
    }

    final void showToast(String toast){
        ToastUtil.show(this, toast, 2000);
    }

    final void loadComment(){
        // Same login and token guards as submitComment; if either fails, no request is made and
        // the screen stays as initData left it.
        if(GlobalVariables.getLoginResult() == null){
            return;
        }
        String token = GlobalVariables.getToken();

        if(StringUtils.isEmpty((CharSequence) token)){
            return;
        }
        AppContext.getInstance().getNetworkHelper().getComment(myComment.getTopicSetId(),myComment.getTopicNumber(),myComment.getUserId(),token,new LoadCommentCallback(AddCommentActivity.this));
    }

    /**
     * Null until submitComment first creates it.
     */
    LoadingDialog loadingDialog;
}
