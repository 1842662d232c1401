/*
 * Shows a category tree of catalog entries for one phase-and-subject pair and opens a video list
 * when a category is tapped. On creation it builds the folding layout and restores its saved fold
 * position. It then picks the pair from per-user preferences or from the global list, shows any
 * cached catalog at once and requests the catalog from the network, whose reply replaces the tree
 * and refreshes the cache. The title popup lets the user switch pairs, which saves the choice and
 * reloads. The basket count is refreshed on resume and after each reply, and the fold position is
 * saved on destroy.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.PhaseAndSubject;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.helper.CatalogCacheHelper;
import com.iflytek.homework.model.BookInfo;
import com.iflytek.homework.model.CategoryInfo;
import com.iflytek.homework.ui.widget.pop.CatalogTitlePopupWindow;
import com.iflytek.homework.ui.widget.view.CatalogEmptyView;
import com.iflytek.homework.ui.widget.view.CategoryTreeView;
import com.iflytek.homework.ui.widget.view.FoldingViewLayout;
import com.iflytek.lib.tool.ZkToolsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 乐乐课堂入口
 */
public class HomeworkLeLeCategoriesActivity extends BaseActivity implements
		View.OnClickListener,
		CategoryTreeView.CategoryTreeViewListener {

	private static final String CLASS_NAME = "homework.HomeworkLeLeCategoriesActivity";
	
	private TextView microVideoText;
	
	private View subjectTitleContainer;
	
	private TextView subjectTitleText;
	
	ImageView subjectImage;
	
	private View paperBasketContainer;

	private View btnBack;

	private TextView questionNumText;

	LoadingDialog loadingDialog;
	
	private PhaseAndSubject phaseAndSubject;
	
	/**
	 * The preference file name includes the user id and is built when the activity is constructed.
	 * Without a login result the id part is left empty. Each user keeps their own
	 * saved phase and subject.
	 */
	private String prefsName = (GlobalVariables.getLoginResult() != null ? GlobalVariables.getLoginResult().getUser().getId() : "")+"_phase_and_subject";

	private CategoryTreeView categoryTreeView = null;
	private CatalogEmptyView emptyView = null;
	
	private CatalogCacheHelper cacheHelper = null;

	private String type = null;
	
	private FoldingViewLayout foldingViewLayout;

	private CatalogTitlePopupWindow titlePopupWindow = null;
	
	/**
	 * 打开目录页面
	 * 
	 * @param ctx
	 * @param type
	 */
	public static void start(Context ctx, String type) {
		// Both arguments are required; a null context or type starts nothing, since type is read
		// back in initData and used for basket and video lists.
		if (ctx == null || type == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(ctx, HomeworkLeLeCategoriesActivity.class);
		intent.putExtra("type", type);
		ctx.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {

		View view = View.inflate(this, R.layout.activity_homework_lele_catalog, null);

		foldingViewLayout = new FoldingViewLayout(this);
		foldingViewLayout.attach(view);
		
		//适应智科渠道
		if (AppInfo.isZhiKeChannel()) {
			mZkToolsView = new ZkToolsView(this);
			mZkToolsView.showFragment(foldingViewLayout);
			setContentView(mZkToolsView);
		} else {
			setContentView(foldingViewLayout);
		}

		// Order matters: initData and bindListeners both use the views that initViews looks up.
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		microVideoText = (TextView)findViewById(R.id.tv_my_micro_video);
		
		btnBack = findViewById(R.id.btn_back);
		
		subjectTitleText = (TextView) findViewById(R.id.catalog_subject_title);
		subjectImage = (ImageView) findViewById(R.id.catalog_subject_img);
		paperBasketContainer = findViewById(R.id.paper_basket_container);
		subjectTitleContainer = findViewById(R.id.catalog_subject_title_container);
		
		questionNumText = (TextView) findViewById(R.id.paper_question_num_tv);

		categoryTreeView = (CategoryTreeView) findViewById(R.id.homework_catalog_list_view);
		emptyView = (CatalogEmptyView) findViewById(R.id.homework_catalog_empty_view);
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		
		// Needs foldingViewLayout, which onCreateActivity creates before this runs.
		restoreFoldingPosition();
		
		// Must precede the cache query and loadCatalog, which both read phaseAndSubject;
		// getSavedPhaseAndSubject returns a constructed pair or a list element in every branch.
		setPhaseAndSubject(getSavedPhaseAndSubject());
		
		emptyView.setCategoryTreeView(categoryTreeView);
		categoryTreeView.setEmptyView(emptyView);

		// 查询缓存
		cacheHelper = new CatalogCacheHelper();
		// A cached catalog is shown immediately so the tree is not blank while the network request
		// runs; the later reply replaces it.
		String catalog = cacheHelper.queryCatalog(phaseAndSubject.getPhaseAndSubjectCode());
		if (!TextUtils.isEmpty(catalog)) {
			categoryTreeView.loadData(catalog, null, 0);
		}

		// 从网络加载
		loadCatalog();
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		microVideoText.setOnClickListener(this);
		paperBasketContainer.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		categoryTreeView.setListener(this);
		// Only with more than one choice does the title become clickable and show the arrow icon;
		// with a single subject there is nothing to switch to.
		if (hasSingleSubject()) {
			subjectImage.setVisibility(View.GONE);
		}else{
			subjectTitleContainer.setOnClickListener(this);
			subjectImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Counts subject names per phase and reports true only when the two counts add up to exactly
	 * 1. From teacher info, each subject name is added to both lists and then removed from a list
	 * when none of its classes has the matching phase code (05 for xiaoXueNames, 04 for
	 * chuZhongNames). Example: one subject with classes in both phases gives 1 + 1 = 2, so false;
	 * one subject with only 04 classes gives 0 + 1 = 1, so true. Without teacher info, the global
	 * pair list is counted by phase instead.
	 */
	private boolean hasSingleSubject(){
		
		List<String> xiaoXueNames = new ArrayList<String>();
		List<String> chuZhongNames = new ArrayList<String>();
		
		List<TeacherInitInfo.TeaSubjectClazzBean> teaSubjectClazz = null;
		if (GlobalVariables.getTeacherInfo() != null) {
			teaSubjectClazz = GlobalVariables.getTeacherInfo().getTeaSubjectClazz();
		}
		if (teaSubjectClazz != null && teaSubjectClazz.size() > 0) {
			for (int i = 0; i < teaSubjectClazz.size(); i++) {
				xiaoXueNames.add(teaSubjectClazz.get(i).getSubject().getName());
				chuZhongNames.add(teaSubjectClazz.get(i).getSubject().getName());
				if (!hasSeniorClazz(teaSubjectClazz.get(i).getClazzs())) {
					xiaoXueNames.remove(xiaoXueNames.size() - 1);
				}
				if (!hasJuniorClazz(teaSubjectClazz.get(i).getClazzs())) {
					chuZhongNames.remove(chuZhongNames.size() - 1);
				}
			}
		}else {
			ArrayList<PhaseAndSubject> phaseAndSubjects =  GlobalVariables.getPhaseAndSubjects();
			if(phaseAndSubjects!=null&&phaseAndSubjects.size()>0){
				for (int i = 0; i < phaseAndSubjects.size(); i++) {
					if (phaseAndSubjects.get(i).getPhase().equals("04")) {
						chuZhongNames.add(phaseAndSubjects.get(i).getSubject().getName());
					}
					if (phaseAndSubjects.get(i).getPhase().equals("05")) {
						xiaoXueNames.add(phaseAndSubjects.get(i).getSubject().getName());
					}
				}
			}
		}
		
		int xiaoXueLength = xiaoXueNames != null ? xiaoXueNames.size():0;
		int chunZhongLength = chuZhongNames != null ? chuZhongNames.size():0;
		if((xiaoXueLength + chunZhongLength) == 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * true if a class has phase code 05
	 * @param clazzs
	 * @return
	 */
	private boolean hasSeniorClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzs){
		boolean b = false;
		// Stops at the first match; a null or empty list gives false.
		if (clazzs != null && clazzs.size() > 0) {
			for (int i = 0; i < clazzs.size(); i++) {
				if (clazzs.get(i).getGrade().getPhase().getCode().equals("05")) {
					b = true;
					break;
				}
			}
		}
		return b;
	}
	/**
	 * true if a class has phase code 04
	 * @param clazzs
	 * @return
	 */
	private boolean hasJuniorClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzs){
		boolean b = false;
		if (clazzs != null && clazzs.size() > 0) {
			for (int i = 0; i < clazzs.size(); i++) {
				if (clazzs.get(i).getGrade().getPhase().getCode().equals("04")) {
					b = true;
					break;
				}
			}
		}
		return b;
	}

	/**
	 * 加载目录
	 */
	final void loadCatalog() {
		// Returns without a request when there is no login result or the token is empty, leaving
		// whatever the tree already shows.
		if (GlobalVariables.getLoginResult() == null) {
			return;
		}
		final String token = GlobalVariables.getToken();
		if (StringUtils.isEmpty((CharSequence) token)) {
			return; // 登陆过才能查看资源

		}
		// A new dialog is only created when none is showing, so a reload started from the popup
		// while a request is pending does not stack dialogs.
		if(loadingDialog == null || !loadingDialog.isShowing()){
			loadingDialog = new LoadingDialog(HomeworkLeLeCategoriesActivity.this);
			loadingDialog.show(getString(R.string.activity_homework_lelecatalog_is_loading), false);
		}
		// Phase and subject codes come from the current phaseAndSubject, so a pair chosen in the
		// popup is already set when this call is made.
		ServiceLocator.getInstance().getHomeworkManager().getLeLeCategories(phaseAndSubject.getPhaseCode(), phaseAndSubject.getSubjectCode(), token, new BaseResponseHandler.CommonHandler(){

			@Override
			public void onSuccess(Object obj) {
				if(loadingDialog != null && loadingDialog.isShowing() ){
					loadingDialog.dismiss();
				}
				// The dialog is dismissed before handling so it is gone even if parsing fails.
				handleCatalogResponse(obj.toString());
			}

			@Override
			public void onFailed(int code, String message) {
				CustomToast.showWithDuration(mContext, message, 2000);
				if(loadingDialog != null && loadingDialog.isShowing() ){
					loadingDialog.dismiss();
				}
				// Code 512 shows the empty view's 404 status; every other failure shows 403.
				if(code == 512){
					
					showNotFoundView();
				}else{
					showErrorView();
				}
			}
			
		});
	}
	
	private void restoreFoldingPosition() {
		// The position is stored as one string "left,top", for example "120,340", under the same
		// cache key that saveFoldingPosition writes.
		CacheType type = CacheTypeFactory.create(HomeCacheType.stringType2, "CatalogFoldingPostion");
		String position = (String)CacheManager.getInstance().get(type);
		if(!TextUtils.isEmpty(position)) {
			String tmp[] = position.split(",");
			// Anything other than exactly two parts is ignored and the layout keeps its default
			// position; each part is parsed with 0 passed as the fallback.
			if(tmp != null && tmp.length == 2) {
				int left = StringUtils.parseInt(tmp[0], 0);
				int top = StringUtils.parseInt(tmp[1], 0);
				foldingViewLayout.setFoldPosition(left, top);
			}
		}
	}
	
	private void saveFoldingPosition() {
		int[] position = foldingViewLayout.getFoldPosition();
		String positionString = String.format("%s,%s", position[0], position[1]);
		CacheType type = CacheTypeFactory.create(HomeCacheType.stringType2, "CatalogFoldingPostion");
		CacheManager.getInstance().save(positionString, type);
	}
	
	final void showErrorView()
	{
		emptyView.showStatus(403);
	}
	final void showNotFoundView(){
		emptyView.showStatus(404);
	}

	/**
	 * Shows the basket size for the current type and phase/subject; without a pair it shows 0.
	 */
	private void refreshQuestionNum() {
		if(phaseAndSubject != null) {
			questionNumText.setText("" + BasketHelper.getBasketSize(this, type, phaseAndSubject.getPhaseCode(), phaseAndSubject.getSubjectCode()));
		} else {
			questionNumText.setText("0");
		}
	}

	@Override
	public void onResumeActivity() {
		// Refreshed on every resume so the count picks up changes made while another screen was in
		// front.
		refreshQuestionNum();
	}
	
	private void setPhaseAndSubject(PhaseAndSubject phaseAndSubject){
		// A null pair is ignored, keeping the previous pair and title.
		if (phaseAndSubject != null) {
			this.phaseAndSubject = phaseAndSubject;
			subjectTitleText.setText(this.phaseAndSubject.getPhaseAndSubjectName());
		}
	}
	
	private void showTitlePopup() {
		// Created once and reused; its listener resets the arrow to the down icon whenever the
		// popup closes.
		if(titlePopupWindow == null) {
			titlePopupWindow = new CatalogTitlePopupWindow(this,false);
			titlePopupWindow.setListener(new CatalogTitlePopupWindow.CatalogTitlePopupWindowListener() {
				
				@Override
				public void onDismiss() {
					subjectImage.setImageResource(R.drawable.h_box_down);
				}
				
				@Override
				public void onChoseSectionAndSubject(String phase, String subject) {
					// Switches the pair, persists it so the next launch starts with it, then
					// reloads the catalog for it.
					setPhaseAndSubject(new PhaseAndSubject(phase, subject));
					savePhaseAndSubject(phase, subject);
					loadCatalog();
				}
			});
		}
		
		subjectImage.setImageResource(R.drawable.h_box_up);
		// Highlights the current pair before the popup is shown.
		titlePopupWindow.setSelection(phaseAndSubject.getPhase(), phaseAndSubject.getSubject());
		// Centres the popup under the title: a 300-pixel container and a 200-pixel popup give left
		// = 50; a popup wider than the container gives a negative offset.
		int left = (subjectTitleContainer.getWidth() - titlePopupWindow.getWidth()) / 2;
		int top = 0;
		titlePopupWindow.showAsDropDown(subjectTitleContainer, left, top);
	}

	@Override
	public void onClick(View view) {
		// Matched by view id; subjectTitleContainer only receives clicks when bindListeners found
		// more than one subject.
		if (view.getId() == subjectTitleContainer.getId()) {
			showTitlePopup();
		} else if (view.getId() == btnBack.getId()) {
			finish();
		} else if (view.getId() == paperBasketContainer.getId()) {
			if(phaseAndSubject != null) {
				BasketHelper.openBasketWithContext(this, false, type, phaseAndSubject.getPhaseCode(), phaseAndSubject.getSubjectCode(), "");
			}
		}else if (view.getId() == microVideoText.getId()) {
			if (phaseAndSubject != null) {
				VideoListActivity.start(mContext, "microVideo", null, null, null, null, null, microVideoText.getText().toString());
			}
		}
	}

	@Override
	public void onItemClick(CategoryInfo category) {
		// Opens the video list for the tapped category under the current type and phase/subject.
		if(category != null && phaseAndSubject != null) {
			VideoListActivity.start(this, type, phaseAndSubject.getPhaseCode(), phaseAndSubject.getSubjectCode(), null, null, category.getCategoryId(), category.getCategoryName());
		}
	}

	@Override
	public void onPauseActivity() {
		
	}

	@Override
	public void onDestroyActivity() {
		// Saved here and read back by restoreFoldingPosition the next time the activity is
		// created.
		saveFoldingPosition();
	}

	@Override
	public String getClassName() {
		return CLASS_NAME;
	}

	@Override
	public boolean onMessage(Message msg) {
		// Message 1009 closes this screen; every message returns false.
		switch (msg.what) {
		case 1009:
			finish();
			break;
		default:
			break;
		}
		return false;
	}
	
	private void handleCatalogResponse(String response){
		// An empty response leaves the tree unchanged but still refreshes the basket count at the
		// end.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// The catalog is the units value inside bookMenu; a reply without bookMenu changes
				// nothing on screen.
				JSONObject m_jsonObject = jsonObject.optJSONObject("bookMenu");
				if (m_jsonObject != null) {
					String catalog = m_jsonObject.optString("units");
					if (!TextUtils.isEmpty(catalog)) {
						BookInfo bookInfo = new BookInfo();
						// Cached under the pair's combined code, the same key initData queries, so
						// the next launch shows this catalog before the network replies.
						bookInfo.setCode(phaseAndSubject.getPhaseAndSubjectCode());
						bookInfo.setName(phaseAndSubject.getPhaseAndSubjectName());
						cacheHelper.saveBook(bookInfo, catalog);
						categoryTreeView.loadData(catalog, null, 0);
					} else {
						showNotFoundView();
					}
				}
			} catch (Exception e) {
				// A malformed reply shows the 403 status instead of crashing.
				e.printStackTrace();
				showErrorView();
			}
		}
		refreshQuestionNum();
	}
	
	private void savePhaseAndSubject(String phase, String subject){
		SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
		editor.putString("phaseCode", phase);
		editor.putString("subjectCode", subject);
		// commit writes synchronously, so the choice is stored before loadCatalog runs.
		editor.commit();
	}
	
	/**
	 * Prefers the pair saved under prefsName, and only when both codes are non-empty. Otherwise it
	 * picks from the global list by equals in this order: 04/06, 04/05, 04/02, 05/02, then the
	 * first entry. Example: a list holding only 05/02 and 04/02 yields 04/02. With no global list,
	 * or an empty one, it falls back to 04/02.
	 */
	private PhaseAndSubject getSavedPhaseAndSubject() {
		Log.e("SP_NAME=", prefsName);
		SharedPreferences prefs = getSharedPreferences(prefsName,MODE_PRIVATE);
		String subjectCode = prefs.getString("subjectCode", null);
		String phaseCode = prefs.getString("phaseCode", null);
		PhaseAndSubject phaseAndSubject = null;
		if(!TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(subjectCode)){
			return new PhaseAndSubject(phaseCode,subjectCode);
		}else {
			PhaseAndSubject defalutPhaseAndSubject = new PhaseAndSubject("04", "02");
			ArrayList<PhaseAndSubject> phaseAndSubjects = GlobalVariables.getPhaseAndSubjects();
			if (phaseAndSubjects != null && phaseAndSubjects.size() > 0) {
				PhaseAndSubject chuzhong_yingyu = new PhaseAndSubject("04", "05");
				PhaseAndSubject chuzhong_yuwen = new PhaseAndSubject("04", "06");
				PhaseAndSubject xiaoxue_yingyu = new PhaseAndSubject("05", "02");
				if (!phaseAndSubjects.contains(chuzhong_yuwen)) {
					if (phaseAndSubjects.contains(chuzhong_yingyu)) {
						phaseAndSubject = chuzhong_yingyu;
					} else if (phaseAndSubjects.contains(defalutPhaseAndSubject)) {
						phaseAndSubject = defalutPhaseAndSubject;
					} else if (phaseAndSubjects.contains(xiaoxue_yingyu)) {
						phaseAndSubject = xiaoxue_yingyu;
					} else {
						phaseAndSubject = phaseAndSubjects.get(0);
					}
				} else {
					phaseAndSubject = chuzhong_yuwen;
				}
			} else {
				phaseAndSubject = defalutPhaseAndSubject;
			}
		}
		return phaseAndSubject;
	}
}
