/*
 * Shows one exam point's details for a single student: it loads the point data and the current
 * topic basket from the homework service, fills a header with names, mastery rates and a summary,
 * lists the point's topics, and shows a tabbed footer of related knowledge points. Opening the
 * screen reads the launch extras, finds the views, wires the click listeners, and then starts two
 * independent asynchronous requests, one for the basket and one for the point detail. The detail
 * response fills pointInfo, the shared state that binding, the topic list, the knowledge tabs and
 * incoming messages all read. topicBoxCount holds the basket badge number and is changed by the
 * basket load, by adding a topic and by incoming messages.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.iflytek.app.framework.widget.ListViewCanInScrollView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.model.StuSingleAnchorPointInfo;
import com.iflytek.homework.model.TopicBoxInfo;
import com.iflytek.homework.ui.adapters.KnowledgeGraspListAdapter;
import com.iflytek.homework.ui.adapters.SinglePointTopicListAdapter;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the back button, the basket button and the four knowledge tab
 * headers. It is also the adapter's add-topic callback, so a tap on a topic row's add control puts
 * that topic into the basket.
 */
public class StudentSinglePointActivity extends BaseActivity implements View.OnClickListener,
        SinglePointTopicListAdapter.OnAddTopicClickListener {
    /**
     * Request parameters copied from the launch intent by loadIntentArgs. They are passed
     * unchanged to the detail request, and subjectCode also goes to the basket requests.
     */
    private String                        classId;
    private String                        subjectCode;
    private String                        anchorTopicId;
    private String                        layerType;
    private String                        categoryCode;
    private String                        studentId;
    
    /**
     * The views below come from three places: the activity layout, the list header and the list
     * footer. initViews looks up each one in its own parent view.
     */
    private LinearLayout                  backButton;
    private ListView                      topicListView;
    private View                          headerView;
    private View                          footerView;
    private TextView                      tipsText;
    private TextView                      pointNameText;
    private TextView                      positionNameText;
    private TextView                      classRateText;
    private TextView                      stuRateText;
    private LinearLayout                  directPreLayout;
    private LinearLayout                  directPostLayout;
    private LinearLayout                  indirectPreLayout;
    private LinearLayout                  indirectPostLayout;
    private TextView                      directPreText;
    private TextView                      directPostText;
    private TextView                      indirectPreText;
    private TextView                      indirectPostText;
    private ListViewCanInScrollView       knowledgeListView;
    private TextView                      topicBoxButton;                        // 选题篮按钮
    TextView                              topicNumText;                          // 选题框中题目的总数
                                                                                  
    private RelativeLayout                topBarLayout;
    private ImageView                     pointTypeImage;
    SinglePointTopicListAdapter           topicListAdapter;                      // 单个考点题目列表适配器
    private KnowledgeGraspListAdapter     knowledgeAdapter;                      // 概念列表适配器
    LoadingDialog                         loadingDialog;                         // 加载显示
    ExceptionalSituationPromptView        promptView;                            // 异常提醒view
    private TextView                         noKnowledgeText;
    /**
     * Stays null until a detail response parses successfully. onMessage checks it for null, while
     * bindPointInfo, refreshTopicList and showKnowledgeTab expect it to be set already.
     */
    StuSingleAnchorPointInfo              pointInfo;
    /**
     * Number shown on the basket badge. The basket load sets it to the server's list size,
     * addTopicToBox adds one on each success, message 1018 resets it to zero, and message 1017
     * replaces it with arg1.
     */
    int                                topicBoxCount = 0; 
                                                                                  
    /**
     * Packs the arguments as string extras under the same keys that loadIntentArgs reads back, so
     * a renamed key must be changed in both places.
     */
    public static void start(Context context, String schoolId, String gradeCode, String classId, String subjectCode,
                             String anchorTopicId, String layerType, String categoryCode, String studentId) {
        Intent starter = new Intent(context, StudentSinglePointActivity.class);
        starter.putExtra("schoolId", schoolId);
        starter.putExtra("gradeCode", gradeCode);
        starter.putExtra("classId", classId);
        starter.putExtra("subjectCode", subjectCode);
        starter.putExtra("anchorTopicId", anchorTopicId);
        starter.putExtra("layerType", layerType);
        starter.putExtra("categoryCode", categoryCode);
        starter.putExtra("studentId", studentId);
        context.startActivity(starter);
    }
    
    /**
     * Order matters here. The extras must be read before the requests that send them, and the
     * views must be found before listeners are attached. The two loads then run concurrently, and
     * their callbacks can arrive in either order.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_student_single_point, null));
        loadIntentArgs();
        initViews();
        bindClickListeners();
        loadTopicBox();
        loadPointDetail();
    }
    
    private void loadIntentArgs() {
        Intent it = getIntent();
        classId = it.getStringExtra("classId");
        subjectCode = it.getStringExtra("subjectCode");
        anchorTopicId = it.getStringExtra("anchorTopicId");
        layerType = it.getStringExtra("layerType");
        categoryCode = it.getStringExtra("categoryCode");
        studentId = it.getStringExtra("studentId");
    }
    
    private void initViews() {
        headerView = getLayoutInflater().inflate(R.layout.stu_singlepoint_topic_list_head, null);
        footerView = getLayoutInflater().inflate(R.layout.stu_singlepoint_topic_list_foot, null);
        topicListView = (ListView)findViewById(R.id.topic_list_view);
        // Header and footer are added here, before refreshTopicList sets the adapter. Older
        // Android versions reject addHeaderView once an adapter is set.
        topicListView.addHeaderView(headerView);
        topicListView.addFooterView(footerView);
        
        tipsText = (TextView)headerView.findViewById(R.id.txt_tips);
        pointNameText = (TextView)headerView.findViewById(R.id.txt_point_name);
        positionNameText = (TextView)headerView.findViewById(R.id.txt_position_name);
        classRateText = (TextView)headerView.findViewById(R.id.txt_class_rate);
        stuRateText = (TextView)headerView.findViewById(R.id.txt_stu_rate);
        topicBoxButton = (TextView)findViewById(R.id.btn_topic_box);
        backButton = (LinearLayout)findViewById(R.id.btn_back);
        
        knowledgeListView = (ListViewCanInScrollView)footerView.findViewById(R.id.knowledge_list_view);
        directPreLayout = (LinearLayout)footerView.findViewById(R.id.layout_direct_pre);
        directPostLayout = (LinearLayout)footerView.findViewById(R.id.layout_direct_post);
        indirectPreLayout = (LinearLayout)footerView.findViewById(R.id.layout_indirect_pre);
        indirectPostLayout = (LinearLayout)footerView.findViewById(R.id.layout_indirect_post);
        directPreText = (TextView)footerView.findViewById(R.id.txt_direct_pre);
        directPostText = (TextView)footerView.findViewById(R.id.txt_direct_post);
        indirectPreText = (TextView)footerView.findViewById(R.id.txt_indirect_pre);
        indirectPostText = (TextView)footerView.findViewById(R.id.txt_indirect_post);
        noKnowledgeText = (TextView)footerView.findViewById(R.id.txt_no_knowledge);
        
        topBarLayout = (RelativeLayout)headerView.findViewById(R.id.bg_top_bar);
        pointTypeImage = (ImageView)headerView.findViewById(R.id.img_point_type);
        promptView = (ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        topicNumText=(TextView)findViewById(R.id.txt_topic_num);
        promptView.attachPromptView(true);
    }
    
    private void bindClickListeners() {
        topicBoxButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        directPreLayout.setOnClickListener(this);
        directPostLayout.setOnClickListener(this);
        indirectPreLayout.setOnClickListener(this);
        indirectPostLayout.setOnClickListener(this);
    }

    /**
     * Expects pointInfo to be non-null. It is called from the detail response only after that
     * check.
     */
    final void bindPointInfo() {
        // 考点名称
        pointNameText.setText(pointInfo.getAnchorTopicName());
        // 考点位置
        positionNameText.setText(pointInfo.getTopicPositionName());
        // A US locale forces a dot as the decimal separator, which Double.parseDouble needs; a
        // comma locale would make it throw. Worked example: a degree of 0.8567 becomes 85.67,
        // which formats to "85.7", parses back to 85.7 and shows as "85.7%". A degree of 0.5 shows
        // as "50.0%".
        NumberFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // 班级掌握率
        classRateText.setText(createSizedText(
            Double.parseDouble(decimalFormat.format(pointInfo.getClassMastryDegree() * 100.0)) + "%", getResources()
                .getDimensionPixelSize(R.dimen.px34)));
        // 学生掌握率
        stuRateText.setText(createSizedText(
            Double.parseDouble(decimalFormat.format(pointInfo.getStuMastryDegree() * 100.0)) + "%", getResources()
                .getDimensionPixelSize(R.dimen.px34)));
        // Fills in two counts: the number of distinct topics the student answered under this
        // point, and the total number of answer attempts.
        tipsText.setText(String
            .format("该生的考点掌握程度由该考点下题目作答情况及相关知识点掌握度综合得出，次考点下学生答过%d道题目，答题次数%d次。",
                pointInfo.getStuDoneTopicCount(), pointInfo.getStuDoneCount4Topic()));
        
        // 按考点类型设置顶栏背景和类型图标
        if ("definite".equals(pointInfo.getTopicPositionType())) {
            // The top bar and the type icon follow the position type. A value other than these
            // three strings leaves the backgrounds from the layout.
            topBarLayout.setBackgroundResource(R.drawable.bg_top_bar_definite);
            pointTypeImage.setBackgroundResource(R.drawable.img_point_type_definite);
        } else if ("raise".equals(pointInfo.getTopicPositionType())) {
            topBarLayout.setBackgroundResource(R.drawable.bg_top_bar_raise);
            pointTypeImage.setBackgroundResource(R.drawable.img_point_type_raise);
        } else if ("higher".equals(pointInfo.getTopicPositionType())) {
            topBarLayout.setBackgroundResource(R.drawable.bg_top_bar_higher);
            pointTypeImage.setBackgroundResource(R.drawable.img_point_type_higher);
        }
    }
    
    // common helpers
    private SpannableString createSizedText(String text, int size) {
        // Returns null for null or empty text. Otherwise only the last character, which is the
        // percent sign in bindPointInfo, is drawn at the given pixel size. For example, "85.7%"
        // keeps "85.7" at the view's own text size.
        SpannableString result = null;
        if (!TextUtils.isEmpty(text)) {
            result = new SpannableString(text);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            // The span covers the range from length minus one to length, exactly one character.
            // The empty check above keeps the start index from going negative.
            result.setSpan(sizeSpan, text.length() - 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return result;
    }
    
    /**
     * Handles three message codes and ignores any others. Codes 1018 and 1017 only take effect
     * once pointInfo is loaded and has topics.
     */
    @Override
    public boolean onMessage(Message msg) {
        if (msg.what == 1018) {
            // Code 1018 empties the whole basket state: the count goes to zero, the badge is
            // hidden, and every topic row loses its in-basket mark.
            if (pointInfo != null && !CollectionUtils.isEmpty(pointInfo.getTopicDetails())) {
                topicBoxCount=0;
                topicNumText.setText("");
                topicNumText.setVisibility(View.GONE);
                for (int i = 0; i < pointInfo.getTopicDetails().size(); i++) {
                    pointInfo.getTopicDetails().get(i).setInTopicBox(false);
                }
                topicListAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 1017) {
            // Code 1017 takes the new count from arg1 and unmarks only the topic whose id matches
            // the bundle's "topicId".
            if (pointInfo != null && !CollectionUtils.isEmpty(pointInfo.getTopicDetails())) {
                topicBoxCount=msg.arg1;
                topicNumText.setText(""+topicBoxCount);
                //隐藏
                if(topicBoxCount==0){
                    topicNumText.setVisibility(View.GONE);
                }
                // Message.getData creates an empty bundle when none is attached. A missing key
                // therefore yields null, and no topic id matches.
                String topicId = msg.getData() != null ? msg.getData().getString("topicId") : "";
                for (int i = 0; i < pointInfo.getTopicDetails().size(); i++) {
                    if (pointInfo.getTopicDetails().get(i).getId().equals(topicId)) {
                        pointInfo.getTopicDetails().get(i).setInTopicBox(false);
                    }
                }
                topicListAdapter.notifyDataSetChanged();
            }
        }else if(msg.what==1019){
            // Code 1019 closes this screen.
            finish();
        }
        // The same false is returned for every code, handled or not.
        return false;
    }
    
    /**
     * Hides the topics section in the header when the point has no topics. The list itself is
     * still handed the empty data.
     */
    final void refreshTopicList() {
        if (CollectionUtils.isEmpty(pointInfo.getTopicDetails())) {
            headerView.findViewById(R.id.layout_topics).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.layout_topics).setVisibility(View.VISIBLE);
        }
        // The adapter is created and attached once, on the first successful load. Later calls
        // reuse it, so the listener is registered only once.
        if (topicListAdapter == null) {
            topicListAdapter = new SinglePointTopicListAdapter(this);
            topicListAdapter.setOnAddTopicClickListener(this);
            topicListView.setAdapter(topicListAdapter);
        }
        // The adapter gets pointInfo's own list. Changes made to in-basket flags elsewhere in this
        // class show up after notifyDataSetChanged.
        topicListAdapter.setTopics(pointInfo.getTopicDetails(), true);
    }
    
    
    /**
     * Index 0 to 3 selects direct predecessor, direct successor, indirect predecessor or indirect
     * successor knowledge. Any other index changes nothing. pointInfo must be set first.
     */
    final void showKnowledgeTab(int index) {
        // 知识点
        if (knowledgeAdapter == null) {
            // The four tab counts are written only when the adapter is first created. A later
            // reload of pointInfo does not refresh them. A null or empty list shows "0个".
            knowledgeAdapter = new KnowledgeGraspListAdapter(mContext);
            knowledgeListView.setAdapter(knowledgeAdapter);
            if (!CollectionUtils.isEmpty(pointInfo.getDirectPreKnowledges())) {
                directPreText.setText(pointInfo.getDirectPreKnowledges().size() + "个");
            } else {
                directPreText.setText("0个");
            }
            
            if (!CollectionUtils.isEmpty(pointInfo.getDirectPostKnowledge())) {
                directPostText.setText(pointInfo.getDirectPostKnowledge().size() + "个");
            } else {
                directPostText.setText("0个");
            }
            if (!CollectionUtils.isEmpty(pointInfo.getIndirectPreKnowledge())) {
                indirectPreText.setText(pointInfo.getIndirectPreKnowledge().size() + "个");
            } else {
                indirectPreText.setText("0个");
            }
            if (!CollectionUtils.isEmpty(pointInfo.getIndirectPostKnowledge())) {
                indirectPostText.setText(pointInfo.getIndirectPostKnowledge().size() + "个");
            } else {
                indirectPostText.setText("0个");
            }
        }
        
        switch (index) {
            case 0:
                // A tab with no knowledge hides the list and shows the empty-state text. Otherwise
                // the adapter gets that tab's list and the text is hidden.
                if (!CollectionUtils.isEmpty(pointInfo.getDirectPreKnowledges())) {
                    knowledgeAdapter.setGrasps(pointInfo.getDirectPreKnowledges());
                    knowledgeListView.setVisibility(View.VISIBLE);
                    noKnowledgeText.setVisibility(View.GONE);
                } else {
                    knowledgeListView.setVisibility(View.GONE);
                    noKnowledgeText.setVisibility(View.VISIBLE);
                }
                // The selected tab gets a white shadowed background and the others turn gray. The
                // leftmost and rightmost tabs keep their rounded-corner variants in both states.
                directPreLayout.setBackgroundResource(R.drawable.bg_white_left_top_conner_6px_shadow);
                directPostLayout.setBackgroundResource(R.drawable.bg_gray_top);
                indirectPreLayout.setBackgroundResource(R.drawable.bg_gray_top);
                indirectPostLayout.setBackgroundResource(R.drawable.bg_gray_right_top_conner_6px);
                break;
                
            case 1:
                if (!CollectionUtils.isEmpty(pointInfo.getDirectPostKnowledge())) {
                    knowledgeAdapter.setGrasps(pointInfo.getDirectPostKnowledge());
                    knowledgeListView.setVisibility(View.VISIBLE);
                    noKnowledgeText.setVisibility(View.GONE);
                } else {
                    knowledgeListView.setVisibility(View.GONE);
                    noKnowledgeText.setVisibility(View.VISIBLE);
                }
                directPreLayout.setBackgroundResource(R.drawable.bg_gray_left_top_conner_6px);
                directPostLayout.setBackgroundResource(R.drawable.bg_white_top_shadow);
                indirectPreLayout.setBackgroundResource(R.drawable.bg_gray_top);
                indirectPostLayout.setBackgroundResource(R.drawable.bg_gray_right_top_conner_6px);
                break;
                
            case 2:
                if (!CollectionUtils.isEmpty(pointInfo.getIndirectPreKnowledge())) {
                    knowledgeAdapter.setGrasps(pointInfo.getIndirectPreKnowledge());
                    knowledgeListView.setVisibility(View.VISIBLE);
                    noKnowledgeText.setVisibility(View.GONE);
                } else {
                    knowledgeListView.setVisibility(View.GONE);
                    noKnowledgeText.setVisibility(View.VISIBLE);
                }
                directPreLayout.setBackgroundResource(R.drawable.bg_gray_left_top_conner_6px);
                directPostLayout.setBackgroundResource(R.drawable.bg_gray_top);
                indirectPreLayout.setBackgroundResource(R.drawable.bg_white_top_shadow);
                indirectPostLayout.setBackgroundResource(R.drawable.bg_gray_right_top_conner_6px);
                break;
                
            case 3:
                if (!CollectionUtils.isEmpty(pointInfo.getIndirectPostKnowledge())) {
                    knowledgeAdapter.setGrasps(pointInfo.getIndirectPostKnowledge());
                    knowledgeListView.setVisibility(View.VISIBLE);
                    noKnowledgeText.setVisibility(View.GONE);
                } else {
                    knowledgeListView.setVisibility(View.GONE);
                    noKnowledgeText.setVisibility(View.VISIBLE);
                }
                directPreLayout.setBackgroundResource(R.drawable.bg_gray_left_top_conner_6px);
                directPostLayout.setBackgroundResource(R.drawable.bg_gray_top);
                indirectPreLayout.setBackgroundResource(R.drawable.bg_gray_top);
                indirectPostLayout.setBackgroundResource(R.drawable.bg_white_top_right_conner_6px_shadow);
                break;
                
            // Out-of-range indexes neither swap the list nor restyle the tabs.
            default:
                break;
        }
    }
    
    /**
     * Shows the loading state, then requests the point detail with the intent parameters. It is
     * also the retry action on the failure prompt, so it can run many times.
     */
    final void loadPointDetail() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager()
            .getStuSinglePointTopicsInfo(mContext, subjectCode, studentId, classId, anchorTopicId,
               categoryCode, layerType, new BaseResponseHandler.CommonHandler() {
                   @Override
                   public void onSuccess(Object retValue) {
                       promptView.hide();
                       try {
                           // The point data sits under the "stuSinglePointInfo" key as a JSON
                           // string and is parsed by Gson. A parse error is only printed and
                           // leaves pointInfo at its earlier value, which is null on the first
                           // load.
                           JSONObject json = new JSONObject(retValue.toString());
                           pointInfo =
                               new Gson().fromJson(json.getString("stuSinglePointInfo"),
                                   StuSingleAnchorPointInfo.class);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // A successful parse binds the header, builds the topic list and opens the
                       // first knowledge tab. A null result shows the empty-data prompt.
                       if (pointInfo != null) {
                           bindPointInfo();
                           refreshTopicList();
                           showKnowledgeTab(0);
                       } else {
                           promptView.showWithText("没有该考点相关数据",
                               R.drawable.excepion_empty_message);
                       }
                   }
                   
                   @Override
                   public void onFailed(int errorCode, final String errorMessage) {
           // The failure prompt shows the server's message with a refresh button. Pressing it runs
           // loadPointDetail again, which first shows the loading state.
           promptView.showWithButtonListener(errorMessage,
                               R.drawable.excepion_network_error, "刷新",
                               new ExceptionalSituationPromptView.OnPromptClickListener() {
                                   @Override
                                   public void promptClick() {
                                       loadPointDetail();
                                   }
                               });
           
                   }
               });
    }
    
    /**
     * 加载选题篮中题目
     */
    private void loadTopicBox() {
        // Only the list size is used; each entry is never read. The count goes into topicBoxCount
        // and the badge.
        ServiceLocator.getInstance().getHomeworkManager()
            .getTopicBoxTopics(this, subjectCode,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object retValue) {
                        // Starts as an empty list, so a response without "boxTopics", or one that
                        // fails to parse, ends with the badge hidden.
                        List<TopicBoxInfo> boxInfos = new ArrayList<TopicBoxInfo>();
                        try {
                            JSONObject json = new JSONObject(retValue.toString());
                            if (json.has("boxTopics")) {
                                boxInfos =
                                    new Gson().fromJson(json.getString("boxTopics"),
                                        new TypeToken<List<TopicBoxInfo>>() {
                                        }.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        // For example, three basket entries set the count to 3 and show "3" on the
                        // badge.
                        if (!CollectionUtils.isEmpty(boxInfos)) {
                            topicBoxCount = boxInfos.size();
                            topicNumText.setText(""+topicBoxCount);
                            topicNumText.setVisibility(View.VISIBLE);
                        } else {
                            topicNumText.setVisibility(View.GONE);
                        }
                    }
                    
                    // A failed request leaves the badge and count as they were.
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                    }
                });
    }
    
    /**
     * 加入选题篮
     * 
     * @param position 题目在列表中的位置
     */
    private void addTopicToBox(final int position) {
        // One dialog is created lazily and reused for every add request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence)"正在加入选题筐");
        // position indexes pointInfo's topic list directly, so it must be a valid index into that
        // list.
        String topicId = pointInfo.getTopicDetails().get(position).getId();
        ServiceLocator.getInstance().getHomeworkManager()
            .putIntoTopicBox(mContext, subjectCode, topicId,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object retValue) {
                        loadingDialog.dismiss();
                        // On success the row is marked as in the basket and redrawn. The badge
                        // count then goes up by one; a count of 2 becomes 3, and the badge is made
                        // visible.
                        pointInfo.getTopicDetails().get(position).setInTopicBox(true);
                        topicListAdapter.notifyDataSetChanged();
                        //刷新总题目数量
                        topicBoxCount++;
                        topicNumText.setText(""+topicBoxCount);
                        topicNumText.setVisibility(View.VISIBLE);
                    }
                    
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // A failure only closes the dialog, so the row stays unmarked and the
                        // count is unchanged.
                        loadingDialog.dismiss();
                    }
                });
    }
    
    /**
     * Adapter callback that forwards the tapped row's position to addTopicToBox.
     */
    @Override
    public void onAddTopicClick(int position) {
        addTopicToBox(position);
    }
    
    /**
     * Dispatches on the view id. The four tab headers map to showKnowledgeTab indexes 0 through 3,
     * and the basket button opens the basket screen with this screen's launch intent.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.btn_topic_box) {
            //选题篮
            KnowledgeMapTopicBoxActivity.start(StudentSinglePointActivity.this,getIntent());
        } else if (viewId == R.id.layout_direct_pre) {
            showKnowledgeTab(0);
        } else if (viewId == R.id.layout_direct_post) {
            showKnowledgeTab(1);
        } else if (viewId == R.id.layout_indirect_pre) {
            showKnowledgeTab(2);
        } else if (viewId == R.id.layout_indirect_post) {
            showKnowledgeTab(3);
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
    
    @Override
    public String getClassName() {
        return null;
    }
}
