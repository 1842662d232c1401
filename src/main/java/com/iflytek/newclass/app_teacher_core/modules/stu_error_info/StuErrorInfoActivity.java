/*
 * Shows one question of a homework in one class: its mistake rate, counts of students who marked
 * it wrong and who submitted, and per-student mistake rows, then steps on to later questions whose
 * mistake rate is above zero. The start method packs the question list, homework id, class id and
 * starting question id into the intent, and initData finds that question's index and bean.
 * initEvent sets the bottom button label and asks StuErrorPresenter for data, so it needs
 * initView's views and initData's stuBean already in place. Results come back through onSuccess,
 * which stores the model and refreshes the header and list, or onError. curPosition and stuBean
 * always move together, and only next advances them.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.view.StuErrorView;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.adapter.StuErrorAdapter;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.StuErrorModel;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo.StuErrorRequest;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo.StuErrorResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.presenter.StuErrorPresenter;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StuErrorInfoActivity extends BaseMvpActivity implements StuErrorView {
    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_HWID = "KEY_HWID";
    public static final String KEY_CLASSID = "KEY_CLASSID";
    public static final String KEY_CURSTU = "KEY_CURSTU";

    private View container;
    private LoadStateWidget loadWidget;
    private TextView tvErrorNum;
    private TextView tvMarkNum;
    private TextView tvSubmitNum;
    private RecyclerView errorRecyclerView;
    /**
     * Backing list that errorAdapter keeps, so it is changed in place and never replaced.
     */
    private List<StuErrorModel.MistakeDetailsListBean> errorList = new ArrayList<>();
    private StuErrorAdapter errorAdapter;
    BottomBtnLayout bblLayout;

    /**
     * Question list passed in by start, in the order next walks it.
     */
    private ArrayList<AnswerModel.QuestionListBean> stuList;
    private StuErrorPresenter presenter;
    private String hwId;
    private String curClassId;
    private String curQueId;
    private AnswerModel.QuestionListBean stuBean;
    private StuErrorModel model;
    /**
     * -1 means no current question; isNext and next then scan from index 0.
     */
    private int curPosition = -1;

    /**
     * queId is stored under KEY_CURSTU and matched against each bean's question id in initData.
     */
    public static void start(Context context, String hwId, String queId, String classId, ArrayList<AnswerModel.QuestionListBean> stuList) {
        Intent intent = new Intent(context, StuErrorInfoActivity.class);
        intent.putExtra(KEY_DATA, stuList);
        intent.putExtra(KEY_HWID, hwId);
        intent.putExtra(KEY_CLASSID, classId);
        intent.putExtra(KEY_CURSTU, queId);

        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_punchcard_error_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        stuList = (ArrayList<AnswerModel.QuestionListBean>) intent.getSerializableExtra(KEY_DATA);
        hwId = intent.getStringExtra(KEY_HWID);
        curClassId = intent.getStringExtra(KEY_CLASSID);
        curQueId = intent.getStringExtra(KEY_CURSTU);
        // With no class id or no list, stuBean stays null, so getData returns before showing
        // loading or sending a request.
        if (TextUtils.isEmpty(curClassId)||stuList==null)
            return;

        // Stops at the first bean whose question id equals curQueId; if none matches, stuBean
        // stays null and nothing is fetched.
        for (int i = 0; i < stuList.size(); i++) {
            AnswerModel.QuestionListBean bean = stuList.get(i);
            if (curQueId.equals( bean.getQuestionId())) {
                curPosition = i;
                stuBean = bean;
                return;
            }
        }
    }

    @Override
    public void initView() {
        loadWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);
        container = $(R.id.ll_context);
        tvErrorNum = ($(R.id.tv_errorNum));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        tvErrorNum.setTypeface(typeface);
        tvMarkNum = ($(R.id.tv_markNum));
        tvSubmitNum = ($(R.id.tv_submitNum));
        bblLayout = ($(R.id.bbl_layout));
        errorRecyclerView = ($(R.id.rv_error));

        initRecyclerView();
        loadWidget.setContextView(container);
    }

    private void initRecyclerView() {
        // The adapter holds this same errorList instance, which is why updateViews clears and
        // refills it.
        errorAdapter = new StuErrorAdapter(this, errorList);
        errorRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        errorRecyclerView.setAdapter(errorAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Tapping the load widget, for instance after an error, repeats the request for the
        // current question.
        loadWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        bblLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is picked from the button's own label, so these label strings and the
                // ones in updateBottomBtn must stay identical.
                if ("下一题".equals(bblLayout.getBtnText())) {
                    next();
                }else {
                    finish();
                }

            }
        });
        // Title stays blank until onSuccess sets the question title.
        setTitle("");
        // The label is set before the first fetch, from the curPosition found by initData.
        updateBottomBtn();
        getData();
    }

    /**
     * Returns true when some later question has a mistake rate above zero, scanning exactly as
     * next does, so the label matches what a tap will do. Example: rates [0.2, 0, 0.5] at position
     * 0 gives true (index 2); at position 2 gives false.
     */
    private boolean isNext() {
        if( stuList != null )
        {
            if (curPosition < stuList.size() - 1) { //是否为最后一个
                for (int i = curPosition + 1; i < stuList.size(); i++) {
                    if (stuList.get(i).getMistakeRate() > 0)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void updateBottomBtn() {
        if (isNext()) {
            bblLayout.setBtnText("下一题");
        } else {
            bblLayout.setBtnText("回到报告首页");
        }
    }

    /**
     * Moves to the first later question with a mistake rate above zero, refreshes the label and
     * fetches its data; otherwise shows a toast and stays. Example: at 0 with rates [0.2, 0, 0.5]
     * it skips index 1 and lands on 2, where the label turns to 回到报告首页.
     */
    final void next() {
        if (stuList != null) {
            if (curPosition < (stuList.size() - 1)) { //是否为最后一个
                for (int i = curPosition + 1; i < stuList.size(); i++) {
                    if (stuList.get(i).getMistakeRate() > 0) //跳过错误率为0的题目
                    {
                        curPosition = i;
                        stuBean = stuList.get(curPosition);
                        updateBottomBtn();
                        getData();
                        return;
                    }
                }
                // Reached when later questions exist but every one has a zero mistake rate.
                ToastHelper.showToast(this, "已是最后一个了");
            } else {
                ToastHelper.showToast(this, "已是最后一个了");
            }
        } else {
            ToastHelper.showToast(this, "已是最后一个了");
        }
    }

    /**
     * The presenter is created on the first call even when stuBean is null, and then reused.
     */
    final void getData() {
        if (presenter==null){
            presenter = new StuErrorPresenter(this);
        }
        if (stuBean==null)
            return;
        StuErrorRequest request = new StuErrorRequest(UserManager.INSTANCE.getToken(),hwId,curClassId,stuBean.getQuestionId());
        // Loading shows before the request; onSuccess hides it and onError replaces it with the
        // error state.
        loadWidget.showEmbedLoading();
        presenter.fetchStuErrorInfo(request);
    }

    private void updateViews(){
        // A null model leaves the previous question's views as they were.
        if (model != null){
            setTitle(model.getQuestionTitle());
            // The rate is rounded by TextFormatUtils, then a percent sign is appended.
            tvErrorNum.setText(TextFormatUtils.toRoundedPercentString(model.getMistakeRate())+"%");
            tvMarkNum.setText("标错学生   "+model.getMistakeStampCount());
            tvSubmitNum.setText("提交学生   "+model.getSubmitedCount());
            // Only a nonempty list replaces the rows. Otherwise the rows from before are
            // cleared.
            if (model.getMistakeDetailsList()!=null&&model.getMistakeDetailsList().size()>0){
                errorRecyclerView.setVisibility(View.VISIBLE);
                errorList.clear();
                errorList.addAll(model.getMistakeDetailsList());
                errorAdapter.notifyDataSetChanged();
            } else {
                errorList.clear();
                errorAdapter.notifyDataSetChanged();
            }
        }
    }

    private String formatTime(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    @Override
    public void onSuccess(StuErrorResponse response) {
        // hideState runs after updateViews even when result is null.
        model = response.result;
        updateViews();
        loadWidget.hideState();
    }

    @Override
    public void onError(String error) {
        // The error state stays until the user taps loadWidget, which calls getData again.
        loadWidget.showError();
    }
}
