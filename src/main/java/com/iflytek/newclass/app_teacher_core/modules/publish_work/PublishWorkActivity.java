/*
 * Lets a teacher set the options for a homework draft and publish it. The draft id comes from the
 * launching intent, the presenter loads the draft, and onDraftLoaded fills the form and derives
 * the correction options and default end time from the homework type code. submit reads the
 * widgets back into a PublishWorkRequest and hands it to the presenter, whose result comes back
 * through onPublished or the error callbacks. startTime, endTime, homeworkType and
 * mSelectedClasses are shared by the pickers, the draft callback and submit. After a successful
 * publish the chosen options are stored per user in shared preferences, and initView restores them
 * the next time the screen opens.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishSectionSelectorActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.question.EnglishQuestionStore;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PageReqModel;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.SelectClassesBean;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.DraftResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.PublishWorkRequest;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.PublishWorkResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.presenter.PublishWorkPresenter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.view.PublishResultView;
import com.iflytek.newclass.app_teacher_core.modules.share.PublishWorkShareActivity;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkWebActivity;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.newclass.app_teacher_core.widget.ArrangeDateTimePickerDialog;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.newclass.app_teacher_core.widget.CommonBottomDialog;
import com.iflytek.newclass.app_teacher_core.widget.CommonHintFragmentDialog;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Screen that collects publish settings and acts as the presenter's view. The bottom button stays
 * disabled from the moment a request is sent until one of the result callbacks re-enables it.
 */
public class PublishWorkActivity extends BaseMvpActivity implements PublishResultView {
    /**
     * Placeholder class id. submit leaves any entry equal to this out of the id list sent to the
     * server.
     */
    public static final String NO_CLASS_ID = "-1";

    private static final String TAG = "PublishWorkActivity";

    /**
     * Intent extra keys. Only the draft id is required; the phase and subject codes are set only
     * by startWithCodes.
     */
    private static final String KEY_DRAFT_ID = "draftId";
    private static final String KEY_PHASE_CODE = "EXTRA_PHASE_CODE";
    private static final String KEY_SUBJECT_CODE = "EXTRA_SUBJECT_CODE";

    private static final String KEY_HOMEWORK_TYPE = "homework_type";

    /**
     * Preference keys are always prefixed with the user id, so each account on the device keeps
     * its own last choices.
     */
    private static final String SP_KEY_ALLOW_MAKEUP = "KEY_SHARED_ALLOWMAKEUP";
    private static final String SP_KEY_OPEN_ANSWER_WAY = "KEY_SHARED_OPENANSWERWAY";

    /**
     * For homework type 3 the type is also inserted between the user id and this key, which gives
     * that type its own stored correction choice.
     */
    private static final String SP_KEY_CORRECTION_WAY = "KEY_SHARED_CORRECTIONWAY";
    private static final String SP_KEY_FULL_SCORE = "KEY_SHARED_FULL_SCORE";

    /**
     * Works out to 20001; onActivityResult uses it to recognise the result of the publish-object
     * picker.
     */
    private static final int REQUEST_CODE_SELECT_OBJECTS = 1000 * 20 + 1;

    /***************************** 成员变量 开始 **********************************/
    private TextView ivTitle;
    private TextView etTitle;//标题
    TextView tvRedo;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvCorrect;
    TextView tvSendAnswerTime;
    /**
     * Both arrays are compared by text: submit maps the first redo item to allowMakeUp true and
     * the first answer item to answer way 1, so their order matters.
     */
    String[] redoItems = {"允许", "不允许"};
    String[] answerItems = {"练习截止后", "学生提交后"};
    private String[] correctingItems = null;
    /**
     * A LinkedHashMap, so the dialog lists the labels in the order setupCorrectionOptions inserts
     * them, and correctingItems mirrors that order.
     */
    private HashMap<String, Integer> correctingItemsMap = new LinkedHashMap<>();
    private TextView tvObjects;
    TextView tvScore;
    private BottomBtnLayout bblLayout;
    private LoadStateWidget lswLoadState;
    private View llCompositionLayout;
    private View containerLayout;
    private View llCorrect;
    private View llScore;

    private TextView tvAnswerNumHint;
    private EditText tvAnswerNum;
    View tvAnswerNumMinus;
    private View tvAnswerNumAdd;
    private View vAnswerNum;
    private View llAnswerNum;

    /**
     * Full-score choices offered by the score dialog; initData fills them.
     */
    ArrayList<String> scoreList;
    SelectClassesBean mSelectedClasses;
    private DraftResponse.HomeworkAssignInfoBean assignInfoBean;
    String phaseCode;
    String subjectCode;
    /**
     * Start and end are epoch milliseconds. applyAssignInfo, the date-time picker and submit all
     * write them, and calcEndTime derives the end from the start.
     */
    long startTime;
    String draftId;
    private String homeworkId;
    long endTime;
    /**
     * Set from the draft's show-revise flag. When true, submit requires a correction way that maps
     * to a code.
     */
    private boolean reviseEnabled = false;
    PublishWorkPresenter presenter;
    /**
     * Set in submit and later passed to the share screen in onPublished, so it reflects how the
     * last request was sent.
     */
    private boolean sendNow;
    private Disposable disposable;
    /**
     * Defaults to 11 until a draft is loaded. applyAssignInfo then parses the draft's type code
     * and keeps 11 if parsing fails.
     */
    int homeworkType = 11;

    /***************************** 成员变量 结束 **********************************/

    public static void startWithDraftId(Context context, String draftId) {
        // An empty draft id stops the launch with a toast, because the screen cannot load anything
        // without it.
        if (TextUtils.isEmpty(draftId)) {
            MyLogUtil.w(TAG, "start();mDraftId为空");
            ToastHelper.showToast(context, "参数缺失");
            return;
        }
        Intent intent = new Intent(context, PublishWorkActivity.class);
        intent.putExtra(KEY_DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * Unlike startWithDraftId this does not check the draft id; initData finishes the screen if it
     * is empty. A non-empty phase code here later makes onPublished clear the stored English
     * questions.
     */
    public static void startWithCodes(Context context, String phaseCode, String subjectCode, String draftId) {
        Intent intent = new Intent(context, PublishWorkActivity.class);
        intent.putExtra(KEY_PHASE_CODE, phaseCode);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        intent.putExtra(KEY_DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_publish_work;
    }

    /***************************** 初始化 开始 **********************************/
    @Override
    public void initData() {
        Intent intent = getIntent();
        draftId = intent.getStringExtra(KEY_DRAFT_ID);
        phaseCode = intent.getStringExtra(KEY_PHASE_CODE);
        subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);

        MyLogUtil.d(TAG, "initData();mDraftId=" + draftId);
        // With no draft id the screen closes right away and returns before scoreList is built.
        if (TextUtils.isEmpty(draftId)) {
            MyLogUtil.w(TAG, "initData();mDraftId为空");
            ToastHelper.showToast(this, "参数缺失");
            finish();
            return;
        }
        scoreList = new ArrayList<>();
        scoreList.add("15");
        scoreList.add("20");
        scoreList.add("25");
        scoreList.add("100");
    }

    /**
     * Rebuilds the map from correction label to code on every draft load. The code for the label
     * shown in tvCorrect is what submit sends, so labels must stay unique.
     */
    private void setupCorrectionOptions(int homeworkType) {
        // Clearing first keeps options from an earlier load from mixing with the options for the
        // new type.
        correctingItemsMap.clear();
        // Type 3 has its own preference key, userId + "3" + key, which saveUserPrefs writes the
        // same way. The prompt text is not a map key, so until the user picks an option
        // getCorrectionCode returns -1 and submit stops.
        if (homeworkType == 3) {
            correctingItemsMap.put("订正", 3);
            correctingItemsMap.put("不订正", 1);
            tvCorrect.setText(SharedPreferencesHelper.getString(this, UserManager.INSTANCE.getUserId() + homeworkType + SP_KEY_CORRECTION_WAY, "请选择学生订正方式"));
        } else {
            correctingItemsMap.put("看答案订正", 2);
            correctingItemsMap.put("不看答案订正", 3);
            correctingItemsMap.put("不订正", 1);
        }
        // Copied to an array for the dialog. This happens after the puts, so the array always
        // matches the map.
        correctingItems = correctingItemsMap.keySet().toArray(new String[0]);
    }

    /**
     * For types 11, 12, 1 and 2 the default end is 21:00:00 of the start day, or of the next day
     * if the start is already past 21:00. For example, a start at 10:15 gives 21:00 the same day
     * and a start at 22:30 gives 21:00 the next day. Every other type ends exactly one day after
     * the start, at the same clock time. Milliseconds are carried over from startTime because only
     * the hour, minute and second fields are set.
     */
    final void calcEndTime() {//默认的结束时间计算
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        if (homeworkType == 11
                || homeworkType == 12
                || homeworkType == 1
                || homeworkType == 2
                ) {
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long ms = calendar.getTimeInMillis();

            if (startTime > ms) {
                // The Calendar is lenient by default, so moving past the last day of the year
                // rolls into the next year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                endTime = calendar.getTimeInMillis();
            } else {
                endTime = calendar.getTimeInMillis();
            }
        } else { //其他顺延24小时
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            endTime = calendar.getTimeInMillis();
        }
    }


    @Override
    public void initView() {
        //标题
        ivTitle = (TextView) $(R.id.ib_itv_title);
        etTitle = (TextView) $(R.id.et_title);
        tvRedo = (TextView) $(R.id.tv_redo);
        tvStartTime = (TextView) $(R.id.tv_start_time);
        tvEndTime = (TextView) $(R.id.tv_end_time);
        tvCorrect = (TextView) $(R.id.tv_correct);
        tvObjects = (TextView) $(R.id.tv_objects);

        tvSendAnswerTime = (TextView) $(R.id.tv_send_answer_time);

        lswLoadState = (LoadStateWidget) $(R.id.lsw_loadState);
        bblLayout = (BottomBtnLayout) $(R.id.bbl_layout);
        llCompositionLayout = $(R.id.ll_composition);
        containerLayout = $(R.id.ll_container);
        llCorrect = $(R.id.ll_correct);
        lswLoadState.setContextView(containerLayout);
        llScore = $(R.id.ll_score);
        tvScore = (TextView) $(R.id.tv_score);
        tvAnswerNumHint = (TextView) $(R.id.tv_answer_num_hint);
        tvAnswerNumMinus = $(R.id.tv_answer_num_minus);
        tvAnswerNum = (EditText) $(R.id.tv_answer_num);
        tvAnswerNumAdd = $(R.id.tv_answer_num_add);
        vAnswerNum = $(R.id.v_answer_num);
        llAnswerNum = $(R.id.ll_answer_num);

        String userId = UserManager.INSTANCE.getUserId();
        // Restores the last full score used, with 25 when none is stored. submit parses this text
        // as the score standard.
        tvScore.setText(SharedPreferencesHelper.getString(this, userId + SP_KEY_FULL_SCORE, "25"));
        //过滤
        etTitle.setFilters(new InputFilter[]{SYMBOL_FILTER, new InputFilter.LengthFilter(25)});
        ivTitle.setText(R.string.teac_publish_work);
        // Each of these restores the label saved by saveUserPrefs. Because submit compares these
        // labels as text, a stored label that matches no option still decides the request.
        tvRedo.setText(SharedPreferencesHelper.getString(this, userId + SP_KEY_ALLOW_MAKEUP, redoItems[0]));
        tvSendAnswerTime.setText(SharedPreferencesHelper.getString(this, userId + SP_KEY_OPEN_ANSWER_WAY, answerItems[0]));
        // The stored correction label is only applied if present. For type 3
        // setupCorrectionOptions replaces it later with the value stored under the type-specific
        // key.
        String correcting = SharedPreferencesHelper.getString(this, userId + SP_KEY_CORRECTION_WAY, "");
        if (!TextUtils.isEmpty(correcting)) {
            tvCorrect.setText(correcting);
        }
    }

    /**
     * Rejects the whole chunk being inserted, by returning an empty string, if any character is a
     * surrogate half (as in most emoji) or a control character such as a newline. Returning null
     * keeps the chunk unchanged, so one emoji pasted with other text discards the entire paste.
     */
    private static InputFilter SYMBOL_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int symbolType = Character.getType(source.charAt(i));
                if (symbolType == Character.SURROGATE
                        || symbolType == Character.CONTROL) {//过滤代理字符（如表情）和控制字符
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    public void initEvent() {
        super.initEvent();
        LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021044").build());

        bblLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Tapping the load-state widget retries the draft load, which lets the user recover after
        // onPublishError shows the error state.
        lswLoadState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && !TextUtils.isEmpty(draftId)) {
                    presenter.loadDraft(draftId);
                }
            }
        });
        tvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBottomDialog.showBottomDialog(PublishWorkActivity.this, scoreList, "", null, null, null, false, new CommonBottomDialog.SelectedListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void selected(String itemValue) {
                        tvScore.setText(itemValue);
                    }
                }).show();
            }
        });
        // The first draft load starts here. The form is filled only when onDraftLoaded arrives.
        presenter = new PublishWorkPresenter(this);
        presenter.loadDraft(draftId);
    }

    /***************************** 初始化结束 **********************************/

    final void submit() {
        // Checks run in a fixed order and each failure shows a toast and returns before any
        // request is built: network, title, correction way, selection, times, then topic count.
        // Any exception is caught and only printed, so the button stays enabled in that case.
        try {
            if (!NetUtils.isNetworkAvailable(this)) {
                ToastHelper.showToast(this, R.string.teac_net_error);
                return;
            }

            String title = etTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showToast("练习名称不能为空");
                return;
            }

            String reviseWay = "";
            if (reviseEnabled) {
                String correctingItemStr = tvCorrect.getText().toString().trim();
                // Maps the displayed label back to its code. The prompt text or a stale stored
                // label gives -1 and blocks the publish.
                int reviseWayTemp = getCorrectionCode(correctingItemStr);
                if (reviseWayTemp != -1) {
                    reviseWay = reviseWayTemp + "";
                } else {
                    showToast("请设置学生订正方式");
                    return;
                }
            }

            // A null or empty selection blocks the publish. Past this point mSelectedClasses is
            // known to be non-null for the group and AI flags read below.
            if (mSelectedClasses == null || CommonUtils.isEmpty(mSelectedClasses.getClasses())) {
                ToastHelper.showCommonToast(this, "请选择布置对象");
                return;
            }

            JSONArray ids = new JSONArray();
            // Placeholder ids are skipped, so a selection holding only NO_CLASS_ID still passes
            // the check above but sends an empty JSON array.
            for (String classId : mSelectedClasses.getClasses()) {
                if (!PublishWorkActivity.NO_CLASS_ID.equals(classId)) {
                    ids.put(classId);
                }
            }

            // The start label still shows the immediate-start text until a start time is picked.
            // In that case the start is reset to now and the start/end check is skipped; a picked
            // start must come strictly before the end.
            if ("立即开始".equals(tvStartTime.getText())) {
                startTime = System.currentTimeMillis();
                sendNow = true;
            } else {
                if (startTime >= endTime) {
                    ToastHelper.showCommonToast(this, "练习截止时间需大于练习开始时间");
                    return;
                }
                sendNow = false;
            }
            String answerWay = tvSendAnswerTime.getText().toString().equals(answerItems[0]) ? "1" : "2";
            // When the answer-publish row is hidden the way is always 2. Otherwise it is 1 for the
            // first answer item and 2 for anything else.
            String openAnswerWay = $(R.id.lly_publish_work_text).getVisibility() == View.GONE ? "2" : answerWay;

            PublishWorkRequest publishWorkRequest = new PublishWorkRequest();
            // The topic count is validated only when its row is shown. An empty value or one below
            // minTopicNum stops the publish, and a valid value also turns on the card flag.
            if (llAnswerNum.getVisibility() == View.VISIBLE) {
                String answerNumText = tvAnswerNum.getText().toString().trim();
                if (TextUtils.isEmpty(answerNumText)) {
                    ToastHelper.showCommonToast(this, "考点数不能为空!");
                    return;
                }
                // The text is parsed with a fallback of 0, so anything that does not parse also
                // counts as below the minimum.
                if (TextFormatUtils.parseAs(answerNumText, 0) < minTopicNum) {
                    ToastHelper.showCommonToast(this, topicRangeHint);
                    return;
                }
                publishWorkRequest.setStuTopicNum(answerNumText);
                publishWorkRequest.setSendCard(true);
            }
            // A score label that does not parse is sent as 0.
            publishWorkRequest.setScoreStandard(StringUtils.parseInt(tvScore.getText().toString(), 0));
            publishWorkRequest.setHomeworkTitle(title);
            // The same id array goes to either the group ids or the class ids, depending on what
            // kind of selection the picker returned.
            if (mSelectedClasses.isGroup()) {
                publishWorkRequest.setGroupIds(ids.toString());
            } else {
                publishWorkRequest.setClassIds(ids.toString());
            }
            publishWorkRequest.setNowSend(sendNow + "");
            publishWorkRequest.setOpenAnswer("true");
            // Any redo label other than the first item, including an unexpected stored one, is
            // sent as false.
            publishWorkRequest.setAllowMakeUp("允许".equals(tvRedo.getText().toString()) + "");
            publishWorkRequest.setEndTime(endTime + "");
            publishWorkRequest.setStartTime(startTime + "");
            publishWorkRequest.setDraftId(draftId);
            publishWorkRequest.setHomeworkReviseWay(reviseWay);
            publishWorkRequest.setOpenAnswerWay(openAnswerWay);
            publishWorkRequest.setAiCorrentEnabled(mSelectedClasses.isOpenAi() + "");
            presenter.publishWork(publishWorkRequest);

            // Disabled only after the request is handed off, which blocks repeat taps until
            // onPublished or onSaveResult re-enables the button.
            bblLayout.setEnabled(false);
            MyLogUtil.i(TAG, "submit()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the code for a correction label, or -1 when the label is not one of the current
     * options. For example, with the default options "不订正" gives 1, and the prompt text gives -1.
     */
    public int getCorrectionCode(String str) {
        Integer integer = correctingItemsMap.get(str);
        if (integer != null) {
            return integer;
        }
        return -1;
    }

    /**
     * Dispatches taps by view id. The object picker opens only after the draft has supplied
     * assignInfoBean, because its request parameters come from that bean.
     */
    public void onMyClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_start_time) {
            // Each picker opens at the current value of the time it edits.
            showDateTimePicker(R.id.tv_start_time, startTime);
        } else if (viewId == R.id.iv_correct || viewId == R.id.tv_correct_title) {
            HomeworkWebActivity.start(this, "https://homework.example/mhwpublic/share/teaCorrectBootPage/teaCorrectBootPage.html", "订正功能说明", false);
        } else if (viewId == R.id.tv_end_time) {
            showDateTimePicker(R.id.tv_end_time, endTime);
        } else if (viewId == R.id.tv_redo) {
            CommonBottomDialog.showBottomDialog(this, Arrays.asList(redoItems), "", tvRedo.getText().toString(), "", "", true, new CommonBottomDialog.SelectedListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void selected(String itemValue) {
                    tvRedo.setText(itemValue);
                }
            });
        } else if (viewId == R.id.tv_send_answer_time) {
            CommonBottomDialog.showBottomDialog(this, Arrays.asList(answerItems), "", tvSendAnswerTime.getText().toString(), "", "", true, new CommonBottomDialog.SelectedListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void selected(String itemValue) {
                    tvSendAnswerTime.setText(itemValue);
                }
            });
        } else if (viewId == R.id.tv_correct) {
            showCorrectionDialog();
        } else if (viewId == R.id.ll_publish) {
            if (assignInfoBean != null) {
                PageReqModel params = new PageReqModel();
                params.setGradeCode(assignInfoBean.getGradeCode());
                params.setPhaseCode(assignInfoBean.getPhaseCode());
                params.setSubjectCode(assignInfoBean.getSubjectCode());
                params.setHomeWorkTypeCode(assignInfoBean.getHomeWorkTypeCode());
                // Passes the current selection so the picker can show it; the result comes back
                // through onActivityResult.
                SelectedPublishObjectActivity.start(this, params, REQUEST_CODE_SELECT_OBJECTS, mSelectedClasses);
            }
        }
    }

    private void showCorrectionDialog() {
        // correctingItems stays null until a draft has loaded, so before that the tap does
        // nothing.
        if (correctingItems != null) {
            CommonBottomDialog.showBottomDialog(this, Arrays.asList(correctingItems), "", tvCorrect.getText().toString(), "", "", true, new CommonBottomDialog.SelectedListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void selected(String itemValue) {
                    tvCorrect.setText(itemValue);
                }
            });
        }
    }

    /**
     * 弹出对话框选择开始或截止时间
     */
    private void showDateTimePicker(final int viewId, long time) {
        ArrangeDateTimePickerDialog dialog = new ArrangeDateTimePickerDialog(this, time, true);
        // The dialog window is made non-focusable, so it does not take input focus from the
        // activity.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnDateTimeSetListener(new ArrangeDateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(long date) {
                // Any time earlier than now is refused for both start and end, and the previous
                // value is kept.
                if (date - System.currentTimeMillis() < 0) {
                    ToastHelper.showCommonToast(PublishWorkActivity.this, "不能选择过去的时间");
                    return;
                }

                if (viewId == R.id.tv_start_time) {
                    // Picking a start always recomputes the end with calcEndTime, which replaces
                    // an end the user picked earlier. The end label is therefore refreshed along
                    // with the start label.
                    startTime = date;
                    calcEndTime();//会更新endTime
                    tvEndTime.setText(getEndTimeText());
                    tvStartTime.setText(getStartTimeText());
                } else if (viewId == R.id.tv_end_time) {
                    // The end must be strictly later than the start, the same rule submit
                    // applies.
                    if (date <= startTime) {
                        ToastHelper.showCommonToast(PublishWorkActivity.this, "练习截止时间需大于练习开始时间");
                        return;
                    }

                    endTime = date;
                    tvEndTime.setText(getEndTimeText());
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows "今天" when the start is on the same date as now and "明天" when it is on the next date.
     * Otherwise it shows the full date. For example, if today is day 100, a start on day 101 at
     * 08:30 reads "明天 08:30".
     */
    final String getStartTimeText() {
        Calendar calendar = Calendar.getInstance();
        Calendar sc = Calendar.getInstance();
        sc.setTimeInMillis(startTime);
        if (isDayOffset(calendar, sc, 0)) {
            return "今天 " + CommonUtils.getDateTime("HH:mm", startTime);
        } else if (isDayOffset(calendar, sc, 1)) {
            return "明天 " + CommonUtils.getDateTime("HH:mm", startTime);
        } else {
            return formatDateTime(startTime);
        }
    }

    private String formatDateTime(long time) {
        return CommonUtils.getDateTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Clones current before shifting it, so the caller's Calendar is unchanged. Comparing year and
     * day-of-year after add handles a year boundary: with a current date of December 31, an offset
     * of 1 matches January 1 of the next year.
     */
    private static boolean isDayOffset(Calendar current, Calendar target, int days) {
        Calendar day = (Calendar) current.clone();
        day.add(Calendar.DAY_OF_YEAR, days);
        return day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same rules as getStartTimeText, applied to endTime.
     */
    final String getEndTimeText() {
        Calendar calendar = Calendar.getInstance();
        Calendar ec = Calendar.getInstance();
        ec.setTimeInMillis(endTime);
        if (isDayOffset(calendar, ec, 0)) {
            return "今天 " + CommonUtils.getDateTime("HH:mm", endTime);
        } else if (isDayOffset(calendar, ec, 1)) {
            return "明天 " + CommonUtils.getDateTime("HH:mm", endTime);
        } else {
            return formatDateTime(endTime);
        }
    }

    /***************************** 回调 开始 **********************************/
    @Override
    public void onPublished(PublishWorkResponse workResponse) {
        MyLogUtil.i(TAG, "onPublishWorkSuccess()");
        // Re-enables the button that submit disabled.
        bblLayout.setEnabled(true);

        // Shows the server's message when it has one, otherwise a default success text.
        ToastHelper.showCommonToast(PublishWorkActivity.this, !TextUtils.isEmpty(workResponse.info) ? workResponse.info : "布置成功！", 2);

        // homeworkId is set only when the response carries an id; otherwise the share screen gets
        // whatever value the field already holds.
        if (workResponse.getResult() != null && workResponse.getResult().getHwId() != null) {
            homeworkId = workResponse.getResult().getHwId();
        }
        // The options are saved only after a successful publish, so a failed attempt leaves the
        // stored defaults as they were.
        saveUserPrefs();
        //在io线程中清除已选题目
        if (!StringUtils.isEmpty(phaseCode)) {
            // Clears the stored English questions for this user, phase and subject on an io
            // thread. This runs only when a phase code came with the intent. The single emitted
            // value only triggers the work, and onDestroy disposes of the subscription.
            disposable =
                    Flowable.just("test")
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    EnglishQuestionStore.deleteAll(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode);
                                }
                            });
        }
        // Logs a different event per homework type; types not listed here log nothing.
        if (homeworkType == 12) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1007").setEventId("10071011").build());
        } else if (homeworkType == 11) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021047").build());
        } else if (homeworkType == 6) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021070").build());
        } else if (homeworkType == 7) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021071").build());

        } else if (homeworkType == 3) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021072").build());

        } else if (homeworkType == 13) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021073").build());

        } else if (homeworkType == 2) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021074").build());
        } else if (homeworkType == 5) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021075").build());
        }
        PublishWorkShareActivity.start(this, homeworkId, sendNow, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Writes the labels shown on screen, not codes, so initView can put them straight back. The
     * correction label for type 3 goes under the type-specific key that setupCorrectionOptions
     * reads.
     */
    private void saveUserPrefs() {
        String userId = UserManager.INSTANCE.getUserId();
        SharedPreferencesHelper.putString(this, userId + SP_KEY_ALLOW_MAKEUP, tvRedo.getText().toString().trim());
        if (homeworkType == 3) {
            SharedPreferencesHelper.putString(this, userId + homeworkType + SP_KEY_CORRECTION_WAY, tvCorrect.getText().toString().trim());
        } else {
            SharedPreferencesHelper.putString(this, userId + SP_KEY_CORRECTION_WAY, tvCorrect.getText().toString().trim());
        }
        SharedPreferencesHelper.putString(this, userId + SP_KEY_OPEN_ANSWER_WAY, tvSendAnswerTime.getText().toString().trim());
        SharedPreferencesHelper.putString(this, userId + SP_KEY_FULL_SCORE, tvScore.getText().toString().trim());
    }

    /**
     * The first argument becomes the dialog message and the second the button text. Pressing the
     * button clears the selection and its label, so the user has to choose the publish objects
     * again.
     */
    private void showHintDialog(String title, String content) {
        CommonHintFragmentDialog hintFragmentDialog = new CommonHintFragmentDialog();
        hintFragmentDialog.setMessage(title);
        hintFragmentDialog.setCancelText(content);
        hintFragmentDialog.setBackListener(new CommonHintFragmentDialog.DialogBack() {
            @Override
            public void onBtnOnlick(CommonHintFragmentDialog dialog) {
                mSelectedClasses = null;
                refreshObjectsText();
                dialog.dismiss();
            }
        });
        hintFragmentDialog.show(getSupportFragmentManager(), "hint");
    }

    @Override
    public void onSaveResult(String pubErrorMsg, int requestCode) {
        MyLogUtil.i(TAG, "onPublishWorkError()");
        bblLayout.setEnabled(true);
        switch (requestCode) {
            case 5001:
                showHintDialog("选择的分组不存在", "返回重选");
                break;
            case 5003:
                showHintDialog("选择的分组不可用", "好的");
                break;
            case 5005:
                showHintDialog("很抱歉,您所在的学校没有开启分组功能,可咨询服务人员", "好的");
                break;
            case 3033:
                showTextbookUpgradeDialog();
                break;
            default:
                if (!TextUtils.isEmpty(pubErrorMsg)) {
                    ToastHelper.showToast(this, pubErrorMsg);
                }
                break;
        }
    }


    //弹出教材升级提示对话框
    public void showTextbookUpgradeDialog() {
        // Only the right button acts. It clears the stored English questions for this user, phase
        // and subject and then returns to the section selector for the same type, clearing the
        // activities above it.
        DialogHelper.showDefaultDialog(this, "温馨提示", "由于教材版本升级，您所选题目不包含 在最新教材版本中，系统将为您清空试 题篮，请重新选择题目布置。", null, "确定", new DialogHelper.DefaultDialogListener() {

            @Override
            public void leftButtonListener() {
            }

            @Override
            public void rightButtonListener() {
                EnglishQuestionStore.deleteAll(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode);
                EnglishSectionSelectorActivity.startClearTop(PublishWorkActivity.this, phaseCode, subjectCode, "" + homeworkType);
            }
        });
    }

    @Override
    public void onDraftLoaded(DraftResponse response) {
        MyLogUtil.i(TAG, "onGetInfoSuccess()");
        // A null result leaves the form unfilled and the load-state widget as it was.
        DraftResponse.ResultBean result = response.getResult();
        if (result != null) {
            assignInfoBean = result.getInfoBean();
            applyAssignInfo(assignInfoBean);
            // The type code is compared as text, so this extra event fires only for drafts whose
            // code is "5".
            if (result.getInfoBean() != null && result.getInfoBean().getHomeWorkTypeCode().equals("5")) {
                LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021076").build());
            }
        }
    }

    /**
     * The order matters: homeworkType is parsed before calcEndTime and setupCorrectionOptions,
     * because both branch on it. The load-state widget is hidden last, after the form is filled.
     */
    private void applyAssignInfo(DraftResponse.HomeworkAssignInfoBean infoBean) {
        if (null != infoBean) {
            //是否展示答案公布方式
            if (infoBean.isShowAnswerPubWay()) {
                $(R.id.lly_publish_work_text).setVisibility(View.VISIBLE);
            } else {
                $(R.id.lly_publish_work_text).setVisibility(View.GONE);
            }
            homeworkType = TextFormatUtils.parseAs(infoBean.getHomeWorkTypeCode(), homeworkType);
            etTitle.setText(infoBean.getHomeworkTitle());
            // Each load resets the start to now. The start label then shows the immediate-start
            // text, so submit will send the publish as immediate.
            startTime = System.currentTimeMillis();
            calcEndTime();
            reviseEnabled = infoBean.isShowRevise();
            if (reviseEnabled) {
                llCorrect.setVisibility(View.VISIBLE);
            } else {
                llCorrect.setVisibility(View.GONE);
            }
            tvStartTime.setText(R.string.teac_publish_work_time_status);
            tvEndTime.setText(getEndTimeText());
            if (infoBean.isHaveEnglishComposition()) {
                llCompositionLayout.setVisibility(View.VISIBLE);
            } else {
                llCompositionLayout.setVisibility(View.GONE);
            }
            //是否支持设置分数
            if (infoBean.isShowFullCredit) {
                llScore.setVisibility(View.VISIBLE);
            } else {
                llScore.setVisibility(View.GONE);
            }

            //是否支持设置考点数
            if (infoBean.getShowTopicInfo() != null) {
                llAnswerNum.setVisibility(View.VISIBLE);
                vAnswerNum.setVisibility(View.VISIBLE);
                tvAnswerNum.setText(infoBean.getShowTopicInfo().getDefTopicNum() + "");
                tvAnswerNumHint.setText(infoBean.getShowTopicInfo().getShowText());
                // These two fields are read by submit and by the watcher toasts, so they have to
                // be set before any input arrives.
                minTopicNum = infoBean.getShowTopicInfo().getMinTopicNum();
                topicRangeHint = String.format("题数在%s-%s之间", minTopicNum, infoBean.getShowTopicInfo().getMaxTopicNum());
                // The watcher and button listeners are attached on each load that has topic info.
                bindTopicNumInput(tvAnswerNum, infoBean.getShowTopicInfo().getDefTopicNum(), infoBean.getShowTopicInfo().getMaxTopicNum(), infoBean.getShowTopicInfo().getMinTopicNum());
            } else {
                llAnswerNum.setVisibility(View.GONE);
                vAnswerNum.setVisibility(View.GONE);
            }
            setupCorrectionOptions(homeworkType);
            lswLoadState.hideState();
        }
    }

    /**
     * Lower bound that submit checks and the matching message text. Both are set in
     * applyAssignInfo from the draft's topic info.
     */
    private int minTopicNum;
    String topicRangeHint;

    private void bindTopicNumInput(final EditText editText, final int defVal,
                                   final int maxVal, final int minVal) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Text that fails to parse counts as 0, so it is treated as below 1 and
                    // replaced with the minimum.
                    int val = TextFormatUtils.parseAs(text, 0);
                    // Above the maximum the value is clamped to the maximum, and below 1 it
                    // becomes the minimum. A value from 1 up to one below the minimum stays, and
                    // submit rejects it. The setText call fires this watcher again with an
                    // in-range value, so the loop ends.
                    if (val > maxVal) {
                        ToastHelper.showToast(PublishWorkActivity.this, topicRangeHint);
                        editText.setText(maxVal + "");
                    } else if (val < 1) {
                        ToastHelper.showToast(PublishWorkActivity.this, topicRangeHint);
                        editText.setText(minVal + "");
                    }
                    // Keeps the cursor at the end after a replacement.
                    editText.setSelection(editText.getText().toString().trim().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the draft's default value when the field does not parse.
                int currentVal = TextFormatUtils.parseAs(editText.getText().toString(), defVal);
                if (v.getId() == tvAnswerNumMinus.getId()) {
                    // Minus never goes below minVal. For example, with minimum 3 and a current
                    // value of 3, the field stays at 3 and the range message is shown.
                    if (currentVal - 1 < minVal) {
                        editText.setText(minVal + "");
                        ToastHelper.showToast(PublishWorkActivity.this, topicRangeHint);
                        return;
                    }
                    currentVal--;
                    editText.setText(currentVal + "");
                } else {
                    // Plus has no upper check here. A value above the maximum is pulled back by
                    // the text watcher, which sets it to maxVal and shows the range message.
                    currentVal++;
                    editText.setText(currentVal + "");
                }
            }
        };
        tvAnswerNumMinus.setOnClickListener(clickListener);
        tvAnswerNumAdd.setOnClickListener(clickListener);
    }

    @Override
    public void onPublishError(String pubErrorMsg) {
        MyLogUtil.i(TAG, "onGetInfoError()");
        lswLoadState.showError();
        ToastHelper.showToast(this, pubErrorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the object picker replaces the selection. A cancelled
        // picker leaves the previous selection in place.
        if (requestCode == REQUEST_CODE_SELECT_OBJECTS && resultCode == RESULT_OK) {
            mSelectedClasses = (SelectClassesBean) data.getSerializableExtra("mData");
            refreshObjectsText();
        }
    }

    /**
     * Counts every entry in the selected list. An empty or null selection clears the label, and
     * the wording depends on whether the entries are groups or classes.
     */
    final void refreshObjectsText() {
        if (mSelectedClasses == null || CommonUtils.isEmpty(mSelectedClasses.getClasses())) {
            this.tvObjects.setText("");
        } else {
            int count = mSelectedClasses.getClasses().size();
            if (mSelectedClasses.isGroup()) {
                this.tvObjects.setText("已添加" + count + "个分组");
            } else {
                this.tvObjects.setText("已添加" + count + "个班级");
            }
        }
    }
}
