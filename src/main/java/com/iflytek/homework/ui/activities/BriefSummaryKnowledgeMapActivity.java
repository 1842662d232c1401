/*
 * Shows one student's knowledge map for a chosen book, unit or chapter, next to a catalog tree and
 * four filter tabs. launch passes ids as intent extras, and onCreateActivity reads them, builds
 * the views, sets up a WebView that loads a local chart page, and then requests the book chapter
 * tree. A successful chapter response fills the tree and starts the map request. The map JSON is
 * parsed into counts, tab visibility and a JavaScript call string that the page runs. Tree taps
 * and tab changes reuse shared fields (codes, parsed JSON, tab indices) to re-request or redraw.
 * The handler given to the JavaScript interface opens a single-point screen when it receives
 * MSG_OPEN_STUDENT_POINT.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.bridge.AppZYZXInterface;
import com.iflytek.homework.model.ClassMapCategoryInfo;
import com.iflytek.homework.model.ClassMapInfo;
import com.iflytek.homework.ui.widget.view.ClassMapCategoryTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BriefSummaryKnowledgeMapActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, WebViewEx.OnPageFinishedListener,
        ClassMapCategoryTreeView.OnTreeItemClickListener {

    /**
     * The message what-value that messageHandler acts on; any other value is ignored.
     */
    public static final int MSG_OPEN_STUDENT_POINT = 1;
    /**
     * The name under which the AppZYZXInterface object is exposed to the page's JavaScript.
     */
    private static final String JS_INTERFACE_NAME = "AppZYZXInterface";
    private WebViewEx webView;
    /**
     * Raw anchorMappingData text from the last map response; it is escaped and passed as the first
     * argument of every setKnowledgeMapData call.
     */
    private String anchorMappingData;
    /**
     * The last built javascript: URL, kept so pageFinished can replay it if data arrived before
     * the chart page finished loading.
     */
    private String mapScript;
    private int studentTotalCount;
    private int totalAnchorPoint;
    private int masterAnchorPoint;
    /**
     * These three hold positions within examinationTypeList, filled by updateExaminationTypes, and
     * are later used as indexes into examinationTypeJson from the same response.
     */
    private int mustIndex;
    private int improveIndex;
    private int difficultIndex;
    int section;
    int position;
    private int selectedMasterPoint;
    private int selectedTotalPoint;
    /**
     * Overall mastery ratio from the response, shown as a percentage by showProgress when the
     * first tab is active.
     */
    private double coverdMastery;
    private double selectedCoverdMastery;
    private LinearLayout backButton;
    LinearLayout mapContentLayout;
    private JSONArray examinationTypeJson;
    private List<ClassMapInfo.AnchorMappingDataBean> anchorMappingList = new ArrayList<>();
    private List<ClassMapInfo.ExaminationTypeListBean> examinationTypeList = new ArrayList<>();
    private ClassMapInfo classMapInfo;
    /**
     * Parallel to tabRadios by position: 0 all, 1 must, 2 improve, 3 difficult; onCheckedChanged
     * ignores a tab whose flag is false.
     */
    private boolean[] tabEnabled;
    private RadioButton[] tabRadios;
    ExceptionalSituationPromptView promptView, mapPromptView;
    RelativeLayout outContentLayout;
    String schoolId, gradeCode, clazzId, subjectCode;
    private String phaseCode, unitBookCode;
    String studentId, categoryType, anchorTopicId, layerType;
    private String bookCode, unitCode;
    private String anchorTopicIds;
    String pointCode;
    private String studentName, pressCode;
    /**
     * Only level-0 nodes go here, while categoryMap holds nodes of every level keyed by code, so a
     * repeated code replaces the earlier map entry.
     */
    List<ClassMapCategoryInfo> rootCategories = new ArrayList<>();
    HashMap<String, ClassMapCategoryInfo> categoryMap = new HashMap<>();
    ClassMapCategoryTreeView categoryTreeView;
    private TextView bookVersionText, coverPointText, coverPointRatioText;
    private RadioGroup knowledgeRadioGroup;
    private RadioButton allRadio, mustRadio, improveRadio, difficultRadio;
    /**
     * The first anchorRouteData entry's weaknessPath; it is passed twice to the page on the first
     * tab and is empty when the response has no route.
     */
    private String weaknessPath = "";
    /**
     * Becomes true on the first renderMapData and stays true, so every later page load replays
     * mapScript.
     */
    private boolean mapDataSet = false;

    /**
     * -1 is the value used when the launching intent carries no stage extra.
     */
    private int stage = -1;


    /**
     * Packs every argument into an extra under its own parameter name; readIntentExtras reads the
     * same keys back, so a key renamed here must be renamed there too.
     */
    public static void launch(Context context, String schoolId, String gradeCode, String clazzId,
                              String subjectCode, String studentId, String phaseCode,
                              int section, int position, String bookCode, String unitCode,
                              String studentName, int stage, String pressCode) {
        Intent mIntent = new Intent(context, BriefSummaryKnowledgeMapActivity.class);
        mIntent.putExtra("schoolId", schoolId);
        mIntent.putExtra("gradeCode", gradeCode);
        mIntent.putExtra("clazzId", clazzId);
        mIntent.putExtra("subjectCode", subjectCode);
        mIntent.putExtra("studentId", studentId);
        mIntent.putExtra("phaseCode", phaseCode);
        mIntent.putExtra("section", section);
        mIntent.putExtra("position", position);
        mIntent.putExtra("bookCode", bookCode);
        mIntent.putExtra("unitCode", unitCode);
        mIntent.putExtra("studentName", studentName);
        mIntent.putExtra("stage", stage);
        mIntent.putExtra("pressCode", pressCode);
        context.startActivity(mIntent);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById call there depends
        // on it.
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_brief_summary_map, null));
        initViews();
    }

    private void initViews() {
        // The extras are read first because studentName is shown a few lines below and
        // loadBookChapters needs the ids.
        readIntentExtras();
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        outContentLayout = (RelativeLayout) findViewById(R.id.out_content_view);
        outContentLayout.setVisibility(View.VISIBLE);
        mapPromptView = (ExceptionalSituationPromptView) findViewById(R.id.map_prompt_view);
        mapContentLayout = (LinearLayout) findViewById(R.id.map_content_ll);
        mapContentLayout.setVisibility(View.VISIBLE);
        promptView.attachPromptView(true);
        mapPromptView.attachPromptView(true);
        webView = (WebViewEx) findViewById(R.id.class_map_web_view);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        categoryTreeView = (ClassMapCategoryTreeView) findViewById(R.id.map_catalog_list_view);
        categoryTreeView.setOnTreeItemClickListener(this);
        bookVersionText = (TextView) findViewById(R.id.tv_book_version);
        bookVersionText.setText(studentName);

        knowledgeRadioGroup = (RadioGroup) findViewById(R.id.rg_knowledge);
        ((RadioButton) knowledgeRadioGroup.getChildAt(0)).setChecked(true);
        knowledgeRadioGroup.setOnCheckedChangeListener(this);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        mustRadio = (RadioButton) findViewById(R.id.rb_must);
        improveRadio = (RadioButton) findViewById(R.id.rb_improve);
        difficultRadio = (RadioButton) findViewById(R.id.rb_difficult);
        // All tabs start disabled and are enabled only by updateExaminationTypes once a map
        // response lists examination types.
        tabEnabled = new boolean[]{false, false, false, false};
        tabRadios = new RadioButton[]{allRadio, mustRadio, improveRadio, difficultRadio};

        coverPointText = (TextView) findViewById(R.id.tv_cover_point);
        coverPointRatioText = (TextView) findViewById(R.id.tv_cover_point_ratio);

        // The WebView must be set up before loadBookChapters, because a fast response reaches
        // renderMapData, which calls webView.loadUrl.
        initWebView();

        // The tree gets empty data here, and real categories are set only after the chapter
        // request succeeds.
        categoryTreeView.setCategories(null, null, false, 0, 0);
        loadBookChapters();
    }

    private void readIntentExtras() {
        schoolId = getIntent().getStringExtra("schoolId");
        gradeCode = getIntent().getStringExtra("gradeCode");
        clazzId = getIntent().getStringExtra("clazzId");
        subjectCode = getIntent().getStringExtra("subjectCode");
        studentId = getIntent().getStringExtra("studentId");
        phaseCode = getIntent().getStringExtra("phaseCode");
        // section and position default to 0 and are handed to the tree as the initial selection
        // after chapters load; stage defaults to -1.
        section = getIntent().getIntExtra("section", 0);
        position = getIntent().getIntExtra("position", 0);
        bookCode = getIntent().getStringExtra("bookCode");
        unitCode = getIntent().getStringExtra("unitCode");
        studentName = getIntent().getStringExtra("studentName");
        stage = getIntent().getIntExtra("stage", -1);
        pressCode = getIntent().getStringExtra("pressCode");
    }

    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // An alpha of 0 makes the WebView background transparent, so the layout behind it shows
        // through.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.initDefaultSettings();
        webView.getSettings().setSupportZoom(false);
        // messageHandler is a field initializer, so it already exists here; the interface receives
        // it and is the route by which page actions reach handleMessage.
        webView.addJavascriptInterface(new AppZYZXInterface(mContext, messageHandler), JS_INTERFACE_NAME);
        // The chart page is loaded from the app's assets; setKnowledgeMapData is called on this
        // page through javascript: URLs.
        webView.loadUrl("file:///android_asset/echart/echarts.html");
        webView.setOnPageFinishedListener(this);
    }

    @Override
    public void pageFinished(WebView view) {
        // renderMapData may run before the page has loaded, and the script sent then can be lost;
        // replaying mapScript here redraws the map once the page is ready.
        if (mapDataSet) {
            webView.loadUrl(mapScript);
        }
        Log.i("lifangliang", "pageFinished isSetData ==" + mapDataSet);
    }

    final void loadBookChapters() {

        // If any of these five ids is missing, nothing is requested and no loading state is shown.
        if (schoolId == null || phaseCode == null || gradeCode == null
                || subjectCode == null || clazzId == null) {
            return;
        }
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getBookVersionInfo(mContext,
                schoolId, phaseCode, gradeCode, subjectCode, clazzId, pressCode, new BaseResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(Object object) {
                        promptView.hide();
                        // A non-String success object is ignored, so the loading prompt hides and
                        // the tree stays empty.
                        if (null != object && object instanceof String) {
                            try {
                                JSONObject obj = new JSONObject(object.toString());
                                // The books array sits at bookChapters.books; a missing key throws
                                // and lands in the catch, which shows the error prompt with a
                                // refresh button.
                                JSONObject chapterObj = obj.getJSONObject("bookChapters");
                                JSONArray arr = chapterObj.getJSONArray("books");
                                // The return value is unused, since parseCategories fills
                                // categoryMap and rootCategories as a side effect and those are
                                // what the tree receives.
                                parseCategories(arr.toString(), 0);
                                categoryTreeView.setCategories(categoryMap, rootCategories, false, section, position);
                                // The first map request is made at unit level, using the unitCode
                                // and bookCode that came with the intent.
                                categoryType = "unit";
                                loadAnchorMapData();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showChaptersError("没有教材章节信息");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showChaptersError(message);
                    }
                });

    }

    private void showChaptersError(String message) {
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        outContentLayout.setVisibility(View.VISIBLE);
        // The refresh button repeats the whole chapter request, which on success also requests the
        // map again.
        promptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新",
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadBookChapters();
                    }
                });
    }

    /**
     * Recursively converts a JSON array of books, units or courses into category nodes, with
     * categoryLevel rising by one per nesting depth (0 book, 1 unit, 2 course). An empty top-level
     * or nested array that reaches here shows the empty prompt and returns an empty list. A parse
     * error is printed and whatever was built so far is returned.
     */
    final List<ClassMapCategoryInfo> parseCategories(String data, int categoryLevel) {
        List<ClassMapCategoryInfo> categories = new ArrayList<ClassMapCategoryInfo>();
        try {
            JSONArray arr = new JSONArray(data);
            if (arr == null || arr.length() <= 0) {
                promptView.showWithText("没有教材章节信息", R.drawable.excepion_empty_message);
                outContentLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < arr.length(); ++i) {
                    JSONObject obj = arr.getJSONObject(i);

                    ClassMapCategoryInfo category = new ClassMapCategoryInfo();
                    category.setCode(obj.optString("code", ""));
                    category.setName(obj.optString("name", ""));
                    category.setCategoryLevel(categoryLevel);
                    // A node with a units key is treated as a book, and its code is stored in
                    // unitBookCode before its children are parsed, so each unit and course under
                    // it is tagged with that book's code.
                    if (obj.has("units")) {
                        unitBookCode = obj.optString("code", "");
                        JSONArray coursesArr = obj.getJSONArray("units");
                        if (coursesArr != null && coursesArr.length() > 0) {
                            category.setHasChild(true);
                            // Recursion only happens for a non-empty child array; empty or missing
                            // children leave hasChild at its default.
                            category.setCategories(parseCategories(obj.optString("units"), categoryLevel + 1));
                        }
                    } else if (obj.has("courses")) {
                        JSONArray coursesArr = obj.getJSONArray("courses");
                        if (coursesArr != null && coursesArr.length() > 0) {
                            category.setHasChild(true);
                            category.setCategories(parseCategories(obj.optString("courses"), categoryLevel + 1));
                        }
                    }

                    // The node receives whichever book code was stored last. For example, book B1
                    // with units U1 and U2 tags U1, U2 and B1 all with B1, and a following book B2
                    // then resets the value for its own subtree.
                    category.setBookCode(unitBookCode);

                    categories.add(category);
                    categoryMap.put(category.getCode(), category);
                    // Only top-level nodes are added to rootCategories, while every node, nested
                    // or not, goes into categoryMap.
                    if (categoryLevel == 0) {
                        rootCategories.add(category);
                    }
                }
                outContentLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * Requests map data for the current bookCode, unitCode and categoryType; these are set from
     * the intent at first and from the tapped tree node later.
     */
    final void loadAnchorMapData() {
        mapPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getMappingInfo(getContext(),
                schoolId, gradeCode, clazzId,
                subjectCode, studentId, bookCode, "student",
                categoryType, unitCode, true, stage, pressCode,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        mapPromptView.hide();
                        // A success object that is not a String leaves the map unchanged after the
                        // loading prompt is hidden.
                        if (null != object && object instanceof String) {
                            parseMapData(object.toString());
                            // This runs even when parseMapData returned early on empty data or
                            // failed, so the page still receives a script built from whatever the
                            // fields then hold.
                            renderMapData();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showMapError(message);
                    }
                });
    }

    private void showMapError(String message) {
        mapPromptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        // The map area is hidden so only the prompt shows, and its refresh button repeats the map
        // request with the same parameters.
        mapContentLayout.setVisibility(View.GONE);
        mapPromptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新",
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadAnchorMapData();
                    }
                });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ',' || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                // Each Java char is one UTF-16 unit, so a char outside the basic plane arrives as
                // two escaped surrogates that JavaScript joins back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    final void renderMapData() {
        // The arguments are the mapping data, the student count, the weakness path given twice,
        // and 1; the filtered tabs instead pass topic ids, an empty string and 0.
        mapScript = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                escapeJsString(anchorMappingData), studentTotalCount, escapeJsString(weaknessPath),
                escapeJsString(weaknessPath), 1);
        // The flag is set before loading, so if the page is not ready yet, pageFinished replays
        // this same script.
        mapDataSet = true;
        Log.i("lifangliang", " setMapData ++++++++");
        webView.loadUrl(mapScript);
    }

    private void parseMapData(String jsonObject) {

        try {
            JSONObject mapObj = new JSONObject(jsonObject);
            // getString throws when the key is absent, which sends the whole response to the catch
            // and its error prompt.
            anchorMappingData = mapObj.getString("anchorMappingData");
            // An empty string or an empty JSON array counts as no data; the early return leaves
            // the counts, tab state and weaknessPath from the previous response untouched.
            if (anchorMappingData == null || anchorMappingData.equals("") || anchorMappingData.equals("[]")) {
                mapContentLayout.setVisibility(View.GONE);
                coverPointText.setText(null);
                coverPointRatioText.setText(null);
                mapPromptView.showWithText("暂无图谱数据", R.drawable.excepion_empty_message);
                return;
            }
            // These counts feed the first tab's progress display and the student count passed to
            // the page; a missing key throws into the catch.
            coverdMastery = mapObj.getDouble("coverdAnchorPointMastery");
            studentTotalCount = mapObj.getInt("studentTotalCount");
            totalAnchorPoint = mapObj.getInt("totalAnchorPoint");
            masterAnchorPoint = mapObj.getInt("masterAnchorPoint");
            examinationTypeJson = mapObj.getJSONArray("examinationTypeList");
            JSONArray anchorRouteData = mapObj.getJSONArray("anchorRouteData");
            // Only the first route entry is read. If the array is empty, weaknessPath is reset to
            // "".
            weaknessPath = "";
            if (anchorRouteData != null && anchorRouteData.length() > 0) {
                JSONObject obj = (JSONObject) anchorRouteData.get(0);
                weaknessPath = obj.getString("weaknessPath");
            }

            // The same response text is parsed a second time, with Gson, into typed lists for the
            // tab logic, while the counts above come from org.json.
            Gson gson = new Gson();
            classMapInfo = gson.fromJson(jsonObject, ClassMapInfo.class);

            if (classMapInfo == null) {
                mapContentLayout.setVisibility(View.GONE);
            } else {
                mapContentLayout.setVisibility(View.VISIBLE);
                anchorMappingList = classMapInfo.getAnchorMappingData();
                examinationTypeList = classMapInfo.getExaminationTypeList();

                // 更新掌握知识点布局
                showProgress(masterAnchorPoint, totalAnchorPoint,
                        coverdMastery);

                // 更新课标、提高、难点题型
                if (anchorMappingList == null
                        || anchorMappingList.size() == 0
                        || examinationTypeList == null
                        || examinationTypeList.size() == 0) {
                    // With no anchors or no examination types, all four tabs are hidden, including
                    // the first one.
                    for (int i = 0; i < 4; i++) {
                        tabRadios[i].setVisibility(View.GONE);
                    }
                } else {
                    updateExaminationTypes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            coverPointText.setText(null);
            coverPointRatioText.setText(null);
            showMapError("暂无图谱数据");
        }
    }

    /**
     * Enables tab 0 and each tab whose examination type code appears in the list, recording that
     * type's position in the list. Unrecognized codes enable nothing but still advance the
     * position. For example, the list [raise, definite] gives improveIndex 0 and mustIndex 1, so
     * the must tab later reads examinationTypeJson at position 1. If a code repeats, its last
     * position wins.
     */
    private void updateExaminationTypes() {
        tabEnabled[0] = true;
        int index = 0;
        for (ClassMapInfo.ExaminationTypeListBean examinationTypeListBean : examinationTypeList) {
            switch (examinationTypeListBean.getExaminationTypeCode()) {
                case "definite":
                    tabEnabled[1] = true;
                    mustIndex = index;
                    break;
                case "raise":
                    tabEnabled[2] = true;
                    improveIndex = index;
                    break;
                case "higher":
                    tabEnabled[3] = true;
                    difficultIndex = index;
                    break;
            }
            index++;

            // Visibility is refreshed after every item from the current flags, so after the last
            // item each enabled tab is shown and each disabled one is hidden.
            for (int i = 0; i < 4; i++) {
                if (tabEnabled[i]) {
                    tabRadios[i].setVisibility(View.VISIBLE);
                } else {
                    tabRadios[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * anchorTopicIds is cleared first so a missing entry leaves it empty. If the index is out of
     * range, the selected counters keep their earlier values. Parse errors clear the ids and the
     * selected counters.
     */
    private void selectExaminationType(int index) {
        // With a single anchor point the id is used as is; with more, ids are joined by commas
        // with no trailing comma, so a, b, c become a,b,c.
        anchorTopicIds = "";
        if (examinationTypeJson == null || examinationTypeJson.length() <= index) {
            return;
        }
        try {
            JSONObject obj = (JSONObject) examinationTypeJson.get(index);
            selectedMasterPoint = obj.getInt("masterAnchorPoint");
            selectedTotalPoint = obj.getInt("totalAnchorPoint");
            selectedCoverdMastery = obj.getDouble("coverdAnchorPointMastery");

            JSONArray anchorPoints = obj.getJSONArray("anchorPoints");
            // An empty anchorPoints array keeps the counts just read but leaves the id list empty,
            // so the page receives an empty id string.
            if (anchorPoints == null || anchorPoints.length() == 0) {
                return;
            }
            int length = anchorPoints.length();
            if (length == 1) {
                JSONObject anchorObj = (JSONObject) anchorPoints.get(0);
                anchorTopicIds = anchorObj.getString("anchorTopicId");
            } else {
                for (int j = 0; j < length - 1; j++) {
                    JSONObject anchorObj = (JSONObject) anchorPoints.get(j);
                    anchorTopicIds = anchorTopicIds
                            + anchorObj.getString("anchorTopicId") + ",";
                }
                JSONObject anchorObj = (JSONObject) anchorPoints.get(length - 1);
                anchorTopicIds = anchorTopicIds
                        + anchorObj.getString("anchorTopicId");
            }
        } catch (Exception e) {
            anchorTopicIds = "";
            selectedMasterPoint = 0;
            selectedTotalPoint = 0;
            selectedCoverdMastery = 0;
        }

    }

    /**
     * Shows mastered over total with the total at 80% size, plus the coverage ratio as a percent
     * with the percent sign at 80% size. For 12 of 30, the builder holds 12/, the span covers
     * positions 3 to 5, which is 30, and flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. Flag 17 on the last
     * character is SPAN_INCLUSIVE_EXCLUSIVE. coverage is multiplied by 100 and formatted with one
     * decimal place.
     */
    private void showProgress(int masterPoint, int totalPoint,
                              double coverage) {
        SpannableStringBuilder sb = new SpannableStringBuilder(masterPoint + "/");
        int start = sb.length();
        sb.append("" + totalPoint);
        int end = sb.length();
        sb.setSpan(new RelativeSizeSpan(0.8f), start, end, 34);
        coverPointText.setText(sb);

        SpannableString ssText = new SpannableString(ArrayUtils.formatDecimal(coverage * 100, 1) + "%");
        ssText.setSpan(new RelativeSizeSpan(0.8f), ssText.length() - 1, ssText.length(), 17);
        coverPointRatioText.setText(ssText);
    }


    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Pending messages are removed and the handler cleared, so a message posted by the page
        // after teardown does not open a new screen.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (webView != null) {
            // Child views are removed before destroy to free the WebView and its page.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Handles messages from the JavaScript interface on the main thread; only
     * MSG_OPEN_STUDENT_POINT is acted on.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPEN_STUDENT_POINT:
                    Bundle bundle = msg.getData();
                    // The topic id, layer type and code are copied into fields and then passed
                    // together with the page's ids to open the single-point screen.
                    anchorTopicId = bundle.getString("anchorTopicId");
                    layerType = bundle.getString("layerType");
                    pointCode = bundle.getString("code");
                    StudentSinglePointActivity.start(mContext, schoolId, gradeCode, clazzId, subjectCode,
                            anchorTopicId, layerType, pointCode, studentId);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Handles a tree tap: takes that node's code and book code, maps its level to the request
     * category type, resets the tabs and reloads the map. Level 0 becomes book, level 1 becomes
     * unit, and any deeper level becomes chapter.
     */
    @Override
    public void onTreeItem(ClassMapCategoryInfo classMapCategoryInfo) {
        unitCode = classMapCategoryInfo.getCode();
        bookCode = classMapCategoryInfo.getBookCode();
        for (int i = 0; i < 4; i++) {
            // Every tab is disabled until the new response enables them again, so tab taps in the
            // meantime are ignored.
            tabEnabled[i] = false;
        }
        if (classMapCategoryInfo.getCategoryLevel() == 0) {
            categoryType = "book";
        } else if (classMapCategoryInfo.getCategoryLevel() == 1) {
            categoryType = "unit";
        } else {
            categoryType = "chapter";
        }
        ((RadioButton) knowledgeRadioGroup.getChildAt(0)).setChecked(true);
        // Requests tied to this context are cancelled before the new map request is made.
        ServiceLocator.getInstance().getHomeworkManager().cancelRequests(mContext);
        loadAnchorMapData();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The first tab restores the overall counts and the weakness-path view from the last full
        // response, with no new request made.
        if (i == R.id.rb_all) {
            // 更新掌握知识点布局
            showProgress(masterAnchorPoint, totalAnchorPoint,
                    coverdMastery);
            mapScript = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingData), studentTotalCount, escapeJsString(weaknessPath),
                    escapeJsString(weaknessPath), 1);
            webView.loadUrl(mapScript);
        } else if (i == R.id.rb_must) {

            // A disabled tab returns right away, leaving both the progress text and the map as
            // they were.
            if (!tabEnabled[1]) {
                return;
            }
            // This recomputes anchorTopicIds and the selected counters from examinationTypeJson at
            // the stored position before they are displayed.
            selectExaminationType(mustIndex);

            showProgress(selectedMasterPoint, selectedTotalPoint,
                    selectedCoverdMastery);

            mapScript = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingData), studentTotalCount, escapeJsString(anchorTopicIds), "", 0);
            webView.loadUrl(mapScript);


        } else if (i == R.id.rb_improve) {

            if (!tabEnabled[2]) {
                return;
            }
            // 选中某个题型
            selectExaminationType(improveIndex);

            // 更新掌握知识点布局
            showProgress(selectedMasterPoint, selectedTotalPoint,
                    selectedCoverdMastery);

            mapScript = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingData), studentTotalCount, escapeJsString(anchorTopicIds), "", 0);
            webView.loadUrl(mapScript);


        } else if (i == R.id.rb_difficult) {

            if (!tabEnabled[3]) {
                return;
            }
            // 选中某个题型
            selectExaminationType(difficultIndex);

            // 更新掌握知识点布局
            showProgress(selectedMasterPoint, selectedTotalPoint,
                    selectedCoverdMastery);

            mapScript = String.format("javascript:setKnowledgeMapData('%s','%d','%s','%s','%d');",
                    escapeJsString(anchorMappingData), studentTotalCount, escapeJsString(anchorTopicIds), "", 0);
            webView.loadUrl(mapScript);

        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back button is handled; it closes the activity.
        if (viewId == R.id.btn_back) {
            finish();
        }
    }
}
