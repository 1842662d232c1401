/*
 * Shows students' answers to one subjective question of a homework, one student per page in a
 * vertical pager with a vertical tab strip of names. start passes the homework, class, topic pack
 * and topic ids. loadData reads them, draws any page cached under the topic id, then always
 * requests fresh answers, whose result goes to SubjectiveAnswersListener. showPage fills the pager
 * when the page has answer details and otherwise switches to an empty-state layout.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.SubjectiveAnswerAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.SubjectivePage;
import com.iflytek.elpmobile.marktool.ui.online.homework.view.VertialPagerSlidingTabStrip;
import com.iflytek.elpmobile.marktool.ui.online.homework.view.VerticalViewPager;

/**
 * 主观题答案界面
 */
public class SubjectiveAnswersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getClassName.
     */
    static String className = "online.homework.SubjectiveAnswersActivity";
    static String changeStudentNumEvent = "subjetiveAnswer_changeStudentNum";

    private LinearLayout backButton;
    private TextView titleView;
    private LinearLayout noneListLayout;
    /**
     * The topic id is also the cache key for the answer page.
     */
    String topicId;
    private String homeworkId;
    private String classId;
    private String topicPackId;
    private VertialPagerSlidingTabStrip studentTabStrip;
    private VerticalViewPager answerPager;
    private SubjectiveAnswerAdapter answerAdapter;

    LoadingDialog loadingDialog;
    CacheManager cacheManager;

    public static void start(Context context, String homeworkId, String classId, String topicPackId, String topicId){
        Intent intent = new Intent(context, SubjectiveAnswersActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("classId", classId);
        intent.putExtra("topicPackId", topicPackId);
        intent.putExtra("topicId", topicId);

        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subjective_answers);

        bindViews();
        loadData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void bindViews(){
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        studentTabStrip = (VertialPagerSlidingTabStrip) findViewById(R.id.psts_student_name);
        answerPager = (VerticalViewPager) findViewById(R.id.vp_homework_answer);
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);

        // The tab style is fixed here before any pager is linked. Text size and indicator height
        // come from dimension resources, a height of 0 removes the underline, and normal and
        // selected tabs get separate backgrounds.
        studentTabStrip.setTextColorResource(R.color.subject_color);
        studentTabStrip.setSelectedTextColorResource(R.color.white);
        studentTabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px36));
        studentTabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.px5));
        studentTabStrip.setUnderlineHeight(0);
        studentTabStrip.setTabBackground(R.drawable.bg_check_homework_tab);
        studentTabStrip.setSelectedTabBackground(R.drawable.bg_check_homework_selected_tab);
    }

    private void loadData(){
        homeworkId = getIntent().getStringExtra("homeworkId");
        classId = getIntent().getStringExtra("classId");
        topicPackId = getIntent().getStringExtra("topicPackId");
        topicId = getIntent().getStringExtra("topicId");

        titleView.setText(R.string.activity_subjective_answers_title);

        // Created once and reused by every showPage call.
        answerAdapter = new SubjectiveAnswerAdapter(mContext);

        if(cacheManager == null){
            cacheManager = CacheManager.getInstance();
        }

        // A cache hit shows answers before the network answers; a miss leaves the pager empty
        // until then.
        SubjectivePage page = (SubjectivePage)cacheManager.getCache(CacheType.SubjectivePage, topicId);
        if(page != null){
            showPage(page);
        }

        // Requested even after a cache hit, so cached answers are always followed by a fresh load.
        requestAnswers();
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);

        bindTabListener();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if(v.getId() == backButton.getId()){
            finish();
        }
    }

    /**
     * 获取答案
     */
    final void requestAnswers(){
        // Skipped without any dialog when there is no login result or the token is empty.
        if(GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if(StringUtils.isEmpty(token)){
                return;
            }

            // A new dialog is made only when none is showing, so repeated requests share the
            // visible one.
            if(loadingDialog == null || !loadingDialog.isShowing()){
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.activity_subjective_answers_is_loading), false);
            }
            // All four ids and the token are sent with the request.
            AppContext.getInstance().getNetworkManager().getSubjectiveAnswers(homeworkId, classId, topicPackId, topicId, token, new SubjectiveAnswersListener(this));
        }
    }

    private void showPage(SubjectivePage page){
        // A null list and an empty list both lead to the empty state: three details give three
        // pages, while zero gives the empty layout.
        if(page.getHwDetails() != null && page.getHwDetails().size() > 0) {
            answerAdapter.setData(page.getHwDetails());

            // The pager gets its adapter before the strip is linked, so the strip is bound to a
            // pager that already holds the answer pages.
            answerPager.setAdapter(answerAdapter);
            studentTabStrip.setViewPager(answerPager);
            showEmptyState(false);
        }else{
            showEmptyState(true);
        }
    }

    protected void showEmptyState(boolean isShow) {
        // The icon is set on every call, whether the empty layout is about to be shown or hidden.
        ImageView img = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);

        //try catch处理OOM异常问题
        try{
            // If decoding the image runs out of memory, the error is caught and the icon stays as
            // it was, but the visibility switch below still runs.
            img.setImageResource(R.drawable.no_topics_basket);
        }catch (OutOfMemoryError e){

        }

        // The empty layout and the tab strip with its pager are never visible at the same time.
        if (isShow) {
            noneListLayout.setVisibility(View.VISIBLE);

            studentTabStrip.setVisibility(View.GONE);
            answerPager.setVisibility(View.GONE);
        } else {
            noneListLayout.setVisibility(View.GONE);

            studentTabStrip.setVisibility(View.VISIBLE);
            answerPager.setVisibility(View.VISIBLE);
        }
    }

    private void bindTabListener(){
        // Every callback is empty, so page and tab events cause no action here.
        studentTabStrip.setOnPageChangeListener(new VertialPagerSlidingTabStrip.OnVTPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onTabClicked(int position) {

            }
        });
    }
}
