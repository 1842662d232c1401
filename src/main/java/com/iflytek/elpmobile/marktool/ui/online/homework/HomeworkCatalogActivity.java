/*
 * Drives a two-tab catalog screen (sections and knowledge points) where the teacher picks a phase
 * and subject, then a press, then a book, and the book's units appear in the section tab.
 * Selection data arrives from two sources: CacheExpiryUtil callbacks and one shared
 * HomeworkRequest, whose request type decides which parser handles its reply in onSuccess. The
 * chain runs presses, then applyPresses, then books, then applyBooksList, then units. Each stage
 * writes the press, book, pressCode and bookCode fields that the next stage reads. The folding
 * layout's position is restored on create and saved on destroy through CacheManager, and the
 * basket count is fetched again on each resume after the first.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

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

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.model.Phase;
import com.iflytek.elpmobile.marktool.model.PhaseAndSubject;
import com.iflytek.elpmobile.marktool.model.Subject;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpRequest;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.HomeworkPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.data.CacheExpiryUtil;
import com.iflytek.elpmobile.marktool.ui.online.homework.data.HomeworkRequest;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.BasketTopic;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.BookInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.PressInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TeacherInitInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.online.homework.navigation.TopicDetailLauncher;
import com.iflytek.elpmobile.marktool.ui.online.homework.view.KnowledgeFragment;
import com.iflytek.elpmobile.marktool.ui.online.homework.view.SectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Plays four listener roles (page changes, clicks, HTTP replies and cache-util callbacks), and all
 * of them read and write the same selection fields, so the order in which callbacks arrive decides
 * the final selection.
 */
public class HomeworkCatalogActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener
        , View.OnClickListener
        , HttpRequest.HttpCallback
        , CacheExpiryUtil.Callback {

    /**
     * Request type codes are stored on the shared request and switched on in onSuccess and
     * onFailure, so the three values must stay distinct.
     */
    public static final int REQUEST_PRESS = 100;

    public static final int REQUEST_BOOK = 101;

    public static final int REQUEST_UNIT = 102;

    private static final String CLASS_NAME = "homework.HomeworkCatalogActivity";

    /**
     * Wraps the inflated catalog layout; its two-number position is persisted between launches as
     * a comma-separated string.
     */
    private FoldingViewLayout foldingLayout = null;

    private TextView subjectTitle = null;
    private TextView pressTitle = null;
    TextView paperQuestionNum = null;
    ImageView subjectImage = null;
    ImageView pressImage = null;

    private View subjectTitleContainer = null;
    private View pressContainer = null;

    private CatalogPopupWindow catalogPopup = null;
    private PressPopup pressPopup = null;
    private PressListDialog pressListDialog = null;

    /**
     * One object serves all three loads, and each load method resets its type, parameters and
     * cache flag before execute, so the type set last is the one onSuccess reads to pick a parser.
     */
    private HomeworkRequest request = null;

    CacheExpiryUtil cacheExpiryUtil = null;

    /**
     * Current selection; applyPresses and applyBooks check press and book against the presses and
     * books lists with indexOf to decide whether they are still valid.
     */
    Phase phase = null;
    Subject subject = null;
    PressInfo press = null;
    BookInfo book = null;

    private List<PressInfo> presses = null;
    private List<BookInfo> books = null;

    /**
     * Preferred codes used to find press and book in freshly loaded lists while those objects are
     * null; they are set from onPressAndBookSelected and on fallback to the first entry.
     */
    String pressCode = null;
    String bookCode = null;

    /**
     * Passed through unchanged to TopicDetailLauncher when the basket is tapped.
     */
    private String type = null;

    ArrayList<Topic> topics = new ArrayList<>();
    ArrayList<BasketTopic> basketTopics;

    LoadingDialog loadingDialog;

    /**
     * A null context is ignored; the type extra is read back in onCreateActivity.
     */
    public static void start(Context context, String type) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, HomeworkCatalogActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        this.type = getIntent().getStringExtra("type");

        // 设置折叠布局容器
        foldingLayout = new FoldingViewLayout(this);
        // The layout goes into the folding container before setContentView, and setContentView
        // must run before the findViewById calls below, which search the activity's view tree.
        View rootView = View.inflate(this, R.layout.homework_catalog_layout, null);
        foldingLayout.setFoldingContent(rootView);
        setContentView(foldingLayout);

        // 恢复上次折叠位置
        restoreFoldingPosition();

        // 试卷篮
        findViewById(R.id.paper_basket_container).setOnClickListener(this);
        paperQuestionNum = (TextView) findViewById(R.id.paper_question_num_tv);

        // 标题区域
        subjectTitle = (TextView) findViewById(R.id.catalog_subject_title);
        pressTitle = (TextView) findViewById(R.id.catalog_press_title);
        subjectImage = (ImageView) findViewById(R.id.catalog_subject_img);
        pressImage = (ImageView) findViewById(R.id.catalog_press_img);

        // 目录区域
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionButton = (TextView) findViewById(R.id.btn_section);
        knowledgeButton = (TextView) findViewById(R.id.btn_knowledge);
        viewPager.a(this);
        sectionButton.setOnClickListener(this);
        knowledgeButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // 学科、教材区域
        this.subjectTitleContainer = findViewById(R.id.catalog_subject_title_container);
        // 只有一个学科时不需要切换学科
        if(isSingleSubject()) {
            this.subjectImage.setVisibility(View.GONE);
        } else {
            this.subjectTitleContainer.setOnClickListener(this);
            this.subjectImage.setVisibility(View.VISIBLE);
        }
        this.pressContainer = findViewById(R.id.catalog_press_container);
        this.pressContainer.setOnClickListener(this);

        // 初始化目录
        this.initPager();

        // 网络请求
        this.initRequest();

        this.cacheExpiryUtil = new CacheExpiryUtil();
        this.cacheExpiryUtil.setCallback(this);
        // Starts the selection chain; results return through the CacheExpiryUtil.Callback methods
        // below.
        this.cacheExpiryUtil.loadTeacherData(null);

    }

    /**
     * 初始化目录
     */
    private void initPager() {
        // The order in the fragment list fixes page indexes: 0 is the section tab and 1 is the
        // knowledge tab, matching onPageSelected, onClick and currentTab.
        SectionFragment sectionFragment = new SectionFragment();
        KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
        this.fragments.add(sectionFragment);
        this.fragments.add(knowledgeFragment);
        this.pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.a(0);

        this.sectionFragment = sectionFragment;
        this.knowledgeFragment = knowledgeFragment;

    }

    /**
     * Counts subject names per phase and returns true only when the total across phases 04 and 05
     * is exactly 1. A subject taught to classes of both phases counts twice, so it gives 2 and
     * false. Teacher subject-class data is used when present; otherwise the global
     * phase-and-subject list is used.
     */
    private boolean isSingleSubject() {
        boolean result = false;
        List<String> subjects05 = new ArrayList<>();
        List<String> subjects04 = new ArrayList<>();
        List<TeacherInitInfo.TeaSubjectClazzBean> teaSubjectClazzs = null;
        int number;
        if (GlobalVariables.getTeacherInfo() != null) {
            teaSubjectClazzs = GlobalVariables.getTeacherInfo().getTeaSubjectClazz();
        }

        if (teaSubjectClazzs != null && teaSubjectClazzs.size() > 0) {

            // Each subject name is added to both lists, then removed again from a list when the
            // subject has no class of that phase, which amounts to a conditional add.
            for (int i = 0; i < teaSubjectClazzs.size(); i++) {
                subjects05.add(teaSubjectClazzs.get(i).getSubject().getName());
                subjects04.add(teaSubjectClazzs.get(i).getSubject().getName());
                if(!hasPhase05Clazz(teaSubjectClazzs.get(i).getClazzs())) {
                    subjects05.remove(subjects05.size() - 1);
                }
                if(!hasPhase04Clazz(teaSubjectClazzs.get(i).getClazzs())) {
                    subjects04.remove(subjects04.size() - 1);
                }
            }
        } else {
            ArrayList<PhaseAndSubject> phaseAndSubjects = GlobalVariables.getPhaseAndSubjects();
            if (phaseAndSubjects != null && phaseAndSubjects.size() > 0) {
                for (int i = 0; i < phaseAndSubjects.size(); i++) {
                    if (phaseAndSubjects.get(i).getPhase().equals("04")) {
                        subjects04.add(phaseAndSubjects.get(i).getSubject().getName());
                    }
                    if (phaseAndSubjects.get(i).getPhase().equals("05")) {
                        subjects05.add(phaseAndSubjects.get(i).getSubject().getName());
                    }
                }
            }
        }
        number = subjects05 != null ? subjects05.size() : 0;
        number += subjects04 != null ? subjects04.size() : 0;
        if (number == 1) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true at the first class whose grade's phase code is "05"; a null or empty list gives
     * false.
     */
    private boolean hasPhase05Clazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzs) {
        boolean result = false;
        if(clazzs != null && clazzs.size() > 0) {
            for (int i = 0; i < clazzs.size(); i++) {
                if(clazzs.get(i).getGrade().getPhase().getCode().equals("05")) {
                    result = true;
                    return result;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Same scan as hasPhase05Clazz, but matching phase code "04".
     */
    private boolean hasPhase04Clazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzs) {
        boolean result = false;
        if(clazzs != null && clazzs.size() > 0) {
            for (int i = 0; i < clazzs.size(); i++) {
                if(clazzs.get(i).getGrade().getPhase().getCode().equals("04")) {
                    result = true;
                    return result;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * 恢复上次折叠位置
     */
    private void restoreFoldingPosition() {
        // The cached value has the form "sliding,translate", as written by saveFoldingPosition;
        // anything that does not split into exactly two parts is ignored, and a part that cannot
        // be parsed becomes 0. For example, "120,40" gives setFoldingPosition(120, 40).
        String position = (String) CacheManager.getInstance().get(CacheType.CatalogFoldingPostion);
        if (!TextUtils.isEmpty(position)) {
            String[] pair = position.split(",");
            if (pair != null && pair.length == 2) {
                int slidingDistance = StringUtils.toInt(pair[0], 0);
                int translateDistance = StringUtils.toInt(pair[1], 0);
                this.foldingLayout.setFoldingPosition(slidingDistance, translateDistance);
            }
        }
    }

    /**
     * 记录本次折叠位置
     */
    private void saveFoldingPosition() {
        int[] position = this.foldingLayout.getFoldingPosition();
        // Formats the two ints as, for example, "120,40", which is the shape
        // restoreFoldingPosition splits on the comma.
        String container = String.format("%s,%s", position[0], position[1]);
        CacheManager.getInstance().put((Object) container, CacheType.CatalogFoldingPostion);
    }

    // 基础请求对象
    private void initRequest() {
        // The initial type is only a default; each load method overwrites it before executing.
        this.request = new HomeworkRequest(this);
        this.request.setRequestType(REQUEST_PRESS);
        this.request.setCallback(this);
    }

    /**
     * 加载册别信息
     */
    private void loadPresses(String phaseCode, String subjectCode) {
        // Presses are always fetched without cache. Codes passed in take priority over the current
        // phase and subject, and if neither pair is complete no request is sent and nothing
        // changes.
        this.request.setCache(false);
        if (!TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(subjectCode)) {
            this.request.setRequestType(REQUEST_PRESS);
            this.request.setParams(phaseCode, subjectCode);
            this.request.execute();
        } else if (this.phase != null && this.subject != null) {
            this.request.setRequestType(REQUEST_PRESS);
            this.request.setParams(this.phase.getCode(), this.subject.getCode());
            this.request.execute();
        }
    }

    /**
     * 加载教材信息，与学段、学科、册别都有关
     */
    private void loadBooks(String phaseCode, String subjectCode, String pressCode) {
        // A non-empty pressCode sends the given phase and subject codes as they are. Otherwise the
        // current fields are used, and if any of press, phase or subject is missing the
        // empty-presses state is shown, which also clears press and book.
        this.request.setCache(false);
        if (!TextUtils.isEmpty(pressCode)) {
            this.request.setRequestType(REQUEST_BOOK);
            this.request.setParams(phaseCode, subjectCode);
            this.request.setPressCode(pressCode);
            this.request.execute();
        } else if (this.press == null || this.phase == null || this.subject == null) {
            this.showEmptyPresses();
        } else {
            this.request.setRequestType(REQUEST_BOOK);
            this.request.setParams(this.phase.getCode(), this.subject.getCode());
            this.request.setPressCode(this.press.getCode());
            this.request.execute();
        }
    }

    /**
     * 加载教材目录
     */
    private void loadUnits(String bookCode) {
        // Units, unlike presses and books, are requested with cache enabled. The passed book code
        // wins over the current book, and with neither available the empty-books state is shown.
        this.request.setCache(true);
        if (!TextUtils.isEmpty(bookCode)) {
            this.request.setRequestType(REQUEST_UNIT);
            this.request.setBookCode(bookCode);
            this.request.execute();
        } else if (this.book != null) {
            this.request.setRequestType(REQUEST_UNIT);
            this.request.setBookCode(book.getCode());
            this.request.execute();
        } else {
            this.showEmptyBooks();
        }
    }

    /**
     * 显示空册别信息
     */
    private void showEmptyPresses() {
        // Clearing press and book first makes refreshPressTitle take its last branch, which hides
        // the press container and empties the title.
        sectionFragment.setState(400);
        press = null;
        book = null;
        refreshPressTitle();
    }

    /**
     * 显示空教材信息，册别有，教材为空
     */
    private void showEmptyBooks() {
        // Shares state value 400 with showEmptyPresses and showEmptyUnits but leaves press, book
        // and titles untouched.
        sectionFragment.setState(400);
    }

    private void showEmptyUnits() {
        sectionFragment.setState(400);
    }

    /**
     * 显示加载错误
     */
    private void showLoadError() {
        // Clears press and book without refreshing the title, so the press title keeps its old
        // text until the next refreshPressTitle.
        sectionFragment.setState(402);
        press = null;
        book = null;
    }

    /**
     * 从服务端，更新试卷筐中内容
     */
    final void refreshBasketCount () {
        // The dialog is created once and reused. The basket is loaded for the current subject code
        // and the reply goes to PressRequestListener; without a phase and subject the count is
        // simply shown as "0".
        if (this.phase != null && this.subject != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage((CharSequence) getString(R.string.str_syn_basketbox));
            AppContext.getInstance().getBasketRequest().loadBasket(this.subject.getCode(),
                    new PressRequestListener(HomeworkCatalogActivity.this));
        } else {
            this.paperQuestionNum.setText("0");
        }
    }

    private boolean firstResume = true;
    @Override
    public void onResumeActivity() {
        // The first resume is skipped because the startup chain already refreshes the basket
        // through updateSelection once phase or subject are set.
        if (!this.firstResume) {
            this.refreshBasketCount();
        } else {
            this.firstResume = false;
        }
    }

    /**
     * 刷新学科标题
     */
    private void refreshSubjectTitle () {
        if (this.phase != null && this.subject != null) {
            // Phase and subject names are joined with no separator.
            this.subjectTitle.setText(String.format("%s%s", this.phase.getName(), this.subject.getName()));
        }
    }

    /**
     * 刷新册别、教材信息
     */
    private void refreshPressTitle () {
        // The press container is made visible only on the section tab, so on the knowledge tab its
        // visibility is left alone. With a press but no book, the title text is not changed.
        if (this.book != null) {
            if ( this.currentTab == 0 ) {
                this.pressContainer.setVisibility(View.VISIBLE);
            }
            this.pressTitle.setText(this.book.getName());
        } else if (this.press != null) {
            if ( this.currentTab == 0 ) {
                this.pressContainer.setVisibility(View.VISIBLE);
            }
        } else {            // 无教材
            this.pressContainer.setVisibility(View.INVISIBLE);
            this.pressTitle.setText("");
        }

    }

    /**
     * 重新刷新子控件标题
     */
    private void refreshTitles () {
        this.refreshSubjectTitle();
        this.refreshPressTitle();
    }

    /**
     * 显示学科弹窗
     */
    private void showSubjectPopup () {

        if (this.catalogPopup == null) {
            this.catalogPopup = new CatalogPopupWindow(this);
            this.catalogPopup.setListener(new SubjectPopupListener(this));

        }

        this.subjectImage.setImageResource(R.drawable.h_box_up);
        this.catalogPopup.setSelection(this.phase, this.subject);
        // The x offset centers the popup under the container: a 300-wide container and a 200-wide
        // popup give (300 - 200) / 2 = 50. The offset goes negative when the popup is wider.
        this.catalogPopup.showAsDropDown(this.subjectTitleContainer
                    , (this.subjectTitleContainer.getWidth() - this.catalogPopup.getWidth()) / 2 , 0);
    }
    /**
     * 显示册别弹窗
     */
    private void showPressPopup () {
        if (this.pressPopup == null) {
            this.pressPopup = new PressPopup(this);
            this.pressPopup.setListener(new PressPopupListener(this));
        }
        // Attaches the current book list to the press so the popup can list that press's books.
        if (this.press != null) {
            this.press.setBookList(this.books);
        }

        this.pressImage.setImageResource(R.drawable.h_box_up);
        this.pressPopup.setSelection(this.press, this.book);
        this.pressPopup.show(this.pressContainer, this.viewPager.getHeight(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }

    /**
     * 显示册别选择列表框
     */
    final void showPressListDialog () {
        // Created lazily and reused; each show hands it the current press and the full press list.
        if (this.pressListDialog == null) {
            this.pressListDialog = new PressListDialog(HomeworkCatalogActivity.this);
            this.pressListDialog.setListener(new PressListListener(HomeworkCatalogActivity.this));
        }
        this.pressListDialog.setPresses(this.press, this.presses);
        this.pressListDialog.show();
    }

    /**
     * 更新学段和学科信息
     *
     * @param phaseCode      学段编码
     * @param subjectCode    学科编码
     */
    private void updateSelection(String phaseCode, String subjectCode) {
        // A phase is replaced only by a non-empty, different code. A subject change is flagged
        // even when the new code is empty, in which case the old subject is kept. Either change
        // triggers a basket refresh, and afterwards phase and subject must be non-null, because
        // their codes are pushed to both fragments.
        boolean hasPhaseChanged = false;
        if (this.phase == null || !TextUtils.equals(phaseCode, this.phase.getCode())) {
            if (!TextUtils.isEmpty(phaseCode)) {
                this.phase = new Phase(phaseCode);
                hasPhaseChanged = true;
            }
        }
        boolean hasSubjectChanged = false;
        if (this.subject == null || !TextUtils.equals(subjectCode, this.subject.getCode())) {
            hasSubjectChanged = true;
            if (!TextUtils.isEmpty(subjectCode)) {
                this.subject = new Subject(subjectCode);
            }
        }
        hasPhaseChanged = hasPhaseChanged || hasSubjectChanged;
        if (hasPhaseChanged) {
            this.refreshBasketCount();
        }

        // 刷新学科
        this.sectionFragment.setCodes(this.subject.getCode(), this.phase.getCode());
        this.knowledgeFragment.setCodes(this.subject.getCode(), this.phase.getCode());
        this.refreshSubjectTitle();
    }

    /**
     * 初始化册别信息，初始化后加载教材信息
     *
     */
    private void applyPresses(String phaseCode, String subjectCode) {
        // An empty list shows the empty-presses state and stops the chain before any book load.
        if (CacheExpiryUtil.isEmpty(this.presses)) {
            this.showEmptyPresses();
            return;
        }

        // Only runs while press is null; if several entries match, the last one wins.
        if (null == press && !TextUtils.isEmpty(this.pressCode)) {
            for (PressInfo pressInfo : this.presses) {
                if (TextUtils.equals(this.pressCode, pressInfo.getCode())) {
                    this.press = pressInfo;
                }
            }
        }

        // Falls back to the first press whenever the current press is not found, for example after
        // a subject switch. With pressCode "P2" and a list [P1, P2], P2 is kept; with pressCode
        // absent from the list, P1 is chosen and pressCode becomes its code.
        int index = this.presses.indexOf(this.press);
        if (index < 0) {
            this.press = this.presses.get(0);
            this.pressCode = this.press.getCode();
        }

        this.updateSelection(phaseCode, subjectCode);

        // bookCode is passed unchanged, so it may belong to the previous press; applyBooks falls
        // back to the first book when it is not in the new list.
        this.cacheExpiryUtil.loadBooks(this.phase.getCode(), this.subject.getCode(), this.pressCode, this.bookCode);

    }

    /**
     * 初始化教材信息，完成时不刷新标题，默认教材是第一册
     */
    private void applyBooks() {
        // The list is attached before the empty check, so the press also carries an empty or null
        // list.
        if (this.press != null) {
            this.press.setBookList(this.books);
        }

        if (CacheExpiryUtil.isEmpty(this.books)) {
            return;
        }

        // Same resolution rule as for presses: look up by bookCode only while book is null, then
        // fall back to the first book and sync bookCode. Titles are not refreshed here.
        if (null == this.book && !TextUtils.isEmpty(this.bookCode)) {
            for (BookInfo bookInfo : this.books) {
                if (TextUtils.equals(this.bookCode, bookInfo.getCode())) {
                    this.book = bookInfo;
                }
            }
        }

        int index = this.books.indexOf(this.book);
        if (index < 0) {
            this.book = books.get(0);
            this.bookCode = this.book.getCode();
        }

    }

    /**
     * 初始化教材信息，包含初始化教材列表，刷新顶部标题，加载教材的目录
     *
     */
    private void applyBooksList(String phaseCode, String subjectCode) {

        // Runs updateSelection first so the fragments hold the right codes before books and units
        // are applied.
        this.updateSelection(phaseCode, subjectCode);

        if (this.press != null) {
            this.press.setBookList(this.books);
        }

        if (CacheExpiryUtil.isEmpty(this.books)) {
            this.showEmptyBooks();
            return;
        }
        this.applyBooks();
        this.refreshTitles();
        // Loads units for the book code that applyBooks just resolved.
        this.cacheExpiryUtil.loadUnits(this.bookCode);
    }

    @Override
    public void onSuccessPresses(String phaseCode, String subjectCode, String pressCode, String bookCode) {

        // Updates the selection, then always fetches presses from the network with cache disabled.
        this.updateSelection(phaseCode, subjectCode);
        this.loadPresses(phaseCode, subjectCode);
    }

    @Override
    public void onPressAndBookSelected(String phaseCode, String subjectCode, String pressCode, String bookCode) {
        // Stores and persists the codes that applyPresses and applyBooks use to find press and
        // book when those objects are null.
        this.updateSelection(phaseCode, subjectCode);
        this.pressCode = pressCode;
        this.bookCode = bookCode;
        this.cacheExpiryUtil.savePressCache(phaseCode, subjectCode, this.pressCode, this.bookCode);
    }

    // 选择学科时加载册别
    @Override
    public void onSubjectSelected(String phaseCode, String subjectCode) {
        // press and book are not cleared here, so the old press survives only if indexOf finds it
        // in the new subject's list.
        this.updateSelection(phaseCode, subjectCode);
        this.loadPresses(phaseCode, subjectCode);
    }

    // 册别信息加载后应用册别
    @Override
    public void onPressListLoaded(String phaseCode, String subjectCode, List<PressInfo> pressList, String bookCode, String unitsContent) {
        this.presses = pressList;
        this.applyPresses(phaseCode, subjectCode);
    }

    // 选择册别时，加载教材
    @Override
    public void onPressSelected(String phaseCode, String subjectCode, String pressCode) {
        // Routes through loadBooks, whose network reply reaches parseBooks.
        this.loadBooks(phaseCode, subjectCode, pressCode);
    }

    // 加载教材信息，成功后加载目录
    @Override
    public void onBookListLoaded(String phaseCode, String subjectCode, String pressCode, List<BookInfo> bookList, String unitsContent) {
        // The list replaces books even when null or empty; applyBooksList handles that case.
        this.books = bookList;
        this.applyBooksList(phaseCode, subjectCode);
    }

    // 选择教材时，加载目录
    @Override
    public void onBookSelected(String bookCode) {
        this.loadUnits(bookCode);
    }

    @Override
    public void onDefaultsLoaded (String bookCode, String unitsContent) {
        // Requires presses and books to be non-null and non-empty, because missing entries fall
        // back to index 0. The bookCode parameter, not the field, is passed to showUnits.
        int index = this.presses.indexOf(this.press);
        if (index < 0) {
            this.press = presses.get(0);
        }
        this.pressCode = this.press.getCode();
        this.sectionFragment.setPressCode(this.press.getCode());

        index = this.books.indexOf(this.book);
        if (index < 0) {
            this.book = this.books.get(0);
        }
        this.bookCode = this.book.getCode();

        this.refreshTitles();
        this.cacheExpiryUtil.saveSelection(this.phase, this.subject, this.press, this.book);

        if (TextUtils.isEmpty(unitsContent)) {
            this.showEmptyUnits();
        } else {
            this.sectionFragment.setPressCode(this.press.getCode());
            this.sectionFragment.showUnits(unitsContent, bookCode, 0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Swipes are synced with the buttons through performClick. currentTab is assigned
        // afterwards because onClick only restyles when currentTab differs from the target tab, so
        // setting it first would skip the styling.
        switch (arg0) {
            case 0:
                sectionButton.performClick();
                break;
            case 1:
                knowledgeButton.performClick();
                break;
            default:
                break;
        }
        this.currentTab = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 0 is the section tab and 1 the knowledge tab; refreshPressTitle reads it to decide whether
     * to show the press container.
     */
    private int currentTab = 0;
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.catalog_subject_title_container:
                this.showSubjectPopup();
                break;
            case R.id.catalog_press_container:
                this.showPressPopup();
                break;
            case R.id.btn_section:
                if ( this.currentTab != 0 ) {
                    viewPager.a(0);
                    this.currentTab = 0;
                    sectionButton.setTextColor(getResources().getColor(R.color.head_bg));
                    sectionButton.setBackgroundResource(R.drawable.btn_left_conner_green);
                    knowledgeButton.setTextColor(getResources().getColor(R.color.subject_color));
                    knowledgeButton.setBackgroundResource(R.drawable.btn_right_conner_black);
                    // The press selector belongs to the section tab, so it is shown here and
                    // removed from layout on the knowledge tab.
                    this.pressContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_knowledge:
                if ( this.currentTab != 1 ) {
                    viewPager.a(1);
                    this.currentTab = 1;
                    sectionButton.setTextColor(getResources().getColor(R.color.subject_color));
                    sectionButton.setBackgroundResource(R.drawable.btn_left_conner_black);
                    knowledgeButton.setTextColor(getResources().getColor(R.color.head_bg));
                    knowledgeButton.setBackgroundResource(R.drawable.btn_right_conner_green);
                    pressContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.paper_basket_container:
                // The basket screen opens only once both phase and subject are chosen.
                if (this.phase != null && this.subject != null) {
                    TopicDetailLauncher.launch(this, this.type, this.phase.getCode(), this.subject.getCode(), this.topics);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Saving here pairs with restoreFoldingPosition in onCreateActivity, so the next launch
        // reopens at the same fold.
        this.saveFoldingPosition();
    }

    @Override
    public String getClassName() {
        return HomeworkCatalogActivity.CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 1009 closes the screen; false is returned for every message.
        if (msg.what == 1009) {
            this.finish();
        }
        return false;
    }

    private ViewPager viewPager = null;
    private TextView sectionButton = null;
    private TextView knowledgeButton = null;
    SectionFragment sectionFragment;
    KnowledgeFragment knowledgeFragment;
    private HomeworkPagerAdapter pagerAdapter = null;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Parses the "presses" array into PressInfo objects, applies it with the current phase and
     * subject, then caches the raw text. A missing field or any parse failure shows the error
     * state instead.
     */
    private void parsePresses(String content) {
        try {
            JSONObject root = new JSONObject(content);
            String pressesTxt = root.optString("presses");
            if (!TextUtils.isEmpty(pressesTxt)) {
                this.presses = JSON.parseArray(pressesTxt, PressInfo.class);
                this.applyPresses(this.phase.getCode(), this.subject.getCode());
                this.cacheExpiryUtil.savePresses(pressesTxt, this.phase.getCode(), this.subject.getCode());
            } else {
                this.showLoadError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.showLoadError();
        }
    }

    /**
     * Uses the phase and subject codes stored on the request, which are the ones the books were
     * fetched for, rather than the current fields.
     */
    private void parseBooks(String content) {
        try {
            JSONObject root = new JSONObject(content);
            String booksTxt = root.optString("books");
            if (!TextUtils.isEmpty(booksTxt)) {
                this.books = JSON.parseArray(booksTxt, BookInfo.class);
                this.applyBooksList(this.request.getPhaseCode(), this.request.getSubjectCode());
                this.cacheExpiryUtil.saveBooks(this.press, this.request.getPhaseCode(), this.request.getSubjectCode(), booksTxt);
            } else {
                this.showLoadError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.showLoadError();
        }
    }

    private void parseUnits(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // bookCode is taken from the request so it matches this reply; applyBooks runs only
            // when the current book differs, to resolve the book object from the books list.
            this.bookCode = this.request.getBookCode();
            if (this.book == null || !TextUtils.equals(this.bookCode, this.book.getCode())) {
                this.applyBooks();
            }

            JSONObject root = new JSONObject(content);
            JSONObject bookMenu = root.optJSONObject("bookMenu");
            // With no bookMenu object nothing is shown or saved, but the request is still released
            // in finally.
            if (bookMenu != null) {
                String unitsContent = bookMenu.optString("units");
                if (!TextUtils.isEmpty(unitsContent)) {
                    this.sectionFragment.setPressCode(this.press.getCode());
                    this.sectionFragment.showUnits(unitsContent, this.bookCode, 0);
                    this.refreshTitles();
                    // Caches the units and the full phase, subject, press and book selection only
                    // after the units have been shown.
                    this.cacheExpiryUtil.saveUnits(this.book, unitsContent);
                    this.cacheExpiryUtil.saveSelection(this.phase, this.subject, this.press, this.book);
                } else {
                    this.showEmptyUnits();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.showLoadError();
        } finally {
            // Releasing the request happens only here, after a units reply has been parsed.
            this.request.release();
        }

    }

    @Override
    public void onSuccess(HttpRequest req, String content) {
        // Dispatches on the type the shared request carries; unknown types are ignored.
        switch (req.getRequestType()) {
            case REQUEST_PRESS:
                this.parsePresses(content);
                break;
            case REQUEST_BOOK:
                this.parseBooks(content);
                break;
            case REQUEST_UNIT:
                this.parseUnits(content);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure (HttpRequest req) {
        // Failure of any of the three load types shows the same error state, which also clears
        // press and book.
        switch (req.getRequestType()) {
            case REQUEST_PRESS:
            case REQUEST_BOOK:
            case REQUEST_UNIT:
                this.showLoadError();
                break;
            default:
                break;
        }
    }
}
