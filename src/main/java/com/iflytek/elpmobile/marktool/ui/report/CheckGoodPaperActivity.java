/*
 * A full-screen pager over answer sheets passed as JSON in the launch bundle, where the teacher
 * pages between students and toggles an answer's typical flag. onCreateActivity must run
 * readIntent, parseUserAnswers and initViews in that order: the bundle supplies the JSON and the
 * start position, parsing fills userAnswers and the current student's fields, and the views read
 * both. curPosition, userName, studentId and isTypical describe the selected page, and
 * onPageSelected keeps them in step. A tap on the typical icon sends a toggle request whose
 * callback receives this activity, while start and end show and hide the loading dialog.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.report.adapter.PaperPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.report.util.AnswerParser;
import com.iflytek.elpmobile.marktool.ui.report.util.PhotoViewer;
import com.iflytek.elpmobile.marktool.ui.report.bean.UserAnswer;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckGoodPaperActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PaperPagerAdapter.PaperPagerListener, PhotoViewer.PhotoViewerListener {
    private static String CLASS_NAME = "report.CheckGoodPaperActivity";
    private LinearLayout backButton;
    private TextView titleView;
    private TextView sortNumView;
    private TextView checkSheetView;
    private ImageView whitePanelImage;
    /**
     * Answers shown by the pager, in page order; the header counter and the user sheet lists are
     * built from it.
     */
    List<UserAnswer> userAnswers;
    private String topicSetId;
    private String topicId;
    private int topicNumber;
    private String classId;
    private String userName;
    private String studentId;
    ImageView typicalWellImage;
    private String topicTitle;
    private boolean isComposition;
    private String userAnswersJson;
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
     * Typical flag of the selected answer. It drives the icon and the toast, and its negation is
     * the value a toggle request asks for.
     */
    boolean isTypical;
    private LoadingDialog loadingDialog;
    /**
     * Monitor held around every creation and dismissal of loadingDialog.
     */
    private final String dialogLock = "dialogLocker";

    public CheckGoodPaperActivity() {

    }

    /**
     * The bundle must carry the keys readIntent reads; the JSON under userAnswers is what the
     * pager shows.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CheckGoodPaperActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_good_paper);
        readIntent();
        parseUserAnswers();
        initViews();
    }

    /**
     * Invalid JSON is swallowed and leaves array null, which falls through to the final else
     * branch: empty list, error toast, finish.
     */
    private void parseUserAnswers() {
        JSONArray array = null;
        try {
            if (userAnswersJson != null) {
                array = new JSONArray(userAnswersJson);
            }
        } catch (JSONException e) {
        }
        if (array != null) {
            userAnswers = AnswerParser.parseGoodAnswers(array);
            // An empty or null parse result finishes the activity with no toast.
            if (userAnswers == null || userAnswers.size() == 0) {
                finish();
                return;
            }
            // Guards against a bundle position past the end of the list; the student fields then
            // stay unset.
            if (userAnswers.size() > curPosition) {
                userName = userAnswers.get(curPosition).getUserName();
                studentId = userAnswers.get(curPosition).getStudentId();
                isTypical = userAnswers.get(curPosition).isTypicalError();
            }
        }
        if (userAnswers != null && userAnswers.size() > curPosition) {
            // Only the first answer's image URLs are checked. An empty array closes the screen
            // with the server-error toast.
            if (userAnswers.get(0).getmUrlList().length <= 0) {
                ToastUtil.show(this, getString(R.string.app_report_server_exception_prompt), 1);
                finish();
            }
        } else {
            // finish() does not stop onCreateActivity, so initViews still runs; the empty list
            // keeps its size call and the adapter working.
            userAnswers = new ArrayList<>();
            ToastUtil.show(this, getString(R.string.app_report_server_exception_prompt), 1);
            finish();
        }
    }

    private void initViews() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        typicalWellImage = (ImageView) findViewById(R.id.typical_well_img);
        pagerAdapter = new PaperPagerAdapter(getApplicationContext(), this, userAnswers, isComposition);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Opens the pager on the answer the caller chose rather than on the first one.
        viewPager.setCurrentItem(curPosition);
        findViewById(R.id.window).setBackgroundColor(Color.parseColor("#ffffff"));
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        sortNumView = (TextView) findViewById(R.id.tv_sort_num);
        checkSheetView = (TextView) findViewById(R.id.tv_check_sheet);
        whitePanelImage = (ImageView) findViewById(R.id.white_panel_img);
        whitePanelImage.setOnClickListener(this);
        typicalWellImage.setOnClickListener(this);
        checkSheetView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The header is the user name, a dash and 第<topicTitle>题; for a topicTitle of 5, the part
        // after the dash reads 第5题.
        titleView.setText(userName + "-" + "第" + topicTitle + "题");
        // The int addition happens before concatenation, so curPosition 2 in a list of 5 shows
        // 3/5.
        sortNumView.setText(curPosition + 1 + "/" + userAnswers.size());
        updateTypicalIcon();
        showWhitePanel();
    }

    private void showWhitePanel() {
        if (AppConfig2.isWhitePanelEnabled()) {
            whitePanelImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getExtras() must not be null. Missing string keys give null, while curPosition and
     * topicNumber fall back to 0.
     */
    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        topicSetId = bundle.getString("topicSetId");
        userAnswersJson = bundle.getString("userAnswers");
        topicId = bundle.getString("topicId");
        classId = bundle.getString("classId");
        curPosition = bundle.getInt("curPosition");
        topicTitle = bundle.getString("topicTitle");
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
        // Reselecting the same page is ignored. Otherwise the counter, header and icon are
        // refreshed from the new answer.
        if (curPosition != currentPage) {
            curPosition = currentPage;
            sortNumView.setText(curPosition + 1 + "/" + userAnswers.size());
            userName = userAnswers.get(currentPage).getUserName();
            studentId = userAnswers.get(currentPage).getStudentId();
            isTypical = userAnswers.get(currentPage).isTypicalError();
            titleView.setText(userName + "-" + "第" + topicTitle + "题");
            updateTypicalIcon();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                this.finish();
                break;
            }
            case R.id.tv_check_sheet: {
                openUserSheet();
                break;
            }
            case R.id.typical_well_img: {
                // The icon is disabled before the request goes out, which blocks a second tap from
                // sending another toggle; nothing in this method enables it again.
                typicalWellImage.setEnabled(false);
                pendingPosition = curPosition;
                requestTypicalToggle();
                break;
            }
            case R.id.white_panel_img: {
                // Opens the image URLs of the page on screen in the PhotoViewer instance that
                // onDestroyActivity releases.
                PhotoViewer.getInstance(this).show(mContext, userAnswers.get(curPosition).getmUrlList());
                break;
            }
        }
    }

    private void requestTypicalToggle() {
        // Asks for the opposite of the current flag for the student on screen, with topicNumber
        // sent as a string. This screen passes true in the argument where CheckSinglePaperActivity
        // passes false.
        AppContext.getInstance().getRequestManager().setTypicalAnswer(new GoodPaperTypicalCallback(this),
                topicSetId, classId, topicId, "" + topicNumber, studentId, true, !isTypical);
    }

    /**
     * Reads isTypical, so the flag must already hold the new state when this is called; adding and
     * cancelling show different messages.
     */
    final void showTypicalToast() {
        if (isTypical) {
            ToastUtil.show(mContext, getString(R.string.app_report_typical_well_add_success), 1);
        } else {
            ToastUtil.show(mContext, getString(R.string.app_report_typical_well_cancel_success), 1);
        }
    }

    /**
     * Chooses the marked or unmarked icon from isTypical; call it after every change to the flag.
     */
    final void updateTypicalIcon() {
        if (isTypical) {
            typicalWellImage.setImageResource(R.drawable.ic_typical_well);
        } else {
            typicalWellImage.setImageResource(R.drawable.ic_typical_well_add);
        }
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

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
