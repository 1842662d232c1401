/*
 * Displays one question's details, lets the teacher add it to or remove it from the homework
 * basket, and lists and launches micro-videos tied to it. The question passed in the launching
 * intent supplies the id, version and phase and subject codes. onCreateActivity binds the views,
 * then loadTopic either parses a fresh cached detail JSON or requests it over HTTP, and both paths
 * end in parseTopic and bindTopicDetail. Basket add and remove flip the two buttons before the
 * server answers and flip them back on failure. A receiver registered from creation until
 * destruction reloads the video grid when an upload for this question succeeds, and back
 * navigation hands the possibly updated topic to the caller as a result.
 */
package com.iflytek.homework.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.httphelper.BaseHttpHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.logger.EventLogUtil;
import com.iflytek.app.framework.utils.microclass.MicroClassLauncher;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.cache.HomeDaoSession;
import com.iflytek.homework.cache.cachedao.QuestionDetailCache;
import com.iflytek.homework.cache.cachedao.QuestionDetailCacheDao;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.TopicHtml;
import com.iflytek.homework.helper.CatalogCacheHelper;
import com.iflytek.homework.helper.TopicHttpHelper;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.adapters.MicroVideoGridAdapter;
import com.iflytek.lib.tool.ZkToolsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每道题目的具体详情
 */
public class HomeworkShowDetailActivity extends BaseActivity implements
		View.OnClickListener, BaseHttpHelper.HttpHelperListener {
	/**
	 * Passed to startActivityForResult by launchForResult so the caller can recognise results from
	 * this screen.
	 */
	public static final int detailRequestCode = 10000; // 请求碼
	/**
	 * Result code set both by onBackPressed and by the in-layout back button, each time with the
	 * current topic attached under "topic".
	 */
	public static final int backResultCode = 10086; // 返回碼

	private TextView originateTv = null;
	private TextView knowledgePointTv = null;
	private TextView questionTypeTv = null;
	private ImageView isAddImg = null;
	private HtmlTextView contentView = null;
	private HtmlTextView answerView = null;
	private HtmlTextView parseView = null;
	private View addToBasketView = null;
	private View removeFromBasketView = null;
	/**
	 * Full question parsed from the detail JSON; stays null until parseTopic succeeds, which is
	 * why the record button checks it before launching.
	 */
	private Topic detailTopic = null;
	/**
	 * Basket contents for the current source type, phase and subject, read once in loadTopic and
	 * used only to pick which basket button starts visible.
	 */
	private ArrayList<Topic> catalogTopics;
	private String version = null;
	private String sourceType = null;
	Topic topic;
	private int topicIndex;
	private String topicId = null;
	LoadingDialog loadingDialog;
	/**
	 * Question-detail cache table, keyed by topic id; set in loadTopic and reused by parseTopic to
	 * store network results.
	 */
	private QuestionDetailCacheDao cacheDao = null;
	private Button btnTranscribe = null;
	private View microVideosLayout = null;
	private GridView microVideosGrid = null;
	private MicroVideoReceiver microVideoReceiver;
	private final static String showHomeworkClassName = "homework.ShowHomeworkActivity";
	private final static String uploadSuccessAction = "com.iflytek.elpmobile.mcv.upload.success";
	/**
	 * Guards onDestroyActivity so it unregisters only a receiver that registerMicroVideoReceiver
	 * actually registered.
	 */
	private boolean receiverRegistered = false;

	/**
	 * 启动当前Activity
	 * 
	 * @param context
	 * @param sourceType
	 *            数据的来源类型
	 * @param topic
	 *            题目对象
	 */
	public static void launch(Context context, String sourceType, Topic topic) {
		// Returns silently on a null context or topic, so no screen opens; loadTopic relies on the
		// topic extra being present.
		if (null == context || null == topic)
			return;
		Intent intent = new Intent();
		intent.putExtra("topic", topic);
		intent.putExtra("type", sourceType);
		intent.setClass(context, HomeworkShowDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动当前Activity,支持返回数据
	 * 
	 * @param context
	 * @param sourceType
	 *            数据的来源类型
	 * @param topic
	 *            题目对象
	 */
	public static void launchForResult(Activity context, String sourceType,
			Topic topic) {
		if (null == context || null == topic)
			return;
		Intent intent = new Intent();
		intent.putExtra("topic", topic);
		intent.putExtra("type", sourceType);
		intent.setClass(context, HomeworkShowDetailActivity.class);
		// The caller receives backResultCode and the topic through onActivityResult when this
		// screen closes via back.
		context.startActivityForResult(intent, detailRequestCode);
	}

	@Override
	public void onCreateActivity(Bundle bundle) {
		// The layout is inflated once and either hosted inside the ZkToolsView wrapper or set
		// directly, so every lookup below goes through rootView to work in both cases.
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.show_homework_layout, null); // 设置布局
		if (AppInfo.isZhiKeChannel()) {
			setContentView(R.layout.zk_activity);
			mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
			mZkToolsView.showFragment(rootView);
		} else {
			setContentView(rootView);
		}

		microVideosLayout = rootView.findViewById(R.id.ll_micro_videos);
		microVideosGrid = (GridView) rootView.findViewById(R.id.gv_micro_videos);

		questionTypeTv = (TextView) rootView.findViewById(R.id.ques_type_tv);
		originateTv = (TextView) rootView.findViewById(R.id.ques_originate_tv);
		contentView = (HtmlTextView) rootView
				.findViewById(R.id.ques_content_htv);
		answerView = (HtmlTextView) rootView.findViewById(R.id.ques_answer_htv);
		parseView = (HtmlTextView) rootView.findViewById(R.id.ques_parse_htv);
		knowledgePointTv = (TextView) rootView
				.findViewById(R.id.ques_knowledge_point);
		btnTranscribe = (Button) rootView.findViewById(R.id.btn_transcribe);
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		isAddImg = (ImageView) rootView.findViewById(R.id.ques_is_add_img);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("题目详情");
		addToBasketView = rootView.findViewById(R.id.ques_add_to_basket);
		removeFromBasketView = rootView
				.findViewById(R.id.ques_remove_from_basket);

		// 绑定按钮监听
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		addToBasketView.setOnClickListener(this);
		removeFromBasketView.setOnClickListener(this);
		btnTranscribe.setOnClickListener(this);

		// 加载数据
		loadTopic();
		// Registered after loadTopic has set topicId, which the receiver compares against each
		// broadcast's question id.
		registerMicroVideoReceiver();
	}

	/**
	 * 读取传入的题目，加载题目详情和微视频
	 */
	private void loadTopic() {
		// 数据填充
		sourceType = getIntent().getStringExtra("type");
		// The serialized topic from the intent; its phase and subject must be non-null because
		// their codes are read right below.
		topic = (Topic) getIntent().getSerializableExtra("topic");
		topicId = topic.getTopicId();
		version = topic.getVersion();
		catalogTopics = (ArrayList<Topic>) BasketHelper.getBasketItems(mContext, sourceType, topic
				.getPhase().getCode(), topic.getSubject().getCode());
		// A version that is missing, non-numeric or not positive becomes 0 or less, for example
		// "abc" gives 0, and the indicator image is hidden.
		if (StringUtils2.toInt(version, 0) <= 0) {
			isAddImg.setVisibility(View.INVISIBLE);
		}
		// 尝试从缓存读取数据
		cacheDao = ((HomeDaoSession) ServiceLocator.getInstance()
				.getDaoSession()).getQuestionDetailCacheDao();
		// A cache row is used only while CatalogCacheHelper still considers its creation time
		// fresh; a hit is parsed with saveCache false so the row keeps its original timestamp.
		QuestionDetailCache detailCache = cacheDao.load(topicId);
		if (detailCache != null
				&& !CatalogCacheHelper.isExpired(detailCache.getCreateTime()))
			parseTopic(detailCache.getDetail(), false);
		else {
			// 缓存数据无效，从网络重新获取
			TopicHttpHelper detailHelper = new TopicHttpHelper(this);
			detailHelper.setHttpHelperListener(this);
			detailHelper.setTopicId(topicId);
			detailHelper.startRequest();
		}

		// 加载微视频
		loadMicroVideos(topicId);
	}

	@Override
	public void onResumeActivity() {

	}

	/**
	 * 添加到作业篮中
	 */
	private void addToBasket() {
		// The buttons switch before the server replies. onFailed switches them back, shows the
		// message and closes the dialog.
		addToBasketView.setVisibility(View.INVISIBLE);
		removeFromBasketView.setVisibility(View.VISIBLE);
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		loadingDialog.show((CharSequence) getString(R.string.str_addtohomeworkbox));
		// The server's reply carries the basket entry id, which is stored on the topic because
		// removeFromBasket deletes by that id and not by topic id; a reply without a parsable id
		// leaves the old id unchanged.
		ServiceLocator.getInstance().getHomeworkManager().addTopicToHomeworkBox(topic.getSubject().getCode(),
				topic.getTopicId(), new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object object) {

						loadingDialog.dismiss();
						try {
							JSONObject json = new JSONObject(object.toString());
							String id = json.getString("id");
							topic.setId(id);
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailed(int code, String msg) {
						addToBasketView.setVisibility(View.VISIBLE);
						removeFromBasketView.setVisibility(View.INVISIBLE);
						CustomToast.showWithDuration(
								HomeworkShowDetailActivity.this, msg, 1);
						loadingDialog.dismiss();
					}

				});
		// Logged when the request is sent, whatever the server later answers.
		AnalyticsHelper.logEvent(this, "homeworkShow_addToPaperBasket");
	}

	/**
	 * 从作业篮中移除
	 */
	private void removeFromBasket() {
		// Same optimistic switch as addToBasket, reversed: the add button shows at once and
		// onFailed restores the remove button.
		addToBasketView.setVisibility(View.VISIBLE);
		removeFromBasketView.setVisibility(View.INVISIBLE);
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		loadingDialog.show((CharSequence) getString(R.string.str_deletehomeworkbox));
		ServiceLocator.getInstance().getHomeworkManager()
				.deleteHomeworkBoxTopic(topic.getId(), new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object object) {
						loadingDialog.dismiss();
						try {
							topic.setId("");
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailed(int code, String msg) {
						addToBasketView.setVisibility(View.INVISIBLE);
						removeFromBasketView.setVisibility(View.VISIBLE);
						CustomToast.showWithDuration(
								HomeworkShowDetailActivity.this, msg, 1);
						loadingDialog.dismiss();
					}
				});
		AnalyticsHelper.logEvent(this, "homeworkShow_removeFromPaperBasket");
	}

	/**
	 * 绑定题目详情
	 */
	private void bindTopicDetail() {
		// 绑定数据
		if (detailTopic.getSection() != null)
			questionTypeTv.setText(detailTopic.getSection().getName());
		else
			questionTypeTv.setText("");

		String questionHtml = TopicHtml.getQuestionHtml(detailTopic);
		contentView.setHtml(questionHtml);
		// Falls back to a fixed source label when the detail has no paper name.
		if (TextUtils.isEmpty(detailTopic.getPaperName()))
			originateTv.setText("(来源：智学网)");
		else
			originateTv.setText("(来源：" + detailTopic.getPaperName() + ")");
		String answerText = TopicHtml.getAnswerText(detailTopic);
		answerView.setHtml(answerText);
		String analysisText = TopicHtml.getAnalysisText(detailTopic);
		parseView.setHtml(analysisText);
		knowledgePointTv.setText(TopicHtml.getKnowledgeName(detailTopic));

		// Linear scan of the basket list by topic id; for example, if the second basket item has
		// this id, isExist becomes true, topicIndex becomes 1 and the remove button is shown.
		boolean isExist = false; // 是否存在
		if (catalogTopics != null && catalogTopics.size() > 0) {
			for (int index = 0; index < catalogTopics.size(); index++) {
				Topic topic = catalogTopics.get(index);
				if (topicId.equals(topic.getTopicId())) {
					isExist = true;
					topicIndex = index;
					break;
				}
			}
		}
		if (isExist) {
			addToBasketView.setVisibility(View.INVISIBLE);
			removeFromBasketView.setVisibility(View.VISIBLE);
		} else {
			addToBasketView.setVisibility(View.VISIBLE);
			removeFromBasketView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * 解析题目详情数据
	 * 
	 * @param detailJson
	 * @param saveCache
	 *            是否保存到缓存
	 */
	private void parseTopic(String detailJson, boolean saveCache) {
		// An empty or null JSON leaves the views unbound and writes nothing to the cache.
		if (!TextUtils.isEmpty(detailJson)) {
			detailTopic = JSON.parseObject(detailJson, Topic.class);
			bindTopicDetail();

			// 保存到数据库
			if (saveCache && detailTopic != null
					&& !TextUtils.isEmpty(detailTopic.getTopicId())) {
				QuestionDetailCache detailCache = new QuestionDetailCache(
						detailTopic.getTopicId(), System.currentTimeMillis(),
						version, detailJson, null);
				cacheDao.insertOrReplace(detailCache);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The intent only carries the topic back to the caller via setResult; its target class is
		// not launched here.
		Intent intent = new Intent(this, TopicListActivity.class);
		intent.putExtra("topic", topic);
		setResult(backResultCode, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View src) {
		if (src.getId() == R.id.ques_add_to_basket) {
			addToBasket();
		} else if (src.getId() == R.id.ques_remove_from_basket) {
			removeFromBasket();
		} else if (src.getId() == R.id.btn_back) {
			Intent intent = new Intent(this, TopicListActivity.class);
			intent.putExtra("topic", topic);
			setResult(backResultCode, intent);
			finish();
		} else if (src.getId() == R.id.btn_transcribe) {
			// At most three videos per question: with three or more loaded the toast explains the
			// limit, while a null adapter (no videos shown yet) allows recording.
			if (microVideosGrid.getAdapter() != null
					&& microVideosGrid.getAdapter().getCount() >= 3) {
				CustomToast.showLong(mContext, getString(R.string.activity_homework_show_detail_toast_text));
			} else if (detailTopic != null) {
				// Requires the parsed detail, so taps before the detail loads do nothing.
				addMicroVideo(mContext, detailTopic.getRawImage(), detailTopic.getTopicId(),
						detailTopic.getPhase().getName(), detailTopic.getSubject().getName()
				);
			}
		}
	}

	/**
	 * 上传一个新的微视频
	 *
	 * @param context
	 * @param questionImg
	 * @param questionId
	 * @param phase
	 * @param subject
	 */
	public void addMicroVideo(Context context, String questionImg, String questionId, String phase, String subject) {
		// The add-video event is logged only when the launcher reports that it started.
		if (MicroClassLauncher.launchWithParams(context, questionImg, questionId, phase, subject, false))
			EventLogUtil.logEvent(EventLogUtil.ActionType.ADD_MICROVIDEO.getValue(), "/homework/teacher/android/add/microvideo");
	}

	// ------------------------httphandle----------------------------------

	@Override
	public void onRequestSuccess(BaseHttpHelper helper, String result) {
		// 解析返回的数据
		try {
			// The detail sits as a JSON string under "topicDetail"; optString yields an empty
			// string when it is missing, so parseTopic then does nothing.
			JSONObject json = new JSONObject(result);
			String detailJson = json.optString("topicDetail");
			parseTopic(detailJson, true);
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed response is handled exactly like a network failure: toast, then the
			// screen closes.
			onRequestFailure(null);
		}

	}

	@Override
	public void onRequestFailure(BaseHttpHelper helper) {
		CustomToast.showWithDuration(this,
				getString(R.string.str_disconnected), 2000);
		finish();
	}

	// ------------------------httphandle----------------------------------

	@Override
	public void onPauseActivity() {
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onDestroyActivity() {
		if (this.receiverRegistered) {
			unregisterReceiver(this.microVideoReceiver);
		}
	}

	@Override
	public String getClassName() {
		return showHomeworkClassName;
	}

	/**
	 * 加载微视频
	 * @param topicId
	 */
	private void loadMicroVideos(final String topicId) {
		// No request is made without a login result or a non-empty token, so the video section
		// keeps its layout-defined state.
		if (GlobalVariables.getLoginResult() == null)
			return;

		String token = GlobalVariables.getToken();
		if (StringUtils2.isEmpty(token))
			return;

		ServiceLocator.getInstance().getHomeworkManager().getMicroVideosByTopic(topicId, token, new BaseResponseHandler.CommonHandler() {

			@Override
			public void onSuccess(Object object) {
				try {
					JSONObject json = new JSONObject(object.toString());
					// Videos come as an array under "microVideos"; onFailed below is empty, so a
					// failed load leaves any previously shown grid in place.
					List<MicroVideo> list = JSON.parseArray(json.optString("microVideos"), MicroVideo.class);
					showMicroVideos(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int code, String msg) {
			}
		});
	}

	/**
	 * Listens only for the upload-success action; the receiver itself also filters by question id.
	 */
	private void registerMicroVideoReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(uploadSuccessAction);

		this.microVideoReceiver = new MicroVideoReceiver();
		registerReceiver(this.microVideoReceiver, intentFilter);
		this.receiverRegistered = true;
	}

	class MicroVideoReceiver extends BroadcastReceiver {

		private MicroVideoReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only upload-success broadcasts that name this screen's question trigger a reload.
			if (intent.getAction().equals(uploadSuccessAction) && intent.hasExtra("questionId")
					&& TextUtils.equals(topicId, intent.getStringExtra("questionId"))) {
				final String questionId = intent.getStringExtra("questionId");
				// onReceive of a receiver registered this way runs on the main thread, so this
				// Handler posts the reload to the UI thread.
				Handler handler = new Handler();
				//延迟两秒刷新
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Reloads using the id carried by the broadcast, which matches this
						// screen's topicId.
						loadMicroVideos(questionId);
					}
				}, 2000);
			}
		}
	}

	// ------------------------------微视频部分------------------------------------
	/**
	 * 显示微视频
	 * @param list
	 */
	private void showMicroVideos(final List<MicroVideo> list) {
		// A null or empty list hides the whole video section; otherwise a new adapter replaces any
		// previous one, which also updates the count checked by the record button.
		if (list != null && list.size() > 0) {
			microVideosLayout.setVisibility(View.VISIBLE);
			MicroVideoGridAdapter adapter = new MicroVideoGridAdapter(this);
			adapter.setItems(list);
			microVideosGrid.setAdapter(adapter);
			microVideosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The click position indexes the same list given to the adapter, so each cell
					// plays its own video URL.
					MicroVideo microVideo = list.get(position);
					MicroClassLauncher.playVideo(mContext, microVideo.getUrl());
				}
			});
		} else
			microVideosLayout.setVisibility(View.GONE);
	}
}
