/*
 * Shows the user's community messages in a RecyclerView, twenty at a time. A first load or
 * pull-down fetches with getMyMsg, then MessageStrategyController parses and merges the response
 * into messages. Pull-up makes no request: it raises page and shows more of the list already held.
 * showMessages picks the prefix to display, shows an empty or error prompt, dismisses the loading
 * dialog and resets the pull indicators. Tapping an item opens its thread, and reply opens an
 * input popup anchored to the data area.
 */
package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.adapter.CommunityMsgAdapter;
import com.iflytek.elpmobile.marktool.ui.community.model.ComMessage;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.marktool.ui.community.utils.CommunityConstants;
import com.iflytek.elpmobile.marktool.ui.community.utils.MessageStrategyController;
import com.iflytek.elpmobile.marktool.ui.community.widget.CommunityDetailInputPop;

import java.util.ArrayList;
import java.util.List;

public class CommunityMsgActivity extends BaseActivity implements
        View.OnClickListener, DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, HeadView.HeadListener,
        CommunityMsgAdapter.OnClickListener,
        CommunityDetailInputPop.BottomInputListener {
    public static final String TAG = "CommunityMsgActivity";
    private HeadView headView;
    private DropdownFreshView refreshView;

    private RecyclerView recyclerView;

    private CommunityMsgAdapter adapter;
    private CommunityDetailInputPop inputPop;
    private LoadingDialog loadingDialog;
    private ExceptionalSituationPromptView promptView;
    /**
     * Number of PAGE_SIZE pages currently shown; each successful fetch resets it to 1.
     */
    int page = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Full merged list; displayMessages below is the prefix of it handed to the adapter.
     */
    List<ComMessage> messages = new ArrayList<ComMessage>();
    private List<ComMessage> displayMessages = new ArrayList<ComMessage>();

    public static void start(Context context) {

        Intent intent = new Intent(context, CommunityMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLeftViewClick() {
        onBackPressed();

    }

    @Override
    public void onRightViewClick(View rightView, View leftView) {
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be set before initViews, whose findViewById calls need it.
        setContentView(R.layout.community_message_fragment);
        initViews();
        loadData();
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("消息");
        headView.setRightViewVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);
        headView.setHeadListener(this);
        refreshView = (DropdownFreshView) findViewById(R.id.swipeToLoadLayout);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        dataArea = findViewById(R.id.data_area);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        inputPop = new CommunityDetailInputPop(this);
        inputPop.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CommunityMsgAdapter(this, displayMessages);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Dismissed in showMessages on both the success and failure paths.
        loadingDialog.show("正在加载", true);
        refresh(RefreshType.Normal);
    }

    enum RefreshType {
        Normal, Header, Footer
    }

    private void refresh(final RefreshType type) {
        // Pulling is disabled while loading so a second refresh can't start; showMessages sets it
        // back to ALL only when there are messages to show.
        refreshView.setMode(DropdownFreshView.DropMode.DISABLE);
        if (type == RefreshType.Footer) {
            // Raised before showMessages, which lowers it again when there is nothing more to
            // reveal.
            page++;
            showMessages(type, false);
        } else if (type == RefreshType.Header || type == RefreshType.Normal) {
            ComponentFactory.getInstance().getUserManager()
                    .getMyMsg(new BaseResponseHandler.CommonHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            page = 1;
                            try {
                                String response = (String) obj;
                                List<ComMessage> parsedMessages = MessageStrategyController
                                        .getInstance().parseMessageList(mContext,
                                                response);

                                // An empty response never replaces messages already held, and a
                                // merge result is taken only if non-empty.
                                if (messages.size() == 0
                                        || parsedMessages.size() > 0) {
                                    List<ComMessage> mergeMesages = MessageStrategyController
                                            .getInstance().mergeAndCacheMessages(parsedMessages);
                                    if (mergeMesages != null
                                            && mergeMesages.size() > 0) {
                                        messages = mergeMesages;
                                    }
                                }
                            } catch (Exception ex) {
                                Logger.e(TAG, ex.getMessage());
                            }
                            showMessages(type, false);
                        }

                        /**
                         * @param errorCode
                         *            错误码
                         * @param errorDescription
                         *            错误描述
                         */
                        @Override
                        public void onFailed(int errorCode,
                                String errorDescription) {
                            // With nothing held, merge is called with null and its result is taken
                            // only if non-empty.
                            if (messages.size() == 0) {
                                List<ComMessage> mergeMesages = MessageStrategyController
                                        .getInstance().mergeAndCacheMessages(null);
                                if (mergeMesages != null
                                        && mergeMesages.size() > 0) {
                                    messages = mergeMesages;
                                }
                            }
                            showMessages(type, true);
                        }
                    });
        }
    }

    private View dataArea;

    final void showMessages(RefreshType type, boolean isNetError) {
        // All UI work is skipped when mContext is null.
        if (mContext != null) {
            if (messages.size() == 0) {
                // Only a failed first load gets the retry button; a failed pull-down with nothing
                // held shows the empty prompt.
                if ((type ==RefreshType.Normal)&&isNetError) {
                    promptView
                            .showWithButtonListener(
                                    getString(R.string.community_fail_load_str),
                                    R.drawable.excepion_network_error, "刷新",
                                    this);

                } else {
                    promptView.showWithText(
                            getString(R.string.community_empty_message_str),
                            R.drawable.excepion_empty_message);
                }
                loadingDialog.dismiss();
                finishRefresh(type);
            } else {
                promptView.hide();
                // Fewer than 20 messages are all shown; on pull-up, page-- undoes the increment
                // and a no-more toast appears.
                if (messages.size() < PAGE_SIZE) {
                    displayMessages = messages;
                    if (type == RefreshType.Footer) {
                        page--;
                        CustomToast.showWithDuration(mContext,
                                getString(R.string.community_downloading_none_more_str),
                                1);
                    }
                } else if (messages.size() <= page * PAGE_SIZE) {
                    if (type == RefreshType.Footer
                            && displayMessages.size() == messages.size()) {
                        CustomToast.showWithDuration(mContext,
                                getString(R.string.community_downloading_none_more_str),
                                1);
                    } else {
                        displayMessages = messages;
                        page--;
                    }
                } else {
                    // Shows the first page*PAGE_SIZE items; for example, 45 messages at page 1
                    // shows 20.
                    displayMessages = messages
                            .subList(0, page * PAGE_SIZE);
                }
                adapter.setMessages(displayMessages);
                loadingDialog.dismiss();
                finishRefresh(type);
                refreshView.setMode(DropdownFreshView.DropMode.ALL);
            }
        }
    }

    /**
     * Resets whichever indicator started the refresh; Normal shares the header case.
     */
    private void finishRefresh(RefreshType type) {
        switch (type) {
            case Normal:
            case Header:
                refreshView.showHeaderPull();
                break;
            case Footer:
                refreshView.showFooterPull();
                break;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void promptClick() {
        // Retry repeats the full first load, including the loading dialog.
        loadData();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        refresh(RefreshType.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        refresh(RefreshType.Header);
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onItemClick(ComMessage message) {
        // Only the id is filled in, copied from the message id.
        ThreadInfo threadInfo = new ThreadInfo();
        threadInfo.id = message.getMessageId();
        // Score-change messages don't open a thread detail.
        if (message.getType() != CommunityConstants.TYPE_SCORE_CHANGE) {
            ThreadDetailActivty.start(mContext, threadInfo);
        }
    }

    @Override
    public void onReplyClick(ComMessage message, int position) {
        if (inputPop != null) {
            // The popup is aimed at this message's id, notify id and name before it is focused and
            // shown.
            inputPop.setTarget(message.getMessageId(), message.getNotifyId(),
                    message.getName());
            inputPop.focusInput();
            // Anchored to dataArea, found in initViews, at the bottom centre with no offset.
            inputPop.showAtLocation(dataArea, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void sendSuccess() {

    }

}
