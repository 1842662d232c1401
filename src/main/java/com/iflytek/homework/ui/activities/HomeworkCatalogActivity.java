/*
 * Shows a question catalog as two swipeable tabs, a unit tree and a knowledge tree, and lets the
 * user pick phase, subject, press and book before opening the question basket. The selection moves
 * through a chain of steps. CatalogCacheHelper callbacks either hand over cached press lists, book
 * lists and units, or ask this activity to fetch them. One CatalogHttpHelper fetches presses, then
 * books, then units, and each step picks a current item and starts the next. Chosen press and book
 * codes are kept in CacheManager under tags built from the phase, subject and press codes. The
 * basket count and the folding layout's position are also kept in sync.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.httphelper.BaseHttpHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Phase;
import com.iflytek.app.framework.model.PhaseAndSubject;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.helper.CatalogCacheHelper;
import com.iflytek.homework.helper.CatalogHttpHelper;
import com.iflytek.homework.model.BasketTopic;
import com.iflytek.homework.model.BookInfo;
import com.iflytek.homework.model.PressInfo;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.adapters.FragmentListPagerAdapter;
import com.iflytek.homework.ui.fragments.CatalogTreeFragment;
import com.iflytek.homework.ui.fragments.KnowledgeTreeFragment;
import com.iflytek.homework.ui.widget.pop.CatalogPressPopupWindow;
import com.iflytek.homework.ui.widget.pop.CatalogTitlePopupWindow;
import com.iflytek.homework.ui.widget.pop.HomeworkPressDialog;
import com.iflytek.homework.ui.widget.view.FoldingViewLayout;
import com.iflytek.lib.tool.ZkToolsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for its own view clicks, pager page changes, HTTP helper results and cache
 * helper callbacks, so every flow meets in the fields below that hold the current phase, subject,
 * press and book.
 */
public class HomeworkCatalogActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseHttpHelper.HttpHelperListener, CatalogCacheHelper.ShowCacheListener
{
    /**
     * These ids are set on the shared requestHelper before each request starts. onRequestSuccess
     * and onRequestFailure dispatch on helper.getId(), so the id seen there is that of the request
     * started last.
     */
    public static final int PRESS_REQUEST_ID = 100;
    public static final int BOOK_REQUEST_ID = 101;
    public static final int UNIT_REQUEST_ID = 102;
    private static final String CLASS_TAG = "homework.HomeworkCatalogActivity";
    /**
     * Server copy of the basket from the last successful parse in refreshBasketCount; its topic
     * details are copied into topics.
     */
    ArrayList<BasketTopic> basketTopics;
    LoadingDialog loadingDialog;
    private FoldingViewLayout foldingLayout = null;
    private CatalogTreeFragment sectionFragment;
    private KnowledgeTreeFragment knowledgeFragment;
    private TextView subjectTitleText = null;  // 标题
    private TextView pressTitleText = null;    // 教材标题
    TextView paperQuestionNumText = null;  // 试题框中试题数
    ImageView subjectImage = null;  // 学科的向上向下图标
    ImageView pressImage = null;  // 教材的向上向下图标
    private View subjectTitleContainer = null;
    private View pressContainer = null;
    private CatalogTitlePopupWindow titlePopup = null;
    private CatalogPressPopupWindow pressPopup = null;
    private HomeworkPressDialog pressDialog = null;
    private CatalogHttpHelper requestHelper = null;
    CatalogCacheHelper catalogCacheHelper = null;
    /**
     * Current selection. phase and subject change only through switchSelection. press and book are
     * picked by loadPressCache, loadBookCache, the popups and setCataLog, and are cleared by
     * showNoPressState and showRequestError.
     */
    Phase phase = null;
    Subject subject = null;
    PressInfo press = null;
    BookInfo book = null;
    private List<PressInfo> pressList = null;  // 所有教材版本列表
    private List<BookInfo> bookList = null;
    /**
     * Codes of the current press and book, also used to build CacheManager tags: the press code is
     * stored under "phase&subject" and the book code under "phase&subject&press", for example
     * "04&02" and "04&02&P1".
     */
    String pressCode = null; // 教材code
    String bookCode = null;
    /**
     * Basket source passed to BasketHelper: "third" for the external action, otherwise the "type"
     * extra, or null when neither applies.
     */
    String source = null;
    /**
     * Rebuilt from basketTopics after each successful server refresh. It is saved through
     * BasketHelper after that refresh, and again on a basket click outside third-party mode.
     */
    ArrayList<Topic> topics = new ArrayList<Topic>();   // 保存试题篮题目的列表
    /**
     * Lets onResumeActivity skip the first resume.
     */
    private boolean firstResume = true;
    /**
     * Created once; cacheType (tag group "caches") is shared by every saveForTag and getForTag
     * call that remembers press and book codes.
     */
    CacheManager cacheManager;
    CacheType cacheType;
    /**
     * 存储fragment列表
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * ViewPager: 左右滑动切换
     */
    private ViewPager viewPager;
    /**
     * 内容适配器
     */
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * 栏目
     */
    private TextView btnSection;
    /**
     * 知识点
     */
    private TextView btnKnowledge;
    /**
     * 0 for the unit tab, 1 for the knowledge tab; updatePressTitle reads it so the press selector
     * stays hidden on the knowledge tab.
     */
    private int currentPage = 0;
    /**
     * 第三方传递值 / 试题总数
     */
    private int topicNum;
    /**
     * True only when started by the select-topics action. It switches the basket count to local
     * storage, keeps the subject title clickable, and is passed to both fragments and to the HTTP
     * helper.
     */
    boolean fromThird = false;
    /**
     * 试题支持平台扩展参数
     */
    private String extStr = "";

    /**
     * Opens the catalog without the external action, so the "type" extra becomes source in
     * onCreateActivity; a null context is ignored.
     */
    public static void startActivity(Context context, String type)
    {
        if (null != context)
        {
            Intent intent = new Intent();
            intent.setClass(context, HomeworkCatalogActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    /**
     * Reads the launch mode from the intent before any view is built, because fromThird, extStr
     * and topicNum feed the fragments and the request helper created at the end.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        // The external select-topics action is only served when AppInfo.isZhiKeChannel() is true;
        // otherwise a toast is shown and the activity finishes before any layout is set.
        if ("com.iflytek.elpmobile.action.select.topics".equals(getIntent().getAction()))
        {
            if (!AppInfo.isZhiKeChannel()) {
                CustomToast.showWithDuration(this, "请到应用商店更新最新智学app", Toast.LENGTH_LONG);
                this.finish();
                return;
            }
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1060", null);
            source = "third";
            // 实现第三方调用:接收第三方传过来的tag值,扩展字段
            if (intent.hasExtra("ExtStr"))
            {
                extStr = intent.getStringExtra("ExtStr");
            }
            // 限制数量
            if (intent.hasExtra("topicNum"))
            {
                // The -1 default applies only when the extra exists with another type; without the
                // extra topicNum stays 0.
                topicNum = intent.getIntExtra("topicNum", -1);
            }
            fromThird = true;
        }
        else
        {
            if (intent.hasExtra("type"))
            {
                source = intent.getStringExtra("type");
            }
            fromThird = false;
        }

        // The cache handles are created once, and cacheType must exist before any cache callback
        // builds a press or book tag.
        if (cacheManager == null)
        {
            cacheManager = CacheManager.getInstance();
            cacheType = CacheTypeFactory.create(HomeCacheType.stringType, "caches");
        }
        // The catalog layout is inflated and wrapped by a FoldingViewLayout, whose saved fold
        // position is applied after the content view is set.
        foldingLayout = new FoldingViewLayout(this);
        foldingLayout.attach(View.inflate(this, R.layout.homework_catalog_layout, null));

        // In that channel the folding layout is hosted inside a ZkToolsView instead of becoming
        // the content view directly.
        if (AppInfo.isZhiKeChannel()) {
            mZkToolsView = new ZkToolsView(this);
            mZkToolsView.showFragment(foldingLayout);
            setContentView(mZkToolsView);
        }
        else {
            setContentView(foldingLayout);
        }
        restoreFoldingPosition();
        findViewById(R.id.paper_basket_container).setOnClickListener(this);
        paperQuestionNumText = (TextView)findViewById(R.id.paper_question_num_tv);
        subjectTitleText = (TextView)this.findViewById(R.id.catalog_subject_title);
        pressTitleText = (TextView)this.findViewById(R.id.catalog_press_title);
        subjectImage = (ImageView)findViewById(R.id.catalog_subject_img);
        pressImage = (ImageView)findViewById(R.id.catalog_press_img);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        btnSection = (TextView)findViewById(R.id.btn_section);
        btnKnowledge = (TextView)findViewById(R.id.btn_knowledge);
        viewPager.setOnPageChangeListener(this);

        btnSection.setOnClickListener(this);
        btnKnowledge.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        subjectTitleContainer = this.findViewById(R.id.catalog_subject_title_container);
        // Third-party launches can always change phase and subject. Otherwise the subject title is
        // tappable, and its arrow shown, only when the teacher has more than one phase-subject
        // pair.
        if (fromThird) {
            subjectTitleContainer.setOnClickListener(this);
        } else {
            if (hasSingleSubject()) {
                subjectImage.setVisibility(View.GONE);
            } else {
                subjectTitleContainer.setOnClickListener(this);
                subjectImage.setVisibility(View.VISIBLE);
            }
        }
        pressContainer = this.findViewById(R.id.catalog_press_container);
        pressContainer.setOnClickListener(this);
        // Order matters. initFragments needs viewPager and the launch flags, and initRequestHelper
        // needs fromThird. loadDefaultPress comes last because this activity's cache callbacks use
        // the fragments and requestHelper.
        initFragments();
        this.initRequestHelper();
        catalogCacheHelper = new CatalogCacheHelper();
        catalogCacheHelper.setListener(this);
        catalogCacheHelper.loadDefaultPress(fromThird);
    }

    /**
     * 初始化fragment
     */
    private void initFragments()
    {
        sectionFragment = new CatalogTreeFragment();
        knowledgeFragment = new KnowledgeTreeFragment();
        // 传递值
        Bundle bundle = new Bundle();
        // Both fragments receive the same Bundle, holding fromThird, ExtStr and topicNum.
        bundle.putBoolean("fromThird", fromThird);
        bundle.putString("ExtStr", extStr);
        bundle.putInt("topicNum", topicNum);
        sectionFragment.setArguments(bundle);
        knowledgeFragment.setArguments(bundle);
        fragments.add(sectionFragment);
        fragments.add(knowledgeFragment);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is the unit tree, matching the initial currentPage of 0.
        viewPager.setCurrentItem(0);
    }

    /**
     * 所选年级学科是否只有一个
     */
    private boolean hasSingleSubject() {
        // Counts phase-subject pairs. Each teacher subject is added to all three lists, then
        // removed from each list whose phase code ("05", "04", "03") none of its classes has, so a
        // subject taught in two phases counts twice. Example: one subject with classes only in
        // "04" gives sizes 0, 1, 0, sum 1, so true; adding a class in "05" gives sum 2, so false.
        boolean isSingle = false;
        List<String> subjectHigh = new ArrayList<>();
        List<String> subjectMiddle = new ArrayList<>();
        List<String> subjectLow = new ArrayList<>();
        List<TeacherInitInfo.TeaSubjectClazzBean> teaSubjectClazzBeen = null;
        if (GlobalVariables.getTeacherInfo() != null) {
            teaSubjectClazzBeen = GlobalVariables.getTeacherInfo().getTeaSubjectClazz();
        }
        if (teaSubjectClazzBeen != null && teaSubjectClazzBeen.size() > 0) {
            for (int i = 0; i < teaSubjectClazzBeen.size(); i++) {
                subjectHigh.add(teaSubjectClazzBeen.get(i).getSubject().getName());
                subjectMiddle.add(teaSubjectClazzBeen.get(i).getSubject().getName());
                subjectLow.add(teaSubjectClazzBeen.get(i).getSubject().getName());
                if (!hasHighSchoolClazz(teaSubjectClazzBeen.get(i).getClazzs())) {
                    // Removing the last element undoes the add just above, since that name was
                    // appended in this same iteration.
                    subjectHigh.remove(subjectHigh.size() - 1);
                }
                if (!hasMiddleSchoolClazz(teaSubjectClazzBeen.get(i).getClazzs())) {
                    subjectMiddle.remove(subjectMiddle.size() - 1);
                }
                if (!hasPrimarySchoolClazz(teaSubjectClazzBeen.get(i).getClazzs())) {
                    subjectLow.remove(subjectLow.size() - 1);
                }
            }
        } else {
            //如果没有得到老师身份信息，才采用遍历学段学科列表方法
            ArrayList<PhaseAndSubject> phaseAndSubjects = GlobalVariables.getPhaseAndSubjects();
            // Used only without teacher class data: counts every phase-subject entry whose phase
            // is "04", "05" or "03"; other phase codes are ignored and names are not deduplicated.
            if (null != phaseAndSubjects && phaseAndSubjects.size() > 0) {
                for (int i = 0; i < phaseAndSubjects.size(); i++) {
                    if (phaseAndSubjects.get(i).getPhase().equals("04")) {
                        subjectMiddle.add(phaseAndSubjects.get(i).getSubject().getName());
                    }
                    if (phaseAndSubjects.get(i).getPhase().equals("05")) {
                        subjectHigh.add(phaseAndSubjects.get(i).getSubject().getName());
                    }
                    if (phaseAndSubjects.get(i).getPhase().equals("03")) {
                        subjectLow.add(phaseAndSubjects.get(i).getSubject().getName());
                    }
                }
            }
        }
        int subjectSum = 0;
        subjectSum += (subjectHigh != null ? subjectHigh.size() : 0);
        subjectSum += (subjectMiddle != null ? subjectMiddle.size() : 0);
        subjectSum += (subjectLow != null ? subjectLow.size() : 0);

        // A sum of zero also gives false, so with no data the arrow stays visible and the title
        // stays clickable.
        if (subjectSum == 1) {
            isSingle = true;
        }
        return isSingle;
    }

    /**
     * 是否有高中年级
     */
    private boolean hasHighSchoolClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzsBeens) {
        // Returns true at the first class whose grade phase code is "05"; a null or empty list
        // gives false. The two methods below do the same for "04" and "03".
        boolean hasHighSchoolCalzz = false;
        if (clazzsBeens != null && clazzsBeens.size() > 0) {
            for (int j = 0; j < clazzsBeens.size(); j++) {
                if (clazzsBeens.get(j).getGrade().getPhase().getCode().equals("05")) {
                    hasHighSchoolCalzz = true;
                    break;
                }
            }
        }
        return hasHighSchoolCalzz;
    }

    /**
     * 是否有初中年级
     */
    private boolean hasMiddleSchoolClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzsBeens) {
        boolean hasMiddleClazz = false;
        if (clazzsBeens != null && clazzsBeens.size() > 0) {
            for (int j = 0; j < clazzsBeens.size(); j++) {
                if (clazzsBeens.get(j).getGrade().getPhase().getCode().equals("04")) {
                    hasMiddleClazz = true;
                    break;
                }
            }
        }
        return hasMiddleClazz;
    }

    /**
     * 是否有小学年级
     */
    private boolean hasPrimarySchoolClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzsBeens) {
        boolean hasPrimarySchoolCalzz = false;
        if (clazzsBeens != null && clazzsBeens.size() > 0) {
            for (int j = 0; j < clazzsBeens.size(); j++) {
                if (clazzsBeens.get(j).getGrade().getPhase().getCode().equals("03")) {
                    hasPrimarySchoolCalzz = true;
                    break;
                }
            }
        }
        return hasPrimarySchoolCalzz;
    }

    /**
     * Reads the position that saveFoldingPosition stored as "x,y". A value that does not split
     * into exactly two parts is ignored, and each part goes through StringUtils2.toInt with 0 as
     * the fallback argument. Example: "120,340" gives setFoldPosition(120, 340).
     */
    private void restoreFoldingPosition()
    {
        String string = (String)CacheManager.getInstance().get(CacheTypeFactory.create(HomeCacheType.stringType2, "CatalogFoldingPostion"));
        if (!TextUtils.isEmpty(string))
        {
            String[] poss = string.split(",");
            if (null != poss && poss.length == 2)
            {
                int x = StringUtils2.toInt(poss[0], 0);
                int y = StringUtils2.toInt(poss[1], 0);
                foldingLayout.setFoldPosition(x, y);
            }
        }
    }

    /**
     * Called only from onDestroyActivity; writes the two fold coordinates as "x,y" under the same
     * tag restoreFoldingPosition reads.
     */
    private void saveFoldingPosition()
    {
        if (null != foldingLayout)
        {
            int[] poss = foldingLayout.getFoldPosition();
            String data = String.format("%s,%s", poss[0], poss[1]);
            CacheManager.getInstance().save(data, CacheTypeFactory.create(HomeCacheType.stringType2, "CatalogFoldingPostion"));
        }
    }

    /**
     * One helper serves press, book and unit requests; the id set here is overwritten before every
     * request.
     */
    private void initRequestHelper()
    {
        requestHelper = new CatalogHttpHelper(this, fromThird);
        requestHelper.setId(PRESS_REQUEST_ID);
        requestHelper.setHttpHelperListener(this);
    }

    /**
     * Uses the given codes when both are non-empty, else the current phase and subject fields;
     * with neither available no request is started. The delay flag is cleared for this step.
     */
    private void requestPresses(String phase, String subject)
    {
        requestHelper.setIsDelayHidenDialog(false);
        if (!TextUtils.isEmpty(phase) && !TextUtils.isEmpty(subject))
        {
            requestHelper.setId(PRESS_REQUEST_ID);
            requestHelper.setPhaseAndSubject(phase, subject);
            requestHelper.startRequest();
        }
        else if (this.phase != null && this.subject != null)
        {
            requestHelper.setId(PRESS_REQUEST_ID);
            requestHelper.setPhaseAndSubject(this.phase.getCode(), this.subject.getCode());
            requestHelper.startRequest();
        }
    }

    /**
     * Only the press code is checked; the given phase and subject are sent as they are. Without a
     * code it falls back to the current press, phase and subject. If any of those is null, it
     * shows the no-press state instead of requesting.
     */
    private void requestBooks(String phase, String subject, String pressCode)
    {
        requestHelper.setIsDelayHidenDialog(false);
        if (!TextUtils.isEmpty(pressCode))
        {
            requestHelper.setId(BOOK_REQUEST_ID);
            requestHelper.setPhaseAndSubject(phase, subject);
            requestHelper.setPressCode(pressCode);
            requestHelper.startRequest();
        }
        else if (press != null && this.phase != null && this.subject != null)
        {
            requestHelper.setId(BOOK_REQUEST_ID);
            requestHelper.setPhaseAndSubject(this.phase.getCode(), this.subject.getCode());
            requestHelper.setPressCode(press.getCode());
            requestHelper.startRequest();
        }
        else
        {
            showNoPressState();
        }
    }

    /**
     * The delay flag is set only for unit requests, and handleUnitResponse then calls
     * hidenLoadingDialog itself on every path. Without a code or a current book, the empty unit
     * state is shown.
     */
    private void requestUnits(String bookCode)
    {
        requestHelper.setIsDelayHidenDialog(true);
        if (!TextUtils.isEmpty(bookCode))
        {
            requestHelper.setId(UNIT_REQUEST_ID);
            requestHelper.setBookCode(bookCode);
            requestHelper.startRequest();
        }
        else if (book != null)
        {
            requestHelper.setId(UNIT_REQUEST_ID);
            requestHelper.setBookCode(book.getCode());
            requestHelper.startRequest();
        }
        else
        {
            showEmptyUnits();
        }
    }

    /**
     * Empty state 400 plus clearing press and book, so updatePressTitle hides the press selector
     * and blanks its text.
     */
    @SuppressWarnings("unchecked")
    private void showNoPressState()
    {
        sectionFragment.setEmptyViewState(400);
        press = null;
        book = null;
        updatePressTitle();
    }

    /**
     * Unlike showNoPressState, this and showEmptyFragment keep press, book and the titles as they
     * are.
     */
    @SuppressWarnings("unchecked")
    private void showEmptyUnits()
    {
        sectionFragment.setEmptyViewState(400);
    }

    private void showEmptyFragment() {
        sectionFragment.setEmptyViewState(400);
    }

    /**
     * Error state 402. press and book are cleared, so later steps that check list membership pick
     * again, but the title text is not refreshed here.
     */
    @SuppressWarnings("unchecked")
    private void showRequestError()
    {
        sectionFragment.setEmptyViewState(402);
        press = null;
        book = null;
    }

    /**
     * <p>
     * 刷新试题数量
     * </p>
     */
    final void refreshBasketCount()
    {
        // Without a phase and subject the count is just 0. Third-party mode reads the count from
        // BasketHelper's local store. Otherwise the current subject's basket is fetched from the
        // server behind a loading dialog, converted and saved locally, so a later basket open sees
        // the same topics.
        if (phase == null || subject == null)
        {
            paperQuestionNumText.setText("0");
            return;
        }
        if (fromThird) {
            paperQuestionNumText.setText(BasketHelper.getBasketSize(this, source, phase.getCode(), subject.getCode()) + "");
        } else {
            // 网络获取试题框数量
            if(null == loadingDialog){
                // The dialog is created once and reused for every refresh, including retries.
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show((CharSequence) getString(R.string.str_syn_basketbox));
            ServiceLocator.getInstance().getHomeworkManager().getHomeworkBoxTopics(subject.getCode(),new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object result) {
                    loadingDialog.dismiss();
                    try {
                        Gson gson = new Gson();
                        // The result is a JSON string whose "homeworkBoxTopics" field holds the
                        // topic array; the TypeToken lets Gson build a typed List<BasketTopic>.
                        String homeworkBoxTopics = new JSONObject((String) result).getString("homeworkBoxTopics");
                        basketTopics = gson.fromJson(homeworkBoxTopics, new TypeToken<List<BasketTopic>>(){}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (basketTopics != null && basketTopics.size() > 0) {
                        topics.clear();
                        for (BasketTopic basketTopic : basketTopics) {
                            Topic topic = basketTopic.getTopicDetail();
                            topic.setId(basketTopic.getId());// 设置id，重复提交试题要用
                            topics.add(topic);
                        }
                        paperQuestionNumText.setText(topics.size() +"");
                    } else {
                        topics.clear();
                        paperQuestionNumText.setText("0");
                    }
                    // Runs in both branches, so an empty server basket is also written locally for
                    // this phase and subject.
                    BasketHelper.saveTopicBasket(HomeworkCatalogActivity.this, source, phase.getCode(), subject.getCode(), topics);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    loadingDialog.dismiss();
                    // On failure a dialog offers a retry, which simply calls refreshBasketCount
                    // again, loading dialog and request included.
                    MessageBox.createTextDialog(HomeworkCatalogActivity.this, null, getString(R.string.str_refresh),
                            getString(R.string.dialog_CANCEL), getString(R.string.str_network_error),
                            new MessageBox.MessageBoxHandler() {
                                @Override
                                public void commandHandler() {
                                    super.commandHandler();
                                    refreshBasketCount();
                                }
                            }, null);
                }
            });
        }
    }

    @Override
    public void onResumeActivity()
    {
        // The first resume directly follows onCreateActivity, where switchSelection already
        // refreshes the count once a phase or subject is set; every later resume refreshes it.
        if (!this.firstResume)
        {
            this.refreshBasketCount();
        }
        else
        {
            this.firstResume = false;
        }
    }

    private void updateSubjectTitle()
    {
        if (phase == null || subject == null)
        {
            return;
        }

        // The phase and subject names are joined with no separator; nothing is shown until both
        // are set.
        subjectTitleText.setText(String.format("%s%s", phase.getName(), subject.getName()));
    }

    private void updatePressTitle()
    {
        // Three cases: with a book, its name is shown; with only a press, the old text stays; with
        // neither, the selector is hidden and cleared. Visibility is raised only on page 0, so the
        // knowledge tab keeps the selector hidden.
        if (book != null)
        {
            if (currentPage == 0) pressContainer.setVisibility(View.VISIBLE);
            pressTitleText.setText(book.getName());
        }
        else if (press != null)
        {
            if (currentPage == 0) pressContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            pressContainer.setVisibility(View.INVISIBLE);
            pressTitleText.setText("");
        }
    }

    private void refreshTitles()
    {
        updateSubjectTitle();
        updatePressTitle();
    }

    private void showTitlePopup()
    {
        // The popup and its listener are built once. Picking a phase and subject restarts the
        // chain through loadPressList with no press or book code. In third-party mode it also
        // stores them as the default section and subject in shared preferences.
        if (titlePopup == null)
        {
            titlePopup = new CatalogTitlePopupWindow(this,fromThird);
            titlePopup.setListener(new CatalogTitlePopupWindow.CatalogTitlePopupWindowListener()
            {
                @Override
                public void onDismiss()
                {
                    subjectImage.setImageResource(R.drawable.h_box_down);
                }

                @Override
                public void onChoseSectionAndSubject(
                        String phase, String subject)
                {
                    catalogCacheHelper.loadPressList(phase, subject, null, null);
                    if (fromThird) {
                        SharedPrefsUtils.putString2("key_default_section", phase);
                        SharedPrefsUtils.putString2("key_default_subject", subject);
                    }
                }
            });
        }
        subjectImage.setImageResource(R.drawable.h_box_up);
        titlePopup.setSelection(this.phase, subject);
        // Centres the popup under the title. With a 600 px container and a 400 px popup, the x
        // offset is (600 - 400) / 2 = 100.
        titlePopup.showAsDropDown(this.subjectTitleContainer, (subjectTitleContainer.getWidth() - titlePopup.getWidth()) / 2, 0);
    }



    private void showPressPopup()
    {
        // Choosing a book saves its code under the "phase&subject&press" tag and reloads the book
        // list with it, so loadBookCache then picks that book. Choosing a press opens the press
        // dialog instead.
        if (pressPopup == null)
        {
            pressPopup = new CatalogPressPopupWindow(this);
            pressPopup.setListener(new CatalogPressPopupWindow.CatalogPressPopupWindowListener()
            {
                @Override
                public void onDismiss()
                {
                    pressImage.setImageResource(R.drawable.h_box_down);
                }

                @Override
                public void onChoseBookInfo(BookInfo book)
                {
                    HomeworkCatalogActivity.this.book = book;
                    bookCode = HomeworkCatalogActivity.this.book.getCode();
                    // pressCode here is the field, so the tag uses the press that was current when
                    // the book was chosen.
                    cacheManager.saveForTag(bookCode, cacheType, phase.getCode() + "&" + subject.getCode() + "&" + pressCode);
                    catalogCacheHelper.loadBookList(phase.getCode(), subject.getCode(), pressCode, book.getCode());
                }

                @Override
                public void onChosePress()
                {
                    showPressDialog();
                }

            });
        }
        // The popup takes its books from the press, so the current bookList is attached before it
        // is shown.
        if (press != null) press.setBookList(bookList);
        pressImage.setImageResource(R.drawable.h_box_up);
        pressPopup.setPress(press, this.book);
        pressPopup.showAt(pressContainer, viewPager.getHeight(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    final void showPressDialog()
    {
        // Choosing a press stores its code under the "phase&subject" tag and restarts from
        // loadPressList with no book code; loadPressCache then reads that code back and selects
        // the press.
        if (pressDialog == null)
        {
            pressDialog = new HomeworkPressDialog(this);
            pressDialog.setHomeworkPressDialogListener(new HomeworkPressDialog.HomeworkPressDialogListener()
            {
                @Override
                public void onChosePress(PressInfo press)
                {
                    HomeworkCatalogActivity.this.press = press;
                    pressCode = HomeworkCatalogActivity.this.press.getCode();
                    cacheManager.saveForTag(pressCode, cacheType, phase.getCode() + "&" + subject.getCode());
                    catalogCacheHelper.loadPressList(phase.getCode(), subject.getCode(), pressCode, null);
                }
            });
        }
        pressDialog.setPressData(this.press, pressList);
        pressDialog.show();
    }

    private void switchSelection(String phase, String subject)
    {
        // phase is replaced only by a non-empty, different code. subject sets dataChanged whenever
        // it differs, even when the new code is empty and the old Subject is kept. A change
        // refreshes the basket count. The fragments and the subject title are updated on every
        // call, so both fields must be non-null once this runs.
        boolean dataChanged = false;
        if ((this.phase == null || !TextUtils.equals(phase, this.phase.getCode())) && !TextUtils.isEmpty(phase))
        {
            this.phase = new Phase(phase);
            dataChanged = true;
        }

        // 学科未变时不刷新；学科不同（即使为空）时刷新
        if (this.subject == null || !TextUtils.equals(subject, this.subject.getCode()))
        {
            if (!TextUtils.isEmpty(subject))
            {
                this.subject = new Subject(subject);
            }
            dataChanged = true;
        }

        if (dataChanged)
        {
            refreshBasketCount();
        }
        sectionFragment.setBookAndStage(this.subject.getCode(), this.phase.getCode());
        knowledgeFragment.setBookAndStage(this.subject.getCode(), this.phase.getCode());
        updateSubjectTitle();
    }

    private void loadPressCache(String phase, String subject)
    {
        // Picks the current press. The code cached under "phase&subject" wins, and if codes repeat
        // the last match is taken. If the result is not in pressList, the first press is used.
        // Example: cached "P2" with list [P1, P2] selects P2; no cache and no earlier press
        // selects P1. The choice is written back, the selection switched, and books loaded with
        // the current bookCode.
        if (CatalogCacheHelper.isListEmpty(pressList))
        {
            showNoPressState();
        }
        else
        {
            pressCode = (String)cacheManager.getForTag(cacheType, phase + "&" + subject);
            if (!TextUtils.isEmpty(pressCode))
            {
                for (PressInfo press : pressList)
                {
                    if (TextUtils.equals(pressCode, press.getCode()))
                    {
                        this.press = press;
                    }
                }
            }
            if (pressList.indexOf(this.press) < 0)
            {
                this.press = pressList.get(0);
                pressCode = this.press.getCode();
            }
            cacheManager.saveForTag(pressCode, cacheType, phase + "&" + subject);
            switchSelection(phase, subject);
            // Reads this.phase and this.subject after switchSelection, so they already hold the
            // new codes unless the given ones were empty.
            catalogCacheHelper.loadBookList(this.phase.getCode(), this.subject.getCode(), pressCode, bookCode);
        }
    }

    private void loadBookCache()
    {
        // Same choice for books under the "phase&subject&press" tag. The cached code wins, else
        // the current book if it is still in bookList, else the first book; the result is saved
        // back. An empty bookList leaves book and bookCode untouched.
        if (press != null) press.setBookList(bookList);
        if (!CatalogCacheHelper.isListEmpty(bookList))
        {
            bookCode = (String)cacheManager.getForTag(cacheType, phase.getCode() + "&" + subject.getCode() + "&" + pressCode);
            if (!TextUtils.isEmpty(bookCode))
            {
                for (BookInfo book : bookList)
                {
                    if (TextUtils.equals(bookCode, book.getCode()))
                    {
                        this.book = book;
                    }
                }
            }
            if (bookList.indexOf(this.book) < 0)
            {
                this.book = bookList.get(0);
                bookCode = this.book.getCode();
            }
            cacheManager.saveForTag(bookCode, cacheType, phase.getCode() + "&" + subject.getCode() + "&" + pressCode);
        }
    }

    private void onBookListLoaded(String phase, String subject)
    {
        // Shared by setBookList and handleBookResponse. The list is put on the current press
        // first. Then either the empty-unit state is shown, or a book is chosen, the titles
        // refreshed, and the cache helper asked for that book's units.
        switchSelection(phase, subject);
        if (press != null) press.setBookList(bookList);
        if (CatalogCacheHelper.isListEmpty(bookList))
        {
            showEmptyUnits();
        }
        else
        {
            loadBookCache();
            refreshTitles();
            catalogCacheHelper.loadCatalog(bookCode);
        }
    }

    @Override
    public void updatePress(String phase, String subject, String pressCode,
            String bookCode)
    {
        // The update callbacks fetch from the network. switchSelection runs first so
        // handlePressResponse, which reads the phase and subject fields, sees this selection.
        switchSelection(phase, subject);
        requestPresses(phase, subject);
    }

    @Override
    public void setPress(String phase, String subject, String pressCode,
            String bookCode)
    {
        // Stores the given codes in the fields before continuing through loadPressList with them.
        switchSelection(phase, subject);
        this.pressCode = pressCode;
        this.bookCode = bookCode;
        catalogCacheHelper.loadPressList(phase, subject, this.pressCode, this.bookCode);
    }

    @Override
    public void updatePressList(String phase, String subject)
    {
        switchSelection(phase, subject);
        requestPresses(phase, subject);
    }

    @Override
    public void setPressList(String phase, String subject,
            List<PressInfo> pressList, String pressCode, String bookCode)
    {
        // Cached press list arrives here. Its pressCode and bookCode arguments are not read,
        // because loadPressCache takes the press code from the cache tag.
        this.pressList = pressList;
        loadPressCache(phase, subject);
    }

    @Override
    public void updateBookList(String phase, String subject, String pressCode)
    {
        // Only the book list is fetched; the selection is switched after the response, in
        // onBookListLoaded.
        requestBooks(phase, subject, pressCode);
    }

    @Override
    public void setBookList(String phase, String subject, String pressCode,
            List<BookInfo> bookList, String bookCode)
    {
        // Cached book list; continues on the same path as a network book response.
        this.bookList = bookList;
        onBookListLoaded(phase, subject);
    }

    @Override
    public void updateCatalog(String bookCode)
    {
        requestUnits(bookCode);
    }

    @Override
    public void setCataLog(String subject, String units) {
        // Final step for cached units. press and book are checked against their lists and replaced
        // by the first entry when missing, so pressList and bookList must already hold entries.
        // The selection is then saved, and the unit tree is filled, or the empty state shown when
        // units is empty.
        if (pressList.indexOf(this.press) < 0) {
            this.press = pressList.get(0);
        }
        pressCode = this.press.getCode();
        sectionFragment.setSubjectId(pressCode);

        if (bookList.indexOf(this.book) < 0) {
            this.book = bookList.get(0);
        }
        bookCode = this.book.getCode();
        refreshTitles();
        catalogCacheHelper.saveSelection(this.phase, this.subject, this.press, this.book);
        if (TextUtils.isEmpty(units)) {
            showEmptyFragment();
        } else {
            sectionFragment.setSubjectId(press.getCode());
            sectionFragment.updateTree(units, subject, 0);

        }
    }

    //region 实现了 OnPageChangeListener 的方法，用于处理 viewpage 的滑动切换

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Swipes go through the tab buttons' click handler, so restyling lives in one place.
        // currentPage is set only after performClick, so onClick still sees the old page and does
        // not skip the change.
        switch (position) {
            case 0:
                btnSection.performClick();
                break;
            case 1:
                btnKnowledge.performClick();
                break;
        }
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    //endregion

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.catalog_subject_title_container) {
            showTitlePopup();
        } else if (v.getId() == R.id.catalog_press_container) {
            showPressPopup();
        } else if (v.getId() == R.id.paper_basket_container) { // 试题框
            // Nothing happens until phase and subject are set. Outside third-party mode, the
            // server topics are saved first so the basket opens on the latest list.
            if (phase != null && subject != null) {
                if (!fromThird) {
                    // 只要不是从第三方打开的，都把试题框的数据缓存起来
                    BasketHelper.saveTopicBasket(this, source, phase.getCode(), subject.getCode(), topics);
                }
                // 打开试题框
                BasketHelper.openBasketWithContext(this, fromThird, source, phase.getCode(), subject.getCode(), extStr);
            }
        } else if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_section) { // 标签：栏目
            // Tab handling runs only when the page actually changes. The unit tab restores the
            // press selector through updatePressTitle, while the knowledge tab hides it with GONE.
            if (currentPage != 0) {
                viewPager.setCurrentItem(0);
                currentPage = 0;
                btnSection.setTextColor(getResources().getColor(R.color.head_bg));
                btnSection.setBackgroundResource(R.drawable.btn_left_conner_green);
                btnKnowledge.setTextColor(getResources().getColor(R.color.subject_color));
                btnKnowledge.setBackgroundResource(R.drawable.btn_right_conner_black);
                updatePressTitle();
            }
        } else if (v.getId() == R.id.btn_knowledge) { // 标签：知识点
            if (currentPage != 1) {
                viewPager.setCurrentItem(1);
                currentPage = 1;
                btnSection.setTextColor(getResources().getColor(R.color.subject_color));
                btnSection.setBackgroundResource(R.drawable.btn_left_conner_black);
                btnKnowledge.setTextColor(getResources().getColor(R.color.head_bg));
                btnKnowledge.setBackgroundResource(R.drawable.btn_right_conner_green);
                pressContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPauseActivity()
    {

    }

    @Override
    public void onDestroyActivity()
    {
        // The fold position is saved only here, so it carries over to the next time this screen
        // opens.
        saveFoldingPosition();
    }

    @Override
    public String getClassName()
    {
        return CLASS_TAG;
    }

    @Override
    public boolean onMessage(Message msg)
    {
        // Message what 1009 finishes the activity; every message returns false.
        switch (msg.what)
        {
            case 1009:
                this.finish();
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void handlePressResponse(String response)
    {
        // optString yields an empty string for a missing key, so the emptiness check also covers
        // an absent "presses". The array is parsed with fastjson and selected using the phase and
        // subject fields. Any parse error or empty value becomes the error state.
        try
        {
            String data = null;
            JSONObject json = new JSONObject(response);
            if ((data = json.optString("presses")) != null && !TextUtils.isEmpty(data))
            {
                pressList = JSON.parseArray(data, PressInfo.class);
                loadPressCache(phase.getCode(), subject.getCode());
                // The raw array is cached only after selection has already started the book step.
                catalogCacheHelper.savePressList(data, phase.getCode(), subject.getCode());
            }
            else
            {
                showRequestError();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showRequestError();
        }
    }

    @SuppressWarnings("unchecked")
    private void handleBookResponse(String response)
    {
        try
        {
            String data = null;
            JSONObject json = new JSONObject(response);
            if ((data = json.optString("books")) != null && !TextUtils.isEmpty(data))
            {
                bookList = JSON.parseArray(data, BookInfo.class);
                // Uses the codes stored on requestHelper, which are those sent with the book
                // request, since updateBookList does not switch the selection first.
                onBookListLoaded(requestHelper.getPhaseCode(), requestHelper.getSubjectCode());
                catalogCacheHelper.savePress(press, requestHelper.getPhaseCode(), requestHelper.getSubjectCode(), data);
            }
            else
            {
                showRequestError();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showRequestError();
        }
    }

    @SuppressWarnings("unchecked")
    private void handleUnitResponse(String response)
    {
        // The loading dialog is hidden on every path: in finally when there is a response, and in
        // the else branch when it is empty.
        if (!TextUtils.isEmpty(response))
        {
            try
            {
                bookCode = requestHelper.getBookCode();
                // If the requested book differs from the current one, loadBookCache picks the book
                // again from bookList, using the code cached for this phase, subject and press.
                if (book == null || !TextUtils.equals(bookCode, book.getCode()))
                {
                    loadBookCache();
                }
                JSONObject json = new JSONObject(response);
                json = json.optJSONObject("bookMenu");
                String data = null;
                if (json != null)
                {
                    // Units sit under bookMenu.units. The tree is filled first; then the titles
                    // are refreshed, and the book's units and the whole selection are cached.
                    if ((data = json.optString("units")) != null && !TextUtils.isEmpty(data))
                    {
                        sectionFragment.setSubjectId(press.getCode());
                        sectionFragment.updateTree(data, bookCode, 0);

                        refreshTitles();
                        catalogCacheHelper.saveBook(book, data);
                        catalogCacheHelper.saveSelection(phase, subject, press, book);
                    }
                    else
                    {
                        showEmptyFragment();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                showRequestError();
            }
            finally
            {
                requestHelper.hidenLoadingDialog();
            }
        }
        else
        {
            requestHelper.hidenLoadingDialog();
        }
    }

    @Override
    public void onRequestSuccess(BaseHttpHelper helper, String response)
    {
        // Dispatches on the helper's current id, which belongs to the request that was started
        // last.
        switch (helper.getId())
        {
            case PRESS_REQUEST_ID:
                handlePressResponse(response);
                break;
            case BOOK_REQUEST_ID:
                handleBookResponse(response);
                break;
            case UNIT_REQUEST_ID:
                handleUnitResponse(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(BaseHttpHelper helper)
    {
        // Any failed press, book or unit request shows the error state and clears press and book.
        switch (helper.getId())
        {
            case PRESS_REQUEST_ID:
            case BOOK_REQUEST_ID:
            case UNIT_REQUEST_ID:
                showRequestError();
                break;
            default:
                break;
        }
    }

}
