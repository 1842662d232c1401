/*
 * Pages through students' answer images for one question and lets the teacher mark or unmark a
 * student's paper as good. The Bundle given to launch supplies the ids, the starting position and
 * a JSON array of answers. parseUserAnswers turns that array into the list the pager adapter
 * shows; onPageSelected uses the same list to keep the title, counter and good-paper button in
 * step with the page. The button sends a toggle request to the report service and applies the
 * reply to the answer that was shown when it was clicked. The white-panel button hands the current
 * answer's image urls to MicroRecordHandler, whose start and end callbacks show and close a
 * loading dialog.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.UserAnswer;
import com.iflytek.report.ui.adpters.UserAnswerPagerAdapter;
import com.iflytek.report.utils.UserAnswerJsonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckGoodPaperActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, MicroRecordHandler.CallBack, UserAnswerPagerAdapter.UserAnswerPagerAdapterListener {

    private static String TAG = "report.CheckGoodPaperActivity";
    private LinearLayout backBtn;// 返回按钮
    /** 标题名称 **/
    private TextView titleText;
    /** 题目序号 **/
    private TextView sortNumText;
    /** 查看对错卡按钮 **/
    private TextView checkSheetText;
    private PhotoViewPager viewPager = null;
    private UserAnswerPagerAdapter pagerAdapter = null;

    TextView typicalWellText;
    // 题目ID
    private String topicId;
    // 班级ID
    private String classId;
    // 当前用户ID
    private String studentId;
    // 用户在viewPager的位置
    int curPosition = 0;
    // 用户请求时用户在viewPager的位置
    int requestPosition = 0;
    // 添加优秀学生卷标识
    private Drawable addFlagDrawable;
    // 取消优秀学生卷标识
    private Drawable cancelFlagDrawable;
    // 白板录制按钮
    private ImageView whitePanelImg;
    private String topicSetId;
    private String topicTitle;
    /**
     * Raw JSON array from the "userAnswers" extra, parsed once in parseUserAnswers.
     */
    private String userAnswersJson;
    private String userName;
    List<UserAnswer> userAnswers;
    /**
     * Read with a default of 0 and sent as a string with each toggle request.
     */
    private int topicNumber;
    /**
     * Good-paper state of the answer on screen. It is copied from that answer on each page change
     * and sent negated as the requested new state.
     */
    boolean typicalError;
    private LoadingDialog loadingDialog;
    /**
     * Guards the creation and dismissal of loadingDialog in the start and end callbacks.
     */
    private final String dialogLock = "dialogLocker";
    /**
     * Read from the extras and passed unchanged to the pager adapter.
     */
    private boolean isComposition;

    public CheckGoodPaperActivity() {
    }

    /**
     * 启动activity
     * 
     * @param context 启动该页面的context
     * @param bundle 外部传进来的bundle
     * 
     */
    public static void launch(Context context, Bundle bundle) {
        // The Bundle is copied whole. readIntentExtras expects the keys topicSetId, userAnswers,
        // topicId, classId, curPosition, topicTitle, topicNumber and isComposition.
        Intent i = new Intent(context, CheckGoodPaperActivity.class);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_check_good_paper, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) this.findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(v);
        } else {
            setContentView(v);
        }
        // Order matters: the extras supply the JSON and the position that parseUserAnswers reads,
        // and initViews needs the parsed list for the adapter and the counter.
        readIntentExtras();
        parseUserAnswers();
        initViews(v);
    }

    /**
     * parse the data of user's answers
     */
    private void parseUserAnswers() {
        // A missing or unparsable JSON leaves this null and falls through to the branch that shows
        // the server-error toast and finishes.
        JSONArray jsonArr = null;

        try {
            if (userAnswersJson != null) {
                jsonArr = new JSONArray(userAnswersJson);
            }
        } catch (JSONException e) {
        }

        if (jsonArr != null) {
            userAnswers = UserAnswerJsonUtils.parseImgUrlAnswerList(jsonArr);

            // An empty parsed list finishes without a toast.
            if (userAnswers == null || userAnswers.size() == 0) {
                finish();
                return;
            }
            // 当前用户信息以及是否为优秀学生卷
            if (userAnswers.size() > curPosition) {
                // Header fields come from the starting answer. A start position past the end
                // leaves them unset, and the check below then finishes the page.
                userName = userAnswers.get(curPosition).getUserName();
                studentId = userAnswers.get(curPosition).getStudentId();
                typicalError = userAnswers.get(curPosition).isTypicalError();
            }
        }
        // Only the first answer's image list is checked; if it is empty, a server-error toast
        // shows and the page finishes.
        if (userAnswers != null && userAnswers.size() > curPosition) {
            int length = userAnswers.get(0).getmUrlList().length;
            if (length <= 0) {
                CustomToast.showWithDuration(this, getString(R.string.app_report_server_exception_prompt), Toast.LENGTH_LONG);
                this.finish();
            }
            return;
        } else{
            // An empty list replaces null, so later code that reads the list's size sees an empty
            // list.
            userAnswers = new ArrayList<>();
            CustomToast.showWithDuration(this, getString(R.string.app_report_server_exception_prompt), Toast.LENGTH_LONG);
            this.finish();
            return;
        }
    }

    private void initViews(View v) {
        viewPager = (PhotoViewPager) v.findViewById(R.id.viewpager);
        // 优秀学生卷按钮
        typicalWellText = (TextView) v.findViewById(R.id.typical_well_tv);
        // Both flag drawables are given px36 square bounds because setCompoundDrawables draws them
        // at the bounds set here.
        addFlagDrawable = mContext.getResources().getDrawable(R.drawable.ic_good_add_flag);
        addFlagDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px36), getResources()
                .getDimensionPixelSize(R.dimen.px36));
        cancelFlagDrawable = mContext.getResources().getDrawable(R.drawable.ic_good_cancel_flag);
        cancelFlagDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px36), getResources()
                .getDimensionPixelSize(R.dimen.px36));
        pagerAdapter = new UserAnswerPagerAdapter(this.getApplicationContext(), this, userAnswers,isComposition);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Called after setAdapter, so the pager opens on the position from the extras.
        viewPager.setCurrentItem(curPosition);
        v.findViewById(R.id.window).setBackgroundColor(Color.parseColor("#ffffff"));

        backBtn = (LinearLayout) v.findViewById(R.id.btn_back);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        sortNumText = (TextView) v.findViewById(R.id.tv_sort_num);
        checkSheetText = (TextView) v.findViewById(R.id.tv_check_sheet);
        whitePanelImg = (ImageView) v.findViewById(R.id.white_panel_img);

        whitePanelImg.setOnClickListener(this);
        typicalWellText.setOnClickListener(this);
        checkSheetText.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // The title reads "<name>-第<topicTitle>题". The counter is 1-based, e.g. position 0 of 12
        // answers shows "1/12".
        titleText.setText(userName + "-" + "第" + topicTitle + "题");
        sortNumText.setText(curPosition + 1 + "/" + userAnswers.size());
        updateTypicalWellView();
        hideWhitePanelForZhike();
    }

    private void hideWhitePanelForZhike() {
        if (AppInfo.isZhiKeChannel()) {
            this.whitePanelImg.setVisibility(View.GONE);
        }
    }

    /**
     * 参数获取
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when "curPosition" or "topicNumber" is absent, so the pager then starts
        // on the first answer.
        topicSetId = extras.getString("topicSetId");
        userAnswersJson = extras.getString("userAnswers");
        topicId = extras.getString("topicId");
        classId = extras.getString("classId");
        curPosition = extras.getInt("curPosition");
        topicTitle = extras.getString("topicTitle");
        topicNumber = extras.getInt("topicNumber", 0);
        isComposition = extras.getBoolean("isComposition");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Acts only on a real change, then reloads name, id and good-paper state from the new
        // answer so the next toggle targets that student.
        if (curPosition != position) {
            this.curPosition = position;
            sortNumText.setText(curPosition + 1 + "/" + userAnswers.size());
            userName = userAnswers.get(position).getUserName();
            studentId = userAnswers.get(position).getStudentId();
            typicalError = userAnswers.get(position).isTypicalError();
            titleText.setText(userName + "-" + "第" + topicTitle + "题");
            updateTypicalWellView();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.tv_check_sheet) {
            openCheckSheet();
        } else if (viewId == R.id.typical_well_tv) {
            // The button stays disabled until the reply arrives, so one toggle is in flight at a
            // time; requestPosition records the page the request is for.
            typicalWellText.setEnabled(false);
            requestPosition = curPosition;
            requestTypicalWell();
        } else if (viewId == R.id.white_panel_img) {
            MicroRecordHandler.getInstance().setCallBack(this);
            // The current answer's image urls go to the recorder; its start and end callbacks
            // drive the loading dialog.
            MicroRecordHandler.getInstance().startRecord(mContext, userAnswers.get(curPosition).getmUrlList());
        }
    }

    // 添加或取消优秀学生卷请求
    private void requestTypicalWell() {
        // Sends !typicalError as the wanted state along with the ids and studentId of the page
        // shown; e.g. an unmarked paper sends true.
        ReportManager.getInstance().getReportService()
                .toggleTypicalPaper(mContext, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Logged before the isFinishing check, so each successful toggle is
                        // reported even while the page is closing.
                        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1009", null);
                        if (!isFinishing()) {
                            // 设置button由禁用变为可用
                            typicalWellText.setEnabled(true);
                            // If the same page is still shown, the shared flag is flipped, stored
                            // on the answer, and the button and toast are refreshed. Example: an
                            // unmarked paper becomes true, loses the flag icon and shows the "add
                            // success" toast. Otherwise only the answer at requestPosition is
                            // flipped, and the on-screen state, which belongs to another student,
                            // is left alone.
                            if (requestPosition == curPosition) {
                                // 如果在请求接口期间，点击的user项没有改变
                                typicalError = !typicalError;
                                userAnswers.get(curPosition).setTypicalError(typicalError);
                                updateTypicalWellView();
                                showTypicalToast();
                            } else {
                                // 如果在请求接口期间，user项已经改变
                                userAnswers.get(requestPosition).setTypicalError(
                                        !userAnswers.get(requestPosition).isTypicalError());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        // Shows the server's description and re-enables the button; no stored
                        // state changes.
                        if (!isFinishing()) {
                            CustomToast.showWithDuration(mContext, desc, Toast.LENGTH_LONG);
                            typicalWellText.setEnabled(true);
                        }

                    }
                }, topicSetId, classId, topicId, topicNumber + "", studentId, true, !typicalError);
    }

    /**
     * 优秀学生卷提示框
     */
    final void showTypicalToast() {
        // Reads the already-flipped flag, so true means the paper was just added.
        if (typicalError) {
            CustomToast.showWithDuration(mContext, getString(R.string.app_report_typical_well_add_success),
                    Toast.LENGTH_LONG);
        } else {
            CustomToast.showWithDuration(mContext, getString(R.string.app_report_typical_well_cancel_success),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * 更新优秀学生卷按钮
     */
    final void updateTypicalWellView() {
        // Marked papers show no drawable and use px45 and px44 side padding; unmarked ones show
        // the add flag with px21 on both sides.
        if (typicalError) {
            // 当前有优秀学生卷
            typicalWellText.setCompoundDrawables(null, null, null, null);
            typicalWellText.setPadding(getResources().getDimensionPixelSize(R.dimen.px45),
                    getResources().getDimensionPixelSize(R.dimen.px8),
                    getResources().getDimensionPixelSize(R.dimen.px44),
                    getResources().getDimensionPixelSize(R.dimen.px8));
        } else {
            // 当前无优秀学生卷
            typicalWellText.setCompoundDrawables(addFlagDrawable, null, null, null);
            typicalWellText.setPadding(getResources().getDimensionPixelSize(R.dimen.px21),
                    getResources().getDimensionPixelSize(R.dimen.px8),
                    getResources().getDimensionPixelSize(R.dimen.px21),
                    getResources().getDimensionPixelSize(R.dimen.px8));
        }
    }

    /**
     * 打开查看对错卡
     */
    private void openCheckSheet() {
        // Does nothing without a login result. Names and student ids are built in page order, and
        // curPosition is passed so the sheet opens on the same student.
        if (GlobalVariables.getLoginResult() != null) {
            ArrayList<String> userNames = new ArrayList<String>();
            ArrayList<String> studentIds = new ArrayList<String>();
            int len = userAnswers.size();
            for (int i = 0; i < len; i++) {
                userNames.add(userAnswers.get(i).getUserName());
                studentIds.add(userAnswers.get(i).getStudentId());
            }
            UserSheetActivity.launchAtPosition(mContext, curPosition, userNames, studentIds, topicSetId);
        }
    }

    @Override
    public void onBackPressed() {
        // Plain finish, the same as the back button.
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
        if (viewPager != null) {
            // Removes the page views and has the adapter recycle its bitmaps; the fields are then
            // nulled, so a repeated call skips both steps.
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (pagerAdapter != null) {
            pagerAdapter.recycleBitmaps();
            pagerAdapter = null;
        }
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void start() {
        // MicroRecordHandler callback registered in onClick; shows the picture-loading prompt
        // until end is called.
        showLoadingDialog(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end() {
        dismissLoadingDialog();
    }

    /**
     * Any open dialog is dismissed and replaced, so repeated start calls leave a single dialog.
     */
    private void showLoadingDialog(String message) {

        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(message, false);
        }
    }

    private void dismissLoadingDialog() {
        synchronized (dialogLock) {
            // Does nothing when no dialog is open; clearing the field makes the next start build a
            // new dialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
