/*
 * Shows a teacher's knowledge map for one selected grade, class, subject and book version, with a
 * class tab and a student tab hosted in a FragmentTabHost. Startup loads the teacher info (from
 * cache or network) and the grade tree, then parseGradeData, resolveSelectedIds and
 * loadClassDemoFlag run in that order and finish by adding the tabs. Dropdown changes go through
 * itemIndex to loadClassKnowledge, which pushes the new ids into fragments that already exist.
 * Stage clicks change step and pass it on through refreshFragments. The selection indices, the
 * derived id strings, step and the reused fragmentArgs bundle are shared by all of these paths.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.callback.TopicCallback;
import com.iflytek.homework.model.BookInfo;
import com.iflytek.homework.model.MapGradeInfo;
import com.iflytek.homework.ui.fragments.ClassKnowledgeMapFragment;
import com.iflytek.homework.ui.fragments.StudentKnowledgeMapFragment;
import com.iflytek.homework.ui.widget.pop.MapDropDownTextView;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 知识图谱界面
 */

public class KnowledgeMapActivity extends BaseFragmentActivity implements View.OnClickListener, TopicCallback, MapDropDownTextView.OnClickItemIndexListener {

    private LinearLayout backButton;
    private ImageView arrangeHomeworkButton;

    private TextView classMapTab;
    private TextView studentMapTab;
    private LinearLayout progressViewLayout;
    private MapDropDownTextView gradeDropDown;
    private LinearLayout stepLayout;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private LinearLayout tabLayout;
    private View bgAlphaView;

    ExceptionalSituationPromptView promptView;
    FragmentTabHost tabHost;
    private static final String CLASS_TAB_TAG="class_knowledge_map";
    private static final String STUDENT_TAB_TAG="student_knowledge_map";
    /**
     * 60*60*24 = 86400 seconds, one day, passed to the cache lookup in loadTeacherInfo as the
     * freshness limit.
     */
    private final int CACHE_EXPIRE_SECONDS=60*60*24;

    private boolean isStudentTab=false;//是否学生掌握情况tab页

    private MapGradeInfo gradeInfo;
    /**
     * These four lists form a chain: each grade holds class-subjects, each class-subject holds
     * subject-book-versions, and each of those holds book versions. The four indices below pick
     * one entry at each level and all start at 0, so the first entry of every level is the
     * default.
     */
    private List<MapGradeInfo.GradeClazzSubjectInfoBean> gradeClazzSubjects =new ArrayList<>();
    private List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean> clazzSubjects=new ArrayList<>();
    private List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean> subjectBookVersions=new ArrayList<>();
    private List<BookInfo> bookInfos=new ArrayList<>();
    private int subjectBookVersionIndex =0;
    private int gradeIndex =0;
    private int clazzSubjectIndex=0;
    private int bookVersionIndex=0;

    /**
     * Derived by resolveSelectedIds from the lists and indices. They stay null until the first
     * resolve, and they are copied into fragmentArgs and into fragment calls.
     */
    String schoolId;
    String phaseCode;
    String gradeCode;
    String subjectCode;
    String clazzId;
    String pressCode;

    /**
     * One bundle reused for every addTab. putFragmentArgs refills it before each use, so a new
     * fragment gets the ids current at that moment.
     */
    private Bundle fragmentArgs=new Bundle();
    TeacherInitInfo teacherInitInfo=null;
    /**
     * Set by setDemoMode and by the stage clicks, and sent to the fragments as "stage".
     */
    int step=0;//当前阶段（0：关闭；1~3：所选阶段）


    /**
     * A null context starts nothing.
     */
    public static void start(Context context){
        if(null!=context){
            Intent intent=new Intent(context,KnowledgeMapActivity.class);
            context.startActivity(intent);
        }

    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // initViews must run before the loaders, because loadGradeData uses promptView and tabHost
        // right away.
        View contentView= LayoutInflater.from(KnowledgeMapActivity.this).inflate(R.layout.activity_knowledge_map,null);
        setContentView(contentView);
        initViews();
        bindListeners();
        loadTeacherInfo();
        loadGradeData();
    }

    /**
     * tabHost.setup has to run before any addTab. The built-in tab widget is hidden because
     * classMapTab and studentMapTab do the switching. showClassTab makes the header match the
     * initial isStudentTab=false.
     */
    private void initViews(){
        promptView=(ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        arrangeHomeworkButton=(ImageView)findViewById(R.id.btn_arrange_homework);
        classMapTab=(TextView)findViewById(R.id.tv_class_map);
        studentMapTab=(TextView)findViewById(R.id.tv_student_map);
        backButton=(LinearLayout)findViewById(R.id.btn_back);
        progressViewLayout=(LinearLayout)findViewById(R.id.ll_progress_view);
        gradeDropDown=(MapDropDownTextView) findViewById(R.id.sp_popup);

        stepOneText=(TextView)findViewById(R.id.txt_step_1);
        stepTwoText=(TextView)findViewById(R.id.txt_step_2);
        stepThreeText=(TextView)findViewById(R.id.txt_step_3);
        stepLayout=(LinearLayout)findViewById(R.id.layout_step);
        tabLayout=(LinearLayout)findViewById(R.id.layout_tab);
        stepOneText.setOnClickListener(this);
        stepTwoText.setOnClickListener(this);
        stepThreeText.setOnClickListener(this);
        bgAlphaView=findViewById(R.id.bg_alph);
        gradeDropDown.setOnClickItemIndexListener(this);
        bgAlphaView = findViewById(R.id.bg_alph);
        gradeDropDown.setOnClickItemIndexListener(this);
        tabHost=(FragmentTabHost)findViewById(R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);
        showClassTab();

    }

    private void bindListeners(){
        arrangeHomeworkButton.setOnClickListener(this);
        gradeDropDown.setOnClickItemIndexListener(this);
        classMapTab.setOnClickListener(this);
        studentMapTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        progressViewLayout.setOnClickListener(this);
    }

    /**
     * Only runs when someone is logged in. The cache is keyed by user id. On a cache miss the
     * parsed response is cached. A parse error leaves teacherInitInfo null, so
     * the arrange-homework button does nothing until the info loads.
     */
    private void loadTeacherInfo(){
        if(null!=GlobalVariables.getLoginResult()){
            CacheType cacheType= CacheTypeFactory.create(HomeCacheType.teacherInitInfoType,"TeacherInitInfo");
            // A non-null cached object is used as is. Null falls through to the network request
            // below.
            teacherInitInfo=(TeacherInitInfo)CacheManager.getInstance().getIfFresh(GlobalVariables.getLoginResult().getUser().getId(),cacheType,CACHE_EXPIRE_SECONDS);
            if(null!=teacherInitInfo){
                GlobalVariables.setTeacherInfo(teacherInitInfo);
            } else {
                ServiceLocator.getInstance().getHomeworkManager().getTeacherInitInfo(GlobalVariables.isSubjectLeader(), new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object o) {
                        Gson gson=new Gson();
                        try{
                            // A response that is not a String throws here and is caught below,
                            // which leaves teacherInfo unset.
                            String jsonStr=(String)o;
                            CacheType cacheType= CacheTypeFactory.create(HomeCacheType.teacherInitInfoType,"TeacherInitInfo");
                            teacherInitInfo=gson.fromJson(jsonStr,TeacherInitInfo.class);
                            // Saved under the same user id and cache type as the lookup, so the
                            // next open within a day can hit the cache.
                            CacheManager.getInstance().saveWithKey(GlobalVariables.getLoginResult().getUser().getId(),teacherInitInfo,cacheType);
                            GlobalVariables.setTeacherInfo(teacherInitInfo);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
            }
        }
    }

    /**
     * Fills the arguments first, because each fragment receives the bundle when its tab is added.
     * The class tab goes in first so it sits at index 0 and the student tab at index 1, matching
     * setCurrentTab(0) and setCurrentTab(1) in onClick.
     */
    final void addTabs(){
        putFragmentArgs();

        Fragment classFragment=getSupportFragmentManager().findFragmentByTag(CLASS_TAB_TAG);
        if(null==classFragment){
            tabHost.addTab(tabHost.newTabSpec(CLASS_TAB_TAG).setIndicator(CLASS_TAB_TAG),ClassKnowledgeMapFragment.class,fragmentArgs);
        }

        Fragment studentFragment=getSupportFragmentManager().findFragmentByTag(STUDENT_TAB_TAG);
        // The extra tab-count check stops a second student tab being added when addTabs runs again
        // after a later load.
        if(null==studentFragment && tabHost.getTabWidget().getTabCount()<2){
            tabHost.addTab(tabHost.newTabSpec(STUDENT_TAB_TAG).setIndicator(STUDENT_TAB_TAG),StudentKnowledgeMapFragment.class,fragmentArgs);
        }
    }

    /**
     * Null ids are stored as null values under these keys. "stage" carries step, where 0 means the
     * stage bar is closed.
     */
    private void putFragmentArgs(){
        fragmentArgs.putString("schoolId",schoolId);
        fragmentArgs.putString("phaseCode",phaseCode);
        fragmentArgs.putString("gradeCode",gradeCode);
        fragmentArgs.putString("subjectCode",subjectCode);
        fragmentArgs.putString("clazzId",clazzId);
        fragmentArgs.putString("pressCode",pressCode);
        fragmentArgs.putInt("stage",step);
    }

    /**
     * Walks the chain with the current indices and returns at the first null or empty level,
     * leaving the ids of deeper levels as they were. For example, with gradeIndex 1 and a grade
     * that has no class-subjects, only gradeCode changes. The indices are used as given, with no
     * bounds check.
     */
    final void resolveSelectedIds(){
        if(null== gradeClazzSubjects || gradeClazzSubjects.size()==0){
            return;
        }        
        gradeCode= gradeClazzSubjects.get(gradeIndex).getGrade().getGradeCode();
        clazzSubjects = gradeClazzSubjects.get(gradeIndex).getClazzSubjects();
        if(null==clazzSubjects || clazzSubjects.size()==0){
            return;
        }
        schoolId=clazzSubjects.get(clazzSubjectIndex).getClazz().getSchool().getId();
        phaseCode=clazzSubjects.get(clazzSubjectIndex).getClazz().getSchool().getPhase().getCode();
        clazzId=clazzSubjects.get(clazzSubjectIndex).getClazz().getId();
        subjectBookVersions=clazzSubjects.get(clazzSubjectIndex).getSubjectBookVersion();
        if(null==subjectBookVersions || subjectBookVersions.size()==0){
            return;
        }
        // subjectCode changes only when the selected entry has a subject object.
        if(null!=subjectBookVersions.get(subjectBookVersionIndex).getSubject()){
            subjectCode=subjectBookVersions.get(subjectBookVersionIndex).getSubject().getCode();
        }
        bookInfos=subjectBookVersions.get(subjectBookVersionIndex).getBookVersionCodes();

        if(null==bookInfos || bookInfos.size()==0){
            return;
        }
        pressCode=bookInfos.get(bookVersionIndex).getCode();

    }

    final void loadGradeData(){
        // The loading prompt stays up on success and is hidden only by loadClassDemoFlag, or
        // replaced by an empty or error prompt.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getTeachingAnchorInfo(this, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                // Made visible before parsing, because parseGradeData hides it again on empty or
                // bad data.
                tabHost.setVisibility(View.VISIBLE);
                if(null==o || !(o instanceof String)){

                } else {
                    parseGradeData(o.toString());
                    resolveSelectedIds();
                    // A non-empty clazzId means a full selection resolved, so the demo check runs
                    // and then adds the tabs. Grade data without a class shows the empty-data
                    // prompt instead.
                    if(!TextUtils.isEmpty(clazzId)){
                        loadClassDemoFlag();
                    } else if(null!=gradeClazzSubjects && gradeClazzSubjects.size()>0){
                        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
                        promptView.showWithText("暂无班级学科数据",R.drawable.excepion_empty_message);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                tabHost.setVisibility(View.GONE);
                // The refresh button reruns the whole load from the start.
                promptView.showWithButtonListener(KnowledgeMapActivity.this.getResources().getString(R.string.str_network_error), R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadGradeData();
                    }
                });
            }
        });
    }

    /**
     * Both outcomes hide the prompt and call addTabs after setting step, so the tabs' arguments
     * carry the right stage. If the "isDemo" key is missing or the body fails to parse, step keeps
     * its current value. A failed request forces non-demo mode, with step 0.
     */
    final void loadClassDemoFlag(){
        ServiceLocator.getInstance().getHomeworkManager().isDemo(this,clazzId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                promptView.hide();
                try{
                    JSONObject jsonObject=new JSONObject(o.toString());
                    if(jsonObject.has("isDemo")){
                        setDemoMode(jsonObject.getBoolean("isDemo"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                addTabs();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                promptView.hide();
                setDemoMode(false);
                addTabs();
            }
        });
    }

    /**
     * Runs after a dropdown change. It repeats the demo check from loadClassDemoFlag, then hands
     * the newly resolved ids and step to fragments that already exist: the class fragment through
     * loadData and the student fragment through updateQuery. If the request fails, step stays at
     * the 0 that itemIndex set before calling.
     */
    private void loadClassKnowledge(){
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().isDemo(this,clazzId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                promptView.hide();
                try{
                    JSONObject jsonObject=new JSONObject(o.toString());
                    if(jsonObject.has("isDemo")){
                        setDemoMode(jsonObject.getBoolean("isDemo"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Adds any tab still missing, such as when the first load ended without a class,
                // before looking the fragments up by tag.
                addTabs();
                Fragment classFragment=getSupportFragmentManager().findFragmentByTag(CLASS_TAB_TAG);
                if(null!=classFragment && classFragment instanceof ClassKnowledgeMapFragment){
                    ((ClassKnowledgeMapFragment) classFragment).loadData(schoolId,phaseCode,gradeCode,subjectCode,clazzId,pressCode,step);
                }
                Fragment studentFragment=getSupportFragmentManager().findFragmentByTag(STUDENT_TAB_TAG);
                if(null!=studentFragment && studentFragment instanceof  StudentKnowledgeMapFragment){
                    ((StudentKnowledgeMapFragment) studentFragment).updateQuery(schoolId,phaseCode,gradeCode,subjectCode,clazzId,pressCode,step);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                promptView.hide();
                addTabs();
                Fragment classFragment=getSupportFragmentManager().findFragmentByTag(CLASS_TAB_TAG);
                if(null!=classFragment && classFragment instanceof ClassKnowledgeMapFragment){
                    ((ClassKnowledgeMapFragment) classFragment).loadData(schoolId,phaseCode,gradeCode,subjectCode,clazzId,pressCode,step);
                }
                Fragment studentFragment=getSupportFragmentManager().findFragmentByTag(STUDENT_TAB_TAG);
                if(null!=studentFragment && studentFragment instanceof  StudentKnowledgeMapFragment){
                    ((StudentKnowledgeMapFragment) studentFragment).updateQuery(schoolId,phaseCode,gradeCode,subjectCode,clazzId,pressCode,step);
                }
            }
        });
    }

    private void parseGradeData(String jsonStr){
        try {
            Type resultType = new TypeToken<MapGradeInfo>(){}.getType();
            Gson gson=new Gson();
            // Gson returns null for empty input, which leads to the empty-data prompt below.
            gradeInfo = gson.fromJson(jsonStr,resultType);
            if(null==gradeInfo){

                tabHost.setVisibility(View.GONE);
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
                promptView.showWithText("暂无班级学科数据",R.drawable.excepion_empty_message);
                return;
            }
            gradeClazzSubjects = gradeInfo.getGradeClazzSubjectInfo();
            // A non-empty list fills the dropdown and shows the tab header and progress row. An
            // empty or null list clears the dropdown text and shows the empty-data prompt.
            if(null!= gradeClazzSubjects && gradeClazzSubjects.size()>0){
                gradeDropDown.setData(gradeClazzSubjects,this);
                tabLayout.setVisibility(View.VISIBLE);
                progressViewLayout.setVisibility(View.VISIBLE);
            } else {
                gradeDropDown.setText(null);
                tabHost.setVisibility(View.GONE);
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
                promptView.showWithText("暂无班级学科数据",R.drawable.excepion_empty_message);
                return;
            }
        } catch (Exception e){
            // A parse failure shows the same retry prompt as a network failure.
            e.printStackTrace();
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
            tabHost.setVisibility(View.GONE);
            promptView.showWithButtonListener(KnowledgeMapActivity.this.getResources().getString(R.string.str_network_error), R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    loadGradeData();
                }
            });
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

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        if(v.getId()==R.id.btn_back){
            finish();
        }else if(v.getId()==R.id.tv_class_map){
            // Clicking the tab already shown returns early. Otherwise the header is restyled, the
            // flag flipped, the tab added if its fragment is not found by tag, and the host
            // switched to that tab's index.
            if(!isStudentTab){
                return;
            } else {
                showClassTab();
                isStudentTab=false;
                Fragment classView=getSupportFragmentManager().findFragmentByTag(CLASS_TAB_TAG);
                if(null==classView){
                    putFragmentArgs();
                    tabHost.addTab(tabHost.newTabSpec(CLASS_TAB_TAG).setIndicator(CLASS_TAB_TAG),ClassKnowledgeMapFragment.class,fragmentArgs);
                }
                tabHost.setCurrentTab(0);
            }
        }else if(v.getId()==R.id.tv_student_map){
            if(isStudentTab){
                return;
            } else {
                showStudentTab();
                isStudentTab=true;
                Fragment studentFragment=getSupportFragmentManager().findFragmentByTag(STUDENT_TAB_TAG);
                if(null==studentFragment){
                    putFragmentArgs();
                    tabHost.addTab(tabHost.newTabSpec(STUDENT_TAB_TAG).setIndicator(STUDENT_TAB_TAG),StudentKnowledgeMapFragment.class,fragmentArgs);
                }
                tabHost.setCurrentTab(1);
            }
        }else if(v.getId()==R.id.ll_progress_view){
            // On the class tab this opens the class progress screen for the current clazzId,
            // subjectCode and step. On the student tab the student fragment handles it through
            // openProgress.
            if(!isStudentTab){
                ClassProgressViewActivity.start(KnowledgeMapActivity.this,clazzId,subjectCode,step);
            } else {
                Fragment studentFragment=getSupportFragmentManager().findFragmentByTag(STUDENT_TAB_TAG);
                if(null!=studentFragment && studentFragment instanceof  StudentKnowledgeMapFragment){
                    ((StudentKnowledgeMapFragment) studentFragment).openProgress();
                }
            }
        }else if(v.getId()==R.id.btn_arrange_homework){
            // Does nothing until the teacher info has loaded with a URL.
            if(null!=teacherInitInfo && null!=teacherInitInfo.getNeedParamsAssignmentUrl()) {
                // Plain string concatenation, so an unresolved id appears as the text "null".
                // homeworkId is always left empty, giving for example
                // base?bookVersion=P&phaseCode=...&classId=C&homeworkId=.
                String url=teacherInitInfo.getNeedParamsAssignmentUrl()+"?bookVersion="+pressCode+"&phaseCode="+phaseCode+"&subjectCode="+subjectCode+"&classId="+clazzId+"&homeworkId=";
                PlugActivator.getInstance().openWebPage(this,url,"个性化作业",true);

            }

        } else if(v.getId() == R.id.txt_step_1){
            // Re-clicking the current stage returns early, so the fragments are not asked to
            // reload.
            if(step==1) return;
            step=1;
            updateStepStyle(step);
            refreshFragments();

        } else if(v.getId() == R.id.txt_step_2){
            if(step==2) return;
            step=2;
            updateStepStyle(step);
            refreshFragments();

        } else if(v.getId() == R.id.txt_step_3){
            if(step==3) return;
            step=3;
            updateStepStyle(step);
            refreshFragments();

        }
    }

    /**
     * The chosen stage gets the green point and white text, and the other two get the white point
     * and dark text. Any other value, including 0, changes nothing, so the hidden bar keeps its
     * last style.
     */
    private void updateStepStyle(int step){
        switch (step){
            case 1:{
                stepOneText.setBackgroundResource(R.drawable.icon_green_point);
                stepOneText.setTextColor(getResources().getColor(R.color.white));
                stepTwoText.setBackgroundResource(R.drawable.icon_white_point);
                stepTwoText.setTextColor(getResources().getColor(R.color.color_212426));
                stepThreeText.setBackgroundResource(R.drawable.icon_white_point);
                stepThreeText.setTextColor(getResources().getColor(R.color.color_212426));
                break;
            }
            case 2:{
                stepOneText.setBackgroundResource(R.drawable.icon_white_point);
                stepOneText.setTextColor(getResources().getColor(R.color.color_212426));
                stepTwoText.setBackgroundResource(R.drawable.icon_green_point);
                stepTwoText.setTextColor(getResources().getColor(R.color.white));
                stepThreeText.setBackgroundResource(R.drawable.icon_white_point);
                stepThreeText.setTextColor(getResources().getColor(R.color.color_212426));
                break;
            }
            case 3:{
                stepOneText.setBackgroundResource(R.drawable.icon_white_point);
                stepOneText.setTextColor(getResources().getColor(R.color.color_212426));
                stepTwoText.setBackgroundResource(R.drawable.icon_white_point);
                stepTwoText.setTextColor(getResources().getColor(R.color.color_212426));
                stepThreeText.setBackgroundResource(R.drawable.icon_green_point);
                stepThreeText.setTextColor(getResources().getColor(R.color.white));
                break;
            }

        }
    }

    /**
     * The arrange-homework button is shown only on the class tab, and the selected tab gets the
     * filled rounded background.
     */
    private void showClassTab(){
        arrangeHomeworkButton.setVisibility(View.VISIBLE);
        classMapTab.setTextColor(Color.parseColor("#ffffff"));
        studentMapTab.setTextColor(Color.parseColor("#212426"));
        classMapTab.setBackgroundResource(R.drawable.bg_appeal_title_shape_left_h);
        studentMapTab.setBackgroundColor(0);
    }
    private void showStudentTab(){
        arrangeHomeworkButton.setVisibility(View.GONE);
        classMapTab.setTextColor(Color.parseColor("#212426"));
        studentMapTab.setTextColor(Color.parseColor("#ffffff"));
        classMapTab.setBackgroundResource(0);
        studentMapTab.setBackgroundResource(R.drawable.bg_appeal_title_shape_right_h);
    }

    /**
     * Demo mode shows the stage bar and starts at stage 1. Non-demo hides it and sets step to 0.
     * Callers run this before putFragmentArgs or addTabs so the stage they pass is current.
     */
    public void setDemoMode(boolean isDemo){
        if(isDemo){
            step=1;
            stepLayout.setVisibility(View.VISIBLE);
            updateStepStyle(step);
        } else {
            step=0;
            stepLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemIndex(int index,int zIndex,int cIndex,int bIndex) {
        if(this.gradeIndex==index && this.clazzSubjectIndex==zIndex && this.subjectBookVersionIndex==cIndex && this.bookVersionIndex==bIndex){
            return;
        }
        setDemoMode(false);
        this.gradeIndex =index;
        this.clazzSubjectIndex=zIndex;
        this.subjectBookVersionIndex =cIndex;
        this.bookVersionIndex=bIndex;
        resolveSelectedIds();
        loadClassKnowledge();
    }

    /**
     * Refills the bundle so fragments created later start at the new stage, and passes the stage
     * to fragments that already exist.
     */
    private void refreshFragments(){
        putFragmentArgs();
        Fragment classFragment=getSupportFragmentManager().findFragmentByTag(CLASS_TAB_TAG);
        if(null!=classFragment && classFragment instanceof ClassKnowledgeMapFragment) {

            ((ClassKnowledgeMapFragment) classFragment).setStage(step);
        }
        Fragment studentFragment=getSupportFragmentManager().findFragmentByTag(STUDENT_TAB_TAG);
        if(null!=studentFragment && studentFragment instanceof StudentKnowledgeMapFragment){
            ((StudentKnowledgeMapFragment) studentFragment).setStage(step);
        }

    }

    @Override
    public void onConfirm() {
        // Confirming hides bgAlphaView and cancelling shows it.
        bgAlphaView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        bgAlphaView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onMessage(Message message) {
        // 2: show the arrange-homework button, 3: hide it
        switch (message.what) {
            case 2:
                arrangeHomeworkButton.setVisibility(View.VISIBLE);
                break;
            
            case 3:
                arrangeHomeworkButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Every message, handled or not, is passed on to the base class, and that result is
        // returned.
        return super.onMessage(message);
    }
}
