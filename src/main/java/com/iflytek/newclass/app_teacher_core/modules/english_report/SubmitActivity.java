/*
 * Hosts a single SubmitStatusFragment that shows the submission status of one homework for one
 * class. start() passes the class id, homework id and a needRevise flag through the intent, and
 * initData reads them back. initView then places the fragment in the container, and initEvent logs
 * an analytics event for the page.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.fragments.SubmitStatusFragment;
import com.wrr.lib_event_log.MessageBuilder;

public class SubmitActivity extends BaseMvpActivity {

    private static final String KEY_CLASS_ID = "KEY_DATA_CLASSID";
    private static final String KEY_HW_ID = "KEY_DATA_HWID";
    private static final String EXTRA_NEED_REVISE = "EXTRA_NEED_REVISE";
    private String genNewDescId;
    private String classId;
    private boolean needRevise;

    /**
     * Does nothing when content is null. Each argument goes into its own extra, and the keys must
     * match those read in initData.
     */
    public static void start(Context content, String classId, String hwId, boolean needRevise) {
        if (content != null) {
            Intent intent = new Intent(content, SubmitActivity.class);
            intent.putExtra(KEY_CLASS_ID, classId);
            intent.putExtra(KEY_HW_ID, hwId);
            intent.putExtra(EXTRA_NEED_REVISE, needRevise);
            content.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_submit;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        classId = intent.getStringExtra(KEY_CLASS_ID);
        genNewDescId = intent.getStringExtra(KEY_HW_ID);
        // Defaults to false when the extra is absent. The value is stored but not passed to the
        // fragment.
        needRevise = intent.getBooleanExtra(EXTRA_NEED_REVISE,false);
    }

    private SubmitStatusFragment fragment;

    @Override
    public void initView() {
        setTitle("提交情况");
        // The fragment is built from the values read in initData, so initData must run first.
        // replace swaps out anything already in fl_container.
        fragment = SubmitStatusFragment.newInstance(classId,genNewDescId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Logs a page event keyed by "hm_id" with the homework id.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1005")
                .setEventId("10051007")
                .addInfo("hm_id",genNewDescId)
                .build());
    }
}
