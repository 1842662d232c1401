/*
 * Lets the user pick score-rate ranges from a fixed list plus one custom range, and returns the
 * picks to the calling fragment. start launches it for a result and passes in the current
 * selections. onCreateActivity builds the list, checks the rows that match those selections, hands
 * the list to ChoseRateAdapter and wires the buttons. The confirm button reads the checked
 * entities back from the adapter, validates a lone custom pick, and returns the list under
 * rateEntityKey with resultCode. loadRates must run before initViews, because the adapter is given
 * rateList as it stands at that moment.
 */
package com.iflytek.report.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.ChoseRateEntity;
import com.iflytek.report.ui.adpters.ChoseRateAdapter;

import java.util.ArrayList;

/**
 * 得分率选择页面
 */

public class ChoseRateActivity extends BaseActivity {
    
    
    /**
     * Request and result codes the caller compares in its onActivityResult; resultCode is set only
     * on a confirmed selection, so cancel or back finishes without it.
     */
    public static int requestCode = 4000;
    public static int resultCode = 5000;
    /**
     * One extra key serves both the preselected entities passed in and the chosen entities sent
     * back.
     */
    public static String rateEntityKey = "key_rate_entity";
    /**
     * Rows shown by the adapter; setEntities receives this same list, so the checked state set in
     * loadRates is what the rows start with.
     */
    private ArrayList<ChoseRateEntity> rateList = new ArrayList<>();
    /**
     * Launches from a fragment so the result arrives in that fragment's onActivityResult; entities
     * are the current selections, used only to precheck rows.
     */
    public static void start(Fragment fragment,
            ArrayList<ChoseRateEntity> entities){
        Intent i = new Intent(fragment.getContext(),ChoseRateActivity.class);
        i.putExtra(rateEntityKey,entities);
        fragment.startActivityForResult(i,requestCode);
    }
    
    @Override
    public String getClassName() {
        return null;
    }
    
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.report_activity_chose_rate);
        // Rates are loaded and prechecked before initViews gives rateList to the adapter.
        loadRates();
        initViews();
        bindButtons();
    }
    
    private void loadRates() {
        // Clearing first keeps the list at exactly the five fixed rows if this runs again.
        rateList.clear();
        rateList.add(new ChoseRateEntity("0%~20%", "0~0.2", ChoseRateEntity.CONTENT_TYPE));
        rateList.add(new ChoseRateEntity("20%~40%", "0.2~0.4", ChoseRateEntity.CONTENT_TYPE));
        rateList.add(new ChoseRateEntity("40%~60%", "0.4~0.6", ChoseRateEntity.CONTENT_TYPE));
        rateList.add(new ChoseRateEntity("60%~70%", "0.6~0.7", ChoseRateEntity.CONTENT_TYPE));
        // The custom row is created with a placeholder label, then its name and start/end scores
        // are reset to 0%~100%, 0 and 100 as its default range.
        ChoseRateEntity customEntity = new ChoseRateEntity("自定义", "0.6~1.0",
                ChoseRateEntity.OTHER_TYPE);
        rateList.add(customEntity);
        customEntity.setRateName("0%~100%");
        customEntity.setStartScore(0);
        customEntity.setEndScore(100);
        //确定默认选项
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<ChoseRateEntity> entities = intent
                    .getParcelableArrayListExtra(rateEntityKey);
            if (null != entities) {
                // Each passed-in entity is compared with every row. A fixed row is checked when
                // its name matches and both are content type. The custom row is checked whenever a
                // passed entity is of the other type, and takes over that entity's name and
                // scores. Example: a passed custom entity named 30%~50% with scores 30 and 50
                // checks the custom row and relabels it 30%~50%.
                for (ChoseRateEntity rateAdapterEntity : entities) {
                    for (ChoseRateEntity rateEntity : rateList) {
                        if (TextUtils.equals(rateAdapterEntity.getRateName(),
                                rateEntity.getRateName())
                                && rateAdapterEntity
                                .getType() == ChoseRateEntity.CONTENT_TYPE
                                && rateEntity
                                .getType() == ChoseRateEntity.CONTENT_TYPE) {
                            rateEntity.setChecked(true);
                        } else if (rateAdapterEntity
                                .getType() == ChoseRateEntity.OTHER_TYPE
                                && rateEntity
                                .getType() == ChoseRateEntity.OTHER_TYPE) {
                            rateEntity.setChecked(true);
                            rateEntity.setRateName(rateAdapterEntity.getRateName());
                            rateEntity.setStartScore(rateAdapterEntity.getStartScore());
                            rateEntity.setEndScore(rateAdapterEntity.getEndScore());
                        }
                    }
                }
            }
        }
    }
    
    private void bindButtons() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.end_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked rows come from the adapter, not from rateList directly; an empty result
                // only shows a prompt.
                ArrayList<ChoseRateEntity> list = adapter.getCheckedEntities();
                if (list.size() == 0) {
                    CustomToast.showShort(getContext(),"请选择得分率");
                } else {
                    // The custom-row checks run only when it is the sole checked row.
                    if (list.size() == 1) {
                        ChoseRateEntity rate = list.get(0);
                        if (rate.getType() == ChoseRateEntity.OTHER_TYPE) {
                            // A name still equal to the custom placeholder label means no range
                            // was entered, so the user is asked to enter one and nothing is
                            // returned.
                            if (TextUtils.equals(rate.getRateName(), "自定义")) {
                                CustomToast.showShort(getContext(),"请输入得分率");
                                return;
                            } else {
                                // Equal scores are rejected as well as reversed ones, e.g. start
                                // 40 and end 40.
                                if (rate.getStartScore() >= rate
                                        .getEndScore()) {
                                    CustomToast.showShort(getContext(),"开始得分率不能大于或等于结束得分率");
                                    return;
                                }
                            }
                        }
                        
                    }
                    // The checked list goes back under rateEntityKey with resultCode, then the
                    // page closes.
                    Intent intent = new Intent();
                    intent.putExtra(rateEntityKey,list);
                    setResult(resultCode,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Created in initViews and read by the confirm listener when it is clicked.
     */
    ChoseRateAdapter adapter;
    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("得分率");
        RecyclerView chose_rate_recycle = (RecyclerView) findViewById(
                R.id.chose_rate_recycle);
        chose_rate_recycle.setLayoutManager(new LinearLayoutManager(this));
        adapter =
                new ChoseRateAdapter();
        chose_rate_recycle.setAdapter(adapter);
        adapter.setEntities(rateList);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    
    @Override
    public boolean onMessage(Message message) {
        return false;
    }
    
    @Override
    public void onDestroyActivity() {
        
    }
    
    
}
