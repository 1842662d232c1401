/*
 * A full-screen pager over students' answer sheets for one question, opened with a bundle holding
 * the answers as JSON. From it the teacher can toggle the typical-error flag, add a remark or
 * comment, open the student list and view images full screen. onCreateActivity runs readIntent,
 * parseUserAnswers and initViews in that order, since each step reads fields the one before sets.
 * The selected page's index, student id, name and flag live in fields that onPageSelected
 * refreshes, and it also drops the cached comment. Every resume calls loadComment, which requests
 * the current student's comment when a login and a token exist.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.report.adapter.PaperPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.report.util.AnswerParser;
import com.iflytek.elpmobile.marktool.ui.report.util.PhotoViewer;
import com.iflytek.elpmobile.marktool.ui.report.bean.MyComment;
import com.iflytek.elpmobile.marktool.ui.report.bean.UserAnswer;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckSinglePaperActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        PaperPagerAdapter.PaperPagerListener, PhotoViewer.PhotoViewerListener {
    private String topicSetId;
    private String topicId;
    private String classId;
    private LinearLayout backButton;
    private TextView titleView;
    TextView commentView;
    ImageView typicalErrorImage;
    private Button userSheetButton;
    private ImageView whitePanelImage;
    private LinearLayout remarkLayout;
    private LinearLayout commentLayout;
    private String userName;
    private String studentId;
    private int topicNumber;
    private String userAnswersJson;
    private boolean isComposition;
    /**
     * Starts empty so parseUserAnswers can test its size when the bundle has no JSON or the JSON
     * fails to parse.
     */
    List<UserAnswer> userAnswers = new ArrayList<>();
    /**
     * Comment handed to AddCommentActivity. It is cleared on each page change and created in
     * onClick when null.
     */
    MyComment comment;
    private static String CLASS_NAME = "report.CheckSinglePaperActivity";
    private PhotoViewPager viewPager = null;
    private PaperPagerAdapter pagerAdapter = null;
    /**
     * Index of the page on screen, starting from the bundle's curPosition.
     */
    int curPosition = 0;
    /**
     * Copy of curPosition taken when a typical toggle is sent; later swipes do not change it.
     */
    int pendingPosition = 0;
    /**
     * Typical flag of the selected answer; toggle requests ask for its negation.
     */
    boolean isTypical;

    private LoadingDialog loadingDialog;
    /**
     * Monitor held around every creation and dismissal of loadingDialog.
     */
    private final String dialogLock = "dialogLocker";

    public CheckSinglePaperActivity() {

    }

    /**
     * The bundle must carry the keys readIntent reads; the JSON under userAnswers becomes the
     * pager's pages.
     */
    public static void launch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CheckSinglePaperActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_single_paper);

        readIntent();
        parseUserAnswers();
        initViews();
    }

    /**
     * Missing or unparsable JSON keeps the empty list, which falls through to the else branch:
     * error toast and finish.
     */
    private void parseUserAnswers() {
        JSONArray array = null;
        try {
            array = userAnswersJson == null ? null : new JSONArray(userAnswersJson);
        } catch (JSONException e) {
        }
        if(array != null){
            userAnswers = AnswerParser.parseUserAnswers(array);
        }
        // Requires an answer at curPosition. An empty image URL list for that answer also closes
        // the screen with the server-error toast.
        if(userAnswers.size() >curPosition){
            studentId = userAnswers.get(curPosition).getStudentId();
            userName = userAnswers.get(curPosition).getUserName();
            isTypical = userAnswers.get(curPosition).isTypicalError();
            if(userAnswers.get(curPosition).getmUrlList().length <= 0){
                ToastUtil.show(this,getString(R.string.app_report_server_exception_prompt), 1 );
                finish();
            }
        }else{
            ToastUtil.show(this,getString(R.string.app_report_server_exception_prompt), 1 );
            // finish() returns control to onCreateActivity, so initViews still runs on whatever
            // list is held here.
            finish();
        }
    }

    private void initViews() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PaperPagerAdapter(getApplicationContext(), this, userAnswers, isComposition);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Opens the pager on the answer the caller chose.
        viewPager.setCurrentItem(curPosition);
        findViewById(R.id.window).setBackgroundColor(Color.parseColor("#ffffff"));
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        remarkLayout = (LinearLayout) findViewById(R.id.llRemark);
        commentLayout = (LinearLayout) findViewById(R.id.llComment);
        typicalErrorImage = (ImageView) findViewById(R.id.typical_error_img);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentView = (TextView) findViewById(R.id.tvComment);
        userSheetButton = (Button) findViewById(R.id.bnt_UserSheet);
        whitePanelImage = (ImageView) findViewById(R.id.white_panel_img);
        whitePanelImage.setOnClickListener(this);
        userSheetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        typicalErrorImage.setOnClickListener(this);
        // The header is the user name, a dash and 第<topicNumber>题, with topicNumber 0 when the
        // bundle lacks it.
        titleView.setText(userName + "-" + "第" + topicNumber + "题");
        updateTypicalIcon();
        showWhitePanel();
    }

    private void showWhitePanel() {
        if (AppConfig2.isWhitePanelEnabled()) {
            whitePanelImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getExtras() must not be null. Missing string keys give null, and curPosition and topicNumber
     * fall back to 0.
     */
    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        topicSetId = bundle.getString("topicSetId");
        userAnswersJson = bundle.getString("userAnswers");
        topicId = bundle.getString("topicId");
        classId = bundle.getString("classId");
        curPosition = bundle.getInt("curPosition");
        topicNumber = bundle.getInt("topicNumber", 0);
        isComposition = bundle.getBoolean("isComposition");
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int currentPage) {
        // Reselecting the same page is ignored. A new page drops the cached comment, so the next
        // comment tap builds one for the new student.
        if (curPosition != currentPage) {
            curPosition = currentPage;
            comment = null;
            userName = userAnswers.get(currentPage).getUserName();
            studentId = userAnswers.get(currentPage).getStudentId();
            isTypical = userAnswers.get(currentPage).isTypicalError();
            titleView.setText(userName + "-" + "第" + topicNumber + "题");
            updateTypicalIcon();
        }
    }

    /**
     * Chooses the marked or unmarked error icon from isTypical; call it after every change to the
     * flag.
     */
    final void updateTypicalIcon() {
        if (isTypical) {
            typicalErrorImage.setImageResource(R.drawable.ic_typical_error);
        } else {
            typicalErrorImage.setImageResource(R.drawable.ic_typical_error_add);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                this.finish();
                break;
            }
            case R.id.white_panel_img: {
                PhotoViewer.getInstance(this).show(mContext, userAnswers.get(curPosition).getmUrlList());
                break;
            }
            case R.id.bnt_UserSheet: {
                openUserSheet();
                break;
            }
            case R.id.typical_error_img: {
                // The icon is disabled before the request goes out, which blocks a second tap from
                // sending another toggle; nothing in this method enables it again.
                typicalErrorImage.setEnabled(false);
                pendingPosition = curPosition;
                requestTypicalToggle();
                break;
            }
            case R.id.llRemark: {
                // A remark belongs to the question, so only topicSetId and topicNumber are passed,
                // with no student.
                AddRemarkActivity.start(this, topicSetId, topicNumber);
                break;
            }
            case R.id.llComment: {
                // Built once per page from the current question set, question and student, then
                // reused on later taps while the page stays the same. For example, topicNumber 7
                // is stored as the string "7".
                if (comment == null) {
                    comment = new MyComment();
                    comment.setTopicNumber("" + topicNumber);
                    comment.setUserId(studentId);
                    comment.setTopicSetId(topicSetId);
                }
                AddCommentActivity.start(this, comment);
                break;
            }
        }
    }

    private void requestTypicalToggle() {
        // Requests the opposite of isTypical for the student on screen. This screen passes false
        // in the argument where CheckGoodPaperActivity passes true.
        AppContext.getInstance().getRequestManager().setTypicalAnswer(new SinglePaperTypicalCallback(this),
                topicSetId, classId, topicId, "" + topicNumber, studentId, false, !isTypical);
    }

    /**
     * Reads isTypical, so the flag must already hold the new state when this is called; adding and
     * cancelling show different messages.
     */
    final void showTypicalToast() {
        if (isTypical) {
            ToastUtil.show(mContext, getString(R.string.app_report_typical_add_success), 1);
        } else {
            ToastUtil.show(mContext, getString(R.string.app_report_typical_cancel_success), 1);
        }
    }


    /**
     * Posts a message with what 101 and the current studentId as obj to ReportActivity through the
     * app's message center.
     */
    final void openReport() {
        Message msg = Message.obtain();
        msg.obj = studentId;
        msg.what = 101;
        AppContext.getInstance().getMessageCenter().sendMessage(ReportActivity.class, msg);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        // Runs on every resume, including the first one after onCreateActivity and each return
        // from a screen opened here, so the comment is requested again each time.
        loadComment();
    }

    @Override
    public void onDestroyActivity() {
        // Pager views are removed and the adapter destroyed before the references are dropped;
        // then the PhotoViewer instance used by the white-panel button is released.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
            pagerAdapter = null;
        }
        PhotoViewer.release();
    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public void onPhotoTouch(View v, float x, float y) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    /**
     * Works only while logged in. Builds parallel name and id lists in page order, so curPosition
     * indexes the same student in both.
     */
    private void openUserSheet() {
        if (GlobalVariables.getLoginResult() != null) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> studentIds = new ArrayList<>();
            int count = userAnswers.size();
            for (int i = 0; i < count; i++) {
                names.add(userAnswers.get(i).getUserName());
                studentIds.add(userAnswers.get(i).getStudentId());
            }
            UserSheetActivity.launch(mContext, curPosition, names, studentIds, topicSetId);
        }
    }

    /**
     * Returns silently when no one is logged in or the token is empty. Otherwise it requests the
     * comment for this question and student, and the reply goes to a LoadCommentCallback holding
     * this activity.
     */
    final void loadComment() {
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (StringUtils.isEmpty((CharSequence) token)) {
                return;
            }
            AppContext.getInstance().getRequestManager().getComment(topicSetId, "" + topicNumber, studentId, token, new LoadCommentCallback(this));

        }
    }

    @Override
    public void start() {
        // Shows the picture-loading prompt; end hides it again.
        showLoading(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end() {
        hideLoading();
    }

    /**
     * Any dialog already open is dismissed first, so a repeated call replaces the dialog instead
     * of stacking a second one.
     */
    private void showLoading(String tip) {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(tip, false);
        }
    }

    private void hideLoading() {
        // Does nothing when no dialog is open, so end may be called more than once.
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
