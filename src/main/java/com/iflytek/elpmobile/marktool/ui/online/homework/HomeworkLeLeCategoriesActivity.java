/*
 * Shows a catalog tree for one selected phase-and-subject pair inside a folding layout, and opens
 * a video list per category, the paper basket or the micro-video list. On create it builds the
 * views, restores the saved fold offsets and restores the last selection from per-user preferences
 * or picks a default. It then shows any cached catalog at once and still requests a fresh one from
 * the API. parseBookMenu turns a catalog response into the tree and writes it back to the same
 * cache key. The fold offsets are saved on destroy, and the basket's question count is recounted
 * on each resume and after each parse.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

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

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.model.PhaseAndSubject;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.BookInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.CategoryInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TeacherInitInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.storage.CacheExpiryUtil;
import com.iflytek.elpmobile.marktool.ui.online.homework.util.TopicDetailLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeworkLeLeCategoriesActivity extends BaseActivity implements View.OnClickListener, CategoryTreeView.OnCategoryClickListener {
    private static final String CLASS_NAME = "homework.HomeworkLeLeCategoriesActivity";
    private FoldingViewLayout foldingLayout;
    private TextView microVideoView;
    private View backButton;
    private TextView subjectTitleView;
    ImageView subjectImg;
    private View basketContainer;
    private View titleContainer;
    private TextView questionNumView;
    private PhaseAndSubject selectedSubject;
    LoadingDialog loadingDialog;
    private CategoryTreeView categoryTreeView = null;
    private CatalogEmptyView catalogEmptyView = null;
    private CacheExpiryUtil cacheExpiryUtil = null;
    /**
     * Computed when the activity object is constructed, so the preferences file is keyed by the
     * logged-in user's id; saveSelection and loadLastSelection both read and write this same file.
     */
    private String prefsName = GlobalVariables.getLoginResult().getUser().getId() + "_phase_and_subject";

    /**
     * Read from the "type" intent extra in initData and passed on to the question count, the paper
     * basket and category video launches.
     */
    private String type = null;


    private CatalogPopupWindow catalogPopup = null;

    /**
     * Does nothing if either argument is null; otherwise starts this activity with answer stored
     * as the "type" extra that initData reads back.
     */
    public static void start(Context from, String answer) {
        if (from == null || answer == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(from, HomeworkLeLeCategoriesActivity.class);
        intent.putExtra("type", answer);
        from.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The inflated layout is wrapped in a FoldingViewLayout before setContentView, so
        // findViewById in initViews still finds its children, and foldingLayout exists before
        // restoreFolding runs in initData.
        View content = View.inflate(this, R.layout.activity_homework_lele_catalog, null);
        foldingLayout = new FoldingViewLayout(this);
        foldingLayout.setFoldingContent(content);
        setContentView(foldingLayout);
        // Order matters: initData needs the views from initViews (title, tree, empty view), and
        // bindListeners needs them too.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onResumeActivity() {
        // Recounts the basket each time the activity returns to the foreground.
        refreshCount();
    }

    @Override
    public void onPauseActivity() {

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        microVideoView = (TextView) findViewById(R.id.tv_my_micro_video);
        backButton = findViewById(R.id.btn_back);
        subjectTitleView = (TextView) findViewById(R.id.catalog_subject_title);
        subjectImg = (ImageView) findViewById(R.id.catalog_subject_img);
        basketContainer = findViewById(R.id.paper_basket_container);
        titleContainer = findViewById(R.id.catalog_subject_title_container);
        questionNumView = (TextView) findViewById(R.id.paper_question_num_tv);
        categoryTreeView = (CategoryTreeView) findViewById(R.id.homework_catalog_list_view);
        catalogEmptyView = (CatalogEmptyView) findViewById(R.id.homework_catalog_empty_view);
    }

    /**
     * 初始化类型及选中目录
     */
    private void initData() {
        type = getIntent().getStringExtra("type");
        // loadLastSelection never returns null, so selectedSubject is set from here on and the
        // getPhaseAndSubjectCode call below cannot see it unset.
        restoreFolding();
        this.updateSubject(loadLastSelection());
        catalogEmptyView.setCategoryTreeView(categoryTreeView);
        categoryTreeView.setEmptyView(catalogEmptyView);
        cacheExpiryUtil = new CacheExpiryUtil();
        // The cached catalog is keyed by the combined phase-and-subject code, the same key
        // parseBookMenu saves under; it is shown immediately and loadCatalog still fetches a fresh
        // copy.
        String catalog = cacheExpiryUtil.getCatalog(selectedSubject.getPhaseAndSubjectCode());
        if (!TextUtils.isEmpty(catalog)) {
            categoryTreeView.loadCategories(catalog, null, 0);
        }
        loadCatalog();
    }

    /**
     * 添加事件
     */
    private void bindListeners() {
        this.microVideoView.setOnClickListener(this);
        this.basketContainer.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        categoryTreeView.setOnCategoryClickListener(this);
        // For a single-subject teacher the arrow is hidden and the title container gets no click
        // listener, so the subject popup cannot be opened.
        if(isSingleSubjectTeacher()){
            subjectImg.setVisibility(View.GONE);
        }else {
            titleContainer.setOnClickListener(this);
            subjectImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects subject names under two phase codes, from the teacher info when it has
     * subject-class entries, otherwise from the global phase-and-subject list, and returns true
     * only when the two lists hold exactly one name in total.
     */
    private boolean isSingleSubjectTeacher(){
        List<String> jhSubject = new ArrayList<>();
        List<String> senSubject = new ArrayList<>();
        List<TeacherInitInfo.TeaSubjectClazzBean> teaSubjectClazz = null;
        if (GlobalVariables.getTeacherInfo() != null) {
            teaSubjectClazz = GlobalVariables.getTeacherInfo().getTeaSubjectClazz();
        }
        if (teaSubjectClazz != null && teaSubjectClazz.size() > 0) {
            for (int i = 0; i < teaSubjectClazz.size(); i++) {
                // Each name is first added to both lists, then removed from each list whose phase
                // code none of its classes has. Example: one subject whose classes are all "04"
                // ends only in senSubject, total 1, so true; a subject with classes in both codes
                // counts twice, total 2, so false. Duplicate names are not merged.
                jhSubject.add(teaSubjectClazz.get(i).getSubject().getName());
                senSubject.add(teaSubjectClazz.get(i).getSubject().getName());
                if(!hasPhase05(teaSubjectClazz.get(i).getClazzs())){
                    jhSubject.remove(jhSubject.size() - 1);
                }
                if(!hasPhase04(teaSubjectClazz.get(i).getClazzs())){
                    senSubject.remove(senSubject.size() - 1);
                }
            }
        }else {
            ArrayList<PhaseAndSubject> phaseAndSubjectArrayList = GlobalVariables.getPhaseAndSubjects();
            if (phaseAndSubjectArrayList != null && phaseAndSubjectArrayList.size() > 0) {
                for (int i = 0; i < phaseAndSubjectArrayList.size(); i++) {
                    if(phaseAndSubjectArrayList.get(i).getPhase().equals("04")){
                        senSubject.add(phaseAndSubjectArrayList.get(i).getSubject().getName());
                    }
                    if(phaseAndSubjectArrayList.get(i).getPhase().equals("05")){
                        jhSubject.add(phaseAndSubjectArrayList.get(i).getSubject().getName());
                    }
                }
            }

        }
        return (jhSubject != null ? jhSubject.size() : 0) + (senSubject != null ? senSubject.size() : 0) == 1;
    }

    /**
     * Returns true at the first class whose grade phase code is "05"; a null or empty list gives
     * false. hasPhase04 below does the same for "04".
     */
    private boolean hasPhase05(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzsBeanList){
        if (clazzsBeanList != null && clazzsBeanList.size() > 0) {
            for (int j = 0; j < clazzsBeanList.size(); j++) {
                if(clazzsBeanList.get(j).getGrade().getPhase().getCode().equals("05")){
                   return true;
                }
            }
        }
        return false;
    }

    private boolean hasPhase04(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzsBeanList){
        if (clazzsBeanList != null && clazzsBeanList.size() > 0) {
            for (int j = 0; j < clazzsBeanList.size(); j++) {
                if(clazzsBeanList.get(j).getGrade().getPhase().getCode().equals("04")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载目录数据
     */
    final void loadCatalog() {
        // Silently skips the request when there is no login result or the token is empty; the
        // result is handled by CatalogLoadHandler, which is given this activity.
        if(GlobalVariables.getLoginResult()!=null){
            String token = GlobalVariables.getToken();
            if (!StringUtils.isEmpty(token)) {
                // A new dialog is created only when none is showing, so repeated calls do not
                // stack loading dialogs.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show(getString(R.string.activity_homework_lelecatalog_is_loading), false);
                }
                AppContext.getInstance().getApi().fetchCatalog(selectedSubject.getPhaseCode(), selectedSubject.getSubjectCode(), token, new CatalogLoadHandler(this));

            }
        }

    }

    /**
     * 恢复折叠后的位置
     */
    private void restoreFolding() {
        // The stored value has the form "top,bottom"; anything that does not split into exactly
        // two parts is ignored, and a non-numeric part falls back to 0. Example: "120,40" gives
        // setFoldPosition(120, 40).
        String folding = (String) CacheManager.getInstance().get(CacheType.CatalogFoldingPostion);
        if (!TextUtils.isEmpty(folding)) {
            String[] datas = folding.split(",");
            if (datas != null && datas.length == 2) {
                int paddingTop = StringUtils.parseInt(datas[0], 0);
                int paddingBottom = StringUtils.parseInt(datas[1], 0);
                foldingLayout.setFoldPosition(paddingTop, paddingBottom);
            }
        }
    }

    @Override
    public void onDestroyActivity() {
        saveFolding();
    }

    /**
     * 保存折叠后的位置
     */
    private void saveFolding() {
        int[] position = foldingLayout.getFoldPosition();
        // Writes the same "top,bottom" form that restoreFolding parses.
        String folding = String.format("%s,%s", position[0], position[1]);
        CacheManager.getInstance().put(folding, CacheType.CatalogFoldingPostion);
    }

    /**
     * 解析目录失败时显示的状态
     */
    final void showLoadFailed() {
        // Called from parseBookMenu when parsing throws; passes status 403 to the empty view.
        catalogEmptyView.showStatus(403);
    }

    /**
     * 目录为空时显示的状态
     */
    final void showForbidden() {
        // Called from parseBookMenu when bookMenu has no units text; passes status 404.
        catalogEmptyView.showStatus(404);
    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message message) {
        // Message 1009 closes the activity; false is returned for every message.
        if (message.what == 1009) {
            finish();
        }
        return false;
    }

    /**
     * 刷新试题总数
     */
    private void refreshCount() {
        if (selectedSubject != null) {
            // The count is looked up by type plus the selected phase and subject codes; with no
            // selection the label shows "0".
            int count = TopicDetailLauncher.getQuestionCount(this, type, selectedSubject.getPhaseCode(), selectedSubject.getSubjectCode());
            questionNumView.setText("" + count);
        } else {
            questionNumView.setText("0");
        }
    }

    /**
     * 产生目录树
     */
    private void parseBookMenu(String response) {
        // An empty response changes nothing but the count; a root without "bookMenu" leaves the
        // tree as it is and shows no status.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject root = new JSONObject(response);
                JSONObject bookMenu = root.optJSONObject("bookMenu");
                if (bookMenu != null) {
                    String catalog = bookMenu.optString("units");
                    if (!TextUtils.isEmpty(catalog)) {
                        BookInfo bookInfo = new BookInfo();
                        // The catalog is cached under the selected subject's combined code, the
                        // key initData reads back on the next start, before it is loaded into the
                        // tree.
                        bookInfo.setCode(selectedSubject.getPhaseAndSubjectCode());
                        bookInfo.setName(selectedSubject.getPhaseAndSubjectName());
                        cacheExpiryUtil.saveCatalog(bookInfo, catalog);
                        categoryTreeView.loadCategories(catalog, null, 0);
                    } else showForbidden();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadFailed();
            }
        }
        refreshCount();
    }

    /**
     * 更新标题栏选中的学段和学科
     */
    private void updateSubject(PhaseAndSubject selected) {
        // A null selection is ignored, keeping the previous subject and title.
        if (selected != null) {
            this.selectedSubject = selected;
            subjectTitleView.setText(selectedSubject.getPhaseAndSubjectName());
        }
    }

    /**
     * 弹出学段和学科选择框
     */
    private void showSubjectPopup() {
        // The popup and its listener are created once and reused; each opening first presets it to
        // the current selection.
        if (catalogPopup == null) {
            catalogPopup = new CatalogPopupWindow(this);
            catalogPopup.setOnSubjectSelectedListener(new SubjectSelectedListener(this));
        }
        subjectImg.setImageResource(R.drawable.h_box_up);
        catalogPopup.setSelection(selectedSubject.getPhase(), selectedSubject.getSubject());
        // The x offset centers the popup under the title: a 600-wide container and a 400-wide
        // popup give an offset of (600 - 400) / 2 = 100.
        catalogPopup.showAsDropDown(titleContainer, (titleContainer.getWidth() - catalogPopup.getWidth()) / 2, 0);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; the title container only reaches here when it was given a
        // listener in bindListeners.
        if (v.getId() == titleContainer.getId()) {
            showSubjectPopup();
        } else if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == basketContainer.getId()) {
            if (selectedSubject != null)
                TopicDetailLauncher.openPaperBasket(this, type, selectedSubject.getPhaseCode(), selectedSubject.getSubjectCode(), null);
        } else if (v.getId() == microVideoView.getId()) {
            if (selectedSubject != null) {
                // The micro-video list is launched with the fixed type "microVideo" and the view's
                // own text as its title, not with this activity's type.
                VideoListActivity.launch(mContext, "microVideo", null, null,
                        null, null, null, microVideoView.getText().toString());
            }
        }
    }

    /**
     * 保存选择的学科和学段
     *
     * @param phase   学段编码
     * @param subject 科目编码
     */
    private void saveSelection(String phase, String subject) {
        // Stores the pair under the same keys loadLastSelection reads; commit writes
        // synchronously.
        SharedPreferences sp = getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("phaseCode", phase);
        edit.putString("subjectCode", subject);
        edit.commit();
    }

    /**
     * 读取上次选择的学科和学段，如果没有选择过，则从可选的学段和学科中取默认值
     */
    private PhaseAndSubject loadLastSelection() {
        Log.e("SP_NAME=", prefsName);
        SharedPreferences sp = getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        String phase = sp.getString("phaseCode", null);
        String subject = sp.getString("subjectCode", null);
        // If either code is missing, a default is chosen. Starting from ("04","02"): when the
        // global list is non-empty, ("04","06") wins if present, else ("04","05"), else
        // ("04","02"), else ("05","02"), else the list's first entry. Presence is tested with
        // contains, which relies on PhaseAndSubject equality. A null or empty list returns
        // ("04","02") unchecked.
        if (TextUtils.isEmpty(phase) || TextUtils.isEmpty(subject)) {
            PhaseAndSubject defaultPS = new PhaseAndSubject("04", "02");
            ArrayList<PhaseAndSubject> phaseAndSubjectArrayList = GlobalVariables.getPhaseAndSubjects();
            if (phaseAndSubjectArrayList != null && phaseAndSubjectArrayList.size() > 0) {
                PhaseAndSubject PHASE_04_SUBJECT_XINXIJISHU_PS = new PhaseAndSubject("04", "05");
                PhaseAndSubject Phase_04_GENERAL_PS = new PhaseAndSubject("04", "06");
                PhaseAndSubject Phase_05_HIGH_PS = new PhaseAndSubject("05", "02");
                if (!phaseAndSubjectArrayList.contains(Phase_04_GENERAL_PS)) {
                    if (phaseAndSubjectArrayList.contains(PHASE_04_SUBJECT_XINXIJISHU_PS)) {
                        defaultPS = PHASE_04_SUBJECT_XINXIJISHU_PS;
                    } else if (phaseAndSubjectArrayList.contains(defaultPS)) {
                        // Keeps the starting default when it is in the list.
                        defaultPS = defaultPS;
                    } else if (phaseAndSubjectArrayList.contains(Phase_05_HIGH_PS)) {
                        defaultPS = Phase_05_HIGH_PS;
                    } else defaultPS = phaseAndSubjectArrayList.get(0);
                } else {
                    defaultPS = Phase_04_GENERAL_PS;
                }
            }
            return defaultPS;
        } else {
            return new PhaseAndSubject(phase, subject);
        }
    }

    @Override
    public void onCategoryClick(CategoryInfo curInfo) {
        // Launches the video list for the clicked category's id and name with this activity's type
        // and the selected codes; nothing happens without a category or a selection.
        if (curInfo == null || selectedSubject == null) {
            return;
        }
        VideoListActivity.launch(this, type, selectedSubject.getPhaseCode(), selectedSubject.getSubjectCode(),
                null, null, curInfo.getCategoryId(), curInfo.getCategoryName());

    }
}
