/*
 * Runs the review screen for one paper task's topic bag: an original topic plus lists of similar
 * and anchor topics, each shown in a pager behind a tab. The PaperTask arrives as an intent extra,
 * picks the presenter class and drives the first topic-bag request; the ITopicReviewView overrides
 * are the entry points the presenter uses to report its results. Tab widget positions 0, 1 and 2
 * map to the field tabIndex values 1, 2 and 3, and that field keys both the adapter map and the
 * remembered page per tab. Page changes set currentTopic, which the adopt, good and correct-error
 * buttons act on, and reaching the last page of a non-original tab opens the rollback reason
 * dialog.
 */
package com.iflytek.ztf.ui.review;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicBag;
import com.iflytek.ztf.model.TopicNumEntity;
import com.iflytek.ztf.model.TopicType;
import com.iflytek.ztf.ui.alltopic.AllTopicActivity;
import com.iflytek.ztf.ui.correcterror.CorrectErrorActivity;
import com.iflytek.ztf.ui.review.fragment.TopicContentFragment;
import com.iflytek.ztf.ui.review.adapter.TopicTabPagerAdapter;
import com.iflytek.ztf.ui.review.widget.BaseCustomDialogSelector;
import com.iflytek.ztf.ui.review.widget.CustomDialog;
import com.iflytek.ztf.ui.review.widget.ReviewDialogs;
import com.iflytek.ztf.ui.review.widget.ReviewedTopicNumView;
import com.iflytek.ztf.ui.search.TopicSearchActivity;
import com.iflytek.ztf.ui.search.TopicSearchResultActivity;
import com.iflytek.ztf.ui.webpage.WebPageActivity;
import com.iflytek.ztf.ui.widget.FragmentTabWidget;
import com.iflytek.ztf.ui.widget.TopicViewPager;
import com.iflytek.ztf.ui.widget.dialog.ConfirmDialogs;
import com.iflytek.ztf.ui.widget.dialog.DialogCloseListener;
import com.iflytek.ztf.ui.widget.dialog.ExplainDialog;
import com.iflytek.ztf.ui.widget.dialog.GuideDialog;
import com.iflytek.ztf.ui.widget.slidingtabstrip.CustomPagerSlidingTabStrip;
import com.iflytek.ztf.ui.workdetails.WorkDetailActivity;
import com.iflytek.ztf.utils.CacheHelper;
import com.iflytek.ztf.utils.DataCacheHandler;
import com.iflytek.ztf.utils.H5UrlsHolder;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the MVP view, as the item listener for the reviewed-number popup, and as a tab
 * listener. The tab widget itself is given an anonymous wrapper in initTabWidget, and that wrapper
 * forwards to onTabSelected.
 */
public class TopicReviewActivity extends MvpActivity
        implements TopicReviewContract.ITopicReviewView, ReviewedTopicNumView.OnPopUpWindowItemClick, FragmentTabWidget.OnTabSelectedListener {
    /**
     * Tag used for the debug logs written when casts or stored counters fail.
     */
    private final String TAG = TopicReviewActivity.class.getCanonicalName();

    /**
     * Read from the intent before super.onCreate. Its push strategy key (3 or not) decides the
     * presenter, the guide and explain dialogs, and whether the setting icon shows.
     */
    PaperTask paperTask;
    /**
     * Holds either ReviewTopicPresenter or TopicReviewPresenter, so both are TopicReviewPresenter
     * types. That is why getPresenter() can be cast to TopicReviewPresenter throughout.
     */
    TopicReviewPresenter presenter;

    private ImageView searchImageView;
    private TextView commitView;
    private TextView adoptView;
    private TextView goodView;
    private TextView correctErrorView;
    private TextView correctOriginView;
    private TextView paperTitleView;
    private TextView reviewedCountView;
    private TextView coinCountView;

    private TopicViewPager viewPager;
    FragmentTabWidget tabWidget;
    private CustomPagerSlidingTabStrip tabStrip;
    private TopicTabPagerAdapter currentAdapter;
    /**
     * One pager adapter per field tabIndex value (1 original, 2 similar, 3 anchor, 4 similar).
     * prepareTab replaces an entry each time its tab is shown, and resetState empties the map for
     * a new bag.
     */
    private final HashMap<Integer, TopicTabPagerAdapter> pagerAdapters = new HashMap<>();
    /**
     * Last selected page per field tabIndex value. onTabSelected and showAdapter read it to put
     * the pager back where the reviewer left that tab.
     */
    private final HashMap<Integer, Integer> tabPositions = new HashMap<>();
    ExplainDialog guideDialog;
    Dialog resumeDialog;
    /**
     * True while the first-time guide for strategy 3 is on screen. onTabSelected checks it so
     * selecting the original tab does not bring back the setting icon that the guide flow hides.
     */
    boolean guideShowing;

    Dialog explainDialog;

    /**
     * Internal tab code: 1 original, 2 similar, 3 anchor. It is 0 until the first tab selection,
     * and resetState sets it to 1 when a new bag arrives.
     */
    int tabIndex = 0;
    /**
     * Topic on the current pager page. It is null after resetState until a page is selected, and
     * the bottom-bar handlers do nothing while it is null.
     */
    Topic currentTopic;

    private ExceptionalSituationPromptView promptView;
    private LoadingDialog loadingDialog;

    private LinearLayout topicNumSelectLayout;
    private ViewGroup reviewedNumLayout;
    private ViewGroup bottomLayout;
    private ViewGroup originalBottomLayout;
    private ReviewedTopicNumView reviewedNumView;
    private ReviewDialogs dialogFactory;
    private Dialog noTopicReasonDialog;
    private Dialog multiSelectDialog;
    private CustomDialog layeredDialog;
    /**
     * Shared by the submit, go-to-anchor and exit confirmations. selectPosition reads it to hold
     * back the reason dialog while any of them is showing.
     */
    private Dialog commitDialog;

    /**
     * Running totals for the header labels. They are loaded from per-user, per-paper preferences
     * and then only grow in memory through addReviewCounts.
     */
    private int reviewedCount = 0;
    private int coinCount = 0;
    /**
     * Kept so that a new message can cancel the previous toast instead of queueing behind it.
     */
    private Toast toast;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // Delegates to initPresenter, which reads paperTask. paperTask must therefore already be
        // set whenever the framework asks for the presenter.
        return initPresenter();
    }

    public static void start(Context context, PaperTask paperTask) {
        Intent intent = new Intent();
        // The "paper_task" key must match the one readIntentExtras uses with getSerializableExtra.
        intent.putExtra("paper_task", paperTask);
        intent.setClass(context, TopicReviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that paperTask is set before createPresenter can
        // dereference it.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_review_detail);
        // Views must exist before loadTopicBag and loadReviewCounts, because the presenter
        // callbacks and the count labels write into them.
        initViews();
        loadTopicBag();
        loadReviewCounts();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        // A missing extra only calls finish(); execution goes on in onCreate, and later code reads
        // paperTask directly.
        paperTask = (PaperTask) intent.getSerializableExtra("paper_task");
        if (paperTask == null) {
            finish();
        }
    }

    private void loadTopicBag() {
        // Gives the cache handler this activity as its context before the request. confirmExit
        // later saves the bag through the same singleton.
        DataCacheHandler.getInstance().setContext(this);
        if (presenter != null) {
            // No request is made when the task has no subject, since the subject code is a
            // required argument.
            if (paperTask.getSubject() != null) {
                presenter.requestTopicBag(paperTask.getPaperId(), paperTask.getPushStrategyKey(), paperTask.getSubject().getCode());
            }
        }
    }

    @NonNull
    public TopicReviewPresenter initPresenter() {
        // Push strategy key 3 selects the ReviewTopicPresenter subclass. Every other key uses the
        // base TopicReviewPresenter.
        if (paperTask.getPushStrategyKey() == 3) {
            presenter = new ReviewTopicPresenter();
        } else {
            presenter = new TopicReviewPresenter();
        }
        return presenter;
    }

    @Override
    public String getClassName() {
        return TopicReviewActivity.class.getCanonicalName();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void showLoading() {
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
    }

    @Override
    public void showSimilarTopic() {
        // Moves the widget highlight to position 1 and calls onTabSelected directly, which maps
        // position 1 to the similar tab (tabIndex 2).
        tabWidget.selectTab(1);
        onTabSelected(1);
    }

    @Override
    public void dismissLoading() {
        if (promptView != null) {
            promptView.hide();
        }
    }

    @Override
    public void showContent() {
        // The old bag's adapters, positions and tabs are cleared before the new bag's tabs and
        // pagers are built.
        resetState();
        showTopicViews();
        showTopicBag();
    }

    private void showTopicViews() {
        findViewById(R.id.sticky_topView).setVisibility(View.VISIBLE);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    @Override
    public void setCurrentUIStatus(ReviewTopicUIStatus status, int tabIndex) {
        if (null != status) {
            commitView.setEnabled(status.isAllowCommit());
            // Passes 0 as the strategy when paperTask is null, so the popup view never receives a
            // null task.
            reviewedNumView.updateStatus(paperTask == null ? 0 : paperTask.getPushStrategyKey(), status);
            refreshAcceptedState();
            if (tabIndex != 4) {
                adoptView.setText(status.isHasAdopt() ? getString(R.string.unadopt) : getString(R.string.adopt));
                // adoptOrUnadopt reads this Boolean tag to decide between adopting and unadopting
                // the current topic.
                adoptView.setTag(status.isHasAdopt());

                if (status.isGood()) { //已点亮
                    goodView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_highlights_good), null, null);
                } else {
                    goodView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_good), null, null);
                }
                // Adds the increments the presenter reports for this status to the reviewed and
                // coin totals in the header.
                addReviewCounts(status.getAddVerifyCount(), status.getAddIconCount());
            }
        }
    }

    @Override
    public void showError(int type, String errorMsg) {
        // Hides the topic header and divider so that only the prompt view is visible.
        findViewById(R.id.sticky_topView).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
        // Type 0 shows a plain empty-state message. Any other type adds a retry button that
        // repeats the same topic-bag request.
        if (type == 0) {
            promptView.showWithText(errorMsg, R.drawable.common_ztf_empty);
        } else {
            promptView.showWithButtonListener(errorMsg, R.drawable.excepion_network_error, getString(R.string.exception_btn_text),
                    new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            ((TopicReviewPresenter) getPresenter()).requestTopicBag(
                                    paperTask.getPaperId(),
                                    paperTask.getPushStrategyKey(),
                                    paperTask.getSubject().getCode()
                            );
                        }
                    });
        }
    }

    @Override
    public void showCommitDialog(String goNext) {
        // The dialog is built on whichever activity is on top of the app's activity stack, which
        // may be a search screen opened from here rather than this activity. Confirming calls
        // presenter.submit().
        commitDialog = MessageBox.createTextDialog(
                (Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity(),
                getString(R.string.dialog_title),
                "再看看",
                "提交",
                goNext, null,
                new MessageBox.MessageBoxHandler() {

                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        presenter.submit();
                    }
                });
    }

    @Override
    public void showLayeredDialog(final Topic topic, List<StudyResTypeDesc> studyResTypeDescList, final int statusCode, final int layer) {
        if (dialogFactory == null) {
            dialogFactory = new ReviewDialogs();
        }
        // The type choices are read from the current bag's own list. The chosen type, together
        // with the topic, status code and layer captured here, goes to adoptLayeredTopic.
        layeredDialog = dialogFactory.showAdoptDialog(
                (Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity(),
                presenter.getCurTopicBag().getStudyResTypeDescList(),
                new BaseCustomDialogSelector.OnExclusiveSelectListener<StudyResTypeDesc>() {
                    @Override
                    public void onExclusiveSelect(StudyResTypeDesc s, int pos) {
                        ((TopicReviewPresenter) getPresenter()).adoptLayeredTopic(topic, s, statusCode, layer);
                    }
                });
        layeredDialog.show();
    }

    @Override
    public void showGoAnchorDialog() {
        // Tells the reviewer how many anchor topics the bag still accepts, using
        // getAnchorTopicAcceptableCount.
        commitDialog = MessageBox.createTextDialog(
                (Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity(),
                getString(R.string.dialog_title),
                "再看看",
                "选典型题",
                "变式题已审核完成，再为学生选择" +
                        presenter.getCurTopicBag().getAnchorTopicAcceptableCount() +
                        "道典型题吧。",
                null,
                new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        // If a search result screen is in front, it and the search screen are
                        // closed so that the anchor tab opens on this activity.
                        if (AppEngine2.getInstance().getActivityStack().getCurrentActivity() instanceof TopicSearchResultActivity) {
                            AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(TopicSearchResultActivity.class);
                            AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(TopicSearchActivity.class);
                        }
                        // Widget position 2 maps to tabIndex 3, the anchor topics.
                        TopicReviewActivity.this.tabWidget.selectTab(2);
                        TopicReviewActivity.this.onTabSelected(2);
                    }
                });
    }

    @Override
    public void showToast(String errorInfo) {
        showSystemToast(errorInfo);
    }

    @Override
    public void showSystemToast(String info) {
        // Uses the framework's own toast layout so the text can be sized to 60dp, converted to
        // pixels, instead of the default toast look.
        View inflate = View.inflate(getApplicationContext(), com.iflytek.app.framework.R.layout.toast_layout, null);
        TextView tv = (TextView) inflate.findViewById(com.iflytek.app.framework.R.id.toast_text);
        tv.setText(info);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dipToPx(60.0F));
        // An existing toast is cancelled and a new one created, so rapid messages replace each
        // other rather than waiting in line.
        if (toast == null) {
            toast = new Toast(this);
        } else {
            toast.cancel();
            toast = new Toast(this);
        }
        toast.setView(inflate);
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置Toast要持续的时间
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showWarnInfo(String warnInfo) {
        // A single-button warning on the top activity. The handler adds nothing beyond the base
        // behaviour.
        ConfirmDialogs.showDialog((Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity(),
                "",
                "",
                warnInfo,
                null,
                getString(R.string.dialog_wran_confirm_btn),
                null,
                new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                    }
                });
    }

    @Override
    public void close() {
        // Closes the search screens opened from here before finishing, so the reviewer does not
        // land back on a stale search.
        if (AppEngine2.getInstance().getActivityStack().getCurrentActivity() instanceof TopicSearchResultActivity) {
            AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(TopicSearchResultActivity.class);
            AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(TopicSearchActivity.class);
        }
        finish();
    }

    @Override
    public void showLoadingDialog() {
        // Created lazily on the current top activity. dismissLoadingDialog nulls it, so each show
        // after a dismiss builds a new dialog on whatever activity is then on top.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog((Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity());
        }
        if (!loadingDialog.isShowing()) {
            // The showing check keeps repeated calls from stacking the same dialog.
            loadingDialog.show(getString(R.string.exception_loading), false);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showNoTopicReasonDialog() {
        if (dialogFactory == null) {
            dialogFactory = new ReviewDialogs();
        }
        // Built once and then reused. The chosen reason string goes to presenter.notPushCommit.
        if (noTopicReasonDialog == null) {
            noTopicReasonDialog = dialogFactory.showNoReviewReasonDialog((Context) AppEngine2.getInstance().getActivityStack().getCurrentActivity(), new BaseCustomDialogSelector.OnExclusiveSelectListener<String>() {

                @Override
                public void onExclusiveSelect(String s, int pos) {
                    presenter.notPushCommit(s);
                }
            });
        }
        noTopicReasonDialog.show();
    }

    @Override
    public void loadNext() {
        // Fetches the next bag with the same paper, strategy and subject arguments as the first
        // load.
        loadTopicBag();
    }

    @Override
    public void updateTopicView() {
        // Rebuilds the similar-topic adapter from the bag's current list, so changed topics show
        // up in the pager.
        prepareTab(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a bag loaded, the back key asks for confirmation (which saves the bag) and consumes
        // the event. Without a bag, the default back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TopicReviewPresenter presenter = (TopicReviewPresenter) getPresenter();
            if (presenter.getCurTopicBag() != null) {
                confirmExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabSelected(int index) {
        // Widget position 0 is the original topic. It uses its own bottom bar with the
        // correct-origin button and hides the number selector, reviewed count and search icon.
        if (index == 0) {
            tabIndex = 1;
            bottomLayout.setVisibility(View.GONE);
            originalBottomLayout.setVisibility(View.VISIBLE);
            correctOriginView.setVisibility(View.VISIBLE);
            topicNumSelectLayout.setVisibility(View.GONE);
            reviewedNumLayout.setVisibility(View.GONE);
            searchImageView.setVisibility(View.GONE);
            // The setting icon comes back only for strategy 3, and only when the first-time guide
            // is not open.
            if (paperTask.getPushStrategyKey() == 3 && !guideShowing) {
                settingImageView.setVisibility(View.VISIBLE);
            }
        } else {
            reviewedNumLayout.setVisibility(View.VISIBLE);
            topicNumSelectLayout.setVisibility(View.VISIBLE);
            originalBottomLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            correctOriginView.setVisibility(View.GONE);
            searchImageView.setVisibility(View.GONE);
            settingImageView.setVisibility(View.GONE);
            // Positions 1 and 2 map to tabIndex 2 (similar, with search icon) and 3 (anchor). Any
            // other position leaves tabIndex as it was.
            if (index == 1) {
                tabIndex = 2;
                searchImageView.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                tabIndex = 3;
            }
        }
        // Rebuilds the tab's adapter from the bag each time, so the pages reflect the latest topic
        // lists.
        prepareTab(tabIndex);
        Integer curTabPos = tabPositions.get(tabIndex);
        // A remembered page above 0 is restored on the pager. Otherwise page 0 is reported
        // directly, so currentTopic and the bottom bar still follow the new tab.
        if (curTabPos != null && curTabPos > 0) {
            viewPager.setCurrentItem(curTabPos);
        } else {
            onTopicPageSelected(0, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the correct-error screen. The corrected topic is handed to the presenter
        // with the topic and tab it was launched from, and a wrong extra type is only logged.
        if (requestCode == 161 && resultCode == 162) {
            if (data != null) {
                try {
                    Topic correctTopic = (Topic) data.getSerializableExtra("topic");
                    presenter.foundError(currentTopic, tabIndex, correctTopic);
                } catch (ClassCastException e) {
                    Logger.d(TAG, "获取纠错信息失败", e);
                }
            }
        } else if (requestCode == 708 && resultCode == 709) {
            // Result from the all-topics screen, whose extra keys carry AllTopicActivity's class
            // name. Position -1, the default, means nothing was chosen.
            int pos = data.getIntExtra("com.iflytek.ztf.ui.alltopic.AllTopicActivity.position", -1);
            boolean isLast = data.getBooleanExtra("com.iflytek.ztf.ui.alltopic.AllTopicActivity.isLast", false);
            if (pos != -1) {
                selectPosition(pos, isLast);
            }
        }
    }

    private void selectPosition(int pos, boolean isLast) {
        // The position is saved before the pager moves, so the tab keeps it even if the page
        // callback does not run.
        tabPositions.put(tabIndex, pos);
        viewPager.setCurrentItem(pos);
        // The last-page reason dialog is held back while a commit, go-to-anchor or exit dialog is
        // up.
        if (commitDialog == null || !commitDialog.isShowing()) {
            showReviewGuideIfNeeded(isLast);
        }
    }

    final void confirmExit() {
        // Stored in commitDialog so that selectPosition also sees this exit dialog as open.
        commitDialog = ConfirmDialogs.showDialog(this,
                getString(R.string.confirm_exit),
                getString(R.string.confirm_exit_subtitle),
                "",
                getString(R.string.dialog_CANCEL), "确定",
                null,
                new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        // Confirming saves the current bag through DataCacheHandler before
                        // finishing; cancelling keeps the reviewer on the screen.
                        DataCacheHandler.getInstance().saveTopicBag(presenter.getCurTopicBag());
                        TopicReviewActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        // The header runs first because it assigns settingImageView, which the guide handler and
        // onTabSelected later toggle.
        initHeader();
        initGuide();
        initBottomButtons();
        initTabWidget();
        // Strategy 3 explains through a web page at the cached explain URL, or an empty URL when
        // none is cached. Other strategies use the local GuideDialog.
        if (paperTask.getPushStrategyKey() == 3) {
            explainDialog = new ExplainDialog(getContext(), H5UrlsHolder.cachedH5Urls == null ? "" : H5UrlsHolder.cachedH5Urls.getExplainUrl(), new DialogCloseListener() {
                @Override
                public void onClose() {
                    explainDialog.dismiss();
                }
            },480);
        } else {
            explainDialog = new GuideDialog(getContext());
        }
        findViewById(R.id.btn_review_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bag's task and original-topic ids with the click when available, and
                // empty strings otherwise.
                if(((TopicReviewPresenter) getPresenter()).getCurTopicBag() != null && ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic() != null) {
                    ZtfLogReporter.logReviewDescClick(paperTask.getPaperId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTaskId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic().getTopicId());
                }else{
                    ZtfLogReporter.logReviewDescClick(paperTask.getPaperId(), "", "");
                }
                explainDialog.show();
            }
        });

        viewPager = (TopicViewPager) findViewById(R.id.sticky_viewpager);
        // Forwards every page change, with the pager's last-page flag, to onTopicPageSelected.
        viewPager.setListener(new TopicViewPager.OnTopicViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean isNeedShow) {
                onTopicPageSelected(position, isNeedShow);
            }
        });

        correctOriginView = (TextView) findViewById(R.id.tv_correct_origin);
        correctOriginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                correctError();
            }
        });

        paperTitleView = (TextView) findViewById(R.id.tv_paper_title);
        paperTitleView.getPaint().setFakeBoldText(true);
        reviewedCountView = (TextView) findViewById(R.id.tv_reviewed_count);
        coinCountView = (TextView) findViewById(R.id.tv_coin_count);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.topic_review_loading);
        promptView.attachPromptView(true);

        reviewedNumLayout = (ViewGroup) findViewById(R.id.layout_reviewed_topic_num);
    }

    private void initGuide() {
        // Posts UI changes for the guide flow on the main looper: message 0 shows the setting icon
        // and the work-details prompt, and message 1 hides the icon.
        final Handler uiHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    settingImageView.setVisibility(View.VISIBLE);
                    showWorkDetailsPrompt();
                } else if (msg.what == 1) {
                    settingImageView.setVisibility(View.GONE);
                }
            }
        };

        // Whether the guide for this paper should still be shown comes from CacheHelper.
        boolean guide = CacheHelper.shouldShowGuidePage(paperTask.getPaperId());


        guideDialog = new ExplainDialog(getContext(), H5UrlsHolder.cachedH5Urls == null ? "" : H5UrlsHolder.cachedH5Urls.getGuidleUrl(), new DialogCloseListener() {
            @Override
            public void onClose() {
                guideDialog.dismiss();
            }
        }, 410);
        // When the guide closes, the setting icon is hidden at once, because the message is put at
        // the front of the queue. A non-cancelable resume dialog then opens, and only its button
        // clears guideShowing and shows the icon and prompt again.
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Message message = new Message();
                message.what = 1;
                uiHandler.sendMessageAtFrontOfQueue(message);
                resumeDialog = ReviewDialogs.showGuideDialog(getContext(),  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resumeDialog.dismiss();
                        guideShowing = false;
                        uiHandler.sendEmptyMessage(0);
                    }
                });
                resumeDialog.setCancelable(false);
            }
        });
        // The guide applies only to strategy 3. Otherwise, or once the guide has been seen, the
        // work-details prompt is offered straight away.
        if (guide && paperTask.getPushStrategyKey() == 3) {
            guideDialog.show();
            guideShowing = true;
        } else {
            showWorkDetailsPrompt();
        }
    }

    final void showWorkDetailsPrompt() {
        // The flag is kept per user and defaults to true, so the prompt and its dimming overlay
        // appear until the user taps either one.
        if (SharedPrefsUtils.getBoolean2(GlobalVariables.getUserId() + "ztf_key_review_work_detail_prompt", true)) {
            findViewById(R.id.work_details_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.apha).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.work_details_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.work_details_prompt).setVisibility(View.GONE);
                findViewById(R.id.apha).setVisibility(View.GONE);
                SharedPrefsUtils.putBoolean2(GlobalVariables.getUserId() + "ztf_key_review_work_detail_prompt", false);
            }
        });

        // The overlay view is shared with the search prompt. setOnClickListener replaces any
        // earlier handler, so the most recent prompt's handler is the one that runs.
        findViewById(R.id.apha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.work_details_prompt).setVisibility(View.GONE);
                findViewById(R.id.apha).setVisibility(View.GONE);
                SharedPrefsUtils.putBoolean2(GlobalVariables.getUserId() + "ztf_key_review_work_detail_prompt", false);
            }
        });
    }

    final void showSearchPrompt() {
        // The first time, the search prompt is shown and the warning waits until it is dismissed.
        // Once the per-user flag is false, the warning runs at once.
        if (SharedPrefsUtils.getBoolean2(GlobalVariables.getUserId() + "ztf_key_review_search_prompt", true)) {
            findViewById(R.id.search_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.apha).setVisibility(View.VISIBLE);
        } else {
            showSearchWarning();
        }

        findViewById(R.id.search_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.search_prompt).setVisibility(View.GONE);
                findViewById(R.id.apha).setVisibility(View.GONE);
                showSearchWarning();
                SharedPrefsUtils.putBoolean2(GlobalVariables.getUserId() + "ztf_key_review_search_prompt", false);
            }
        });


        findViewById(R.id.apha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchWarning();
                findViewById(R.id.search_prompt).setVisibility(View.GONE);
                findViewById(R.id.apha).setVisibility(View.GONE);
                SharedPrefsUtils.putBoolean2(GlobalVariables.getUserId() + "ztf_key_review_search_prompt", false);
            }
        });
    }

    final void showSearchWarning() {
        // Only strategy 3 bags get the warning, and only when CacheHelper.markSimilarTabClicked
        // returns true for this paper.
        if (((TopicReviewPresenter) getPresenter()).getCurTopicBag().getPushStrategyKey() == 3) {
            if (CacheHelper.markSimilarTabClicked(paperTask.getPaperId())) {
                List<TopicType> types = ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTopicTypeDTOes();
                StringBuilder sb = new StringBuilder();
                // Joins each type's name and upper count with "道", separated by "、". For example,
                // types A with 3 and B with 2 give "A3道、B2道". An empty type list gives an empty
                // list in the message.
                for (int i = 0; i < types.size(); i++) {
                    TopicType type = types.get(i);
                    sb.append(type.getStudyResourceType() + type.getUpperCount() + "道");
                    if (i != types.size() - 1) {
                        sb.append("、");
                    }
                }
                showWarnInfo("请根据您的理解和学校的实际情况从题目中采纳：" + sb.toString());
            }
        }
    }

    private void initTabWidget() {
        tabWidget = (FragmentTabWidget) findViewById(R.id.tab_widget);
        tabWidget.setTabSelectedListener(new FragmentTabWidget.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // index + 1 == 2 holds only for widget position 1, the similar tab. The search
                // prompt runs before the tab switch itself.
                if (index + 1 == 2) {
                    showSearchPrompt();
                }
                TopicReviewActivity.this.onTabSelected(index);
            }
        });
        reviewedNumView = (ReviewedTopicNumView) findViewById(R.id.reviewed_info);
        reviewedNumView.setItemClickListener(this);
        topicNumSelectLayout = (LinearLayout) findViewById(R.id.topic_num_select_layout);

        tabStrip = (CustomPagerSlidingTabStrip) findViewById(R.id.tab_strip);

        findViewById(R.id.all_topic_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicBag curBag = ((TopicReviewPresenter) getPresenter()).getCurTopicBag();
                if (curBag != null && curBag.getOriginalTopic() != null) {
                    ZtfLogReporter.logAllTopicClick(paperTask.getPaperId(), curBag.getTaskId(), curBag.getOriginalTopic().getTopicId());
                }

                List<Topic> topicList;
                // tabIndex 2 lists the similar topics. Any other value, the original tab included,
                // lists the anchor topics.
                if (tabIndex == 2) {
                    topicList = curBag.getSimilarTopics();
                } else {
                    topicList = curBag.getAnchorTopics();
                }
                ArrayList<TopicNumEntity> topicNumEntities = new ArrayList<>();
                for (int i = 0; i < topicList.size(); i++) {
                    Topic topic = topicList.get(i);
                    // Each entry holds the 1-based number, accepted as 1/0, current as 1/0 and the
                    // topic's source. "Current" is matched by object identity with currentTopic.
                    TopicNumEntity entity = new TopicNumEntity(i + 1, topic.isAccept() ? 1 : 0, currentTopic == topic ? 1 : 0, topic.getFrom());
                    entity.setPushStragegyKey(paperTask.getPushStrategyKey());
                    // The resource type is set to null explicitly when the topic has no type
                    // description.
                    if (topic.getStudyResTypeDesc() != null) {
                        entity.setStudyResourceType(topic.getStudyResTypeDesc().getStudyResourceType());
                    } else {
                        entity.setStudyResourceType(null);
                    }

                    topicNumEntities.add(entity);
                }
                // Passes the tab code and the numbered entries. The chosen page comes back through
                // the 708/709 branch of onActivityResult.
                AllTopicActivity.start(TopicReviewActivity.this, tabIndex, topicNumEntities);
            }
        });
    }

    private void initBottomButtons() {
        goodView = (TextView) findViewById(R.id.img_good);
        goodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTopic != null) {
                    // Marks the current topic on the current tab through the presenter. Nothing
                    // happens before a page has been selected.
                    presenter.good(currentTopic, tabIndex);
                }
            }
        });
        correctErrorView = (TextView) findViewById(R.id.img_correct_error);
        correctErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correctError();
            }
        });

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });

        adoptView = (TextView) findViewById(R.id.tv_adopt);
        adoptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adoptOrUnadopt();
            }
        });

        // Left button on the original tab's bar: asks why no topics are pushed.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicReviewActivity.this.showNoTopicReasonDialog();
            }
        });
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right button on the original tab's bar: jumps to the similar tab, or shows a
                // toast when the bag has no similar topics.
                if (!CollectionUtils.isEmpty(((TopicReviewPresenter) getPresenter()).getCurTopicBag().getSimilarTopics())) {
                    showSimilarTopic();
                } else {
                    showToast("该题暂无对应的变式题");
                }
            }
        });

        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        originalBottomLayout = (ViewGroup) findViewById(R.id.original_layout_bottom);
    }

    private void initHeader() {
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(getString(R.string.str_home_exam_title));
        findViewById(R.id.head_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicBag curBag = ((TopicReviewPresenter) getPresenter()).getCurTopicBag();

                // Matches onKeyDown: with a bag loaded, leaving needs confirmation and saves the
                // bag; without one, the screen just closes.
                if (curBag != null) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.head_right_img_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((TopicReviewPresenter) getPresenter()).getCurTopicBag() != null && ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic() != null) {
                    ZtfLogReporter.logWorkDetailClick(paperTask.getPaperId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTaskId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic().getTopicId());
                }else{
                    ZtfLogReporter.logWorkDetailClick(paperTask.getPaperId(), "", "");
                }
                openWorkDetail();
            }
        });
        searchImageView = (ImageView) findViewById(R.id.head_right_img_search);
        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search click is logged only when the bag and its original topic exist,
                // unlike the other header buttons, which log empty ids instead.
                if(((TopicReviewPresenter) getPresenter()).getCurTopicBag() != null && ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic() != null) {
                    ZtfLogReporter.logSearchClick(paperTask.getPaperId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTaskId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic().getTopicId(),paperTask.getPushStrategyKey());
                }
                presenter.goToSearchTopic(paperTask);
            }
        });
        // Starts hidden. onTabSelected shows it only on the similar tab.
        searchImageView.setVisibility(View.GONE);
        settingImageView = (ImageView) findViewById(R.id.head_right_img_setting);
        if (paperTask.getPushStrategyKey() == 3) {
            settingImageView.setVisibility(View.VISIBLE);
        } else {
            settingImageView.setVisibility(View.GONE);
        }
        settingImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(((TopicReviewPresenter) getPresenter()).getCurTopicBag() != null && ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic() != null) {
                    ZtfLogReporter.logSettingClick(paperTask.getPaperId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTaskId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic().getTopicId());
                }else{
                    ZtfLogReporter.logSettingClick(paperTask.getPaperId(), "", "");
                }
                // Opens the settings web page with the user's token and the paper id, or an empty
                // id when there is no task.
                WebPageActivity.start(
                        TopicReviewActivity.this,
                        GlobalVariables.getToken(),
                        TopicReviewActivity.this.paperTask == null ? "" : TopicReviewActivity.this.paperTask.getPaperId());
            }
        });
    }

    final void correctError() {
        // Needs a current topic. The click is logged with the tab code as a string before the
        // correct-error screen opens with the topic and its number.
        if (currentTopic != null) {
            TopicBag curBag = ((TopicReviewPresenter) getPresenter()).getCurTopicBag();
            if (curBag != null && curBag.getOriginalTopic() != null) {
                ZtfLogReporter.reportCorrectErrorClick(paperTask.getPaperId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTaskId(), currentTopic.getTopicId(), "" + tabIndex);
            }
            CorrectErrorActivity.launch(this, currentTopic, currentTopic.getTopicNum());
        }
    }

    final void adoptOrUnadopt() {
        if (currentTopic != null) {
            try {
                // the tag holds whether the current topic is adopted
                if ((Boolean) adoptView.getTag()) {
                    presenter.unadoptTopic(currentTopic, tabIndex, -1);
                } else {
                    presenter.adoptTopic(currentTopic, tabIndex, -1);
                }
            } catch (ClassCastException e) {
                Logger.d(TAG, "on ClassCastException", e);
            }
        }
    }

    final void onTopicPageSelected(final int pageIndex, boolean isLast) {
        // Nothing runs until an adapter has been shown. Before any tab is prepared, the page
        // callback is ignored.
        if (currentAdapter != null) {
            try {
                TopicBag curBag = ((TopicReviewPresenter) getPresenter()).getCurTopicBag();
                if (curBag != null && curBag.getOriginalTopic() != null) {
                    // The page number is logged 1-based, so page index 0 is reported as "1".
                    ZtfLogReporter.reportTopicPageSelected(paperTask.getPaperId(), ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getTaskId(), tabIndex + "", ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getOriginalTopic().getTopicId(), String.valueOf(pageIndex + 1));
                }
                TopicContentFragment fragment = (TopicContentFragment) currentAdapter.getItem(pageIndex);
                // The current topic is taken from the fragment at that page, so it always matches
                // what the pager shows.
                currentTopic = fragment.getTopic();
                // Remembers the page for the tab, then asks the presenter for that topic's button
                // state and offers the reason dialog if this was the last page.
                tabPositions.put(tabIndex, pageIndex);
                updateCurrentTopicUI();
                showReviewGuideIfNeeded(isLast);
            } catch (ClassCastException e) {
                Logger.d(TAG, "on ClassCastException", e);
            }
        }
    }

    private void showReviewGuideIfNeeded(boolean isLast) {
        // The original tab (code 1) never triggers the dialog, since it has only one page.
        if (tabIndex != 1 && isLast) {
            showReasonDialog();
        }
    }

    private void updateCurrentTopicUI() {
        if (currentTopic != null) {
            // Requests the adopt, good and commit state for the topic on the current tab from the
            // presenter.
            presenter.getCurrentTopicUIInfo(currentTopic, tabIndex);
        }
    }

    private void showReasonDialog() {

        if (dialogFactory == null) {
            dialogFactory = new ReviewDialogs();
        }
        // Built once and reused, so earlier selections in the dialog object are kept between
        // shows.
        if (multiSelectDialog == null) {

            multiSelectDialog = dialogFactory.showRollBackReasonDialog(this, new BaseCustomDialogSelector.OnMultipleSelectListener<String>() {
                @Override
                public void onMultipleSelect(List<String> list) {
                    // An empty selection sends nothing. Otherwise items are joined with commas and
                    // the trailing comma is dropped: ["a", "b"] gives "a,b," and then "a,b".
                    if (!CollectionUtils.isEmpty(list)) {
                        StringBuffer stringBuffer = new StringBuffer("");
                        for (String item : list) {
                            stringBuffer.append(item + ",");
                        }
                        presenter.callBackTopicBag(tabIndex, stringBuffer.substring(0, stringBuffer.length() - 1));
                    }
                }
            });
        }
        multiSelectDialog.show();
    }

    private void showTopicBag() {
        TopicReviewPresenter presenter = (TopicReviewPresenter) getPresenter();
        // Without a bag nothing is built. buildTabs already selects the first tab, and the second
        // onTabSelected(0) runs after currentTopic is set to the original topic, so the screen
        // ends on the original tab.
        if (presenter.getCurTopicBag() != null) {
            buildTabs();
            buildAdapters();
            showAdapter(1);
            currentTopic = presenter.getCurTopicBag().getOriginalTopic();
            onTabSelected(0);
            updateCurrentTopicUI();
        }
    }

    private void buildAdapters() {
        TopicBag curBag = ((TopicReviewPresenter) getPresenter()).getCurTopicBag();
        // Adapters exist only for non-empty parts of the bag, keyed 1, 2 and 3 as in tabIndex. An
        // empty part has no key.
        if (curBag.getOriginalTopic() != null) {
            List<Topic> list = new ArrayList<>();
            list.add(curBag.getOriginalTopic());
            pagerAdapters.put(1, new TopicTabPagerAdapter(getContext(), getSupportFragmentManager(), 1, paperTask.getPushStrategyKey(), list));
        }
        if (!CollectionUtils.isEmpty(curBag.getSimilarTopics())) {
            pagerAdapters.put(2, new TopicTabPagerAdapter(getContext(), getSupportFragmentManager(), 2, paperTask.getPushStrategyKey(), curBag.getSimilarTopics()));
        }
        if (!CollectionUtils.isEmpty(curBag.getAnchorTopics())) {
            pagerAdapters.put(3, new TopicTabPagerAdapter(getContext(), getSupportFragmentManager(), 3, paperTask.getPushStrategyKey(), curBag.getAnchorTopics()));
        }
        showAdapter(1);
    }

    private void buildTabs() {
        List<String> tabs = new ArrayList<>();
        TopicBag curBag = ((TopicReviewPresenter) getPresenter()).getCurTopicBag();
        // A tab title is added only for each non-empty part, in the order original, similar,
        // anchor.
        if (curBag.getOriginalTopic() != null) {
            tabs.add(getString(R.string.origin_topic));
        }
        if (!CollectionUtils.isEmpty(curBag.getSimilarTopics())) {
            tabs.add(getString(R.string.similar_topic));
        }
        if (!CollectionUtils.isEmpty(curBag.getAnchorTopics())) {
            tabs.add(getString(R.string.anchor_topic));
        }
        tabWidget.setTabs(tabs, R.layout.view_review_topic_head_tab);
        // The first tab is selected in the widget and its state is applied directly through
        // onTabSelected(0).
        tabWidget.selectFirstTab();
        onTabSelected(0);
    }

    private void resetState() {
        // Closes the search screens left on top so the new bag appears on this activity.
        if (AppEngine2.getInstance().getActivityStack().getCurrentActivity() instanceof TopicSearchResultActivity) {
            AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(TopicSearchResultActivity.class);
            AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(TopicSearchActivity.class);
        }
        pagerAdapters.clear();
        tabPositions.clear();
        currentTopic = null;
        // Starts the new bag on the original-topic code. showTopicBag then selects that tab.
        tabIndex = 1;
        tabWidget.reset();
        reviewedNumView.removeAllViews();
    }

    private void loadReviewCounts() {
        paperTitleView.setText(paperTask.getPaperTitle());
        try {
            // Keys combine the user id and paper id, so totals are kept separate per user and
            // paper. A NumberFormatException is logged and the count stays at its previous value,
            // 0 on first load.
            reviewedCount = SharedPrefsUtils.getInt2("key_review_count" + GlobalVariables.getUserId() + paperTask.getPaperId(), 0);
        } catch (NumberFormatException e) {
            Logger.d(TAG, "parse reviewedCount error", e);
        }
        reviewedCountView.setText(getString(R.string.reviewed_count, reviewedCount));
        try {
            coinCount = SharedPrefsUtils.getInt2("key_coin_count" + GlobalVariables.getUserId() + paperTask.getPaperId(), 0);
        } catch (NumberFormatException e) {
            Logger.d(TAG, "parse coinCount error", e);
        }
        coinCountView.setText(getString(R.string.coin_count, coinCount));
    }

    private void addReviewCounts(int reviewCount, int coinAdd) {
        // Adds the deltas to the in-memory totals and redraws both labels. Nothing here writes
        // them back to preferences.
        reviewedCount += reviewCount;
        reviewedCountView.setText(getString(R.string.reviewed_count, reviewedCount));
        coinCount += coinAdd;
        coinCountView.setText(getString(R.string.coin_count, coinCount));
    }

    /**
     * The parameter shadows the field. The adapter is looked up by the parameter, but the
     * remembered page is read under the field this.tabIndex.
     */
    private void showAdapter(int tabIndex) {
        TopicTabPagerAdapter adapter = pagerAdapters.get(tabIndex);
        if (adapter != null) {
            currentAdapter = adapter;
            viewPager.setAdapter(adapter);
            // The tab strip is bound again after every adapter swap so its page labels follow the
            // new adapter.
            tabStrip.setViewPager(viewPager);

            // The original tab has a single page, so the number selector is hidden and no position
            // is restored.
            if (1 == tabIndex) {
                topicNumSelectLayout.setVisibility(View.GONE);
            } else {
                Integer pos = tabPositions.get(this.tabIndex);
                if (pos != null) {
                    viewPager.setCurrentItem(pos);
                }
                topicNumSelectLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void prepareTab(int tabIndex) {
        TopicBag bag = presenter.getCurTopicBag();
        if (bag == null) {
            return;
        }
        // Builds a one-item list holding the original topic, even if the bag's original topic is
        // null.
        if (1 == tabIndex) {
            List<Topic> topics = new ArrayList<>();
            topics.add(bag.getOriginalTopic());
            pagerAdapters.put(tabIndex,
                    new TopicTabPagerAdapter(getContext(), getSupportFragmentManager(), tabIndex, paperTask.getPushStrategyKey(), topics));
            showAdapter(tabIndex);
        } else if (2 == tabIndex || 4 == tabIndex) {
            pagerAdapters.put(tabIndex,
                    new TopicTabPagerAdapter(getContext(), getSupportFragmentManager(), tabIndex, paperTask.getPushStrategyKey(), bag.getSimilarTopics()));
            showAdapter(tabIndex);
            updateCorrectErrorVisibility(true);
        } else if (3 == tabIndex) {
            pagerAdapters.put(tabIndex,
                    new TopicTabPagerAdapter(getContext(), getSupportFragmentManager(), tabIndex, paperTask.getPushStrategyKey(), bag.getAnchorTopics()));
            showAdapter(tabIndex);
            updateCorrectErrorVisibility(false);
        }
    }

    private void refreshAcceptedState() {
        TopicTabPagerAdapter adapter = pagerAdapters.get(tabIndex);
        if (adapter != null) {
            // Clears every page flag first, then sets the flag for each accepted topic. Indexes
            // line up because the adapter was built from the same list.
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.updateTabFlag(i, false);
            }
            List<Topic> topicList = null;
            // Only the similar (2) and anchor (3) tabs have flags. On other codes the flags stay
            // cleared.
            if (tabIndex == 2) {
                topicList = ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getSimilarTopics();
            } else if (tabIndex == 3) {
                topicList = ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getAnchorTopics();
            }
            if (topicList != null) {
                for (int i = 0; i < topicList.size(); i++) {
                    if (topicList.get(i).isAccept()) {
                        adapter.updateTabFlag(i, true);
                    }
                }
            }
        }
    }

    /**
     * Assigned in initHeader and shown or hidden by the guide handler, the header setup and
     * onTabSelected.
     */
    ImageView settingImageView;

    /**
     * Good and correct-error are shown or hidden together, since both act only on pushed topics.
     */
    private void updateCorrectErrorVisibility(boolean visible) {
        correctErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        goodView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void openWorkDetail() {
        WorkDetailActivity.launch(this);
    }

    @Override
    public void onItemClick(int position) {
        List<Topic> topicList = null;
        // Chooses the list the popup numbers refer to. On the original tab there is no list, so
        // isLast is false.
        if (tabIndex == 2) {
            topicList = ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getSimilarTopics();
        } else if (tabIndex == 3) {
            topicList = ((TopicReviewPresenter) getPresenter()).getCurTopicBag().getAnchorTopics();
        }
        // The popup position is 1-based. In a list of 5, position 5 selects page 4 with isLast
        // true, which can open the reason dialog.
        selectPosition(position - 1, topicList != null ? position == topicList.size() : false);
    }
}
