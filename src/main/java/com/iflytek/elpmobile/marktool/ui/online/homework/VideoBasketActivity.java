/*
 * Shows the video basket for one type, phase and subject, reading its contents and count through
 * TopicDetailLauncher. Creation finds the views, reads the intent extras into fields, builds the
 * adapter and attaches clicks. Every resume re-reads the basket to update the count text, the
 * empty view, the list and the enabled state of the assign button. Assign collects the basket ids
 * and opens AssignhomeworkActivity with them, and message 1009 closes the screen.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.LeLeVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.MicroVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.helper.TopicDetailLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频篮界面
 */

public class VideoBasketActivity extends BaseActivity implements View.OnClickListener {
    private static String CLASS_NAME = "online.homework.TestQuestionsBasketActivity";
    private TextView titleView;
    TextView basketNumView;
    RelativeLayout assignButton;
    private ListView listView;
    private LinearLayout backButton, noneListLayout;
    private com.iflytek.elpmobile.marktool.ui.online.homework.adapter.VideoBasketAdapter adapter;
    private String phaseCode, subjectCode;
    private String type;

    /**
     * Only phaseCode, subjectCode and type are passed; initData reads them back under the same
     * keys, and every basket query here uses this triple.
     */
    public static void start(Context context, String type, String phaseCode, String subjectCode) {
        Intent intent = new Intent(context, VideoBasketActivity.class);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lelevideo_basket);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        int size = TopicDetailLauncher.getBasketCount(mContext, type, phaseCode, subjectCode);
        if (size > 0) {
            showEmptyView(false);
            basketNumView.setText("（" + size + "）");
            setChildrenEnabled(assignButton, true);
            adapter.setData(TopicDetailLauncher.getBasketList(mContext, type, phaseCode, subjectCode));
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView(true);
            basketNumView.setText("（" + size + "）");
            setChildrenEnabled(assignButton, false);
            adapter.setData(new ArrayList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 1009 closes this screen, as it does in VideoListActivity.
        if (msg.what == 1009) {
            finish();
        }

        return false;
    }

    private void initViews() {
        assignButton = (RelativeLayout) findViewById(R.id.btn_assign);
        basketNumView = (TextView) findViewById(R.id.tv_basket_num);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);
        listView = (ListView) findViewById(R.id.lv_basket_list);
    }

    private void initData() {
        phaseCode = getIntent().getStringExtra("phaseCode");
        subjectCode = getIntent().getStringExtra("subjectCode");
        type = getIntent().getStringExtra("type");
        titleView.setText(R.string.activity_question_basket_title_text);
        // The adapter is built with the same type, phase and subject as the basket queries; the
        // list set here is set again in onResumeActivity.
        adapter = new com.iflytek.elpmobile.marktool.ui.online.homework.adapter.VideoBasketAdapter(mContext, type, phaseCode, subjectCode);
        adapter.setData(TopicDetailLauncher.getBasketList(mContext, type, phaseCode, subjectCode));
        adapter.setListener(new VideoBasketChangeListener(this));
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        assignButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == assignButton.getId()) {
            // Assign does nothing when the basket is empty.
            String[] ids = collectIds();
            if (ids.length > 0) {
                // For micro videos, the phase and subject come from the first basket item's grade
                // and subject. These values overwrite the fields, so later basket queries in this
                // activity use them.
                if ("microVideo".equals(type)) {
                    List list = TopicDetailLauncher.getBasketList(mContext, type, phaseCode, subjectCode);
                    MicroVideo dto = (MicroVideo) list.get(0);
                    phaseCode = dto.getGrade();
                    subjectCode = dto.getSubject();
                }
                // The homework screen opens only when both codes are non-empty; otherwise the
                // click has no effect.
                if (!TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(subjectCode)) {
                    AssignhomeworkActivity.launch(mContext, type, phaseCode, subjectCode, ids, "video");
                }

            }
        }

    }

    /**
     * Builds an id array in basket order with one slot per item; any item that is not a MicroVideo
     * is cast to LeLeVideo.
     */
    private String[] collectIds() {
        List items = TopicDetailLauncher.getBasketList(mContext, type, phaseCode, subjectCode);
        String[] ids = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof MicroVideo) {
                MicroVideo video = (MicroVideo) obj;
                ids[i] = video.getId();
            } else {
                LeLeVideo leLeVideo = (LeLeVideo) obj;
                ids[i] = leLeVideo.getId();
            }
        }
        return ids;
    }


    /**
     * Sets the icon on every call and only shows or hides the layout; the list itself is left as
     * it is.
     */
    protected void showEmptyView(boolean show) {
        ImageView noneIcon = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        noneIcon.setImageResource(R.drawable.no_topics_basket);
        if (show) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the tree depth-first, setting every descendant and finally the root. This way the
     * whole assign button, including its text and icons, shows as enabled or disabled together.
     */
    public static void setChildrenEnabled(ViewGroup root, boolean enabled) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setEnabled(enabled);
                setChildrenEnabled((ViewGroup) child, enabled);
            } else if (child instanceof View) {
                child.setEnabled(enabled);
            }
        }
        root.setEnabled(enabled);
    }
}
