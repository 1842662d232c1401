/*
 * Pages through the topics found for one knowledge point and lets the user like, adopt or unadopt,
 * report an error on, and submit them. onCreate reads the paper task, section code and knowledge
 * from the intent, binds the task to the presenter and requests the topic list. The presenter
 * answers through showContent, showError and the loading, status and toast callbacks. showContent
 * gives the pager at most ten topics. onPageSelected tracks the current topic, refreshes the like
 * icon and adopt text, and logs the page. It appends the rest of the list once the tenth page is
 * reached.
 */
package com.iflytek.ztf.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.PresenterManager;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Knowledge;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.correcterror.CorrectErrorActivity;
import com.iflytek.ztf.ui.review.ReviewTopicPresenter;
import com.iflytek.ztf.ui.review.TopicReviewPresenter;
import com.iflytek.ztf.ui.search.content.TopicSearchFragment;
import com.iflytek.ztf.ui.search.pager.TopicPagerAdapter;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchResultActivity extends MvpActivity implements ViewPager.OnPageChangeListener, TopicSearchResultContract.ITopicSearchResultView
{

    private static final String TAG = "TopicSearchResultActivity";
    private ExceptionalSituationPromptView promptView;
    TopicSearchResultPresenter presenter;
    /**
     * Topic on the selected page, set by onPageSelected; the like, error and adopt actions do
     * nothing while it is null.
     */
    Topic currentTopic;
    PaperTask paperTask;
    private TopicPagerAdapter adapter;
    private ViewPager viewPager;
    private TextView goodView;
    private TextView correctErrorView;
    private TextView adoptView;
    private TextView commitView;
    private TextView indicatorView;
    private LoadingDialog loadingDialog;
    private Toast toast;
    Knowledge knowledge;
    String sectionCode;
    /**
     * Passed to the pager adapter and sent as a string in each log report from this screen.
     */
    private int source = 4;
    /**
     * loadedTopics backs the pager and allTopics holds the full result; they differ only while
     * more than ten topics exist and the rest are not yet appended.
     */
    private List<Topic> loadedTopics = new ArrayList<>();
    private List<Topic> allTopics = new ArrayList<>();

    @NonNull
    @Override
    public MvpPresenter createPresenter()
    {
        return newPresenter();
    }

    /**
     * The keys "paper_task", "section_code" and "knowledge" must match the ones onCreate reads.
     */
    public static void start(Context context, PaperTask paperTask, Knowledge knowledge, String sectionCode)
    {
        Intent intent = new Intent();
        intent.putExtra("paper_task", paperTask);
        intent.putExtra("section_code", sectionCode);
        intent.putExtra("knowledge", knowledge);
        intent.setClass(context, TopicSearchResultActivity.class);
        context.startActivity(intent);
    }


    @NonNull
    public TopicSearchResultContract.TopicSearchResultBasePresenter newPresenter()
    {
        this.presenter = new TopicSearchResultPresenter();
        return this.presenter;
    }


    @Override
    public String getClassName()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search_result);
        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }
        paperTask = (PaperTask) intent.getSerializableExtra("paper_task");
        sectionCode = intent.getStringExtra("section_code");
        knowledge = (Knowledge) intent.getSerializableExtra("knowledge");
        // A missing task skips setup and loading; knowledge is not checked, and initHeader reads
        // its name at once.
        if (paperTask == null)
        {
            return;
        }
        initViews();
        loadTopics();
    }


    private void initViews()
    {
        initHeader();
        initBottomBar();

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        viewPager = (ViewPager) findViewById(R.id.horizon_pager);
        viewPager.addOnPageChangeListener(this);
    }

    private void initHeader()
    {
        TextView headView = (TextView) findViewById(R.id.head_title);
        headView.setText(knowledge.getName());
        indicatorView = (TextView) findViewById(R.id.head_right_indicate_tv);
        findViewById(R.id.head_left_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }


    private void initBottomBar()
    {

        // Hidden here and shown by showContent, so the bottom actions are not reachable before a
        // topic list arrives.
        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        goodView = (TextView) findViewById(R.id.img_good);
        goodView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentTopic != null)
                {
                    presenter.good(currentTopic);
                }
            }
        });
        correctErrorView = (TextView) findViewById(R.id.img_correct_error);
        correctErrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                correctError();
            }
        });

        adoptView = (TextView) findViewById(R.id.tv_adopt);
        adoptView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleAdopt();
            }
        });

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.submit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Back finishes and still passes the key to the superclass, so nothing is consumed
                // here.
                result = super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 161 with result code 162 and a non-null intent are handled. The
        // returned "topic" extra goes to the presenter together with the topic now shown. A cast
        // failure is logged instead of thrown.
        if (requestCode == 161 && resultCode == 162 && data != null)
        {
            try
            {
                Topic foundErrorTopic = (Topic) data.getSerializableExtra("topic");
                this.presenter.foundError(currentTopic, foundErrorTopic);
            }
            catch (ClassCastException e)
            {
                Logger.d("TopicSearchResultActivity", "获取纠错信息失败", e);
            }
        }
    }

    private void loadTopics()
    {
        // Same null-subject guard as the search screen; the task is bound to the presenter before
        // the list request is made.
        if (presenter != null && paperTask.getSubject() != null)
        {
            presenter.bindPaperTask(paperTask);
            presenter.getTopicList(paperTask.getSubject().getCode(), paperTask.getGrade().getCode(), sectionCode, knowledge.getCode());
        }
    }


    final void correctError()
    {
        if (currentTopic != null)
        {
            // 进入纠错界面
            ZtfLogReporter.reportCorrectErrorClick(paperTask.getPaperId(), "", currentTopic.getTopicId(), source + "");
            CorrectErrorActivity.launch(this, currentTopic, currentTopic.getTopicNum());
        }
    }

    final void toggleAdopt()
    {
        if (this.currentTopic != null)
        {
            try
            {
                // The topic's own accept flag picks the direction: an accepted topic is unadopted,
                // any other is adopted.
                Boolean accepted = Boolean.valueOf(this.currentTopic.isAccept());
                if (accepted.booleanValue())
                {
                    this.presenter.unadoptTopic(this.currentTopic);
                }
                else
                {
                    this.presenter.adoptTopic(this.currentTopic);
                }
            }
            catch (ClassCastException ex)
            {
                Logger.d("TopicSearchResultActivity", "on ClassCastException", ex);
            }

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void showContent(List<Topic> topics)
    {
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        // Example: with 25 topics, allTopics is the full list and topics 0–9 are added to
        // loadedTopics, so the pager has 10 pages. With 7 topics both fields point at the same
        // list and the pager has 7.
        if (topics.size() <= 10)
        {
            allTopics = topics;
            loadedTopics = topics;
        }
        else
        {
            allTopics = topics;
            loadedTopics.addAll(allTopics.subList(0, 10));
        }
        adapter = new TopicPagerAdapter(getContext(), getSupportFragmentManager(), source, loadedTopics);
        viewPager.setAdapter(adapter);
        // Setting an adapter does not call the page listener for the first page. It is called by
        // hand so currentTopic, the icons and the indicator are set for page 0.
        onPageSelected(0);
    }


    @Override
    public void showError(int code, String message)
    {
        // Same code 0 split as the search screen; retry repeats the same topic list request.
        if (code == 0)
        {
            promptView.showWithText(message, R.drawable.common_ztf_empty);
        }
        else
        {
            promptView.showWithButtonListener(message, R.drawable.excepion_network_error, getString(R.string.exception_btn_text), new ExceptionalSituationPromptView.OnPromptClickListener()
            {
                @Override
                public void promptClick()
                {
                    presenter.getTopicList(paperTask.getSubject().getCode(), paperTask.getGrade().getCode(), sectionCode, knowledge.getCode());
                }
            });
        }
    }

    @Override
    public void showLoading()
    {
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
    }

    @Override
    public void dismissLoading()
    {
        if (promptView != null)
        {
            promptView.hide();
        }
    }

    @Override
    public void updateLikeStatus()
    {
        // Reads currentTopic without a null check, so it expects onPageSelected to have set it
        // first.
        if (currentTopic.isGood())
        {
            goodView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_highlights_good), null, null);
        }
        else
        {
            goodView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_good), null, null);
        }
    }

    private void updateAdoptText()
    {
        adoptView.setText(currentTopic.isAccept() ? getString(R.string.unadopt) : getString(R.string.adopt));
    }


    @Override
    public void updateCommitAndAdoptStatus(boolean canSubmit, boolean isAdopted)
    {
        // Takes the adopted state from the presenter rather than from currentTopic, and enables
        // submit by canSubmit.
        adoptView.setText(isAdopted ? getString(R.string.unadopt) : getString(R.string.adopt));
        commitView.setEnabled(canSubmit);
    }

    @Override
    public void showLoadingDialog()
    {
        // The dialog is built on the top activity of the app's activity stack and reused while it
        // exists; dismissLoadingDialog drops it, so the next call builds a new one.
        if (this.loadingDialog == null)
        {
            this.loadingDialog = new LoadingDialog((Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity());
        }

        if (!this.loadingDialog.isShowing())
        {
            this.loadingDialog.show(this.getString(R.string.exception_loading), false);
        }
    }

    @Override
    public void dismissLoadingDialog()
    {
        if (this.loadingDialog != null)
        {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void showToast(String msg)
    {

        // Builds a custom toast with its text sized to 60 dp in pixels; an existing toast is
        // cancelled first so a new message replaces the old one instead of waiting.
        View toastView = View.inflate(this, com.iflytek.app.framework.R.layout.toast_layout, null);
        TextView tv = (TextView) toastView.findViewById(com.iflytek.app.framework.R.id.toast_text);
        tv.setText(msg);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dipToPx(60.0F));
        if (this.toast == null)
        {
            this.toast = new Toast(this);
        }
        else
        {
            this.toast.cancel();
            this.toast = new Toast(this);
        }

        this.toast.setView(toastView);
        this.toast.setDuration(Toast.LENGTH_SHORT);
        this.toast.show();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Same presenter lookup as the search screen; page logs are sent only when that presenter
        // has a current topic bag with an original topic.
        TopicReviewPresenter topicReviewPresenter = (TopicReviewPresenter) PresenterManager.getInstance().findPresenter(TopicReviewPresenter.class);
        if (topicReviewPresenter == null)
        {
            topicReviewPresenter = (TopicReviewPresenter) PresenterManager.getInstance().findPresenter(ReviewTopicPresenter.class);
        }
        if(topicReviewPresenter.getCurTopicBag()!=null && topicReviewPresenter.getCurTopicBag().getOriginalTopic()!=null)
        {
        ZtfLogReporter.reportTopicPageSelected(paperTask.getPaperId(), topicReviewPresenter.getCurTopicBag().getTaskId(), source + "", topicReviewPresenter.getCurTopicBag().getOriginalTopic().getTopicId(), String.valueOf(position + 1));
        }
        // The topic is read from the fragment the adapter returns for this position, then the like
        // icon and adopt text follow it.
        currentTopic = ((TopicSearchFragment) adapter.getItem(position)).getTopic();
        updateLikeStatus();
        updateAdoptText();
        //是否需要加载更多
        if (allTopics.size() > loadedTopics.size() && position + 1 == loadedTopics.size())
        {
            if(topicReviewPresenter.getCurTopicBag()!=null && topicReviewPresenter.getCurTopicBag().getOriginalTopic()!=null)
            {
                // 上报加载更多
                ZtfLogReporter.reportLoadMoreTopics(paperTask.getPaperId(), topicReviewPresenter.getCurTopicBag().getTaskId(), source + "", topicReviewPresenter.getCurTopicBag().getOriginalTopic().getTopicId(), String.valueOf(position + 1));
            }
            indicatorView.setText(position + 1 + "/" + allTopics.size());
            loadedTopics.addAll(allTopics.subList(10, allTopics.size()));
            adapter.notifyDataSetChanged();
        }
        else
        {
            indicatorView.setText(position + 1 + "/" + loadedTopics.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
