/*
 * Shows the details of one topic passed in the launching intent: its type, source, content,
 * answer, analysis and knowledge point, plus add and remove controls for a topic basket. The
 * basket is read and changed through BasketHelper, keyed by type and by the topic's phase and
 * subject codes. When the screen is opened with startForResult, a limit on the basket size is
 * enforced before adding. Both the back button and the system back key set RESULT_CODE_TOPIC_LIST
 * before closing.
 */
package com.iflytek.homework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.TopicHtml;
import com.iflytek.homework.model.Topic;
import com.iflytek.lib.tool.ZkToolsView;

/**
 * 显示第三方加载的题目详情
 */
public class ShowDetailForThirdActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "homework.ShowDetailForThirdActivity";

    private TextView originateTv = null; // 题目来源
    private TextView knowledgePointTv = null; // 知识点
    private TextView typeTv = null; // 题目类型
    private ImageView addImg = null;
    private HtmlTextView contentHtv = null;
    private HtmlTextView answerHtv = null;
    private HtmlTextView parseHtv = null;
    private View addToBasketView = null;
    private View removeFromBasketView = null;
    private View microVideosView = null;
    private String version = null;
    //微课转码按钮
    private Button transcribeBtn;
    private String type = null;

    private Topic topic;
    private int topicNum;


    /**
     * Does nothing if context or topic is null; no topicNum extra is set, so the basket has no
     * size limit on this path.
     */
    public static void start(Context context, String type, Topic topic) {
        if (context != null && topic != null) {
            Intent intent = new Intent();
            intent.putExtra("topic", topic);
            intent.putExtra("type", type);
            intent.setClass(context, ShowDetailForThirdActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * @param type 选题来源
     * @param num  可选题目上限
     */
    public static void startForResult(Activity context, String type, Topic topic, int num) {

        // The activity is started with REQUEST_CODE_DETAIL, so the caller gets
        // RESULT_CODE_TOPIC_LIST back when this screen is closed with back.
        if (context != null && topic != null) {
            Intent intent = new Intent();
            intent.putExtra("topic", topic);
            intent.putExtra("type", type);
            intent.putExtra("topicNum", num);
            intent.setClass(context, ShowDetailForThirdActivity.class);
            context.startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        View mContentView = LayoutInflater.from(this).inflate(R.layout.show_homework_layout, null);
        // In the ZhiKe channel the inflated layout is hosted inside ZkToolsView; all later view
        // lookups go through mContentView, so they work in both layouts.
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(mContentView);
        } else {
            setContentView(mContentView);
        }
        typeTv = (TextView) mContentView.findViewById(R.id.ques_type_tv);
        originateTv = (TextView) mContentView.findViewById(R.id.ques_originate_tv);
        contentHtv = (HtmlTextView) mContentView.findViewById(R.id.ques_content_htv);
        answerHtv = (HtmlTextView) mContentView.findViewById(R.id.ques_answer_htv);
        parseHtv = (HtmlTextView) mContentView.findViewById(R.id.ques_parse_htv);
        knowledgePointTv = (TextView) mContentView.findViewById(R.id.ques_knowledge_point);
        transcribeBtn = (Button) mContentView.findViewById(R.id.btn_transcribe);
        microVideosView = mContentView.findViewById(R.id.ll_micro_videos);
        // The transcribe button and the micro-video area are hidden here and nothing in this class
        // shows them again.
        transcribeBtn.setVisibility(View.GONE);
        microVideosView.setVisibility(View.GONE);
        TextView titleTv = (TextView) mContentView.findViewById(R.id.tv_title);
        addImg = (ImageView) mContentView.findViewById(R.id.ques_is_add_img);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("题目详情");

        addToBasketView = mContentView.findViewById(R.id.ques_add_to_basket);
        removeFromBasketView = mContentView.findViewById(R.id.ques_remove_from_basket);
        mContentView.findViewById(R.id.btn_back).setOnClickListener(this);
        addToBasketView.setOnClickListener(this);
        removeFromBasketView.setOnClickListener(this);
        transcribeBtn.setOnClickListener(this);

        initData();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        topic = (Topic) getIntent().getSerializableExtra("topic");

        // Without the extra, topicNum stays 0; with it, the default is -1. Both values are at or
        // below 0, which onClick treats as no limit.
        if (getIntent().hasExtra("topicNum")) {
            topicNum = getIntent().getIntExtra("topicNum", -1);
        }

        version = topic.getVersion();
        // The version is parsed as an int with default 0; a version that parses to 0 or below
        // hides the added marker, while for example "3" leaves it visible.
        if (StringUtils2.toInt(version, 0) <= 0) {
            addImg.setVisibility(View.INVISIBLE);
        }


        bindData();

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

    private void addToBasket() {
        // The buttons are swapped before the basket is updated, so the view shows the new state at
        // once.
        addToBasketView.setVisibility(View.INVISIBLE);
        removeFromBasketView.setVisibility(View.VISIBLE);
        BasketHelper.addToBasket(mContext, type, topic.getPhase().getCode(), topic.getSubject().getCode(), topic);
    }


    private void removeFromBasket() {
        addToBasketView.setVisibility(View.VISIBLE);
        removeFromBasketView.setVisibility(View.INVISIBLE);
        BasketHelper.removeFromBasket(mContext, type, topic.getPhase().getCode(), topic.getSubject().getCode(), topic);
    }


    private void bindData() {

        // A topic without a section shows an empty type label.
        if (topic.getSection() != null) {
            typeTv.setText(topic.getSection().getName()); // 显示题型
        } else {
            typeTv.setText("");
        }

        String content = TopicHtml.getQuestionHtml(topic);
        contentHtv.setHtml(content);

        // An empty paper name falls back to a fixed source label.
        if (TextUtils.isEmpty(topic.getPaperName())) {
            originateTv.setText("(来源：" + "智学网" + ")"); // 设置来源
        } else {
            originateTv.setText("(来源：" + topic.getPaperName() + ")"); // 设置来源
        }

        String answer = TopicHtml.getAnswerText(topic);
        answerHtv.setHtml(answer); // 答案

        String parse = TopicHtml.getAnalysisText(topic);
        parseHtv.setHtml(parse); // 解析

        knowledgePointTv.setText(TopicHtml.getKnowledgeName(topic)); // 知识点

        // The initial state of the add and remove buttons comes from whether the topic is already
        // in the basket for this type, phase and subject.
        if (BasketHelper.isInBasket(mContext, type, topic.getPhase().getCode(), topic.getSubject().getCode(), topic)) {
            // 添加过
            addToBasketView.setVisibility(View.INVISIBLE);
            removeFromBasketView.setVisibility(View.VISIBLE);
        } else {
            // 没有添加过
            addToBasketView.setVisibility(View.VISIBLE);
            removeFromBasketView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * REQUEST_CODE_DETAIL is the request code that startForResult uses; RESULT_CODE_TOPIC_LIST is
     * the result set on both back paths.
     */
    public static final int REQUEST_CODE_DETAIL = 10000;
    public static final int RESULT_CODE_TOPIC_LIST = 10086;

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity so that it
        // reaches the caller.
        setResult(RESULT_CODE_TOPIC_LIST, new Intent(this, TopicListActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ques_add_to_basket) {
            // 判断夹子大小
            if (topicNum > 0) {
                if (BasketHelper.getBasketSize(mContext, type, topic.getPhase().getCode(), topic.getSubject().getCode()) >= topicNum) {
                    CustomToast.showWithDuration(mContext, "已达选题上限，无法继续添加题目", Toast.LENGTH_LONG);
                } else {
                    addToBasket();
                }
            } else {
                addToBasket();
            }
        } else if (v.getId() == R.id.ques_remove_from_basket) {
            removeFromBasket();
        } else if (v.getId() == R.id.btn_back) {
            // The back button sets the same result as onBackPressed before finishing, so the
            // caller sees both exits the same way.
            setResult(RESULT_CODE_TOPIC_LIST, new Intent(this, TopicListActivity.class));
            finish();
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // No messages are handled here; false is returned for every message.
        return false;
    }

    @Override
    public String getClassName() {
        return TAG;
    }
}
