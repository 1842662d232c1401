/*
 * Shows one community thread with its replies. The thread arrives as a serialized ThreadInfo
 * extra, its full detail is fetched by id, and then a list header is built with paged replies
 * loaded beneath it. Pull-down and pull-up on the DropdownFreshView request replies using two
 * reply-id cursors, and the results are merged into allReplies, the list the adapter draws, while
 * separate top and normal lists are kept. A popup input posts replies; after a send the count is
 * raised, MainActivity and CommunityHomeActivity are messaged, and the list is refreshed. The
 * thread's owner can delete it, and a message with code 10005 removes one reply locally.
 */
package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.CommunityHomeActivity;
import com.iflytek.elpmobile.marktool.ui.community.adapter.ThreadReplyAdapter;
import com.iflytek.elpmobile.marktool.ui.community.fragment.BoardFragment;
import com.iflytek.elpmobile.marktool.ui.community.model.PostReply;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.marktool.ui.community.utils.ImageOptions;
import com.iflytek.elpmobile.marktool.ui.community.utils.TimeFormatter;
import com.iflytek.elpmobile.marktool.ui.community.widget.CommunityDetailInputPop;
import com.iflytek.elpmobile.marktool.ui.community.widget.PictureLayout;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThreadDetailActivty extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener, HeadView.HeadListener, ThreadReplyAdapter.PostReplyListener, CommunityDetailInputPop.BottomInputListener {

    /**
     * Intent extra key holding the Serializable ThreadInfo; initViews reads it, and both start
     * methods set it.
     */
    private static final String POST_DETAIL_KEY = "KEY_POST_DETAIL";
    private static final String FROM_KEY = "KEY_FROM";
    /**
     * Marker stored under FROM_KEY by startFromPush; onNewIntent only resets the screen when an
     * incoming intent carries this exact value.
     */
    static final String JPUSH_SOURCE = "jpush";
    private HeadView headView;
    private View boardLayout;
    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView freshView;
    ListView listView;
    private LinearLayout bottomLayout;
    private CommunityDetailInputPop inputPop;
    ThreadInfo threadInfo;

    /**
     * Reply-id cursor sent as the criterion on pull-down; it is set from the head of the normal
     * replies.
     */
    private String firstReplyId;
    /**
     * Reply-id cursor sent as the criterion on pull-up; while it is null, loadReplies refuses to
     * page up and only shows a toast.
     */
    private String lastReplyId;

    private ViewGroup headerContainer;
    private TextView commentCountView;
    View guideView;

    private final int pageSize = 10;
    private ThreadReplyAdapter replyAdapter;
    private TextView bottomInputView;
    private PictureLayout pictureLayout;

    /**
     * The same list object is handed to ThreadReplyAdapter in showThreadInfo, so it is only
     * cleared and refilled, never reassigned; otherwise the adapter would keep drawing a stale
     * list.
     */
    private List<PostReply> allReplies;
    /**
     * Normal (non-top) replies in display order; they make up the tail of allReplies after the top
     * replies.
     */
    private List<PostReply> normalReplies;
    /**
     * Top replies from the latest first-page or pull-down response; the adapter's divider position
     * is set to their count.
     */
    private List<PostReply> topReplies;


    /**
     * Display options for the author avatar loaded through ImageLoader in showThreadInfo.
     */
    private DisplayImageOptions imageOptions = ImageOptions.createDefaultImageOptions();

    public static void start(Context context, ThreadInfo threadInfo) {
        Intent i = new Intent(context, ThreadDetailActivty.class);
        i.putExtra(POST_DETAIL_KEY, threadInfo);
        context.startActivity(i);
    }

    /**
     * Only the thread id is known here, so a bare ThreadInfo carries it; initViews then loads the
     * full detail by that id. FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start
     * this screen.
     */
    public static void startFromPush(Context context, String tid) {
        Intent i = new Intent(context, ThreadDetailActivty.class);
        ThreadInfo thread = new ThreadInfo();
        thread.id = tid;
        i.putExtra(POST_DETAIL_KEY, thread);
        i.putExtra(FROM_KEY, JPUSH_SOURCE);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * The three lists are created up front so onNewIntent, removeReply and onRepliesLoaded can use
     * them before any reply has loaded.
     */
    public ThreadDetailActivty() {
        normalReplies = new ArrayList<PostReply>();
        topReplies = new ArrayList<PostReply>();
        allReplies = new ArrayList<PostReply>();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that do not carry the push marker are ignored and the current screen is left as
        // it is.
        if (intent.hasExtra(FROM_KEY) && JPUSH_SOURCE.equals(intent.getStringExtra(FROM_KEY))) {
            // setIntent is needed because initViews reads the thread from getIntent(); without it
            // the old thread would be loaded again.
            setIntent(intent);
            // 刷新详情页面
            if (listView != null && headerContainer != null) {
                // The header must be removed: loadThreadDetail only builds a new header while the
                // list has no header views, so a leftover header would block the new thread's
                // display.
                listView.removeHeaderView(headerContainer);
            }
            if (allReplies != null && allReplies.size() > 0) {
                allReplies.clear();
            }
            if (topReplies != null && topReplies.size() > 0) {
                topReplies.clear();
            }
            if (normalReplies != null && normalReplies.size() > 0) {
                normalReplies.clear();
            }
            if (bottomLayout != null && bottomLayout.getChildCount() > 0) {
                bottomLayout.removeAllViews();
            }
            // Cursors are reset so the first reply page of the new thread is requested without a
            // criterion.
            firstReplyId = null;
            lastReplyId = null;
            initViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.community_post_detail_layout);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initViews();

    }

    private void initViews() {
        // A missing extra calls finish(), but the rest of the method still runs.
        if (getIntent().hasExtra(POST_DETAIL_KEY)) {
            threadInfo = (ThreadInfo) getIntent().getSerializableExtra(POST_DETAIL_KEY);
        } else {
            this.finish();
        }
        headView = (HeadView) findViewById(R.id.main_head_view);
        headView.setHeadListener(this);
        boardLayout = findViewById(R.id.board_main_layout);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        bottomLayout = (LinearLayout) findViewById(R.id.post_detail_bottom_layout);
        freshView = (DropdownFreshView) findViewById(R.id.list);
        freshView.setOnHeaderRefreshListener(this);
        freshView.setOnFooterRefreshListener(this);
        inputPop = new CommunityDetailInputPop(this);
        inputPop.setThreadInfo(threadInfo);
        inputPop.setListener(this);
        bottomLayout.setOnClickListener(this);
        bottomInputView = (TextView) findViewById(R.id.bottom_input);
        // The reply hint names the thread author only when the user name is present; otherwise the
        // hint is empty.
        if (threadInfo != null && threadInfo.user != null && threadInfo.user.userName != null) {
            bottomInputView.setHint("回复" + threadInfo.user.userName + ":");
        } else {
            bottomInputView.setHint("");
        }

        headView.setTitleText("详情");
        // The detail request is started before the loading prompt is shown; showContent hides the
        // prompt on success, and showNetworkError replaces it on failure.
        loadThreadDetail(threadInfo.id);
        if (promptView != null) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
        }
    }

    /**
     * Builds the header from the fetched detail, installs the adapter, records a view and requests
     * the first reply page. A null detail shows the network error with a retry button instead.
     */
    private void showThreadInfo(ThreadInfo threadInfo) {
        if (threadInfo == null) {
            showNetworkError(true);
            return;
        } else {
            this.threadInfo = threadInfo;
            showNetworkError(false);
        }

        // The delete icon appears only when the logged-in user sent the thread; onRightViewClick
        // checks ownership again before deleting.
        if (isOwner(this.threadInfo.sendUserId)) {
            headView.setRightButtonImage(R.drawable.ic_delete_header);
        }

        headerContainer = (ViewGroup) LinearLayout.inflate(this, R.layout.community_detail_headview_layout, null);
        CCircleImageView headImg = (CCircleImageView) headerContainer.findViewById(R.id.thread_list_item_head_portrait);
        TextView timeTxt = (TextView) headerContainer.findViewById(R.id.thread_list_item_head_time);
        TextView userTxt = (TextView) headerContainer.findViewById(R.id.thread_list_item_head_name);
        TextView titleTxt = (TextView) headerContainer.findViewById(R.id.thread_list_item_middle_title);
        TextView contentTxt = (TextView) headerContainer.findViewById(R.id.thread_list_item_middle_content);
        Button repostBtn = (Button) headerContainer.findViewById(R.id.board_commnet_guide_button);
        guideView = headerContainer.findViewById(R.id.board_commnet_guide);
        commentCountView = (TextView) headerContainer.findViewById(R.id.txt_heard_commment_num);
        repostBtn.setOnClickListener(this);

        View itemBottomLayout = headerContainer.findViewById(R.id.community_item_bottom_layout);
        // The list-item footer of the shared header layout is hidden on this screen.
        itemBottomLayout.setVisibility(View.GONE);
        pictureLayout = (PictureLayout) headerContainer.findViewById(R.id.thread_list_item_images);
        pictureLayout.initGridView(false);

        TextView classTxt = (TextView) headerContainer.findViewById(R.id.thread_list_item_bottom_class);
        TextView roleTxt = (TextView) headerContainer.findViewById(R.id.thread_list_item_bottom_role);
        LinearLayout tagLayout = (LinearLayout) headerContainer.findViewById(R.id.layout_tag);

        LinearLayout middleLayout = (LinearLayout) headerContainer.findViewById(R.id.community_item_middle_layout);
        FrameLayout.LayoutParams middleLP = (FrameLayout.LayoutParams) middleLayout.getLayoutParams();
        // Margins of 15 and 40 pixel-dimension units are set above and below the middle block of
        // the header.
        middleLP.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px15), 0, getResources().getDimensionPixelSize(R.dimen.px40));
        middleLayout.setLayoutParams(middleLP);
        if (threadInfo.receiverInfo != null) {
            tagLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) roleTxt.getLayoutParams();
            // With no receiver name, the class label is hidden and the role label loses its
            // 20-unit left margin, so it sits at the start of the tag row.
            if (TextUtils.isEmpty(threadInfo.receiverInfo.receiverName)) {
                classTxt.setVisibility(View.GONE);
                lp.setMargins(0, 0, 0, 0);
            } else {
                classTxt.setText(threadInfo.receiverInfo.receiverName);
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.px20), 0, 0, 0);
                classTxt.setVisibility(View.VISIBLE);
            }
            roleTxt.setLayoutParams(lp);
            if (!TextUtils.isEmpty(threadInfo.receiverInfo.role)) {
                roleTxt.setText(threadInfo.receiverInfo.role);
            } else {
                roleTxt.setVisibility(View.GONE);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }


        ImageLoader.getInstance().displayImage(threadInfo.user.avatar, headImg, imageOptions);
        // Time formatting is wrapped in a try block, so a bad createTime leaves the time label
        // empty instead of crashing the screen.
        try {
            String createTime = TimeFormatter.formatRelativeDateTime(AppInfo.getCurrTime(), threadInfo.createTime);
            timeTxt.setText(createTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        userTxt.setText(threadInfo.user.userName);
        if (!TextUtils.isEmpty(threadInfo.title)) {
            titleTxt.setText(threadInfo.title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        showContent(contentTxt, threadInfo);
        if (commentCountView != null) {
            commentCountView.setText("全部评论(" + threadInfo.commentCount + "条)");
        }

        // The header is not selectable. Any earlier adapter is cleared and the header is added
        // before setAdapter because older ListView versions reject headers added after an adapter is set.
        listView.setAdapter(null);
        listView.addHeaderView(headerContainer, null, false);
        replyAdapter = new ThreadReplyAdapter(this, allReplies, this.threadInfo);
        listView.setAdapter(replyAdapter);
        // Reports the view to the server; on success the other screens get message 10004.
        updateThread(threadInfo);
        // First page: pull type DOWN with a null criterion. onRepliesLoaded sees allReplies empty
        // and takes the showFirstReplies path.
        loadReplies(threadInfo.cagelogId, threadInfo.id, BoardFragment.PullType.DOWN.getValue(), null);
    }

    /**
     * Opens the input popup for a reply to the thread itself. replyComment opens the same popup
     * aimed at a specific reply.
     */
    private void showInputPop() {
        if (inputPop != null) {
            inputPop.setThreadInfo(threadInfo);
            inputPop.focusInput();
            inputPop.showAtLocation(boardLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Parses the JSON content of the thread into text and images. Hiding promptView here is what
     * removes the loading prompt once the detail has arrived.
     */
    private void showContent(TextView textView, ThreadInfo info) {
        ThreadInfo.Content content = ThreadInfo.getContentFormJson(info.content);
        if (promptView != null) {
            promptView.hide();
        }
        if (content == null || TextUtils.isEmpty(content.content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(content.content);
            textView.setVisibility(View.VISIBLE);
        }

        // The picture grid is shown only for a non-empty image list; a null or empty list hides
        // it.
        if (content != null && content.images != null && content.images.size() > 0) {
            pictureLayout.setVisibility(View.VISIBLE);
            pictureLayout.setImages(content.images, info, false);
        } else {
            pictureLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with this activity are cancelled; callbacks that still arrive
        // check mContext before touching views.
        AppEngine2.getInstance().getApiClient().cancelRequests(this);
        if (headerContainer != null) {
            headerContainer.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        // The guide button in the header and the bottom input bar both open the same thread-level
        // reply popup.
        switch (v.getId()) {
            case R.id.board_commnet_guide_button:
                showInputPop();
                return;
            case R.id.post_detail_bottom_layout:
                showInputPop();
                return;
        }

    }

    /**
     * True only when a login result with a user is present, the user id is non-empty and it equals
     * sendUserId. A null sendUserId gives false, because equals(null) is false.
     */
    private boolean isOwner(String sendUserId) {
        return GlobalVariables.getLoginResult() != null
                && GlobalVariables.getLoginResult().getUser() != null
                && !TextUtils.isEmpty(GlobalVariables.getLoginResult().getUser().getId())
                && GlobalVariables.getLoginResult().getUser().getId().equals(sendUserId);
    }

    /**
     * The message carries the id and boardId of the field threadInfo, not of the info argument;
     * only info.id is sent in the removal request.
     */
    private void deleteThread(ThreadInfo info) {
        ComponentFactory.getInstance().getUserManager().removePost(info.id, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object obj) {

                Message msg = new Message();
                msg.what = 10002;
                msg.obj = threadInfo.id;
                msg.arg1 = threadInfo.boardId;

                // Both screens are told with code 10002 before this activity closes.
                AppEngine2.getInstance().dispatchMessageToClass(CommunityHomeActivity.class, msg);
                AppEngine2.getInstance().dispatchMessageToClass(MainActivity.class, msg);

                if (mContext != null) {
                    CustomToast.showWithDuration(ThreadDetailActivty.this, "删除帖子成功", 0);
                    finish();
                }
            }

            @Override
            public void onFailed(int errorID, String resultInfo) {
                if (mContext != null) {
                    CustomToast.showWithDuration(ThreadDetailActivty.this, resultInfo, 0);
                }
            }
        });
    }

    /**
     * Fetches the thread detail by id. The detail is rendered only while the list has no header,
     * so a repeated call after a successful load stops the refresh spinner and builds no second
     * header.
     */
    private void loadThreadDetail(String tid) {
        ComponentFactory.getInstance().getUserManager().getPostDetail(tid, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object obj) {
                if (mContext != null) {
                    stopRefresh();
                    if (listView != null && listView.getHeaderViewsCount() == 0) {
                        showThreadInfo(ThreadInfo.getThreadInfoFormJson(obj.toString()));
                    }
                }
            }

            @Override
            public void onFailed(int errorID, String resultInfo) {
                if (mContext != null) {
                    stopRefresh();
                    showNetworkError(true);
                }
            }
        });

    }

    /**
     * Requests one page of 10 replies. pullType DOWN asks relative to firstReplyId and UP relative
     * to lastReplyId, and the criterion is passed through as given. For UP, a null criterion means
     * no older page is known, so no request is made.
     */
    private void loadReplies(final int cagelogId, final String tid, final String pullType, String criterion) {
        if (BoardFragment.PullType.UP.getValue().equals(pullType) && criterion == null) {
            CustomToast.showWithDuration(this, "没有更多了", 0);
            stopRefresh();
            return;
        }

        ComponentFactory.getInstance().getUserManager().getReplies(cagelogId + "", tid, pullType, criterion, 10, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object obj) {
                if (mContext != null) {
                    stopRefresh();
                    if (obj != null) {
                        onRepliesLoaded(pullType, tid, obj);
                    }
                }
            }

            @Override
            public void onFailed(int errorID, String resultInfo) {
                if (mContext != null) {
                    // On failure the guide view is shown, so the user still has a way to start a
                    // reply.
                    guideView.setVisibility(View.VISIBLE);
                    stopRefresh();
                    CustomToast.showWithDuration(ThreadDetailActivty.this, resultInfo, 0);
                }
            }
        });
    }

    /**
     * Pull-down merge. allReplies is rebuilt as the new top replies followed by the new normal
     * replies with the older normal ones after them, filtered against the new tops. For example,
     * with old normals [c, d] and new normals [a, b], the merged list is [a, b, c, d] and
     * firstReplyId becomes a. lastReplyId is left unchanged.
     */
    private void refreshReplies(List<PostReply> topReplies, List<PostReply> norReplies) {
        allReplies.clear();
        if (topReplies != null && topReplies.size() > 0) {
            allReplies.addAll(topReplies);
        }

        if (norReplies != null && norReplies.size() > 0) {
            if (this.normalReplies != null && this.normalReplies.size() > 0) {
                // The new list is extended in place, so the list the parser returned becomes the
                // stored normal list.
                norReplies.addAll(this.normalReplies);
                this.normalReplies = norReplies;
            } else {
                this.normalReplies = norReplies;
            }
        } else {
            this.normalReplies = normalReplies;
        }

        if (this.normalReplies != null && this.normalReplies.size() > 0) {
            this.normalReplies = PostReply.filterRepeat(this.normalReplies, topReplies);
            if (this.normalReplies.size() > 0) {
                firstReplyId = this.normalReplies.get(0).reply.id;
            }
        }
        allReplies.addAll(this.normalReplies);
        // Top replies are replaced by this response's tops, even when the response has none.
        this.topReplies = topReplies;
    }

    /**
     * Pull-up append. The new normal replies are filtered against the stored top replies and
     * appended to both allReplies and normalReplies, and lastReplyId moves to the last appended
     * reply. Top replies in a pull-up response are ignored. When filtering leaves nothing, the
     * toast is shown, lastReplyId is kept, and nothing is added.
     */
    private void loadMoreReplies(List<PostReply> topReplies, List<PostReply> norReplies) {
        if (norReplies != null && norReplies.size() > 0) {
            norReplies = PostReply.filterRepeat(norReplies, this.topReplies);
            if (norReplies.size() > 0) {
                lastReplyId = norReplies.get(norReplies.size() - 1).reply.id;
            } else {
                CustomToast.showWithDuration(this, "没有更多了", 0);
            }
            allReplies.addAll(norReplies);
            normalReplies.addAll(norReplies);
        } else {
            CustomToast.showWithDuration(this, "没有更多了", 0);
        }
    }

    /**
     * First page. Cursors come from the normal replies, falling back to the top replies only when
     * every normal reply duplicated one. With no normal replies, the cursors stay null and the
     * normal list field keeps its old list, although the top replies are still shown and kept.
     */
    private void showFirstReplies(List<PostReply> topReplies, List<PostReply> norReplies) {
        if (topReplies != null && topReplies.size() > 0) {
            allReplies.addAll(topReplies);
            this.topReplies = topReplies;
        }

        if (norReplies != null && norReplies.size() > 0) {
            if (topReplies != null && topReplies.size() > 0) {
                norReplies = PostReply.filterRepeat(norReplies, topReplies);
            }
            if (norReplies.size() > 0) {
                firstReplyId = norReplies.get(0).reply.id;
                lastReplyId = norReplies.get(norReplies.size() - 1).reply.id;
            } else if (topReplies != null && topReplies.size() > 0) {
                firstReplyId = topReplies.get(0).reply.id;
                lastReplyId = topReplies.get(topReplies.size() - 1).reply.id;
            }
            allReplies.addAll(norReplies);
            this.normalReplies = norReplies;
            this.topReplies = topReplies;
        }
    }

    /**
     * Routes a reply response. If parsing throws, the lists not yet parsed stay empty, so the
     * response is handled as having no replies of that kind. An empty allReplies always takes the
     * first-page path, whatever the pull type, so a thread whose first page was empty is loaded
     * afresh on the next pull.
     */
    final void onRepliesLoaded(String pullType, String tid, Object obj) {
        List<PostReply> topList = new ArrayList<PostReply>();
        List<PostReply> norList = new ArrayList<PostReply>();
        try {
            topList = PostReply.getTopPostListFormJson(obj.toString());
            norList = PostReply.getNorPostListFormJson(obj.toString());
        } catch (Exception e) {

        }
        if (allReplies.size() > 0) {

            if (BoardFragment.PullType.DOWN.getValue().equals(pullType)) {
                refreshReplies(topList, norList);
            } else if (BoardFragment.PullType.UP.getValue().equals(pullType)) {
                loadMoreReplies(topList, norList);
            }
            if (replyAdapter != null) {
                replyAdapter.notifyDataSetChanged();
            }

        } else {

            showFirstReplies(topList, norList);
            if (topReplies != null) {
                // The divider sits after the top replies; with 2 tops it is set to position 2 in
                // the adapter's data.
                replyAdapter.setDividerPosition(topReplies.size());
            }
            replyAdapter.setReplyListener(this);
            replyAdapter.notifyDataSetChanged();

        }

        // The guide prompting a first reply appears only when no reply is shown and the thread
        // allows comments.
        if (allReplies != null && allReplies.size() < 1 && threadInfo.isProhibitComment == false) {
            setGuideVisible(true);
        } else {
            setGuideVisible(false);
        }

        // The stored count is only ever raised here. For example, with commentCount 3 and 5
        // replies loaded, both the count and the label become 5.
        if (allReplies.size() > threadInfo.commentCount) {
            threadInfo.commentCount = allReplies.size();
            if (commentCountView != null) {
                commentCountView.setText("全部评论(" + threadInfo.commentCount + "条)");
            }
        }
    }

    private void setGuideVisible(boolean visible) {
        if (visible) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }

    }

    private void showNetworkError(boolean show) {
        if (show) {
            promptView.showWithButtonListener(getResources().getString(R.string.exception_network_error), R.drawable.excepion_network_error, "刷新", this);
        } else {
            promptView.hide();
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // While the prompt is showing (loading or network error), a pull retries the thread detail
        // instead of paging replies.
        if (threadInfo != null && (!promptView.isPromptShown())) {
            loadReplies(threadInfo.cagelogId, threadInfo.id, BoardFragment.PullType.UP.getValue(), lastReplyId);
        } else {
            loadThreadDetail(threadInfo.id);
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (threadInfo != null && (!promptView.isPromptShown())) {
            loadReplies(threadInfo.cagelogId, threadInfo.id, BoardFragment.PullType.DOWN.getValue(), firstReplyId);
        } else {
            loadThreadDetail(threadInfo.id);
        }
    }

    /**
     * Resets both pull indicators; every reply and detail callback path calls this, so neither
     * spinner is left running.
     */
    final void stopRefresh() {
        freshView.showHeaderPull();
        freshView.showFooterPull();
    }

    /**
     * Called by the input popup after a reply is posted. The local count is raised and broadcast
     * with code 10003, then a pull-down refresh from firstReplyId fetches the new reply.
     */
    @Override
    public void sendSuccess() {
        threadInfo.commentCount++;
        broadcastThreadEvent(10003, threadInfo);
        if (mContext != null) {
            if (commentCountView != null) {
                commentCountView.setText("全部评论(" + threadInfo.commentCount + "条)");
            }
            // The null view is accepted because onHeaderRefresh never reads its argument.
            onHeaderRefresh(null);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    // Position 1 is the first reply, since the header occupies position 0. The
                    // call is posted so it runs after the current UI work instead of inside it.
                    listView.setSelection(1);
                }
            });
        }
    }

    @Override
    public void replyComment(PostReply reply) {
        if (inputPop != null) {
            inputPop.focusInput();
            // Thread id and reply target are set before the popup is shown, so the send goes to
            // this reply rather than to the thread.
            inputPop.setThreadId(threadInfo.id);
            inputPop.setReply(reply);
            inputPop.showAtLocation(boardLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void updateThread(ThreadInfo info) {
        ComponentFactory.getInstance().getUserManager().viewPost(info.id, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object obj) {
                broadcastThreadEvent(10004, threadInfo);
            }

            @Override
            public void onFailed(int errorID, String resultInfo) {

            }
        });
    }

    /**
     * obj and arg1 are filled only when the field threadInfo is non-null; their values come from
     * the info argument, with arg1 set to its cagelogId. The message goes to MainActivity and
     * CommunityHomeActivity.
     */
    private void broadcastThreadEvent(int what, ThreadInfo info) {
        Message msg = new Message();
        msg.what = what;
        if (threadInfo != null) {
            msg.obj = info;
            msg.arg1 = info.cagelogId;
        }
        AppEngine2.getInstance().dispatchMessageToClass(MainActivity.class, msg);
        AppEngine2.getInstance().dispatchMessageToClass(CommunityHomeActivity.class, msg);
    }


    @Override
    public boolean onMessage(Message msg) {
        // Only code 10005 is handled; its obj is read as a ThreadInfo whose id names the reply to
        // drop. Every message returns true.
        if (10005 == msg.what) {
            removeReply(((ThreadInfo) msg.obj).id);
        }
        return true;
    }

    /**
     * Drops the reply with this id from all three lists, fixes the cursors, lowers the count and
     * redraws. The count is lowered even when no list held the id or nothing was loaded.
     */
    private void removeReply(String replyId) {
        if (mContext != null) {
            if (allReplies.size() > 0) {
                for (Iterator<PostReply> iterator = allReplies.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().reply.id.equals(replyId)) {
                        iterator.remove();
                    }
                }
                for (Iterator<PostReply> iterator = topReplies.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().reply.id.equals(replyId)) {
                        iterator.remove();
                    }
                }
                for (Iterator<PostReply> iterator = normalReplies.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().reply.id.equals(replyId)) {
                        iterator.remove();
                    }
                }
                // When the removed reply was the pull-down cursor, both cursors are found by
                // scanning createTime. Example: times [300, 500, 100] give firstReplyId the 500
                // reply and lastReplyId the 100 reply. lastReplyId changes only if some reply is
                // older than the first one in the list.
                if (TextUtils.equals(firstReplyId, replyId) && allReplies.size() > 0) {
                    long min = allReplies.get(0).reply.createTime;
                    long max = 0;
                    for (PostReply r : allReplies) {
                        if (r.reply.createTime > max) {
                            max = r.reply.createTime;
                            firstReplyId = r.reply.id;
                        }
                        if (r.reply.createTime < min) {
                            min = r.reply.createTime;
                            lastReplyId = r.reply.id;
                        }
                    }
                }
            }
            threadInfo.commentCount--;
            // The label never shows a negative count; 0 is shown instead, although the stored
            // value may drop below zero.
            if (threadInfo.commentCount > 0) {
                commentCountView.setText("全部评论(" + threadInfo.commentCount + "条)");
            } else {
                commentCountView.setText("全部评论(0条)");
            }
            if (replyAdapter != null) {
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void promptClick() {
        // The retry button on the network-error prompt reloads the thread detail by id.
        loadThreadDetail(threadInfo.id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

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
    public void onLeftViewClick() {
        // The back button in the head view closes the screen.
        finish();
    }

    @Override
    public void onRightViewClick(View button, View view) {
        // Only the owner gets the confirm dialog. The second handler passed to showConfirm starts
        // the delete, while the first only runs the default handling.
        if (isOwner(threadInfo.sendUserId)) {
            MessageBox.showConfirm(mContext, "确认删除？",
                    new MessageBox.MessageBoxHandler() {

                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                        }
                    },

                    new MessageBox.MessageBoxHandler() {

                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            deleteThread(threadInfo);
                        }
                    });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }
}
