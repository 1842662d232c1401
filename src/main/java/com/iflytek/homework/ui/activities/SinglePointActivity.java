/*
 * Shows one exam point's details, how a class's students split into four mastery groups, and the
 * point's topics, which can be added to a topic basket. start packs the launch parameters into an
 * Intent. onCreateActivity reads them back, builds the views and fires two independent requests:
 * one for the basket count and one for the point data, which Gson parses into pointInfo. Once
 * pointInfo is set, bindPointInfo, showStudents and refreshTopicList all read from it. Later tab
 * clicks, add-to-basket taps and onMessage updates change it and the topicBoxCount badge in place.
 * The two requests may finish in either order.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.model.SingleAnchorPointInfo;
import com.iflytek.homework.model.SingleAnchorTopicInfo;
import com.iflytek.homework.model.TopicBoxInfo;
import com.iflytek.homework.ui.adapters.SinglePointStudentGridAdapter;
import com.iflytek.homework.ui.adapters.SinglePointTopicListAdapter;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 考点详情以及学生掌握情况
 *
 */
public class SinglePointActivity extends BaseActivity implements View.OnClickListener, SinglePointTopicListAdapter.OnAddTopicClickListener {

    /********** TextView ********************************************/
    private TextView pointNameView;
    private TextView positionNameView;
    /**
     * Shows the class scoring rate as a percentage; bindPointInfo builds its text through
     * createSizedText so the "%" sign gets its own size.
     */
    private TextView graspRateView;
    private TextView weaknessNumView;
    private TextView positionTitleView;
    private TextView rateTitleView;
    private TextView numTitleView;
    /**
     * The four counts show each group's size as "N人" and match the student lists that showStudents
     * puts in the grid.
     */
    private TextView maskNumView;
    private TextView improveNumView;
    private TextView notMaskNumView;
    private TextView notLearnNumView;
    /**
     * Shown in place of the grid when the chosen group has no students.
     */
    private TextView noStudentView;
    /**
     * Laid out as an 8-column grid by initViews.
     */
    private RecyclerView studentRecyclerView;
    /**
     * The four group layouts act as tabs: onClick shows that group and swaps all four backgrounds
     * so only the chosen one is white.
     */
    private LinearLayout maskLayout;
    private LinearLayout improveLayout;
    private LinearLayout notMaskLayout;
    private LinearLayout notLearnLayout;

    /**
     * Tab ids passed to showStudents; any other value reaches its default branch and changes
     * nothing.
     */
    private static final int TAB_MASK = 0;
    private static final int TAB_IMPROVE = 1;
    private static final int TAB_NOT_MASTER = 2;
    private static final int TAB_NOT_LEARNED = 3;

    /**
     * Found in the activity layout, not in the list header, as are backButton, promptView and
     * topicNumView.
     */
    private TextView topicBoxButton;      //选题篓
    private ListView topicListView;
    /**
     * Badge for topicBoxCount; it is hidden when the basket is empty or the count drops to zero.
     */
    TextView topicNumView;  //选题篓数量
    /**
     * Local mirror of the basket size. It is set from the server once at start, raised by one on
     * each successful add and reset or overwritten in onMessage; it is never fetched again.
     */
    int topicBoxCount = 0;

    private LinearLayout backButton;
    private RelativeLayout topBarLayout;
    private ImageView pointTypeView;

    /**
     * Created on the first showStudents call and reused for all four tabs.
     */
    private SinglePointStudentGridAdapter studentAdapter;
    /**
     * Created by refreshTopicList in the same success callback that sets pointInfo, so
     * addTopicToBox and onMessage only reach it after the first successful load.
     */
    SinglePointTopicListAdapter topicAdapter;

    /**
     * Created on the first add and reused for later ones.
     */
    LoadingDialog loadingDialog;

    /**
     * Stays -1 when the launch Intent has no "stage" extra; it is passed unchanged to the point
     * request.
     */
    private int stage = -1;
    private String classId;
    private String subjectCode;
    private String anchorTopicId;

    /**
     * Null until the first successful load. bindPointInfo, showStudents, refreshTopicList and
     * addTopicToBox dereference it without a check, so they must only run after it is set.
     */
    SingleAnchorPointInfo pointInfo;

    /**
     * Together with classId, subjectCode, anchorTopicId and stage, these are sent unchanged as
     * arguments of the point request.
     */
    private String layerType;
    private String bookCode;
    private String queryType;
    private String queryCode;

    /**
     * Covers the loading, empty-data and network-error states of the page.
     */
    ExceptionalSituationPromptView promptView;

    /**
     * Stores each argument as an extra keyed by its parameter name. loadArguments reads all of
     * them except schoolId and gradeCode. Those two still travel in this Intent, which the basket
     * button forwards to KnowledgeMapTopicBoxActivity.
     */
    public static void start(Context context, String schoolId, String gradeCode, String classId, String subjectCode, String anchorTopicId, String layerType, String bookCode, String queryType, String queryCode, int stage) {
        Intent intent = new Intent(context, SinglePointActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("gradeCode", gradeCode);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("anchorTopicId", anchorTopicId);
        intent.putExtra("layerType", layerType);
        intent.putExtra("bookCode", bookCode);
        intent.putExtra("queryType", queryType);
        intent.putExtra("queryCode", queryCode);
        intent.putExtra("stage", stage);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_single_point, null);  // 绑定layout
        setContentView(view);  // 设置界面为该layout
        // Order matters: arguments must be read before the requests that send them, and views
        // found before listeners are bound to them. The two loads then run in parallel.
        loadArguments();
        initViews();
        bindClickListeners();
        loadTopicBoxCount();
        loadPointInfo();
    }

    /**
     * Nothing is reloaded on return, so basket changes made on other screens reach this page only
     * through onMessage.
     */
    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    /**
     * A missing string extra comes back as null and is sent to the server as such.
     */
    private void loadArguments() {
        Intent intent = getIntent();
        this.classId = intent.getStringExtra("classId");
        this.subjectCode = intent.getStringExtra("subjectCode");
        this.anchorTopicId = intent.getStringExtra("anchorTopicId");
        this.layerType = intent.getStringExtra("layerType");
        this.bookCode = intent.getStringExtra("bookCode");
        this.queryType = intent.getStringExtra("queryType");
        this.queryCode = intent.getStringExtra("queryCode");
        this.stage = intent.getIntExtra("stage", -1);
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Header views are looked up on the inflated header view and the rest on the activity content.
     * Looking a view up on the wrong parent returns null. The header is added before any adapter
     * is set on the list.
     */
    private void initViews() {
        // 考点信息与学生掌握情况作为列表头部
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.singlepoint_topic_list_head, null);
        topicListView = (ListView) findViewById(R.id.topic_list_view);
        topicListView.addHeaderView(view);
        pointNameView = (TextView) view.findViewById(R.id.txt_point_name);
        positionNameView = (TextView) view.findViewById(R.id.txt_position_name);
        graspRateView = (TextView) view.findViewById(R.id.txt_grasp_rate);
        weaknessNumView = (TextView) view.findViewById(R.id.txt_weakness_num);

        studentRecyclerView = (RecyclerView) view.findViewById(R.id.student_recycler_view);
        maskLayout = (LinearLayout) view.findViewById(R.id.layout_mask);
        improveLayout = (LinearLayout) view.findViewById(R.id.layout_improve);
        notMaskLayout = (LinearLayout) view.findViewById(R.id.layout_not_mask);
        notLearnLayout = (LinearLayout) view.findViewById(R.id.layout_not_learn);
        noStudentView = (TextView) view.findViewById(R.id.txt_no_student);

        topicBoxButton = (TextView) findViewById(R.id.btn_topic_box);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        maskNumView = (TextView) view.findViewById(R.id.txt_mask_num);
        improveNumView = (TextView) view.findViewById(R.id.txt_improve_num);
        notMaskNumView = (TextView) view.findViewById(R.id.txt_not_mask_num);
        notLearnNumView = (TextView) view.findViewById(R.id.txt_not_learn_num);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        topicNumView = (TextView) findViewById(R.id.txt_topic_num);

        rateTitleView = (TextView) view.findViewById(R.id.txt_rate_title);
        numTitleView = (TextView) view.findViewById(R.id.txt_num_title);
        positionTitleView = (TextView) view.findViewById(R.id.txt_position_title);

        topBarLayout = (RelativeLayout) view.findViewById(R.id.bg_top_bar);
        pointTypeView = (ImageView) view.findViewById(R.id.img_point_type);

        promptView.attachPromptView(true);
        // Eight students per row in the mastery grid.
        studentRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
    }

    private void bindClickListeners() {
        maskLayout.setOnClickListener(this);
        improveLayout.setOnClickListener(this);
        notMaskLayout.setOnClickListener(this);
        notLearnLayout.setOnClickListener(this);
        topicBoxButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Fills the list header from pointInfo and picks the colour scheme of the top bar and type
     * icon; pointInfo must be non-null.
     */
    final void bindPointInfo() {
        // 考点信息
        pointNameView.setText(pointInfo.getAnchorTopicComment());

        //定位名称
        positionNameView.setText((pointInfo.getTopicPositionName()));

        // 班级掌握率
        DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Worked number: a scoring rate of 0.8567 becomes 85.67, formats as "85.7", parses back to
        // 85.7 and shows as "85.7%". US symbols keep the decimal point a '.', so parseDouble
        // accepts it in any device locale.
        String rate = decimalFormat.format(pointInfo.getScoringRate()*100.0);
        // Only the trailing "%" is set to the px34 size; the digits keep the view's own size.
        graspRateView.setText(createSizedText(Double.parseDouble(rate) + "%", getResources().getDimensionPixelSize(R.dimen.px34)));
        // 薄弱选题数
        weaknessNumView.setText("" + pointInfo.getWeaknessNum());
        // 掌握情况-掌握（人数）
        if (CollectionUtils.isEmpty(pointInfo.getLearnedStudents())) {
            // A null or empty list counts as 0 people; the same rule repeats for the other three
            // groups.
            maskNumView.setText("0人");
        } else {
            // Concatenating with "" passes a String; setText with a bare int would be read as a
            // resource id.
            maskNumView.setText("" + pointInfo.getLearnedStudents().size() + "人");
        }
        // 掌握情况-需提高（人数）
        if (CollectionUtils.isEmpty(pointInfo.getNeedImproveStudents())) {
            improveNumView.setText("0人");
        } else {
            improveNumView.setText("" + pointInfo.getNeedImproveStudents().size() + "人");
        }
        // 掌握情况-未掌握（人数）
        if (CollectionUtils.isEmpty(pointInfo.getNotMasterStudents())) {
            notMaskNumView.setText("0人");
        } else {
            notMaskNumView.setText("" + pointInfo.getNotMasterStudents().size() + "人");
        }
        // 掌握情况-未学习（人数）
        if (CollectionUtils.isEmpty(pointInfo.getNotLearnedStudents())) {
            notLearnNumView.setText("0人");
        } else {
            notLearnNumView.setText("" + pointInfo.getNotLearnedStudents().size() + "人");
        }

        // The literal goes first, so a null type matches no branch instead of throwing. A null or
        // unrecognised type leaves the layout's default backgrounds.
        if("definite".equals(pointInfo.getTopicPositionType())){
            //确定一致
            topBarLayout.setBackgroundResource(R.drawable.bg_top_bar_definite);
            pointTypeView.setBackgroundResource(R.drawable.img_point_type_definite);
        }else if("raise".equals(pointInfo.getTopicPositionType())){
            //拔高
            topBarLayout.setBackgroundResource(R.drawable.bg_top_bar_raise);
            pointTypeView.setBackgroundResource(R.drawable.img_point_type_raise);
        }else if("higher".equals(pointInfo.getTopicPositionType())){
            //更高
            topBarLayout.setBackgroundResource(R.drawable.bg_top_bar_higher);
            pointTypeView.setBackgroundResource(R.drawable.img_point_type_higher);
        }
    }

    /**
     * Sizes only the last character. For "85.7%" the span covers index 4 to 5, the "%". Exclusive
     * bounds stop text added at either edge from taking the size. Null or empty input returns
     * null.
     */
    private SpannableString createSizedText(String str, int sizePixcel) {
        SpannableString ss = null;
        if (!TextUtils.isEmpty(str)) {
            ss = new SpannableString(str);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sizePixcel);
            ss.setSpan(absoluteSizeSpan, str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Puts the chosen group's students into the shared grid adapter. For an empty group the grid
     * is only hidden, so the adapter keeps the previous group's rows out of sight.
     */
    final void showStudents(int tabId) {
        if (studentAdapter == null) {
            studentAdapter = new SinglePointStudentGridAdapter(this);
            studentRecyclerView.setAdapter(studentAdapter);
        }
        switch (tabId) {
            case TAB_MASK:
                if (!CollectionUtils.isEmpty(pointInfo.getLearnedStudents())) {
                    studentAdapter.setStudents(pointInfo.getLearnedStudents());
                    studentRecyclerView.setVisibility(View.VISIBLE);
                    noStudentView.setVisibility(View.GONE);
                } else {
                    studentRecyclerView.setVisibility(View.GONE);
                    noStudentView.setVisibility(View.VISIBLE);
                }
                break;
            case TAB_IMPROVE:
                if (!CollectionUtils.isEmpty(pointInfo.getNeedImproveStudents())) {
                    studentAdapter.setStudents(pointInfo.getNeedImproveStudents());
                    studentRecyclerView.setVisibility(View.VISIBLE);
                    noStudentView.setVisibility(View.GONE);
                } else {
                    studentRecyclerView.setVisibility(View.GONE);
                    noStudentView.setVisibility(View.VISIBLE);
                }
                break;
            case TAB_NOT_MASTER:
                if (!CollectionUtils.isEmpty(pointInfo.getNotMasterStudents())) {
                    studentAdapter.setStudents(pointInfo.getNotMasterStudents());
                    studentRecyclerView.setVisibility(View.VISIBLE);
                    noStudentView.setVisibility(View.GONE);
                } else {
                    studentRecyclerView.setVisibility(View.GONE);
                    noStudentView.setVisibility(View.VISIBLE);
                }
                break;
            case TAB_NOT_LEARNED:
                if (!CollectionUtils.isEmpty(pointInfo.getNotLearnedStudents())) {
                    studentAdapter.setStudents(pointInfo.getNotLearnedStudents());
                    studentRecyclerView.setVisibility(View.VISIBLE);
                    noStudentView.setVisibility(View.GONE);
                } else {
                    studentRecyclerView.setVisibility(View.GONE);
                    noStudentView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On the first call it builds the adapter and registers this activity, so add taps reach
     * onAddTopicClick. Later calls only replace the topics.
     */
    final void refreshTopicList() {
        if (topicAdapter == null) {
            topicAdapter = new SinglePointTopicListAdapter(this);
            topicAdapter.setOnAddTopicClickListener(this);
            topicListView.setAdapter(topicAdapter);
        }
        topicAdapter.setTopics(pointInfo.getTopicsInfo(), false);
    }

    /**
     * 加载单个考点数据
     */
    final void loadPointInfo() {
        // The loading state is shown first; the success path hides it before parsing.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        ServiceLocator.getInstance().getHomeworkManager().getPointStudentsTopicsInfo(mContext, classId, subjectCode, anchorTopicId, layerType, bookCode, queryType, queryCode, stage,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        promptView.hide();
                        try {
                            // Expects a JSON object whose "singleAnchorPointInfo" field holds the
                            // point data. Any parse error is printed and swallowed, which leaves
                            // pointInfo as it was.
                            JSONObject jsonObject = new JSONObject(responseBody.toString());
                            pointInfo = new Gson().fromJson(jsonObject.getString("singleAnchorPointInfo"), SingleAnchorPointInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The header is bound first, then the first tab's students, then the topic
                        // list.
                        if (pointInfo != null) {
                            bindPointInfo();
                            showStudents(TAB_MASK);
                            refreshTopicList();
                        } else {
                            promptView.showWithText("没有考点相关数据", R.drawable.excepion_empty_message);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // The retry button re-runs the whole load, which shows the loading state
                        // again.
                        promptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadPointInfo();
                            }
                        });
                    }
                });
    }

    /**
     * 加载选题篓数量
     */
    private void loadTopicBoxCount() {

        // Fetches the topics already in the basket for this subject to size the badge; a failure
        // leaves the badge as it was.
        ServiceLocator.getInstance().getHomeworkManager().getTopicBoxTopics(this, subjectCode,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        List<TopicBoxInfo> topicBoxList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // Without a "boxTopics" key the list stays empty, and the badge is
                            // hidden.
                            if (jsonObject.has("boxTopics")) {
                                topicBoxList = new Gson().fromJson(jsonObject.getString("boxTopics"),
                                        new TypeToken<List<TopicBoxInfo>>() {
                                        }.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The count changes only when the list has items. An empty result hides
                        // the badge but keeps topicBoxCount at its previous value, which is 0 on
                        // the first load.
                        if (!CollectionUtils.isEmpty(topicBoxList)) {
                            topicBoxCount = topicBoxList.size();
                            topicNumView.setText("" + topicBoxCount);
                            topicNumView.setVisibility(View.VISIBLE);
                        } else {
                            topicNumView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    /**
     * 将选题加入选题篓
     *
     * @param position 选题在列表中的位置
     */
    private void addTopicToBox(final int position) {
        // position indexes pointInfo.getTopicsInfo() directly.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) "正在加入选题筐");
        SingleAnchorTopicInfo addTopic = pointInfo.getTopicsInfo().get(position);
        final String topicId = addTopic.getId();

        ServiceLocator.getInstance().getHomeworkManager().putIntoTopicBox(mContext, subjectCode, topicId,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        loadingDialog.dismiss();
                        // On success the topic is marked and the count raised locally instead of
                        // reloading. The same position is used again here, so the topic list must
                        // keep its order while the request runs.
                        pointInfo.getTopicsInfo().get(position).setInTopicBox(true);
                        topicAdapter.notifyDataSetChanged();
                        topicBoxCount++;
                        topicNumView.setText("" + topicBoxCount);
                        topicNumView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failure only closes the dialog: nothing is marked and no message is
                        // shown.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onMessage(Message message) {
        // Each branch needs pointInfo with topics, so these messages do nothing before the first
        // successful load. Message 1018 resets the count, hides the badge and clears the basket
        // flag of every topic.
        if (message.what == 1018) {
            if (pointInfo != null && !CollectionUtils.isEmpty(pointInfo.getTopicsInfo())) {
                topicBoxCount = 0;
                topicNumView.setText("");
                topicNumView.setVisibility(View.GONE);
                for (int i = 0; i < pointInfo.getTopicsInfo().size(); i++) {
                    pointInfo.getTopicsInfo().get(i).setInTopicBox(false);
                }
                topicAdapter.notifyDataSetChanged();
            }
        } else if (message.what == 1017) {
            if (pointInfo != null && !CollectionUtils.isEmpty(pointInfo.getTopicsInfo())) {
                // Message 1017 takes the count from arg1 and clears the flag only on topics whose
                // id equals the "topicId" string in the message data. A count of zero hides the
                // badge.
                topicBoxCount = message.arg1;
                topicNumView.setText("" + topicBoxCount);
                if (topicBoxCount == 0) {
                    topicNumView.setVisibility(View.GONE);
                }
                String topicId = "";
                if (message.getData() != null) {
                    topicId = message.getData().getString("topicId");
                }
                for (int i = 0; i < pointInfo.getTopicsInfo().size(); i++) {
                    if (pointInfo.getTopicsInfo().get(i).getId().equals(topicId)) {
                        pointInfo.getTopicsInfo().get(i).setInTopicBox(false);
                    }
                }
                topicAdapter.notifyDataSetChanged();
            }
        } else if (message.what == 1019) {
            // Message 1019 closes this screen.
            finish();
        }
        // Returns false for every message, including those handled above.
        return false;
    }


    @Override
    public void onAddTopicClick(final int position) {
        // Passes the adapter's position unchanged; addTopicToBox reads pointInfo's topic list at
        // that index.
        addTopicToBox(position);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each tab branch shows its group and whites only its own tab. The top tab always uses a
        // top-corner drawable and the bottom tab a bottom-corner one, in both the white and gray
        // versions.
        if (viewId == R.id.layout_mask) {
            showStudents(TAB_MASK);
            maskLayout.setBackgroundResource(R.drawable.bg_white_left_top_conner_6px_shadow);
            improveLayout.setBackgroundResource(R.drawable.bg_gray_left);
            notMaskLayout.setBackgroundResource(R.drawable.bg_gray_left);
            notLearnLayout.setBackgroundResource(R.drawable.bg_gray_left_bottom_conner_6px);
        } else if (viewId == R.id.layout_improve) {
            showStudents(TAB_IMPROVE);
            maskLayout.setBackgroundResource(R.drawable.bg_gray_left_top_conner_6px);
            improveLayout.setBackgroundResource(R.drawable.bg_white_left_shadow);
            notMaskLayout.setBackgroundResource(R.drawable.bg_gray_left);
            notLearnLayout.setBackgroundResource(R.drawable.bg_gray_left_bottom_conner_6px);
        } else if (viewId == R.id.layout_not_mask) {
            showStudents(TAB_NOT_MASTER);
            maskLayout.setBackgroundResource(R.drawable.bg_gray_left_top_conner_6px);
            improveLayout.setBackgroundResource(R.drawable.bg_gray_left);
            notMaskLayout.setBackgroundResource(R.drawable.bg_white_left_shadow);
            notLearnLayout.setBackgroundResource(R.drawable.bg_gray_left_bottom_conner_6px);
        } else if (viewId == R.id.layout_not_learn) {
            showStudents(TAB_NOT_LEARNED);
            maskLayout.setBackgroundResource(R.drawable.bg_gray_left_top_conner_6px);
            improveLayout.setBackgroundResource(R.drawable.bg_gray_left);
            notMaskLayout.setBackgroundResource(R.drawable.bg_gray_left);
            notLearnLayout.setBackgroundResource(R.drawable.bg_white_left_bottom_conner_6px_shadow);
        } else if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.btn_topic_box) {
            // Forwards this activity's own launch Intent, so every extra set by start, including
            // schoolId and gradeCode, reaches the basket screen.
            KnowledgeMapTopicBoxActivity.start(this, getIntent());
        }
    }
}
