/*
 * Shows one question's detail (section type, source, content, answer, explanation and knowledge
 * points) with an add/remove basket toggle, a record-video button and a grid of micro videos.
 * loadData reads the topic from the intent and renders a cached detail from the greendao table
 * when it is present and not expired. Otherwise it sends a TopicDetailRequest, and that request's
 * onSuccess parses, renders and caches the response. loadData also always calls requestTopicDetail
 * with the login token. Both back paths return the topic with RESULT_CODE_LIST_UPDATED. An
 * upload-success receiver is registered at create time and unregistered at destroy time, guarded
 * by a flag.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.greendao.QuestionDetailCache;
import com.iflytek.elpmobile.marktool.greendao.QuestionDetailCacheDao;
import com.iflytek.elpmobile.marktool.manager.ActionLogger;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.microclass.utils.MicroVideoUtils;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpRequest;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.MicroVideoAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.helper.CacheExpiryUtil;
import com.iflytek.elpmobile.marktool.ui.online.homework.helper.TopicDetailRequest;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.MicroVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.online.homework.utils.TopicContentFormatter;
import com.iflytek.elpmobile.marktool.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.marktool.utils.actionlog.EventLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Function：查看作业详情界面 <br>
 */

public class HomeworkShowDetailActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HttpCallback {

  private final static String CLASS_TAG = "homework.ShowHomeworkActivity";
  /**
   * Sent by startFromActivity so the caller can match the result; both exits set 10086 and put the
   * topic in the result.
   */
  public static final int REQUEST_CODE_DETAIL = 10000;
  public static final int RESULT_CODE_LIST_UPDATED = 10086;

  private TextView knowledgePointText;
  private TextView typeText;
  private TextView originateText;
  private Button transcribeButton;
  private HtmlTextView contentView;
  private HtmlTextView answerView;
  private HtmlTextView parseView;
  private ImageView addedIcon;

  /**
   * Comes from the "list" extra and may be null; renderDetail searches it for the current topicId.
   */
  private ArrayList<Topic> topicList;
  /**
   * Set only when topicId is found in topicList; otherwise it keeps its earlier value, starting at
   * 0.
   */
  private int topicIndex;

  private View addBasketView;
  private View removeBasketView;
  /**
   * Null until parseAndShowDetail runs; a transcribe click does nothing while it is null.
   */
  private Topic detail = null;

  private String version = null;
  private String type = null;
  private String topicId = null;
  private QuestionDetailCacheDao cacheDao = null;

  // 微课
  private GridView microVideoGrid;
  private View microVideosContainer;

  LoadingDialog loadingDialog;
  Topic topic;

  private static final String UPLOAD_SUCCESS_ACTION = "com.iflytek.elpmobile.mcv.upload.success";
  private UploadSuccessReceiver uploadReceiver;
  /**
   * Guards onDestroyActivity, because unregisterReceiver throws IllegalArgumentException for a
   * receiver that was never registered.
   */
  private boolean receiverRegistered = false;

  /**
   * The extra keys "topic", "type" and "list" must match what loadData reads. A null context or
   * topic starts nothing, and no result comes back to the caller.
   */
  public static void startFromContext(Context context, String type, Topic topic, ArrayList<Topic> subjectList) {
    if (context != null && topic != null) {
      Intent intent = new Intent();
      intent.putExtra("topic", topic);
      intent.putExtra("type", type);
      intent.putExtra("list", subjectList);
      intent.setClass(context, HomeworkShowDetailActivity.class);
      context.startActivity(intent);
    }
  }

  /**
   * Starts the screen for a result with REQUEST_CODE_DETAIL, so the caller gets
   * RESULT_CODE_LIST_UPDATED with the possibly changed topic.
   */
  public static void startFromActivity(Activity from,
                                       String type,
                                       Topic topic, ArrayList<Topic> subjectList) {
    if (from != null && topic != null) {
      Intent intent = new Intent();
      intent.putExtra("topic", topic);
      intent.putExtra("type", type);
      intent.putExtra("list", subjectList);
      intent.setClass(from, HomeworkShowDetailActivity.class);
      from.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }
  }

  @Override
  public void onCreateActivity(Bundle savedInstanceState) {
    setContentView(R.layout.show_homework_layout);

    microVideosContainer = this.findViewById(R.id.ll_micro_videos);
    microVideoGrid = (GridView) this.findViewById(R.id.gv_micro_videos);

    typeText = (TextView) this.findViewById(R.id.ques_type_tv);
    originateText = (TextView) this.findViewById(R.id.ques_originate_tv);
    contentView = (HtmlTextView) this.findViewById(R.id.ques_content_htv);
    answerView = (HtmlTextView) this.findViewById(R.id.ques_answer_htv);
    parseView = (HtmlTextView) this.findViewById(R.id.ques_parse_htv);
    knowledgePointText = (TextView) this.findViewById(R.id.ques_knowledge_point);
    transcribeButton = (Button) this.findViewById(R.id.btn_transcribe);

    TextView title = (TextView) this.findViewById(R.id.tv_title);
    addedIcon = (ImageView) this.findViewById(R.id.ques_is_add_img);

    title.setVisibility(View.VISIBLE);
    title.setText("题目详情");

    addBasketView = this.findViewById(R.id.ques_add_to_basket);
    removeBasketView = findViewById(R.id.ques_remove_from_basket);

    findViewById(R.id.btn_back).setOnClickListener(this);
    addBasketView.setOnClickListener(this);
    removeBasketView.setOnClickListener(this);
    transcribeButton.setOnClickListener(this);

    // Runs after every view lookup, because loading can render into those views at once on a cache
    // hit.
    this.loadData();
    this.registerUploadReceiver();
  }

  @Override
  public String getClassName() {
    return CLASS_TAG;
  }

  private void loadData() {
    type = getIntent().getStringExtra("type");
    topic = (Topic) getIntent().getSerializableExtra("topic");
    topicId = topic.getTopicId();
    version = topic.getVersion();
    topicList = (ArrayList<Topic>) getIntent().getSerializableExtra("list");

    // The version is parsed with a default of 0, so a missing or non-numeric version hides the
    // added icon. For example, "abc" gives 0 and hides it, while "2" leaves it as laid out.
    if (StringUtils.parseInt(version, 0) <= 0) {
      addedIcon.setVisibility(View.INVISIBLE);
    }

    cacheDao = AppContext.getInstance().getDbManager().getDaoSession().getQuestionDetailCacheDao();

    // The cache key is topicId. A fresh hit renders with needSave false; a missing or expired row
    // goes to the network, whose onSuccess saves the new row.
    QuestionDetailCache cache = cacheDao.load(topicId);

    if (cache == null || CacheExpiryUtil.isExpired(cache.getCreateTime())) {
      TopicDetailRequest request = new TopicDetailRequest(this);
      request.setCallback(this);
      request.setTopicId(topicId);
      request.send();
    } else {
      parseAndShowDetail(cache.getDetail(), false);
    }

    // Runs whatever the cache outcome was, so this second request goes out even after a cache hit.
    requestTopicDetail(topicId);
  }

  @Override
  public void onResumeActivity() {

  }

  private void addToBasket() {
    // The toggle flips before the request is sent; AddToBasketCallback handles the reply. Adding
    // uses the subject code and topicId, while removing uses topic.getId().
    addBasketView.setVisibility(View.INVISIBLE);
    removeBasketView.setVisibility(View.VISIBLE);

    // One dialog is created lazily and shared by add and remove.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }

    loadingDialog.showLoading(getString(R.string.str_addtohomeworkbox));
    AppContext.getInstance().getHttpApi().addTopicToBasket(topic.getSubject().getCode(), topic.getTopicId(), new AddToBasketCallback(this));


    ActionLogger.onEvent(this, "homeworkShow_addToPaperBasket");
  }

  private void removeFromBasket() {
    addBasketView.setVisibility(View.VISIBLE);
    removeBasketView.setVisibility(View.INVISIBLE);

    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }

    loadingDialog.showLoading(getString(R.string.str_deletehomeworkbox));
    AppContext.getInstance().getHttpApi().removeTopicFromBasket(topic.getId(), new RemoveFromBasketCallback(this));

    ActionLogger.onEvent(this, "homeworkShow_removeFromPaperBasket");
  }

  private void renderDetail() {
    // Reads detail without a null check, so it is only called from parseAndShowDetail right after
    // detail is set.
    if (detail.getSection() != null) {
      typeText.setText(detail.getSection().getName());
    } else {
      typeText.setText("");
    }

    String contentHtml = TopicContentFormatter.getContentHtml(detail);
    contentView.setHtml(contentHtml);

    // A null or empty paper name falls back to the fixed source label.
    if (TextUtils.isEmpty(detail.getPaperName())) {
      originateText.setText("(来源：智学网)");
    } else {
      originateText.setText("(来源：" + detail.getPaperName() + ")");
    }

    String answerString = TopicContentFormatter.getAnswerHtml(detail);
    answerView.setHtml(answerString);

    String parseString = TopicContentFormatter.getParseHtml(detail);
    parseView.setHtml(parseString);

    //知识点绑定
    String knowledgePointHtml = TopicContentFormatter.getKnowledgePoints(detail);
    knowledgePointText.setText(knowledgePointHtml);

    // Basket state comes from the intent list, not the server. For example, with ids [a, b, c] and
    // topicId b, topicIndex becomes 1 and the remove view shows.
    boolean isBasketContains = false;
    if (topicList != null && topicList.size() > 0) {
      for (int i = 0; i < topicList.size(); i++) {
        if (topicId.equals(topicList.get(i).getTopicId())) {
          isBasketContains = true;
          topicIndex = i;
          break;
        }
      }
    }

    if (isBasketContains) {
      addBasketView.setVisibility(View.INVISIBLE);
      removeBasketView.setVisibility(View.VISIBLE);
    } else {
      addBasketView.setVisibility(View.VISIBLE);
      removeBasketView.setVisibility(View.INVISIBLE);
    }
  }

  private void parseAndShowDetail(String json, boolean needSave) {
    // A null or empty json does nothing. The saved row holds the topicId key, the current time in
    // milliseconds (later checked by CacheExpiryUtil.isExpired), version, the raw json and null,
    // and insertOrReplace overwrites any row with the same key.
    if (!TextUtils.isEmpty(json)) {
      detail = JSON.parseObject(json, Topic.class);
      renderDetail();

      //save to cache
      if (needSave && detail != null && !TextUtils.isEmpty(detail.getTopicId())) {
        QuestionDetailCache cache = new QuestionDetailCache(detail.getTopicId(), System.currentTimeMillis(), version, json, null);
        cacheDao.insertOrReplace(cache);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Mirrors the back button in onClick, so the caller gets the topic whichever way the user
    // leaves.
    Intent data = new Intent(this , TopicListActivity.class);
    data.putExtra("topic" , topic);
    setResult(RESULT_CODE_LIST_UPDATED , data);
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    Intent data = null;
    switch (v.getId()) {
      case R.id.btn_back:
        data = new Intent(this , TopicListActivity.class);
        data.putExtra("topic" , topic);
        setResult(RESULT_CODE_LIST_UPDATED , data);
        finish();
        break;
      case R.id.ques_add_to_basket:
        this.addToBasket();
        break;
      case R.id.ques_remove_from_basket:
        this.removeFromBasket();
        break;
      case R.id.btn_transcribe:
        // The micro-video limit uses the grid adapter's count: at 3 or more a toast shows and
        // nothing is recorded, while 2 lets the recording proceed.
        if (microVideoGrid.getAdapter() != null && microVideoGrid.getAdapter().getCount() >= 3) {
          ToastUtil.show(mContext, this.getString(R.string.activity_homework_show_detail_toast_text));
          return;
        }
        if (detail == null) {
          break;
        }
        // The phase name is passed as the grade argument. This needs detail's phase and subject to
        // be non-null.
        addMicroVideo(mContext, detail.getRawImage(), detail.getTopicId(), detail.getPhase().getName(), detail.getSubject().getName());
        break;
    }
  }

  public void addMicroVideo(Context context, String imgPath, String qid, String grade, String subjectName) {
    // The event is logged only when startTranscribe returns true.
    if (MicroVideoUtils.startTranscribe(context, imgPath, qid, grade, subjectName, false)) {
      EventLogUtil.logEvent(EventLogUtil.ActionType.ADD_MICROVIDEO.getValue(), "/homework/teacher/android/add/microvideo");
    }
  }

  @Override
  public void onSuccess(HttpRequest req, String response) {
    // Expects a JSON object with a "topicDetail" string. When the key is missing, optString gives
    // "", which parseAndShowDetail ignores. Any exception goes to onFailure(null).
    try {
      JSONObject json = new JSONObject(response);
      String detailStr = json.optString("topicDetail");
      parseAndShowDetail(detailStr, true);
    } catch (Exception e) {
      e.printStackTrace();
      onFailure(null);
    }
  }

  @Override
  public void onFailure(HttpRequest request) {
    // Every failure shows the disconnected toast and closes the screen.
    ToastUtil.show(this, getString(R.string.str_disconnected), 2000);
    finish();
  }

  @Override
  public void onPauseActivity() {

  }

  @Override
  public void onDestroyActivity() {

    if (receiverRegistered) {
      unregisterReceiver(uploadReceiver);
    }
  }

  @Override
  public boolean onMessage(Message msg) {
    return false;
  }

  private void requestTopicDetail(String id) {
    // Does nothing without a login result or with an empty token.
    if (GlobalVariables.getLoginResult() != null) {
      String token = GlobalVariables.getToken();

      if (!StringUtils.isEmpty((CharSequence) token)) {
        AppContext.getInstance().getHttpApi().requestTopicDetail(id, token, new TopicDetailCallback(this, id));
      }
    }
  }

  private void registerUploadReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(UPLOAD_SUCCESS_ACTION);

    this.uploadReceiver = new UploadSuccessReceiver();
    registerReceiver(uploadReceiver, filter);
    receiverRegistered = true;
  }

  /**
   * A null or empty list hides the whole section. Otherwise a new adapter is set on each call, and
   * its count is what the transcribe limit checks.
   */
  private void showMicroVideos(List<MicroVideo> microVideos) {
    if (microVideos != null && microVideos.size() > 0) {
      microVideosContainer.setVisibility(View.VISIBLE);
      MicroVideoAdapter adapter = new MicroVideoAdapter(this);
      adapter.setData(microVideos);
      microVideoGrid.setAdapter(adapter);
      microVideoGrid.setOnItemClickListener(new MicroVideoItemClickListener(this, microVideos));
    } else {
      microVideosContainer.setVisibility(View.GONE);
    }
  }

  class UploadSuccessReceiver extends BroadcastReceiver {

    private UploadSuccessReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(UPLOAD_SUCCESS_ACTION)) {
        if (intent.hasExtra("questionId")) {
          String qid = intent.getStringExtra("questionId");
          // Posts UploadRefreshTask on a new Handler after 2000 ms, on the thread where onReceive
          // runs, which is the main thread for a receiver registered this way.
          new Handler().postDelayed(new UploadRefreshTask(this, qid), 2000);
        }
      }
    }
  }
}
