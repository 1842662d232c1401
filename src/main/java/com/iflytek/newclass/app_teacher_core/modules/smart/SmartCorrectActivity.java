/*
 * Shows the correctable errors for one English essay topic and lets the teacher select errors, add
 * a note and report them. start passes the topic number and id in the intent, and initData checks
 * them and creates the presenter only when both are present. Loaded items fill a list that the
 * adapter shares and shows in a flow layout, and each selection change enables or disables the
 * send button. Sending posts the selected error codes as JSON array text with the trimmed note and
 * shows progress. A successful report logs an event and closes the page, and a failed one leaves
 * it open.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.other.FlowLayoutManager;
import com.iflytek.newclass.app_teacher_core.modules.smart.adapter.SmartCorrectAdapter;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartCorrectModel;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.ReportSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.presenter.SmartCorrectPresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartCorrectView;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/*
 * @description 英语智作文页面
 */
public class SmartCorrectActivity extends BaseMvpActivity implements View.OnClickListener, SmartCorrectView {
    /**
     * Intent extra keys shared by start and initData.
     */
    private static final String TOPIC_NUM_KEY = "topicNum";
    private static final String TOPIC_ID_KEY = "topicId";
    private EditText contentEdit;
    private TextView sendButton;
    private RecyclerView recyclerView;
    private SmartCorrectAdapter adapter;
    /**
     * 全部错误项集合
     */
    private List<SmartCorrectModel> items = new ArrayList<>();
    /**
     * 作文题号
     */
    private String topicNum;
    /**
     * 作文id
     */
    private String topicId;
    SmartCorrectPresenter presenter;
    LoadStateWidget loadStateWidget;

    /**
     * Does nothing for a null context; both values must be non-empty or initData finishes the
     * activity.
     */
    public static void start(Context context, String topicNum, String topicId) {
        if (context != null) {
            Intent intent = new Intent(context, SmartCorrectActivity.class);
            intent.putExtra(TOPIC_NUM_KEY, topicNum);
            intent.putExtra(TOPIC_ID_KEY, topicId);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_smart_correct;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        topicNum = intent.getStringExtra(TOPIC_NUM_KEY);
        topicId = intent.getStringExtra(TOPIC_ID_KEY);
        // Both extras are required; if either is empty the page shows a toast and finishes, and
        // the presenter stays null.
        if (StringUtils.isEmpty(topicId) || StringUtils.isEmpty(topicNum)) {
            ToastHelper.showToast(this, "参数不合法");
            MyLogUtil.w(TAG, "进入页面参数不合法");
            finish();
        } else {
            presenter = new SmartCorrectPresenter(this);
        }
    }

    @Override
    public void initView() {
        sendButton = (TextView) $(R.id.tv_send);
        recyclerView = (RecyclerView) $(R.id.recycler_view);
        contentEdit = (EditText) $(R.id.et_content);
        loadStateWidget = (LoadStateWidget) $(R.id.load_state_widget);
        setTitle("英语智作文");
        adapter = new SmartCorrectAdapter(items);
        recyclerView.setAdapter(adapter);
        FlowLayoutManager manager = new FlowLayoutManager();

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        loadStateWidget.setContextView($(R.id.sl_content));
        // The loading state stays until onCorrectLoaded or onCorrectError hides it.
        loadStateWidget.showEmbedLoading();

        contentEdit.clearFocus();
    }

    @Override
    public void initEvent() {
        sendButton.setOnClickListener(this);
        $(R.id.ib_itv_back).setOnClickListener(this);
        // Any selection change recomputes the button from the adapter's selected codes, and the
        // isAllUnselected flag is ignored.
        adapter.setSelectChangeListener(new SmartCorrectAdapter.SelectChangeListener() {
            @Override
            public void onChanged(boolean isAllUnselected) {
                updateSendButton();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips loading when initData has already finished the activity, because the presenter is
        // then never created.
        if (!isFinishing()) {
            presenter.loadCorrect();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_itv_back) {
            finish();
        } else if (v.getId() == R.id.tv_send) {
            // The selected codes go as the JSON array's text form together with the trimmed note,
            // which may be empty.
            JSONArray array = adapter.getSelectedErrorCodes();
            String s = contentEdit.getText().toString().trim();
            presenter.reportCorrect(array.toString(), topicId, topicNum, s);
            // The progress shown here is hidden in onReportLoaded or onReportError.
            showProgress("上报错误中...");
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 更新发送按钮状态
     */
    final void updateSendButton() {
        // Zero selected codes makes the button unclickable with a grey background, and one or more
        // makes it clickable again. Sending with nothing selected is therefore blocked only by
        // clickability, not by a check in onClick.
        if (adapter.getSelectedErrorCodes().length() == 0) {
            // 没有选择错误项的时候显示禁用背景
            sendButton.setClickable(false);
            sendButton.setBackgroundColor(Color.parseColor("#DEE1E5"));
        } else {
            // 有选择错误项的时候显示正常背景
            sendButton.setClickable(true);
            sendButton.setBackgroundColor(Color.parseColor("#05C1AE"));
        }
    }

    @Override
    public void onCorrectLoaded(GetSmartCorrectResponse t) {
        if (t != null && t.getResult() != null) {
            sendButton.setVisibility(View.VISIBLE);
            items.clear();
            items.addAll(t.getResult().getTopicCorrectInfo());
            adapter.notifyDataSetChanged();
            // Sets the button state for the freshly loaded items.
            updateSendButton();
            loadStateWidget.hideState();
        } else {
            loadStateWidget.hideState();
            loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadCorrect();
                    loadStateWidget.showEmbedLoading();
                }
            });
        }
    }

    @Override
    public void onCorrectError(ApiException e) {
        // Network failures use the net-error view with the same retry behaviour.
        loadStateWidget.hideState();
        loadStateWidget.showNetErrorViewWithRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCorrect();
                loadStateWidget.showEmbedLoading();
            }
        });
    }

    @Override
    public void onReportLoaded(ReportSmartCorrectResponse t) {
        hideProgress();
        ToastHelper.showToast(this, "已上报错误");
        // Logs a fixed module id and event id for a successful report before closing.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1002")
                .setEventId("10021068")
                .build());
        finish();
    }

    @Override
    public void onReportError(ApiException e) {
        // On failure the page stays open, so the same selection can be sent again.
        hideProgress();
        ToastHelper.showToast(this, "上报错误失败");
    }
}
