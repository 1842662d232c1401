/*
 * Shows a list of weak points for one weakness id and lets the user pick some of them before
 * opening a web page. start packs four extras, which initData reads back under the same keys.
 * initView then builds the list and asks GetWeakPointListPresenter for rows, so weaknessId must
 * already be set by initData at that point. The presenter gets this activity as its
 * WeakPointListView and answers through showWeakPoints or showError. Tapping the title view
 * collects the checked type 3 rows from the adapter and passes them, with hwId, phase and subject,
 * to WeakspotWebActivity; both the load and the tap are logged.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.adapter.WeakPointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract.WeakPointListView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.GetWeakPointListModel;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.presenter.GetWeakPointListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.WeakspotsDetailparams;
import com.iflytek.newclass.app_teacher_core.modules.web.WeakspotWebActivity;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

public class WeakPointListActivity extends BaseMvpActivity implements View.OnClickListener, WeakPointListView {

    /**
     * Key sent with the presenter's request; read from the launch intent in initData.
     */
    private String weaknessId;
    private TextView titleView;
    private GetWeakPointListPresenter presenter;
    private RecyclerView recyclerView;
    private WeakPointAdapter adapter;
    /**
     * Homework id copied into the JSON parameters built in onClick.
     */
    private String hwId;
    /**
     * Phase and subject codes are forwarded unchanged to WeakspotWebActivity.
     */
    private String phaseCode;
    private String subjectCode;

    /**
     * The extra keys here must match the ones read in initData; a key spelled differently there
     * would come back null.
     */
    public static void start(Context context, String wId, String hwId, String phaseCode, String subjectCode) {
        Intent intent = new Intent(context, WeakPointListActivity.class);
        intent.putExtra("weaknessId", wId);
        intent.putExtra("hwId", hwId);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_weak_point_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        weaknessId = intent.getStringExtra("weaknessId");
        hwId = intent.getStringExtra("hwId");
        phaseCode = intent.getStringExtra("phaseCode");
        subjectCode = intent.getStringExtra("subjectCode");
    }

    @Override
    public void initView() {
        setTitle("薄弱点预览");
        titleView = (TextView) $(R.id.tv_get_title);
        recyclerView = (RecyclerView) $(R.id.erv_weak_point_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeakPointAdapter();
        recyclerView.setAdapter(adapter);
        titleView.setOnClickListener(this);
        // The presenter is created only when absent, so a repeated initView reuses the same
        // instance and just sends a new request.
        if (presenter == null) {
            presenter = new GetWeakPointListPresenter(this);
        }
        presenter.requestWeakPoints(weaknessId);
    }

    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    public void showWeakPoints(List<GetWeakPointListModel> items) {
        adapter.setItems(items);
        //log
        List<GetWeakPointListModel> models = adapter.getItems();
        List<String> mdList = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getType() == 3) {
                mdList.add(models.get(i).getId());
            }
        }
        // Module and event ids are fixed strings; this event is logged each time a list arrives.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1007")
                .setEventId("10071002").addInfo("md_num", String.valueOf(items.size()))
                .addInfo("md_list", String.valueOf(mdList))
                .build());
    }

    @Override
    public void showError(String message) {
        ToastHelper.showToast(this, message);
    }

    @Override
    public void onClick(View v) {
        // Only titleView registers this listener. The check flags read here are the ones
        // WeakPointAdapter toggles, because getItems returns the adapter's live list. An empty
        // selection still opens the page, with an empty id list.
        List<GetWeakPointListModel> models = adapter.getItems();
        List<String> selectIds = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getType() == 3 && models.get(i).isCheck()) {
                selectIds.add(models.get(i).getId());
            }
        }
        // The params object is turned into JSON with Gson and handed to the web page as a string,
        // alongside the phase and subject codes.
        WeakspotsDetailparams weakspotsDetailparams = new WeakspotsDetailparams(hwId, selectIds);
        WeakspotWebActivity.startWeakspotWithPhaseAndSubject(this, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base/ChooseTopic?hwType=12",
                phaseCode, subjectCode, new Gson().toJson(weakspotsDetailparams));
        // Here md_num is the selection size, so it always equals the length of md_list, unlike in
        // the load event.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1007")
                .setEventId("10071003").addInfo("md_num", String.valueOf(selectIds.size()))
                .addInfo("md_list", String.valueOf(selectIds))
                .build());
    }
}
