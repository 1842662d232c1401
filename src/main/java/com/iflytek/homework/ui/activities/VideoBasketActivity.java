/*
 * Shows the videos held in a basket, which BasketHelper stores under the type, phase and subject
 * passed in the Intent. The list is built from that store when the screen is created. It is
 * reloaded in every onResumeActivity, which also sets the count label, the empty view and whether
 * the assign button works. Assign collects the basket item ids and passes them to
 * AssignhomeworkActivity. On the ZhiKe channel the same main view is hosted inside a ZkToolsView.
 * Message 1009 closes the screen.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.ui.adapters.LeLeBasketListAdapter;
import com.iflytek.lib.tool.ZkToolsView;

import java.util.ArrayList;
import java.util.List;

public class VideoBasketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getClassName.
     */
    private static String activityClassName = "online.homework.TestQuestionsBasketActivity";
    private LinearLayout backButton;
    private LinearLayout noneListLayout;
    RelativeLayout assignButton;
    private ListView basketListView;
    private LeLeBasketListAdapter basketAdapter;
    private TextView titleView;
    TextView basketNumView;

    private String subjectCode;
    private String type;
    private String phaseCode;

    public static void start(Context context,String intentType,String phaseCode,String subjectCode) {
        Intent intent = new Intent(context, VideoBasketActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", intentType);

        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Views are looked up in mainView rather than the activity, so bindViews works whether
        // mainView is set directly or hosted inside the ZkToolsView.
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_lelevideo_basket, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(mainView);
        } else {
            setContentView(mainView);
        }
        // initData needs the views that bindViews sets, and bindListeners needs the assign and
        // back views.
        bindViews(mainView);
        initData();
        bindListeners();

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        // Reads the basket again on every resume, so changes made on other screens appear here. An
        // empty basket shows the empty view, sets the count to 0, disables assign and clears the
        // list.
        int size = BasketHelper.getBasketSize(mContext, type,
                phaseCode, subjectCode);
        if (size > 0) {
            setEmptyVisible(false);
            basketNumView.setText("（" + size + "）");
            setEnabledRecursive(assignButton, true);
            basketAdapter.setItems(BasketHelper.getBasketItems(mContext, type,
                    phaseCode,subjectCode));
            basketAdapter.notifyDataSetChanged();
        } else {
            setEmptyVisible(true);
            basketNumView.setText("（" + size + "）");
            setEnabledRecursive(assignButton, false);
            basketAdapter.setItems(new ArrayList<>());
            basketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message message) {

        if (message.what == 1009) {
            finish();
        }
        return false;
    }

    @Override
    public String getClassName() {
        return activityClassName;
    }

    private void bindViews(View mainView) {
        assignButton = (RelativeLayout) mainView.findViewById(R.id.btn_assign);
        basketNumView = (TextView) mainView.findViewById(R.id.tv_basket_num);
        titleView = (TextView) mainView.findViewById(R.id.tv_title);
        backButton = (LinearLayout) mainView.findViewById(R.id.btn_back);
        noneListLayout = (LinearLayout) mainView.findViewById(R.id.none_list_layout);
        basketListView = (ListView) mainView.findViewById(R.id.lv_basket_list);
    }

    private void initData() {
        phaseCode = getIntent().getStringExtra("phaseCode");
        subjectCode = getIntent().getStringExtra("subjectCode");
        type = getIntent().getStringExtra("type");

        titleView.setText(R.string.activity_question_basket_title_text);

        basketAdapter = new LeLeBasketListAdapter(mContext, type, phaseCode, subjectCode);
        basketAdapter.setItems(BasketHelper.getBasketItems(mContext, type,
                phaseCode,subjectCode));
        // When the adapter reports zero items, only assign is disabled here. The empty view stays
        // hidden until the next onResumeActivity, which is also the only place assign is enabled
        // again.
        basketAdapter.setBasketNumberChangedListener(new LeLeBasketListAdapter.BasketNumberChangedListener() {
            @Override
            public void onChanged(int count) {
                if (count > 0) {
                    basketNumView.setText("（" + count + "）");
                } else {
                    basketNumView.setText("（" + count + "）");
                    setEnabledRecursive(assignButton, false);
                }
            }
        });
        basketListView.setAdapter(basketAdapter);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        assignButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            finish();
        } else if (view.getId() == assignButton.getId()) {
            // Assign does nothing when the basket is empty.
            ArrayList<String> ids = collectIds();
            if (CollectionUtils.isEmpty(ids)) return;
            // For micro videos, the grade and subject are taken from the first basket item. They
            // overwrite the fields, so later basket reads in this activity use these values.
            if ("microVideo".equals(type)) {
                MicroVideo microVideo = (MicroVideo) BasketHelper.getBasketItems(mContext,
                        type, phaseCode, subjectCode).get(0);
                phaseCode = microVideo.getGrade();
                subjectCode = microVideo.getSubject();
            }
            // Assignment needs both a phase and a subject; if either is missing, the click is
            // ignored.
            if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode))
                return;
            AssignhomeworkActivity.start(mContext, type, phaseCode, subjectCode, ids, "video");
        }
    }

    /**
     * Reads the ids in basket order. Any item that is not a MicroVideo is cast to LeLeVideo.
     */
    private ArrayList<String> collectIds() {
        List<?> items = BasketHelper.getBasketItems(mContext,
                type, phaseCode, subjectCode);
        ArrayList<String> ids = new ArrayList<String>();
        for (int i  = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof MicroVideo) {
                ids.add(((MicroVideo) obj).getId());
            } else {
                ids.add(((LeLeVideo) obj).getId());
            }
        }
        return ids;
    }

    /**
     * The icon is set on every call, so the empty view always shows the basket icon before it is
     * made visible.
     */
    protected void setEmptyVisible(boolean isEmpty) {
        ImageView imageView = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        imageView.setImageResource(R.drawable.no_topics_basket);
        if (isEmpty) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works depth-first: each child group is set and then recursed into, and the outer group
     * itself is set last, so the whole subtree ends in one state.
     */
    public static void setEnabledRecursive(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setEnabled(enabled);
                setEnabledRecursive((ViewGroup) child, enabled);
            } else if (child instanceof View) {
                child.setEnabled(enabled);
            }
        }
        group.setEnabled(enabled);
    }
}
