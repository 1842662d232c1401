/*
 * Screen for assigning homework from a set of topic ids. start passes subjectCode and topicIds as
 * extras, and onCreateActivity reads them and loads the classes for that subject through
 * ClazzListHandler, which fills clazzList and the grid adapter. Selection lives in each class
 * bean's selected flag, and allSelected only mirrors whether every flag is set. The time-picker
 * listeners write beginTime and endTime as epoch milliseconds. submit validates these fields and
 * sends a TopicBoxParams JSON, and ArrangeResponseHandler dismisses the loading dialog, dispatches
 * refresh messages, awards coins and finishes on success.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.InnerGridView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.selecttime.SelectTimeDialog;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.helper.AddCoinHelper;
import com.iflytek.homework.manager.HomeworkRequestManager;
import com.iflytek.homework.model.MapGradeInfo;
import com.iflytek.homework.model.TopicBoxParams;
import com.iflytek.homework.ui.adapters.ClassGridAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业布置
 *
 */
public class ArrangeHomeworkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText nameEdit;
    private TextView arrangeButton;
    InnerGridView classGridView;
    private LinearLayout allClassLayout;

    private RelativeLayout beginTimeLayout;
    private RelativeLayout endTimeLayout;
    TextView beginTimeText;
    TextView endTimeText;

    private ImageView allClassImage;
    private LinearLayout allowMakeUpLayout;
    private ImageView allowMakeUpImage;

    ExceptionalSituationPromptView promptView;
    /**
     * Null until the class request succeeds. The grid adapter and the select-all logic operate on
     * this same list.
     */
    List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.ClazzBean> clazzList;
    ClassGridAdapter classAdapter;
    LoadingDialog loadingDialog;

    private HomeworkRequestManager homeworkManager;
    private boolean allSelected = false;
    private boolean allowMakeUp = false;
    /**
     * Epoch milliseconds, where 0 means not set. A failed parse also yields 0, so submit rejects
     * it as missing.
     */
    long beginTime = 0, endTime = 0;
    private String subjectCode;
    private ArrayList<String> topicIds;

    /**
     * topicIds travels as a string-list extra and is read back with getStringArrayListExtra.
     */
    public static void start(Context context,String subjectCode, ArrayList<String> topicIds){
        Intent intent = new Intent(context, ArrangeHomeworkActivity.class);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("topicIds", topicIds);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_arrange_homework, null);
        setContentView(rootView);
        bindViews();
        // Missing extras leave these fields null, and both are passed on unchanged to the request
        // and to TopicBoxParams.
        subjectCode = getIntent().getStringExtra("subjectCode");
        topicIds = getIntent().getStringArrayListExtra("topicIds");

        homeworkManager = ServiceLocator.getInstance().getHomeworkManager();
        loadClazzList();
    }

    private void bindViews() {
        classGridView = (InnerGridView) findViewById(R.id.class_gridview);
        allClassLayout = (LinearLayout) findViewById(R.id.layout_all_class);
        allClassImage = (ImageView) findViewById(R.id.img_all_class);
        allowMakeUpLayout = (LinearLayout) findViewById(R.id.layout_allow_makeup);
        allowMakeUpImage = (ImageView) findViewById(R.id.img_allow_makeup);
        beginTimeLayout = (RelativeLayout) findViewById(R.id.layout_begin_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.layout_end_time);
        beginTimeText = (TextView) findViewById(R.id.txt_begin_time);
        endTimeText = (TextView) findViewById(R.id.txt_end_time);

        arrangeButton = (TextView) findViewById(R.id.btn_arrange);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);

        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
        classGridView.setOnItemClickListener(this);
        allClassLayout.setOnClickListener(this);
        allowMakeUpLayout.setOnClickListener(this);
        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        arrangeButton.setOnClickListener(this);
    }

    //全选框的图标变化
    private void updateAllClassIcon() {
        if (allSelected) {
            allClassImage.setBackgroundResource(R.drawable.icon_arrange_click);
        } else {
            allClassImage.setBackgroundResource(R.drawable.icon_arrange_unclick);
        }
    }

    private void showBeginTimePicker() {
        new SelectTimeDialog(this, new BeginTimeConfirmListener(this)).show();
    }

    private void showEndTimePicker() {
        new SelectTimeDialog(this, new EndTimeConfirmListener(this)).show();
    }

    /**
     * Returns an empty list when the classes have not loaded, so submit reports that no class is
     * selected.
     */
    private List<String> getSelectedClazzIds() {
        List<String> clazzIds = new ArrayList<>();
        if (clazzList == null) {
            return clazzIds;
        }
        for (int i = 0; i < clazzList.size(); i++) {
            if (clazzList.get(i).isSelected()) {
                clazzIds.add(clazzList.get(i).getId());
            }
        }
        return clazzIds;
    }

    /**
     * The format is chosen by the caller because the display omits seconds while the submitted
     * value includes them.
     */
    final String formatTime(long time, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(time));
    }

    final long parseTime(String date) {
        long time = 0;
        // A date string not in this exact pattern, including the three spaces, throws
        // ParseException, and the method then returns 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH时mm分");
        try {
            time = dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    final void loadClazzList() {
        // The loading view stays up until ClazzListHandler hides it or replaces it with an error
        // prompt.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        homeworkManager.getTeachingSubjectClazzs(this, subjectCode, new ClazzListHandler(this));
    }

    //布置提交
    private void submit() {
        //1.判定合法性
        String homeworkName = nameEdit.getText().toString();
        // Checks run in order: name, classes, begin time, end time, then the relative times. The
        // first failure shows a toast and stops.
        if (StringUtils2.isEmpty((CharSequence) homeworkName)) {
            CustomToast.showLong(mContext, "请输入作业名称");
            return;
        }

        List<String> clazzIds = getSelectedClazzIds();
        if (clazzIds.size() <= 0) {
            CustomToast.showLong(mContext, "请选择要布置的班级");
            return;
        }

        if (beginTime <= 0) {
            CustomToast.showLong(mContext, "请设置开始时间");
            return;
        }

        if (endTime <= 0) {
            CustomToast.showLong(mContext, "请设置结束时间");
            return;
        }

        //结束时间应大于当前分钟数
        Calendar calendar = Calendar.getInstance();
        // Truncates now to the whole minute to match the picker's precision. At 10:15:42 this
        // gives 10:15:00, so an end of 10:15 is rejected and a begin of 10:10 is moved up to
        // 10:15.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        long timeMillis = calendar.getTimeInMillis();
        // A begin time in the past is replaced with now, and the field keeps that value
        // afterwards.
        if (beginTime < timeMillis) {
            beginTime = timeMillis;
        }
        if (endTime <= timeMillis) {
            CustomToast.showLong(mContext, "结束时间必须大于当前时间");
            return;
        }

        //结束时间应大于开始时间
        if (beginTime >= endTime) {
            CustomToast.showLong(mContext, "结束时间必须大于开始时间");
            return;
        }

        //2.提交作业
        TopicBoxParams boxParams = new TopicBoxParams();
        boxParams.setAllowMakeUp(allowMakeUp);
        boxParams.setClazzIds(clazzIds);
        boxParams.setHomeworkName(homeworkName);
        boxParams.setTopicIds(topicIds);

        // The server format includes seconds, which are always :00 because of the minute-level
        // parse.
        boxParams.setStartTime(formatTime(beginTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        boxParams.setEndTime(formatTime(endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        boxParams.setSubjectCode(subjectCode);
        //3.显示等待
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.show("正在布置作业");
        //4.发起网络请求
        homeworkManager.arrangeTopicBoxHomework(this, boxParams.toJsonString(), new ArrangeResponseHandler(this));
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles one class. This relies on clazzList being set, and the grid only has items once
        // an adapter has been built from a non-empty list.
        if (clazzList.get(position).isSelected() == true) {
            clazzList.get(position).setSelected(false);
        } else {
            clazzList.get(position).setSelected(true);
        }
        classAdapter.notifyDataSetChanged();

        //更新全选按钮
        for (int i = 0; i < clazzList.size(); i++) {
            if (clazzList.get(i).isSelected() == false) {
                allSelected = false;
                updateAllClassIcon();
                return;
            }
        }
        allSelected = true;
        updateAllClassIcon();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.layout_all_class) {
            // Ignored until classes have loaded and the adapter exists.
            if (clazzList == null || classAdapter == null) {
                return;
            }
            if (allSelected) {
                allSelected = false;
            } else {
                allSelected = true;
            }
            // Writes the new state to every class, overriding any individual picks.
            for (int i = 0; i < clazzList.size(); i++) {
                clazzList.get(i).setSelected(allSelected);
            }
            classAdapter.notifyDataSetChanged();
            updateAllClassIcon();
        } else if (id == R.id.layout_allow_makeup) {
            if (allowMakeUp) {
                allowMakeUp = false;
                allowMakeUpImage.setBackgroundResource(R.drawable.icon_arrange_unclick);
            } else {
                allowMakeUp = true;
                allowMakeUpImage.setBackgroundResource(R.drawable.icon_arrange_click);
            }
        } else if (id == R.id.layout_begin_time) {
            showBeginTimePicker();
        } else if (id == R.id.layout_end_time) {
            showEndTimePicker();
        } else if (id == R.id.btn_arrange) {
            submit();
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    private static class BeginTimeConfirmListener
            implements SelectTimeDialog.OnClickConfirmListener {
        final ArrangeHomeworkActivity activity;

        BeginTimeConfirmListener(ArrangeHomeworkActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClickConfirm(String date) {
            // Writes straight into the activity's fields. The label drops seconds, while submit
            // later formats the same value with seconds.
            this.activity.beginTime = this.activity.parseTime(date);
            this.activity.beginTimeText.setText(this.activity.formatTime(this.activity.beginTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        }
    }

    private static class EndTimeConfirmListener
            implements SelectTimeDialog.OnClickConfirmListener {
        final ArrangeHomeworkActivity activity;

        EndTimeConfirmListener(ArrangeHomeworkActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClickConfirm(String date) {
            this.activity.endTime = this.activity.parseTime(date);
            this.activity.endTimeText.setText(this.activity.formatTime(this.activity.endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        }
    }

    private static class ClazzListHandler
            implements BaseResponseHandler.CommonHandler {
        final ArrangeHomeworkActivity activity;

        ClazzListHandler(ArrangeHomeworkActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object obj) {
            this.activity.promptView.hide();
            try {
                // Parses the "clazzs" array with Gson. A missing key or parse error leaves
                // clazzList as it was, which is null on a first load.
                JSONObject jsonObject = new JSONObject(obj.toString());
                if (jsonObject.has("clazzs")) {
                    this.activity.clazzList = ((List)new Gson().fromJson(jsonObject.getString("clazzs"), new ClazzListType(this).getType()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty list shows the empty prompt and sets no adapter, so the grid stays
            // empty.
            if (!CollectionUtils.isEmpty(this.activity.clazzList)) {
                this.activity.classAdapter = new ClassGridAdapter(this.activity, this.activity.clazzList);
                this.activity.classGridView.setAdapter(this.activity.classAdapter);
            } else {
                this.activity.promptView.showWithText("没有班级信息哦", R.drawable.excepion_empty_message);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // The refresh button calls loadClazzList again, which shows the loading state and
            // issues a new request.
            this.activity.promptView.showWithButtonListener(msg, R.drawable.excepion_network_error, "刷新", new RetryClickListener(this));
        }

        /**
         * Subclassing TypeToken keeps the generic element type at runtime, so Gson builds
         * ClazzBean objects rather than maps.
         */
        private static class ClazzListType extends TypeToken<List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.ClazzBean>>
        {
            final ClazzListHandler handler;

            ClazzListType(ClazzListHandler handler)
            {
                this.handler = handler;
            }
        }

        private static class RetryClickListener
                implements ExceptionalSituationPromptView.OnPromptClickListener
        {
            final ClazzListHandler handler;

            RetryClickListener(ClazzListHandler handler) {
                this.handler = handler;
            }

            @Override
            public void promptClick() {
                this.handler.activity.loadClazzList();
            }
        }
    }

    private static class ArrangeResponseHandler
            implements BaseResponseHandler.CommonHandler {
        final ArrangeHomeworkActivity activity;

        ArrangeResponseHandler(ArrangeHomeworkActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object obj) {
            // Not null here because submit creates and shows the dialog before sending the
            // request.
            this.activity.loadingDialog.dismiss();

            //发送作业箱刷新消息
            Message message = Message.obtain();
            message.what = 1019;
            this.activity.getAppEngine().dispatchMessage(message);

            //发送购物车刷新消息
            message = Message.obtain();
            message.what = 1009;
            this.activity.getAppEngine().dispatchMessage(message);

            CustomToast.showLong(this.activity.getContext(), "布置成功");
            // Coins are added only after a successful assignment, just before the screen closes.
            AddCoinHelper.getInstance().addCoin(this.activity.getContext(), "ZY_ASSIGNMENT");
            this.activity.finish();
        }

        @Override
        public void onFailed(int code, String msg) {
            // The server's code and message are not shown; the user sees a fixed failure text and
            // can submit again.
            this.activity.loadingDialog.dismiss();
            CustomToast.showLong(this.activity.getContext(), "布置失败");
        }
    }
}
