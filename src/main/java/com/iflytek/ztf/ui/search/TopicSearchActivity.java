/*
 * Shows a tree of knowledge points for the subject and grade of a paper task, and opens a result
 * screen when a point is tapped. onCreate reads the task and section code from the intent, builds
 * the views, then asks the presenter for the tree. The presenter answers through showLoading,
 * showContent, showError and dismissLoading. Leaving by the head's left view or the back key goes
 * through a confirm dialog. Its handler stores the tree's first- and second-level state in ACache
 * before finishing.
 */
package com.iflytek.ztf.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.PresenterManager;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Knowledge;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.ui.review.ReviewTopicPresenter;
import com.iflytek.ztf.ui.review.TopicReviewPresenter;
import com.iflytek.ztf.ui.widget.dialog.ConfirmDialogs;
import com.iflytek.ztf.ui.widget.treeview.KnowledgeView;
import com.iflytek.ztf.ui.widget.treeview.TreeView;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.List;

public class TopicSearchActivity extends MvpActivity implements TopicSearchContract.ITopicSearchView
{

    @NonNull
    @Override
    public MvpPresenter createPresenter()
    {
        // Delegates to newPresenter so the framework's presenter and the presenter field are one
        // object.
        return newPresenter();
    }

    private HeadView headView;

    private ExceptionalSituationPromptView promptView;
    /**
     * Set by newPresenter; loadKnowledgePoints and showContent call it directly instead of going
     * through getPresenter().
     */
    TopicSearchPresenter presenter;
    TreeView treeView;
    PaperTask paperTask;
    String sectionCode;

    /**
     * The extra keys "paper_task" and "section_code" must match the ones onCreate reads back; the
     * task travels as a Serializable extra.
     */
    public static void start(Context context, PaperTask paperTask, String sectionCode)
    {
        Intent intent = new Intent();
        intent.putExtra("paper_task", paperTask);
        intent.putExtra("section_code", sectionCode);
        intent.setClass(context, TopicSearchActivity.class);
        context.startActivity(intent);
    }


    @NonNull
    public TopicSearchContract.TopicSearchBasePresenter newPresenter()
    {
        this.presenter = new TopicSearchPresenter();
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search_knowledge);
        Intent intent = getIntent();
        // With no intent or no paper task the method returns before initViews, so no views are
        // bound and no request is sent.
        if(intent == null)
        {
            return;
        }
        paperTask = (PaperTask) intent.getSerializableExtra("paper_task");
        sectionCode = intent.getStringExtra("section_code");
        if (paperTask == null)
        {
            return;
        }

        initViews();
        loadKnowledgePoints();
    }


    @Override
    public String getClassName()
    {
        return null;
    }


    private void loadKnowledgePoints()
    {
        // A null subject skips the request; the grade is dereferenced without a check, so it must
        // be set whenever the subject is.
        if (presenter != null && paperTask.getSubject()!=null)
        {
            presenter.getKnowledgePoint(paperTask.getSubject().getCode(), paperTask.getGrade().getCode());
        }
    }

    private void initViews()
    {
        headView = (HeadView) findViewById(R.id.head_title_review);
        headView.setCenterTitle(getString(R.string.resource_search_title));
        headView.setHeadListener(new HeadView.HeadListener()
        {
            @Override
            public void onLeftViewClick()
            {
                confirmExit();
            }

            @Override
            public void onRightViewClick(View view, View view2)
            {

            }
        });
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);

        treeView = (TreeView) findViewById(R.id.tree_view);
        // The prompt flag is stored per user under the user id followed by
        // "ztf_key_search_prompt"; the default of true makes the prompt visible until this user
        // closes it.
        if(SharedPrefsUtils.getBoolean2(GlobalVariables.getUserId()+"ztf_key_search_prompt", true))
        {
            findViewById(R.id.top_prompt).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                findViewById(R.id.top_prompt).setVisibility(View.GONE);
                // Storing false keeps the prompt hidden on later visits for the same user id.
                SharedPrefsUtils.putBoolean2(GlobalVariables.getUserId()+"ztf_key_search_prompt", false);
            }
        });
    }


    /**
     * Both the head's left view and the back key route here, so leaving this screen always passes
     * through this dialog.
     */
    final void confirmExit()
    {
        ConfirmDialogs.create(this,
                "",
                "",
                getString(R.string.confirm_exit_search),
                getString(R.string.dialog_CANCEL),
                getString(R.string.dialog_YES),
                null,
                new MessageBox.MessageBoxHandler()
                {
                    @Override
                    public void commandHandler()
                    {
                        // Cache keys are user id + subject code + grade code + "level1" or
                        // "level2", so each user, subject and grade combination keeps its own tree
                        // state; nothing is written unless this handler runs.
                        super.commandHandler();
                        //缓存知识点树的层级状态
                        ACache.get(TopicSearchActivity.this).put(GlobalVariables.getUserId()+paperTask.getSubject().getCode()+paperTask.getGrade().getCode()+"level1", treeView.getLevel1Knowledge());
                        ACache.get(TopicSearchActivity.this).put(GlobalVariables.getUserId()+paperTask.getSubject().getCode()+paperTask.getGrade().getCode()+"level2", treeView.getLevel2Knowledge());

                        finish();
                    }
                }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns true, so the key is consumed and the activity finishes only from the dialog
        // handler.
        boolean result;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    @Override
    public void showContent(List<Knowledge> knowledges)
    {
        // Each tap first sends a click log built from the registered review presenter's current
        // topic bag, then asks this screen's presenter to open results for the task, tapped
        // knowledge and section code.
        treeView.setData(knowledges, paperTask, new KnowledgeView.OnKnowledgeClickListener()
        {
            @Override
            public void onKnowledgeClick(Knowledge knowledge)
            {
                // Looks up TopicReviewPresenter first and falls back to the ReviewTopicPresenter
                // instance, which is cast to TopicReviewPresenter.
                TopicReviewPresenter topicReviewPresenter = (TopicReviewPresenter) PresenterManager.getInstance().findPresenter(TopicReviewPresenter.class);
                if (topicReviewPresenter == null)
                {
                    topicReviewPresenter = (TopicReviewPresenter) PresenterManager.getInstance().findPresenter(ReviewTopicPresenter.class);
                }
                ZtfLogReporter.reportKnowledgeClick(paperTask.getPaperId(), topicReviewPresenter.getCurTopicBag().getTaskId(), topicReviewPresenter.getCurTopicBag().getOriginalTopic().getTopicId(), paperTask.getPushStrategyKey());
                presenter.goToSearchResult(paperTask, knowledge, sectionCode);
            }
        });


    }

    @Override
    public void showError(int code, String message)
    {
        // Code 0 gets the empty picture with no button; any other code gets the network-error
        // picture and a retry button.
        if (code == 0)
        {
            promptView.showWithText(message, R.drawable.common_ztf_empty);
        }
        else
        {
            // Retry repeats the same request through getPresenter() with the task's subject and
            // grade codes.
            promptView.showWithButtonListener(message, R.drawable.excepion_network_error, getString(R.string.exception_btn_text), new ExceptionalSituationPromptView.OnPromptClickListener()
            {
                @Override
                public void promptClick()
                {
                    ((TopicSearchContract.TopicSearchBasePresenter) getPresenter()).getKnowledgePoint(paperTask.getSubject().getCode(), paperTask.getGrade().getCode());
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
        // The null check covers a call arriving when onCreate returned before initViews.
        if (promptView != null)
        {
            promptView.hide();
        }
    }
}
