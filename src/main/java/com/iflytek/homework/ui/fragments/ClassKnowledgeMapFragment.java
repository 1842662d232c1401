/*
 * Shows a class's knowledge map: it fetches a textbook catalog into a tree, loads mapping data for
 * the chosen node, and draws it by calling a script function in a local echarts page inside a
 * WebView. The catalog flows loadCategories → CategoriesHandler.onSuccess → parseCategories, which
 * then starts loadKnowledgeMap on its own; map responses flow parseMapData → renderMap. The radio
 * group filters the map by examination type, using the list positions that updateTypeButtons
 * records. The low-mastery strip fetches student names into a popup whose callbacks open
 * PersonalRevisionActivity, and taps inside the page reach SinglePointHandler and open
 * SinglePointActivity. All steps share state through the fragment's fields.
 */
package com.iflytek.homework.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.bridge.AppZYZXInterface;
import com.iflytek.homework.model.ClassMapCategoryInfo;
import com.iflytek.homework.model.ClassMapInfo;
import com.iflytek.homework.model.MasterLowStuInfo;
import com.iflytek.homework.ui.activities.PersonalRevisionActivity;
import com.iflytek.homework.ui.activities.SinglePointActivity;
import com.iflytek.homework.ui.widget.pop.MasterLowStudentPopUpWindow;
import com.iflytek.homework.ui.widget.view.ClassMapCategoryTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级知识图谱
 */
public class ClassKnowledgeMapFragment extends BaseFragment2 implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, WebViewEx.OnPageFinishedListener,
        MasterLowStudentPopUpWindow.OnMasterLowStudentListener, ClassMapCategoryTreeView.OnTreeItemClickListener {
    /**
     * MODE_ALL and MODE_FILTERED are the values handed to sendStateMessage when the map shows
     * everything or one examination type.
     */
    public static final int MODE_NONE = 1;
    /**
     * Name under which the AppZYZXInterface object is exposed to the page script in initWebView.
     */
    private static final String JS_INTERFACE_NAME = "AppZYZXInterface";
    public static final int MODE_ALL = 2;
    public static final int MODE_FILTERED = 3;
    private RadioGroup knowledgeRadioGroup;
    /**
     * 知识图片的总体数据
     */
    private ClassMapInfo classMapInfo;
    /**
     * 四类关联所对应的按钮是否可用
     */
    private boolean[] enabledTypes;
    /**
     * Same order as enabledTypes: all, definite, raise, higher.
     */
    private RadioButton[] typeButtons;
    private RadioButton allButton, mustButton, improveButton, difficultButton;
    private WebViewEx webView;
    /**
     * 传入 js 方法的参数
     */
    private String anchorMappingJson;
    /**
     * Last javascript: URL sent to the page; pageFinished replays it.
     */
    private String scriptCall;
    private int studentTotal;
    private int totalAnchorPoints;
    private int masterAnchorPoints;
    /**
     * Positions of each type code in examinationTypeList, set by updateTypeButtons and used by
     * updateAnchorTopics to index examinationTypes.
     */
    private int definiteIndex, raiseIndex, higherIndex;
    /**
     * Counts for the selected examination type, filled by updateAnchorTopics and shown by
     * showCoverage in the filtered branches.
     */
    private int selectedMasterAnchorPoints;
    private int selectedTotalAnchorPoints;
    private double coverdMastery;
    private double selectedCoverdMastery;
    private LinearLayout lowStuLayout;
    LinearLayout mapView;
    private ImageView lowArrow;
    private ImageView cancelLowButton;
    private MasterLowStuInfo lowStuInfo;
    private MasterLowStudentPopUpWindow lowStudentPopUp;
    private JSONArray examinationTypes;
    ExceptionalSituationPromptView outPrompt;
    ExceptionalSituationPromptView inPrompt;
    RelativeLayout outContentView;
    String schoolId;
    private String phaseCode;
    String gradeCode, subjectCode, clazzId, bookCode, unitCode, categoryType, nodeCode;
    private String anchorTopicIds;
    String chapterCode, sectionCode;
    private String examinationType;
    String courseCode;
    private String pressCode;
    TextView bookVersionText;
    private TextView coverPointText;
    private TextView coverPointRatioText;
    private View rootView;
    private View bgAlphView;
    ClassMapCategoryTreeView catalogTreeView;
    List<ClassMapCategoryInfo> categories = new ArrayList<>();
    HashMap<String, ClassMapCategoryInfo> categoryMap = new HashMap<>();
    private List<ClassMapInfo.AnchorMappingDataBean> anchorMappingData = new ArrayList<>();
    /***
     * 4种关联的总集合
     */
    private List<ClassMapInfo.ExaminationTypeListBean> examinationTypeList = new ArrayList<>();
    /**
     * True from the tap that requests low students until onCloseWindow or toastNoLowStudents
     * clears it.
     */
    private boolean lowStuShown = false;
    private ArrayList<MasterLowStuInfo.LowMastryStudentsInfoBean> lowStudents = new ArrayList<>();
    private List<String> lowStudentNames = new ArrayList<>();
    private String weaknessPath = "";
    /**
     * Stays -1 until arguments, loadData or setStage supply a value.
     */
    int stage = -1;
    /**
     * Set by the first renderMap call, not by the page load; pageFinished only replays scriptCall
     * once it is true.
     */
    private boolean pageLoaded = false;
    /**
     * Passed to AppZYZXInterface, so page callbacks reach SinglePointHandler on this thread's
     * looper.
     */
    private Handler handler = new SinglePointHandler(this);

    @Override
    public boolean onMessage(Message message) {
        // Returning false leaves every framework message unhandled here.
        return false;
    }

    private void sendStateMessage(int what) {
        // obj carries the same int as what, boxed; the message goes to AppEngine2.dispatchMessage
        // rather than to this fragment's handler.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = what;
        AppEngine2.getInstance().dispatchMessage(msg);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending page callbacks so none of them starts an activity after the view is torn
        // down; later calls are skipped because handler stays null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, and arguments read, only once; later calls reuse the cached
        // rootView with its loaded state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_class_map, container, false);
            readArguments();
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View may have only one parent, so the cached view is detached from the previous
        // container before it is returned for re-adding.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Replaces the ids set from the arguments and reloads the catalog, and with it the map.
     */
    public void loadData(String schoolId, String phaseCode, String gradeCode, String subjectCode, String clazzId, String pressCode, int stage) {
        // Overwrites the values readArguments took; bookCode, nodeCode and categoryType are not
        // touched here and come from the next catalog response.
        this.schoolId = schoolId;
        this.phaseCode = phaseCode;
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.clazzId = clazzId;
        this.stage = stage;
        this.pressCode = pressCode;

        // loadCategories returns without a request if any of the six ids is null, so passing a
        // null id only resets the radio group.
        loadCategories();
        ((RadioButton)(knowledgeRadioGroup.getChildAt(0))).setChecked(true);
    }

    public void setStage(int stage) {
        // Clears the type flags so updateTypeButtons rebuilds them from the next response, then
        // reloads only the map for the current node with the new stage.
        this.stage = stage;
        for (int i = 0; i < 4; i++) {
            enabledTypes[i] = false;
        }
        loadKnowledgeMap();
    }

    /**
     * Runs once, from onCreateFragmentView, after readArguments; it ends with a catalog request
     * that is skipped when arguments were missing.
     */
    private void initViews() {
        outPrompt = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_out);
        outContentView = (RelativeLayout) rootView.findViewById(R.id.out_content_view);
        outContentView.setVisibility(View.VISIBLE);
        inPrompt = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_in);
        // 按钮，知识图谱，目录
        mapView = (LinearLayout) rootView.findViewById(R.id.ll_map_view);
        mapView.setVisibility(View.VISIBLE);
        catalogTreeView = (ClassMapCategoryTreeView) rootView.findViewById(R.id.map_catalog_list_view);
        bookVersionText = (TextView) rootView.findViewById(R.id.tv_book_version);
        catalogTreeView.clearData();
        bgAlphView = rootView.findViewById(R.id.bg_alph);
        // 隐藏半透明背景的控件
        bgAlphView.setVisibility(View.GONE);
        knowledgeRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_knowledge);
        ((RadioButton)(knowledgeRadioGroup.getChildAt(0))).setChecked(true);
        allButton = (RadioButton) rootView.findViewById(R.id.rb_all);
        mustButton = (RadioButton) rootView.findViewById(R.id.rb_must);
        improveButton = (RadioButton) rootView.findViewById(R.id.rb_improve);
        difficultButton = (RadioButton) rootView.findViewById(R.id.rb_difficult);
        // All four type flags start off; updateTypeButtons switches them on once map data arrives.
        enabledTypes = new boolean[]{false, false, false, false};
        typeButtons = new RadioButton[]{allButton, mustButton, improveButton, difficultButton};

        // 获取覆盖情况指标
        coverPointText = (TextView) rootView.findViewById(R.id.tv_cover_point);
        coverPointRatioText = (TextView) rootView.findViewById(R.id.tv_cover_point_ratio);
        // web view
        webView = (WebViewEx) rootView.findViewById(R.id.class_map_web_view);
        // 掌握度较低的学生
        lowStuLayout = (LinearLayout) rootView.findViewById(R.id.rl_low_stu);
        lowStuLayout.setVisibility(View.GONE);
        lowArrow = (ImageView) rootView.findViewById(R.id.low_arrow);
        cancelLowButton = (ImageView) rootView.findViewById(R.id.cancel_low);
        // The popup is built with the initial empty list; parseLowStudents later passes a fresh
        // name list to show().
        lowStudentPopUp = new MasterLowStudentPopUpWindow(mContext, lowStudentNames);

        bindListeners();
        initWebView();
        // Starts the tree empty before the catalog response fills it.
        catalogTreeView.setCategories(null, null, true, 0, 0);
        loadCategories();
    }

    private void bindListeners() {
        outPrompt.attachPromptView(true);
        inPrompt.attachPromptView(true);
        catalogTreeView.setOnTreeItemClickListener(this);
        knowledgeRadioGroup.setOnCheckedChangeListener(this);
        lowStuLayout.setOnClickListener(this);
        lowStudentPopUp.setListener(this);
    }

    private void initWebView() {
        // Zoom is turned off and the background made fully transparent so the chart page sits over
        // the fragment layout.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.hideZoomControls();
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
         // Loads the bundled chart page; its load finish triggers pageFinished, which replays any
         // map call already made.
         webView.loadUrl("file:///android_asset/echart/echarts.html");
        webView.addJavascriptInterface(new AppZYZXInterface(mContext,
                handler), JS_INTERFACE_NAME);
        webView.setOnPageFinishedListener(this);
    }

    private void readArguments() {
        // Without arguments the ids stay null and stage stays -1; Bundle.getInt gives 0 when
        // "stage" is absent.
        Bundle args = getArguments();
        if (args != null) {
            schoolId = args.getString("schoolId");
            phaseCode = args.getString("phaseCode");
            gradeCode = args.getString("gradeCode");
            subjectCode = args.getString("subjectCode");
            clazzId = args.getString("clazzId");
            pressCode = args.getString("pressCode");
            stage = args.getInt("stage");
        }
    }

    /**
     * Needs initViews to have run, as it uses outPrompt; with every id set it shows the loading
     * prompt and hands the result to a CategoriesHandler.
     */
    final void loadCategories() {
        if (schoolId == null || phaseCode == null || gradeCode == null ||
                subjectCode == null || clazzId == null || pressCode == null) {
            return;
        }
        outPrompt.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getBookVersionInfo(mContext, schoolId, phaseCode,
                gradeCode, subjectCode, clazzId, pressCode, new CategoriesHandler(this));
    }

    /**
     * Recursive: entries with "units" are books, entries with "courses" are units, and the rest
     * are leaves; categoryLevel rises by one per depth, starting at 0.
     */
    final List<ClassMapCategoryInfo> parseCategories(String data, int categoryLevel) {
        List<ClassMapCategoryInfo> categories = new ArrayList<>();
        try {
            JSONArray dataArray = new JSONArray(data);
            // Only the top call can reach the empty branch, because the nested calls are made only
            // for non-empty arrays.
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject json = dataArray.getJSONObject(i);
                    ClassMapCategoryInfo category = new ClassMapCategoryInfo();
                    category.setCode(json.optString("code", ""));
                    category.setName(json.optString("name", ""));
                    category.setCategoryLevel(categoryLevel);
                    // 书本
                    if (json.has("units")) {
                        // bookCode is a field, set before recursing, so every unit and course
                        // below a book gets that book's code through setBookCode.
                        bookCode = json.optString("code", "");
                        // 有 unit 数据就添加一个 child
                        JSONArray units = json.getJSONArray("units");
                        if (units != null && units.length() > 0) {
                            category.setHasChild(true);
                            List<ClassMapCategoryInfo> children =
                                    parseCategories(json.optString("units"), categoryLevel + 1);
                            category.setCategories(children);
                        }
                        // 单元
                    } else if (json.has("courses")) {
                        JSONArray chapters = json.getJSONArray("courses");
                        if (chapters != null && chapters.length() > 0) {
                            category.setHasChild(true);
                            List<ClassMapCategoryInfo> children =
                                    parseCategories(json.optString("courses"), categoryLevel + 1);
                            category.setCategories(children);
                        }
                    }
                    category.setBookCode(bookCode);
                    categories.add(category);
                    // Every level is added to the shared map keyed by code; a repeated code
                    // replaces the earlier entry.
                    categoryMap.put(category.getCode(), category);
                    if (categoryLevel == 0) {
                        // Only top-level entries go into the fragment's own list, which feeds the
                        // tree as its roots.
                        this.categories.add(category);
                    }
                }
                outContentView.setVisibility(View.VISIBLE);
            } else {
                outContentView.setVisibility(View.GONE);
                outPrompt.showWithText("\u6ca1\u6709\u6559\u6750\u7ae0\u8282\u4fe1\u606f", R.drawable.excepion_empty_message);
            }
        } catch (Exception e) {
            // A parse error is swallowed and the entries built so far are returned.
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * categoryType, nodeCode and bookCode come from the last tree click, or from the first chapter
     * when the catalog arrives.
     */
    final void loadKnowledgeMap() {
        // Uses the current schoolId, bookCode, categoryType, nodeCode and stage; the other fixed
        // arguments are passed as they stand.
        inPrompt.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getMappingInfo(getContext(), schoolId,
                gradeCode, clazzId, subjectCode, "", bookCode,"clazz",
                categoryType, nodeCode, false, stage, pressCode, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        inPrompt.hide();
                        // renderMap runs after parseMapData whatever it found, so the page gets
                        // the anchorMappingJson just read, including an empty one.
                        parseMapData(result.toString());
                        renderMap();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        inPrompt.showWithText("网络不稳定", R.drawable.excepion_network_instability);
                        // On failure only the map area is hidden; the previous data and scriptCall
                        // remain in the fields.
                        mapView.setVisibility(View.GONE);
                    }
                });
    }

    final void renderMap() {
        // Arguments are the mapping JSON, the student total, the weakness path twice and the flag
        // 1; each text is escaped and placed in single quotes, and the student total goes as an
        // unquoted integer inside quotes.
        scriptCall = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                escapeJsString(anchorMappingJson), studentTotal, escapeJsString(weaknessPath),
                escapeJsString(weaknessPath), 1);
        pageLoaded = true;
        new Handler();
        webView.loadUrl(scriptCall);
    }

    /**
     * Returns the text "null" for a null value, which the callers then wrap in quotes as a plain
     * string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '\'' || c == '"' || c == '\\'
                    || c == '<' || c == '>' || c == '%' || c == '&') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The same text is parsed twice: org.json reads the raw anchorMappingData string and the
     * counts, and Gson builds the typed lists. Any missing key or wrong type ends in the catch and
     * the "no data" prompt. weaknessPath is cleared when anchorRouteData is empty.
     */
    private void parseMapData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // An empty string or "[]" counts as no data; the early return skips the counts, so the
            // old ones stay.
            anchorMappingJson = json.getString("anchorMappingData");
            if (anchorMappingJson == null || anchorMappingJson.equals("") ||
                    anchorMappingJson.equals("[]")) {
                mapView.setVisibility(View.GONE);
                coverPointText.setText(null);
                coverPointRatioText.setText(null);
                inPrompt.showWithText("\u6682\u65e0\u56fe\u8c31\u6570\u636e", R.drawable.excepion_empty_message);
                return;
            }
            coverdMastery = json.getDouble("coverdAnchorPointMastery");
            studentTotal = json.getInt("studentTotalCount");
            totalAnchorPoints = json.getInt("totalAnchorPoint");
            masterAnchorPoints = json.getInt("masterAnchorPoint");
            examinationTypes = json.getJSONArray("examinationTypeList");
            JSONArray ar = json.getJSONArray("anchorRouteData");
            // Only the first route entry's weaknessPath is used.
            if (ar != null && ar.length() > 0) {
                JSONObject arJson = (JSONObject) ar.get(0);
                weaknessPath = arJson.getString("weaknessPath");
            } else {
                weaknessPath = "";
            }
            Gson gson = new Gson();
            classMapInfo = gson.fromJson(data, ClassMapInfo.class);
            if (classMapInfo != null) {
                mapView.setVisibility(View.VISIBLE);
                anchorMappingData = classMapInfo.getAnchorMappingData();
                examinationTypeList = classMapInfo.getExaminationTypeList();
                // 获取覆盖率
                showCoverage(masterAnchorPoints, totalAnchorPoints, coverdMastery);
                if (anchorMappingData == null || anchorMappingData.size() == 0
                        || examinationTypeList == null || examinationTypeList.size() == 0) {
                    // With no mapping rows or no type list all four buttons are hidden, and the
                    // flags keep whatever they held.
                    for (int i = 0; i < 4; i++) {
                        typeButtons[i].setVisibility(View.GONE);
                    }
                } else {
                    updateTypeButtons();
                }
            } else {
                mapView.setVisibility(View.GONE);
                inPrompt.showWithText("\u6682\u65e0\u56fe\u8c31\u6570\u636e", R.drawable.excepion_empty_message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mapView.setVisibility(View.GONE);
            inPrompt.showWithText("\u6682\u65e0\u56fe\u8c31\u6570\u636e", R.drawable.excepion_empty_message);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the low-student strip is registered with this listener, in bindListeners.
        switch (v.getId()) {
            // 点击掌握度较低的学生
            case R.id.rl_low_stu:
                // lowStuShown becomes true before the response arrives, so a second tap during the
                // request takes the dismiss branch instead of asking again.
                if (lowStuShown) {
                    lowStudentPopUp.dismiss();
                } else {
                    requestLowStudents();
                    lowStuShown = true;
                }
                break;
        }
    }

    @Override
    public void onTreeItem(ClassMapCategoryInfo category) {
        // The node's own bookCode comes from parseCategories, so a unit or course sends its parent
        // book's code.
        nodeCode = category.getCode();
        bookCode = category.getBookCode();

        lowStuLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        cancelLowButton.setVisibility(View.GONE);
        lowArrow.setVisibility(View.VISIBLE);
        // Flags are cleared so the next response decides which type buttons show.
        for (int i = 0; i < 4; i++) {
            enabledTypes[i] = false;
        }
        // category.getCategoryLevel() 0=book 1=unit 2=chapter
        if (category.getCategoryLevel() == 0) {
            categoryType = "book";
        } else if (category.getCategoryLevel() == 1) {
            categoryType = "unit";
        } else {
            categoryType = "chapter";
        }
        ((RadioButton)(knowledgeRadioGroup.getChildAt(0))).setChecked(true);

        sendStateMessage(MODE_ALL);
        // Pending manager requests for this context are cancelled before the new node's request is
        // sent.
        ServiceLocator.getInstance().getHomeworkManager().cancelRequests(mContext);
        loadKnowledgeMap();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The all branch redraws the whole map from fields already parsed and hides the
        // low-student strip.
        if (checkedId == R.id.rb_all) {
            sendStateMessage(MODE_ALL);
            showCoverage(masterAnchorPoints, totalAnchorPoints, coverdMastery);
            lowStuLayout.setVisibility(View.GONE);
            scriptCall = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingJson), studentTotal,
                    escapeJsString(weaknessPath), escapeJsString(weaknessPath), 1);
            webView.loadUrl(scriptCall);
        } else if (checkedId == R.id.rb_must) {
            // examinationType is stored before the enabled check, so it changes even when the
            // button is disabled and nothing else happens.
            examinationType = "definite";
            if (!enabledTypes[1]) {
                return;
            }
            sendStateMessage(MODE_FILTERED);
            lowStuLayout.setVisibility(View.VISIBLE);
            // Fills anchorTopicIds and the selected counts from the definite entry; the script
            // call then passes those ids in place of the weakness path, with an empty fourth
            // argument and flag 0.
            updateAnchorTopics(definiteIndex);
            showCoverage(selectedMasterAnchorPoints, selectedTotalAnchorPoints, selectedCoverdMastery);
            scriptCall = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingJson), studentTotal,
                    escapeJsString(anchorTopicIds), "", 0);
            webView.loadUrl(scriptCall);
        } else if (checkedId == R.id.rb_improve) {
            examinationType = "raise";
            if (!enabledTypes[2]) {
                return;
            }
            sendStateMessage(MODE_FILTERED);
            lowStuLayout.setVisibility(View.VISIBLE);
            updateAnchorTopics(raiseIndex);
            showCoverage(selectedMasterAnchorPoints, selectedTotalAnchorPoints, selectedCoverdMastery);
            scriptCall = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingJson), studentTotal,
                    escapeJsString(anchorTopicIds), "", 0);
            webView.loadUrl(scriptCall);
        } else if (checkedId == R.id.rb_difficult) {
            examinationType = "higher";
            if (!enabledTypes[3]) {
                return;
            }
            sendStateMessage(MODE_FILTERED);
            lowStuLayout.setVisibility(View.VISIBLE);
            updateAnchorTopics(higherIndex);
            showCoverage(selectedMasterAnchorPoints, selectedTotalAnchorPoints, selectedCoverdMastery);
            scriptCall = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingJson), studentTotal,
                    escapeJsString(anchorTopicIds), "", 0);
            webView.loadUrl(scriptCall);
        }
    }

    @Override
    public void onCloseWindow() {
        // Undoes the highlight that parseLowStudents applied when the popup opened.
        lowStuLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        cancelLowButton.setVisibility(View.GONE);
        lowArrow.setVisibility(View.VISIBLE);
        bgAlphView.setVisibility(View.GONE);
        lowStuShown = false;
    }
    @Override
    public void onCorrect() {
        // onCorrect and onPractice differ only in the mode string; both send the lowStudents list
        // from the last successful fetch.
        PersonalRevisionActivity.start(mContext, schoolId, gradeCode, subjectCode,
                examinationType, clazzId, bookCode, courseCode, categoryType, nodeCode, anchorTopicIds, "gxdz", lowStudents, stage);
    }

    @Override
    public void onPractice() {
        PersonalRevisionActivity.start(mContext, schoolId, gradeCode, subjectCode,
                examinationType, clazzId, bookCode, courseCode, categoryType, nodeCode, anchorTopicIds, "tyxl", lowStudents, stage);
    }

    @Override
    public void pageFinished(WebView view) {
        // Replays the last map call once data has been rendered, so a call made before the page
        // finished loading is sent again.
        if (pageLoaded) {
            webView.loadUrl(scriptCall);
        }
    }

    private void requestLowStudents() {
        // Uses the anchorTopicIds of the type currently selected.
        ServiceLocator.getInstance().getHomeworkManager().getMasteryLowStudents(getContext(),
                anchorTopicIds, subjectCode, clazzId, stage, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        parseLowStudents(result.toString());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        toastNoLowStudents();
                    }
                });

    }

    /**
     * A null result, an empty list or an empty name list each end in toastNoLowStudents; a parse
     * error is only printed.
     */
    private void parseLowStudents(String data) {
        try {
            Gson gson = new Gson();
            lowStuInfo = gson.fromJson(data, MasterLowStuInfo.class);
            if (lowStuInfo == null) {
                toastNoLowStudents();
            } else {
                lowStudents = lowStuInfo.getLowMastryStudentsInfo();
                if (lowStudents == null || lowStudents.size() == 0) {
                    toastNoLowStudents();
                } else {
                    // A fresh list is built on every fetch and handed to show(), which replaces
                    // the one given to the popup's constructor.
                    lowStudentNames = new ArrayList<>();
                    for (int i = 0; i < lowStudents.size(); i++) {
                        lowStudentNames.add(lowStudents.get(i).getStudentName());
                    }
                    if (lowStudentNames.size() == 0) {
                        toastNoLowStudents();
                    } else {
                        lowStuLayout.setBackgroundColor(Color.parseColor("#f3f9fc"));
                        cancelLowButton.setVisibility(View.VISIBLE);
                        lowArrow.setVisibility(View.GONE);
                        // The dim background is turned on while the popup is open; onCloseWindow
                        // turns it off.
                        bgAlphView.setVisibility(View.VISIBLE);
                        lowStudentPopUp.show(lowStudentNames, lowStuLayout);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the anchorTopicId values of one examinationTypes entry with commas, so ids a, b, c
     * give "a,b,c" and a single id gives "a".
     */
    private void updateAnchorTopics(int indexes) {
        anchorTopicIds = "";
        // An out-of-range index leaves the ids empty and the selected counts at their previous
        // values, which showCoverage then shows.
        if (examinationTypes == null || examinationTypes.length() <= indexes) {
            return;
        }
        try {
            JSONObject examJson = (JSONObject) examinationTypes.get(indexes);
            selectedMasterAnchorPoints = examJson.getInt("masterAnchorPoint");
            selectedTotalAnchorPoints = examJson.getInt("totalAnchorPoint");
            selectedCoverdMastery = examJson.getDouble("coverdAnchorPointMastery");
            JSONArray anchorPoints = examJson.getJSONArray("anchorPoints");
            if (anchorPoints == null || anchorPoints.length() == 0) {
                return;
            } else {
                int anchorPointsLength = anchorPoints.length();
                if (anchorPointsLength == 1) {
                    JSONObject apJson = (JSONObject) anchorPoints.get(0);
                    anchorTopicIds = apJson.getString("anchorTopicId");
                } else {
                    for (int i = 0; i < anchorPointsLength - 1; i++) {
                        JSONObject apJson = (JSONObject) anchorPoints.get(i);
                        anchorTopicIds += apJson.getString("anchorTopicId") + ',';
                    }
                    JSONObject apJson = (JSONObject) anchorPoints.get(anchorPointsLength - 1);
                    anchorTopicIds += apJson.getString("anchorTopicId");
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 情况覆盖指标
     */
    private void showCoverage(int master, int total, double coverdMastery) {
        // Example: master 12, total 40, mastery 0.755 gives "12/40" with "40" at 0.8 size, and
        // 75.5 passed to ArrayUtils.formatDouble with one digit, followed by a smaller "%".
        double percent = coverdMastery * 100;
        SpannableStringBuilder builder = new SpannableStringBuilder(master + "/");
        // ia is the length of "12/", so the span starts at the first digit of the total and ib
        // ends it.
        int ia = builder.length();
        builder.append("" + total);
        int ib = builder.length();
        builder.setSpan(new RelativeSizeSpan(0.8f), ia, ib, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        coverPointText.setText(builder);
        SpannableString ss = new SpannableString(ArrayUtils.formatDouble(percent, 1) + "%");
        ss.setSpan(new RelativeSizeSpan(0.8f), ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        coverPointRatioText.setText(ss);
    }

    /**
     * Also clears lowStuShown so the next tap requests again.
     */
    final void toastNoLowStudents() {
        CustomToast.showLong(getContext(), "\u6682\u65e0\u638c\u63e1\u5ea6\u8f83\u4f4e\u5b66\u751f");
        lowStuShown = false;
    }

    /**
     * Records where each type code sits in examinationTypeList. The position is later used to
     * index the examinationTypes JSONArray, so both must come from the same response array in the
     * same order. Unknown codes still advance the index. The flags are only ever set to true here;
     * onTreeItem and setStage clear them. The visibility loop runs after every element, so the state
     * after the last element is what remains.
     */
    private void updateTypeButtons() {
        // 全部 按钮可用
        enabledTypes[0] = true;
        // Example: codes [raise, higher] give raiseIndex 0 and higherIndex 1, and flags [true,
        // false, true, true], so the definite button is hidden.
        int indexes = 0;
        for (ClassMapInfo.ExaminationTypeListBean t : examinationTypeList) {
            // A null type code makes this String switch throw, which parseMapData catches and
            // shows as no data.
            switch (t.getExaminationTypeCode()) {
                case "definite":
                    enabledTypes[1] = true;
                    definiteIndex = indexes;
                    break;
                case "raise":
                    enabledTypes[2] = true;
                    raiseIndex = indexes;
                    break;
                case "higher":
                    enabledTypes[3] = true;
                    higherIndex = indexes;
                    break;
            }
            indexes++;
            // 显示按钮
            for (int i = 0; i < 4; i++) {
                if (enabledTypes[i]) {
                    typeButtons[i].setVisibility(View.VISIBLE);
                } else {
                    typeButtons[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Takes messages from the page's JS interface; only what 1 is handled, and it opens
     * SinglePointActivity for the tapped anchor.
     */
    private static class SinglePointHandler extends Handler {
        final ClassKnowledgeMapFragment fragment;

        SinglePointHandler(ClassKnowledgeMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    // Reads three strings from the message bundle into fragment fields; the
                    // activity gets chapterCode and sectionCode along with the current book, node
                    // and stage.
                    this.fragment.chapterCode = bundle.getString("anchorTopicId");
                    this.fragment.sectionCode = bundle.getString("layerType");
                    this.fragment.unitCode = bundle.getString("code");
                    SinglePointActivity.start(this.fragment.getContext(), this.fragment.schoolId, this.fragment.gradeCode, this.fragment.clazzId, this.fragment.subjectCode, this.fragment.chapterCode, this.fragment.sectionCode, this.fragment.bookCode, this.fragment.categoryType, this.fragment.nodeCode, this.fragment.stage);
                    return;
            } 
        }
    }

    /**
     * Handles the catalog response and, on failure, offers a retry that runs loadCategories again.
     */
    private static class CategoriesHandler implements BaseResponseHandler.CommonHandler {
        final ClassKnowledgeMapFragment fragment;

        CategoriesHandler(ClassKnowledgeMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailed(int code, String message) {
            this.fragment.outPrompt.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
            // The outer content leaves the layout while the prompt shows.
            this.fragment.outContentView.setVisibility(View.GONE);
            this.fragment.outPrompt.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new RetryClickListener(this));
        }

        @Override
        public void onSuccess(Object result) {
            this.fragment.outPrompt.hide();
            // Only a String result is parsed; any other result leaves the prompt hidden and the
            // tree unchanged.
            if (result != null && result instanceof String)
                try {
                    JSONObject bookChapters = (new JSONObject(result.toString())).getJSONObject("bookChapters");
                    this.fragment.bookVersionText.setText(bookChapters.getString("name"));
                    JSONArray books = bookChapters.getJSONArray("books");
                    this.fragment.courseCode = bookChapters.getString("code");
                    // Both collections are replaced before parsing, since parseCategories only
                    // appends to them.
                    this.fragment.categories = new ArrayList();
                    this.fragment.categoryMap = new HashMap();
                    this.fragment.parseCategories(books.toString(), 0);
                    this.fragment.catalogTreeView.setCategories(this.fragment.categoryMap, this.fragment.categories, true, 0, 0);
                    // With at least three top-level entries, the one at index 2 is loaded at once
                    // as a "chapter" node; with fewer, no map request is made until a tree item is
                    // tapped.
                    if (this.fragment.categories.size() > 2) {
                        this.fragment.nodeCode = this.fragment.categories.get(2).getCode();
                        this.fragment.bookCode = this.fragment.categories.get(2).getBookCode();
                        this.fragment.categoryType = "chapter";
                        this.fragment.loadKnowledgeMap();
                        return;
                    } 
                } catch (Exception exception) {
                    exception.printStackTrace();
                }  
        }

        private static class RetryClickListener implements ExceptionalSituationPromptView.OnPromptClickListener {
            final CategoriesHandler handler;

            RetryClickListener(CategoriesHandler handler) {
                this.handler = handler;
            }

            @Override
            public void promptClick() {
                this.handler.fragment.loadCategories();
            }
        }
    }
}
