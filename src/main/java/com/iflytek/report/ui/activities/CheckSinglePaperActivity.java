/*
 * Shows one topic's answer images for a list of students, one student per page in a swipeable
 * pager. On each page the user can mark the answer as typicalWell or typicalError, open the remark
 * and comment screens, open the answer sheet, or start a whiteboard recording over the images.
 * Launch extras carry a JSON array of answers and a start index, which onCreateActivity reads,
 * parses and then binds to views. The fields studentId, userName, typicalWell, typicalError and
 * myComment mirror the student on the current page and are refreshed in onPageSelected. Each
 * toggle request remembers its page in clickedPosition, and each success is sent to ReportActivity
 * as a message.
 */
package com.iflytek.report.ui.activities;

import android.app.Activity;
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

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api.ReportNetworkManager;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.MyComment;
import com.iflytek.report.model.PaperCommentTools;
import com.iflytek.report.model.UserAnswer;
import com.iflytek.report.ui.adpters.UserAnswerPagerAdapter;
import com.iflytek.report.ui.widget.CommonToolsItemView;
import com.iflytek.report.ui.widget.FunctionToolsWidget;
import com.iflytek.report.utils.UserAnswerJsonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 检查单张试卷
 */
public class CheckSinglePaperActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MicroRecordHandler.CallBack, UserAnswerPagerAdapter.UserAnswerPagerAdapterListener {

    /**
     * Value returned by getClassName for the base activity.
     */
    private static String className = "report.CheckSinglePaperActivity";

    private PhotoViewPager viewPager = null;
    private UserAnswerPagerAdapter pagerAdapter = null;

    String topicSetId;
    private String topicId;

    private String classId;
    private boolean isComposition;
    /**
     * Raw JSON array string from the "userAnswers" extra, parsed once in loadAnswers.
     */
    private String userAnswers;
    /**
     * One entry per student page. submitTypical writes flag changes back into these entries, so
     * onPageSelected reads the updated flags when a page is revisited.
     */
    List<UserAnswer> userAnswerList;
    /**
     * Index of the page on screen. It starts from the "curPosition" extra and changes only in
     * onPageSelected.
     */
    int curPosition = 0;
    /**
     * Page on which the last typical toggle was clicked. It is compared with curPosition when the
     * reply arrives, because the user may have swiped away meanwhile.
     */
    int clickedPosition = 0;

    String studentId;
    private String userName;
    /**
     * Copies of the current student's flags. They drive updateFlagStyles and decide the new state
     * sent by submitTypical.
     */
    boolean typicalError;
    boolean typicalWell;
    /**
     * Comment loaded for the current student. It is null while none exists, before loadComment
     * replies, or after a parse error.
     */
    MyComment myComment;
    /**
     * From the extras, defaulting to 0. It is shown in the title and sent to the server as a
     * string.
     */
    int topicNumber;


    private TextView titleTv;
    private LinearLayout btnBack;
    private FunctionToolsWidget toolsWidget = null;
    TextView typicalErrorTv;//典型错题
    TextView typicalWellTv;
    private TextView checkSheetTv;//查看答题卡

    /**
     * Flag icons that initViews sizes to a px36 square; setCompoundDrawables draws a drawable
     * using its own bounds, so bounds must be set first.
     */
    private Drawable goodAddFlag;
    private Drawable goodCancelFlag;
    private Drawable errorAddFlag;
    private Drawable errorCancelFlag;

    private ImageView whitePanelImg;//白板

    /**
     * args must hold the keys read by readIntentExtras. They become the extras of the new intent.
     */
    public static void launch(Activity launchActivity, Bundle args) {
        Intent intent = new Intent(launchActivity, CheckSinglePaperActivity.class);
        intent.putExtras(args);
        launchActivity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated with no parent so it can either be the content view or be handed to
        // ZkToolsView. initViews looks up children in this view, not in the activity, so lookups
        // work in both layouts.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_check_single_paper, null);
        if (AppInfo.isZhiKeChannel()) {//走知课界面
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }

        // Order matters: readIntentExtras sets userAnswers and curPosition for loadAnswers, and
        // initViews needs userAnswerList and userName from loadAnswers.
        readIntentExtras();
        loadAnswers();
        initViews(view);
    }

    private void loadAnswers() {
        JSONArray answerJsonArray;
        answerJsonArray = null;
        try {
            answerJsonArray = new JSONArray(userAnswers);
        } catch (JSONException e) {
        }
        if (answerJsonArray != null) {
            userAnswerList = UserAnswerJsonUtils.parseUserAnswerList(answerJsonArray);

            // Reads the student at the start index. For example, curPosition 2 with three entries
            // reads the third one, while a list of two entries skips this block.
            if (userAnswerList != null && userAnswerList.size() > curPosition) {
                studentId = userAnswerList.get(curPosition).getStudentId();
                userName = userAnswerList.get(curPosition).getUserName();
                typicalError = userAnswerList.get(curPosition).isTypicalError();
                typicalWell = userAnswerList.get(curPosition).isTypicalWell();
            }

        }
        if (userAnswerList != null && userAnswerList.size() > curPosition) {
            // The start page must have at least one image URL. With none, or with no entry at
            // curPosition, a server-exception toast is shown and the activity finishes.
            if (userAnswerList.get(curPosition).getmUrlList().length <= 0)  {
                CustomToast.showWithDuration(this, getString(R.string.app_report_server_exception_prompt), Toast.LENGTH_LONG);
                finish();
            }
        } else {
            CustomToast.showWithDuration(this, getString(R.string.app_report_server_exception_prompt), Toast.LENGTH_LONG);
            finish();
        }
    }

    private void initViews(View view) {

        // Each of the four flag drawables gets the same px36 by px36 bounds.
        goodAddFlag = mContext.getResources().getDrawable(R.drawable.ic_good_add_flag);
        goodAddFlag.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px36),
                getResources().getDimensionPixelSize(R.dimen.px36));
        goodCancelFlag = mContext.getResources().getDrawable(R.drawable.ic_good_cancel_flag);
        goodCancelFlag.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px36),
                getResources().getDimensionPixelSize(R.dimen.px36));
        errorAddFlag = mContext.getResources().getDrawable(R.drawable.ic_error_add_flag);
        errorAddFlag.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px36),
                getResources().getDimensionPixelSize(R.dimen.px36));
        errorCancelFlag = mContext.getResources().getDrawable(R.drawable.ic_error_cancel_flag);
        errorCancelFlag.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px36),
                getResources().getDimensionPixelSize(R.dimen.px36));

        viewPager = (PhotoViewPager) view.findViewById(R.id.viewpager);
        // The activity is passed in as the adapter's listener, which is why the onPhotoTap and
        // onLoading callbacks exist below.
        pagerAdapter = new UserAnswerPagerAdapter(getApplicationContext(), this, userAnswerList, isComposition);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Jumps to the start page. If the pager reports this selection, onPageSelected ignores it
        // because curPosition already equals the position.
        viewPager.setCurrentItem(curPosition);

        view.findViewById(R.id.window).setBackgroundColor(Color.parseColor("#ffffff"));
        btnBack = (LinearLayout) view.findViewById(R.id.btn_back);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        toolsWidget = (FunctionToolsWidget) view.findViewById(R.id.paper_tools_widget);

        typicalErrorTv = (TextView) view.findViewById(R.id.typical_error_tv);//错题典型
        checkSheetTv = (TextView) view.findViewById(R.id.tv_check_sheet);//查看答题卡
        whitePanelImg = (ImageView) view.findViewById(R.id.white_panel_img);
        whitePanelImg.setOnClickListener(this);
        typicalWellTv = (TextView) view.findViewById(R.id.typical_well_tv);
        typicalWellTv.setOnClickListener(this);

        checkSheetTv.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        typicalErrorTv.setOnClickListener(this);
        // Title is the student name, then "-第", the topic number and "题"; for example userName
        // "Li" and topicNumber 3 give "Li-第3题".
        titleTv.setText(userName + "-第" + topicNumber + "题");

        // Flag icons start out reflecting the start student's typicalWell and typicalError values.
        updateFlagStyles();
        hideWhitePanelIfZk();
    }

    /**
     * The first call adds two tool items, tagged "remark" and "comment". Later calls find the
     * "comment" tag and only change its text, so remarkStr takes effect just once.
     */
    private void showRemarkAndComment(String remarkStr, String commentStr) {
        View commentView = toolsWidget.findViewWithTag("comment");
        if (commentView != null) {
            CommonToolsItemView toolsView = (CommonToolsItemView) commentView;
            toolsView.setNameText(commentStr);
        } else {
            PaperCommentTools remarkTools = new PaperCommentTools(remarkStr, R.drawable.icon_remarks_status_seletor);
            CommonToolsItemView remarkView = new CommonToolsItemView(mContext, remarkTools);
            remarkView.setTag("remark");

            PaperCommentTools commentTools = new PaperCommentTools(commentStr, R.drawable.icon_comment_status_seletor);
            CommonToolsItemView commentView1 = new CommonToolsItemView(mContext, commentTools);
            commentView1.setTag("comment");
            toolsWidget.addActionView(remarkView);
            remarkView.setItemViewListener(new CommonToolsItemView.OnItemViewInterface() {
                @Override
                public void onItemViewClick() {
                    // Opens the remark screen for the topic set and the topic number, not for a
                    // particular student.
                    AddRemarkActivity.start(CheckSinglePaperActivity.this, topicSetId, topicNumber);
                }
            });
            toolsWidget.addActionView(commentView1);
            commentView1.setItemViewListener(new CommonToolsItemView.OnItemViewInterface() {
                @Override
                public void onItemViewClick() {
                    // myComment is reloaded on resume and on each page change, so it belongs to
                    // the current student. When none is held, a new one is built from the current
                    // student and topic.
                    if (myComment == null) {
                        myComment = new MyComment();
                        myComment.setTopicNumber(topicNumber + "");
                        myComment.setUserId(studentId);
                        myComment.setTopicSetId(topicSetId);
                    }
                    AddCommentActivity.start(CheckSinglePaperActivity.this, myComment);
                }
            });
        }

    }

    /**
     * 隐藏白板
     */
    private void hideWhitePanelIfZk() {
        if (AppInfo.isZhiKeChannel()) {//走知课界面
            whitePanelImg.setVisibility(View.GONE);
        }
    }

    /**
     * Missing int extras read as 0, missing booleans as false and missing strings as null.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        topicSetId = bundle.getString("topicSetId");
        userAnswers = bundle.getString("userAnswers");
        topicId = bundle.getString("topicId");
        classId = bundle.getString("classId");
        curPosition = bundle.getInt("curPosition");
        topicNumber = bundle.getInt("topicNumber", 0);
        isComposition = bundle.getBoolean("isComposition");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A page change resets myComment before loadComment replies. A comment click in that gap
        // therefore builds a MyComment for the new student instead of reusing the previous
        // student's.
        if (curPosition != position) {
            curPosition = position;
            myComment = null;
            userName = userAnswerList.get(position).getUserName();
            studentId = userAnswerList.get(position).getStudentId();
            typicalError = userAnswerList.get(position).isTypicalError();
            typicalWell = userAnswerList.get(position).isTypicalWell();
            titleTv.setText(userName + "-第" + topicNumber + "题");
            updateFlagStyles();
            loadComment();
        }

    }

    /**
     * For each flag: when set, the icon is removed and the padding widens to px45 left and px44
     * right. When not set, the add icon is shown with px21 padding on both sides.
     */
    final void updateFlagStyles() {
        if (typicalWell) {
            typicalWellTv.setCompoundDrawables(null, null, null, null);
            typicalWellTv.setPadding(getResources().getDimensionPixelSize(R.dimen.px45),
                    getResources().getDimensionPixelSize(R.dimen.px8),
                    getResources().getDimensionPixelSize(R.dimen.px44),
                    getResources().getDimensionPixelSize(R.dimen.px8));
        } else {
            typicalWellTv.setCompoundDrawables(goodAddFlag, null, null, null);
            typicalWellTv.setPadding(getResources().getDimensionPixelSize(R.dimen.px21),
                    getResources().getDimensionPixelSize(R.dimen.px8),
                    getResources().getDimensionPixelSize(R.dimen.px21),
                    getResources().getDimensionPixelSize(R.dimen.px8));
        }

        if (typicalError) {
            typicalErrorTv.setPadding(getResources().getDimensionPixelSize(R.dimen.px45),
                    getResources().getDimensionPixelSize(R.dimen.px8),
                    getResources().getDimensionPixelSize(R.dimen.px44),
                    getResources().getDimensionPixelSize(R.dimen.px8));
            typicalErrorTv.setCompoundDrawables(null, null, null, null);
        } else {
            typicalErrorTv.setCompoundDrawables(errorAddFlag, null, null, null);
            typicalErrorTv.setPadding(getResources().getDimensionPixelSize(R.dimen.px21),
                    getResources().getDimensionPixelSize(R.dimen.px8),
                    getResources().getDimensionPixelSize(R.dimen.px21),
                    getResources().getDimensionPixelSize(R.dimen.px8));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.tv_check_sheet) {
            openSheet();
        } else if (v.getId() == R.id.typical_error_tv) {
            // Disabled until the request replies, so a second toggle cannot start while one is
            // pending. onSuccess and onFailed both re-enable it.
            typicalErrorTv.setEnabled(false);
            clickedPosition = curPosition;
            submitTypical(false);
        } else if (v.getId() == R.id.typical_well_tv) {
            typicalWellTv.setEnabled(false);
            clickedPosition = curPosition;
            submitTypical(true);
        } else if (v.getId() == R.id.white_panel_img) {//白板
            // Registers this activity so start() and end() show and hide the loading dialog. The
            // recording works on the image URLs of the page on screen.
            MicroRecordHandler.getInstance().setCallBack(this);
            MicroRecordHandler.getInstance().startRecord(mContext, userAnswerList.get(curPosition).getmUrlList());
        }

    }

    /**
     * 切换典型优秀或典型错题标记
     */
    private void submitTypical(final boolean typicalWell) {
        // The parameter typicalWell selects which flag to toggle; the field of the same name is
        // reached through this or CheckSinglePaperActivity.this. The last request argument is the
        // desired new state, the inverse of the current flag: typicalError false plus an error
        // click sends true, and on success the flag flips to true.
        ReportNetworkManager reportNetworkManager = ReportManager.getInstance().getReportService();
        // Local copy of the context, captured by the handler below.
        final Context mContext = this.mContext;
        BaseResponseHandler.CommonHandler handler = new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object target) {
                // Skips all view and list updates once the activity is finishing.
                if (!isFinishing()) {
                    // Analytics event with user and topic set. Event "1009" is used for
                    // typicalWell toggles and "1010" for typicalError toggles.
                    HashMap<String, String> param = new HashMap<String, String>(16);
                    param.put("userId", GlobalVariables.getUserId());
                    param.put("topicSetId", topicSetId);

                    if (typicalWell) {
                        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1009", param);
                    } else {
                        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1010", param);
                    }
                    if (typicalWell) {
                        typicalWellTv.setEnabled(true);
                    } else {
                        typicalErrorTv.setEnabled(true);
                    }
                    // If the user is still on the clicked page, both the field and the list entry
                    // flip, and the icons and toast are refreshed. Otherwise only the entry at
                    // clickedPosition flips, because the fields now belong to another student. For
                    // example, a click on page 1 followed by a swipe to page 2 flips entry 1 and
                    // leaves page 2's icons alone.
                    if (clickedPosition == curPosition) {
                        if (typicalWell) {
                            CheckSinglePaperActivity.this.typicalWell = !CheckSinglePaperActivity.this.typicalWell;
                            userAnswerList.get(curPosition).setTypicalWell(CheckSinglePaperActivity.this.typicalWell);
                        } else {
                            CheckSinglePaperActivity.this.typicalError = !CheckSinglePaperActivity.this.typicalError;
                            userAnswerList.get(curPosition).setTypicalError(CheckSinglePaperActivity.this.typicalError);
                        }
                        updateFlagStyles();
                        showTypicalToast(typicalWell);
                    } else {

                        if (typicalWell) {
                            userAnswerList.get(clickedPosition).setTypicalWell(!userAnswerList.get(clickedPosition).isTypicalWell());
                        } else {
                            userAnswerList.get(clickedPosition).setTypicalError(!userAnswerList.get(clickedPosition).isTypicalError());
                        }
                    }

                    // Sent in both branches, for the student at clickedPosition.
                    notifyReport(typicalWell);
                }
            }

            @Override
            public void onFailed(int statusCode, String result) {
                if (!isFinishing()) {
                    // Shows the server's result text. The flag and the list stay unchanged.
                    CustomToast.showWithDuration(mContext, result, Toast.LENGTH_LONG);
                    if (typicalWell) {
                        typicalWellTv.setEnabled(true);
                    } else {
                        typicalErrorTv.setEnabled(true);
                    }
                }
            }


        };
        // Sends the studentId of the page on screen at click time.
        reportNetworkManager.toggleTypicalPaper(mContext, handler,
                topicSetId, classId, topicId, topicNumber + "", studentId, typicalWell, typicalWell ? !this.typicalWell : !this.typicalError);
    }

    /**
     * Called after the flag has flipped, so a true field means the mark was just added and false
     * means it was just removed.
     */
    final void showTypicalToast(boolean typicalWell) {
        if (typicalWell) {
            if (this.typicalWell) {
                CustomToast.showWithDuration(mContext, getString(R.string.app_report_typical_well_add_success), Toast.LENGTH_LONG);
            } else {
                CustomToast.showWithDuration(mContext, getString(R.string.app_report_typical_well_cancel_success), Toast.LENGTH_LONG);
            }
        } else {
            if (this.typicalError) {
                CustomToast.showWithDuration(mContext, getString(R.string.app_report_typical_add_success), Toast.LENGTH_LONG);
            } else {
                CustomToast.showWithDuration(mContext, getString(R.string.app_report_typical_cancel_success), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 通知报告页面更新
     */
    final void notifyReport(boolean typicalWell) {
        // Reads the student at clickedPosition rather than curPosition, so the report is told
        // about the student actually toggled.
        final Message message = Message.obtain();
        message.obj = userAnswerList.get(clickedPosition).getStudentId();
        // arg1 is 0 for the typical-well flag and 1 for the typical-error flag. obj carries the
        // studentId of the student at clickedPosition.
        message.arg1 = typicalWell ? 0 : 1;
        // Sent to ReportActivity through AppEngine2 with what set to 101.
        message.what = 101;
        AppEngine2.getInstance().dispatchMessageToClass(ReportActivity.class, message);
    }

    @Override
    public boolean onMessage(Message message) {

        // No messages are handled here.
        return false;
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
        // Re-fetches the comment on every resume, so myComment and the comment label are read
        // again after returning from another screen.
        loadComment();
    }

    @Override
    public void onDestroyActivity() {
        //viewPager
        if (viewPager != null) {
            // Releases the pager's views and the adapter's bitmaps. Both references are nulled so
            // a repeated call does nothing.
            viewPager.removeAllViews();
            viewPager = null;
        }
        //pager adapter
        if (pagerAdapter != null) {
            pagerAdapter.recycleBitmaps();
            pagerAdapter = null;
        }
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    private void openSheet() {
        // Does nothing unless a login result exists. The two lists are built in page order, so
        // index i in both names the same student, and the sheet opens at the current page.
        if (GlobalVariables.getLoginResult() != null) {

            ArrayList<String> userNames = new ArrayList<String>();
            ArrayList<String> userIds = new ArrayList<String>();
            int size = userAnswerList.size();
            for (int i = 0; i < size; i++) {
                userNames.add(userAnswerList.get(i).getUserName());
                userIds.add(userAnswerList.get(i).getStudentId());
            }
            UserSheetActivity.launchAtPosition(mContext, curPosition, userNames, userIds, topicSetId);
        }
    }

    private void loadComment() {
        // Needs a login result and a non-empty token; otherwise no request is made and the comment
        // items are not created.
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (!StringUtils2.isEmpty((CharSequence) token)) {
                // Fetches the comment keyed by topic set, topic number as a string, and the
                // current page's studentId.
                ReportManager.getInstance().getReportService().getMyComment(mContext, topicSetId, topicNumber + "", studentId, token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object target) {
                        String commentStr;
                        if (target instanceof String && target != null) {
                            try {
                                String result = target.toString();

                                // Parsed with fastjson. A null result means no comment yet and
                                // gives the "add" label; a parsed comment gives the "my" label.
                                MyComment yourComment = JSONObject.parseObject(result, MyComment.class);
                                myComment = yourComment;
                                if (yourComment != null) {
                                    commentStr = getString(R.string.activity_comment_add_icon_my);
                                } else {
                                    commentStr = getString(R.string.activity_comment_add_icon_add);
                                }

                            } catch (Exception e) {
                                // On a parse error the comment is cleared, an error toast is shown
                                // and a null label is passed to showRemarkAndComment.
                                e.printStackTrace();
                                myComment = null;
                                commentStr = null;
                                CustomToast.showWithDuration(mContext, "数据出错", 2000);
                            }
                        } else {
                            // A reply that is not a String is treated as having no comment.
                            commentStr = getString(R.string.activity_comment_add_icon_add);
                        }
                        // Creates the tool items on the first successful reply and only relabels
                        // the comment item afterwards.
                        showRemarkAndComment(getString(R.string.activity_remark_add_title), commentStr);
                    }

                    @Override
                    public void onFailed(int statusCode, String result) {


                    }
                });
            }
        }

    }

    @Override
    public void start() {
        // Shown when the recording handler calls back start(); end() hides it.
        showLoading(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end() {
        dismissLoading();
    }


    /**
     * Monitor shared by showLoading and dismissLoading. showLoading dismisses any existing dialog
     * before creating a new one, so at most one is held in loadingDialog.
     */
    private final String dialogLock = "dialogLocker";
    private LoadingDialog loadingDialog;

    private void showLoading(String message) {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(message, false);
        }
    }

    private void dismissLoading() {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
