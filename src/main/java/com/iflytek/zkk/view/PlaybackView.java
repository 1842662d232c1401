/*
 * Shows one row per playback attachment of a lesson, where each row can be watched or downloaded,
 * or its download stopped or deleted. setChapterInfo builds the rows. Each row's status controls
 * are tagged with a PlaybackDownloadInfo, either the manager's existing task or a new one in
 * status 198, and the info is mapped to the row's holder. Clicks on the status controls act on the
 * info's status code. Each manager callback redraws the matching row through setViewHolder. The
 * view listens to PlaybackDownloadManager only while attached to a window.
 */
package com.iflytek.zkk.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.gensee.activity.PocketPlayBackActivity;
import com.iflytek.zkk.R;
import com.iflytek.zkk.db.PlaybackDownloadInfo;
import com.iflytek.zkk.db.PlaybackDownloadManager;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.model.RoomAttachment;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.utils.TouchPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个章节的回放view
 */

public class PlaybackView extends LinearLayout implements View.OnClickListener, PlaybackDownloadManager.OnPlaybackDownloadManagerListener {

    /**
     * Stored under the view_playback_see_status tag on the watch button to mark a local or an
     * online row.
     */
    private static final int LOCAL_TAG = 100;
    private static final int ONLINE_TAG = 101;

    Lession mLession;
    /**
     * Keyed by PlaybackDownloadInfo. A callback's info finds its row only if it equals a stored
     * key under that class's equals and hashCode.
     */
    private Map<PlaybackDownloadInfo, ViewHolder> mViewHolderMap = new HashMap<>();

    public PlaybackView(Context context) {
        this(context, null);
    }

    public PlaybackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * 设置章节信息
     */
    public void setChapterInfo(Lession lession) {
        // Rows and map entries from a previous lesson are dropped, so old infos no longer resolve
        // to rows.
        if (getChildCount() > 0) {
            removeAllViews();
            mViewHolderMap.clear();
        }
        mLession = lession;
        if (mLession != null) {
            List<RoomAttachment> roomAttachments = lession.getRoomAttachments();
            if (roomAttachments != null && roomAttachments.size() != 0) {
                for (int i = 0; i < roomAttachments.size(); i++) {
                    // Part labels are 1-based: the first attachment is shown as part 1.
                    View view = getItemView(roomAttachments.get(i), i + 1);
                    addView(view);
                }
            }
        }
    }

    private View getItemView(RoomAttachment roomAttachment, int index) {
        // Inflated with no parent; setChapterInfo adds it to this layout.
        View view = View.inflate(getContext(), R.layout.item_p_playback_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.title.setText(getResources().getString(R.string.str_p_part_txt, index));
        // All four controls share this view as click listener; onClick tells them apart by view
        // id.
        viewHolder.seeBtn.setOnClickListener(this);
        viewHolder.downloadStatus.setOnClickListener(this);
        viewHolder.waitingProgressBar.setOnClickListener(this);
        viewHolder.progressBar.setOnClickListener(this);
        // The watch button carries the attachment, while the status controls carry the download
        // info.
        viewHolder.seeBtn.setTag(roomAttachment);

        // An existing task is matched by domain, join token and room number.
        PlaybackDownloadInfo info = PlaybackDownloadManager.getInstance().findTask(mLession.getGenseeRootUrl(),
                roomAttachment.getToken(), roomAttachment.getNumber());
        // With no task yet, a new info in status 198 makes the row show the download text, and a
        // click on it starts a download.
        if (info == null) {
            info = new PlaybackDownloadInfo();
            info.setDownStatus(198);
            // Requires a logged-in user; getLoginResult and getUser must not be null.
            info.setUserId(GlobalVariables.getLoginResult().getUser().getId());

            info.setRoomNumber(roomAttachment.getNumber());
            info.setJoinPwd(roomAttachment.getToken());
            info.setDomain(mLession.getGenseeRootUrl());
        }
        viewHolder.progressBar.setTag(info);
        viewHolder.waitingProgressBar.setTag(info);
        viewHolder.downloadStatus.setTag(info);
        // Registered before setViewHolder, which returns early for infos missing from the map.
        mViewHolderMap.put(info, viewHolder);
        setViewHolder(info);
        return view;
    }

    private void seePlayback(RoomAttachment roomAttachment) {
        if (mLession != null) {
            long courseStartTime = mLession.getBeginTime();
            long courseEndTime = mLession.getEndTime();
            // A null or empty lesson id is passed on as "".
            String courseId = !TextUtils.isEmpty(mLession.getId()) ? mLession.getId() : "";

            String topicString = mLession.getTitle();

            // The playback activity is launched with the lesson's domain and the attachment's
            // number and token, whatever the local or online tag says.
            PocketPlayBackActivity.launch(getContext(), topicString, roomAttachment.getNumber(), mLession.getGenseeRootUrl(),
                    roomAttachment.getToken(),
                    PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, courseId, courseStartTime, courseEndTime, mLession
                            .getTeacherName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.txt_see == id) {
            seePlayback((RoomAttachment) v.getTag());
        } else if (R.id.txt_download_status == id || R.id.waiting_prb == id || R.id.prb == id) {
            onClickStatusButton((PlaybackDownloadInfo) v.getTag());
        }
    }

    /**
     * 下载状态点击事件的处理
     */
    private void onClickStatusButton(PlaybackDownloadInfo item) {
        // Statuses match what setViewHolder shows. 198 and 202 show "download" and 400 shows the
        // error text, so all three start a download. 197 (waiting spinner) and 200 (progress ring)
        // stop the task. 201 shows "delete cache" and asks to delete. Other codes do nothing.
        switch (item.getDownStatus()) {
            case 198:
            case 202:
            case 400:
                sureDownloadPlayback(item);
                break;
            case 197:
            case 200:
                // Stopping identifies the task by vod id, while adding and deleting use the
                // lesson's domain.
                PlaybackDownloadManager.getInstance().stopTask(item.getVodId(), item.getJoinPwd(),
                        item.getRoomNumber());
                break;
            case 201:
                sureDeletePlayback(item);
                break;
        }
    }

    private void sureDownloadPlayback(final PlaybackDownloadInfo item) {
        if (item == null) {
            return;
        }
        // On mobile data the first download asks for confirmation. Confirming sets downloadEnabled
        // to false, so later mobile downloads skip the dialog. On Wi-Fi the task is added at once.
        switch (TouchPoint.getNetworkState(getContext())) {
            case ConnectivityManager.TYPE_MOBILE: {
                if (PlaybackDownloadManager.getInstance().getDownloadEnabled()) {
                    MessageBox.createTextDialog(getContext(),
                            getContext().getString(R.string.str_p_kindly_reminder),
                            getContext().getString(R.string.str_p_sure),
                            getContext().getString(R.string.str_p_cancel),
                            getContext().getString(R.string.str_p_operation_mobile_network_connect),
                            new MessageBox.MessageBoxHandler() {

                                @Override
                                public void commandHandler() {
                                    PlaybackDownloadManager.getInstance().setDownloadEnabled(false);
                                    PlaybackDownloadManager.getInstance().addTask(
                                            mLession.getGenseeRootUrl(),
                                            item.getJoinPwd(), item.getRoomNumber());
                                }
                            }, null);
                } else {
                    PlaybackDownloadManager.getInstance().addTask(mLession.getGenseeRootUrl(),
                            item.getJoinPwd(), item.getRoomNumber());
                }
            }
            break;
            case ConnectivityManager.TYPE_WIFI: {
                PlaybackDownloadManager.getInstance().addTask(mLession.getGenseeRootUrl(),
                        item.getJoinPwd(), item.getRoomNumber());
            }
            break;
            // -1 means no network, and the user gets a toast. Other network types are ignored.
            case -1:
                ToastUtils.showToast(getContext(), R.string.str_p_has_no_network_connect);
                break;
            default:
                break;
        }

    }

    private void sureDeletePlayback(final PlaybackDownloadInfo item) {
        if (item == null) {
            return;
        }
        // The task is deleted only when the user confirms; cancel has no handler.
        MessageBox.createTextDialog(getContext(), getContext().getString(R.string.str_p_kindly_reminder),
                getContext().getString(R.string.str_p_sure),
                getContext().getString(R.string.str_p_cancel),
                getContext().getString(R.string.str_p_sure_delete),
                new MessageBox.MessageBoxHandler() {

                    @Override
                    public void commandHandler() {
                        PlaybackDownloadManager.getInstance().deleteTask(mLession.getGenseeRootUrl(),
                                item.getJoinPwd(),
                                item.getRoomNumber());
                    }
                }, null);
    }

    /**
     * 设置item显示
     */
    private void setViewHolder(PlaybackDownloadInfo item) {
        // Infos that match no row are ignored, which includes callbacks for other lessons.
        ViewHolder holder = mViewHolderMap.get(item);
        if (holder == null) {
            return;
        }
        mViewHolderMap.put(item, holder);
        // The controls are re-tagged with the callback's info, so the next click reads the latest
        // status.
        holder.waitingProgressBar.setTag(item);
        holder.downloadStatus.setTag(item);
        holder.progressBar.setTag(item);
        // 195 and 197 show the waiting spinner. 196, 199 and 200 show the progress ring. 198, 202,
        // 400 and 201 show the status text with the matching label.
        switch (item.getDownStatus()) {
            case 195: {
                holder.downloadStatus.setVisibility(View.GONE);
                holder.waitingProgressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }
            break;
            case 198: {
                holder.waitingProgressBar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.seeBtn.setText(R.string.str_p_online_see);
                // 198 and 197 show the online watch label. 201 switches the row to the local
                // label.
                holder.seeBtn.setTag(R.id.view_playback_see_status, ONLINE_TAG);
                holder.downloadStatus.setVisibility(View.VISIBLE);
                holder.downloadStatus.setSelected(false);
                holder.downloadStatus.setText(R.string.str_p_download_txt);
            }
            break;
            case 196: {
                holder.downloadStatus.setVisibility(View.GONE);
                holder.waitingProgressBar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            break;
            case 400: {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadStatus.setVisibility(View.VISIBLE);
                // The status text is selected for 400 and 201 and unselected for 198, 200 and 202.
                holder.downloadStatus.setSelected(true);
                holder.downloadStatus.setText(R.string.str_p_download_error_txt);
            }
            break;
            case 201: {
                holder.seeBtn.setText(R.string.str_p_local_see);
                holder.seeBtn.setTag(R.id.view_playback_see_status, LOCAL_TAG);
                holder.waitingProgressBar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadStatus.setVisibility(View.VISIBLE);
                holder.downloadStatus.setSelected(true);
                holder.downloadStatus.setText(R.string.str_p_delete_cache_txt);

            }
            break;
            case 200: {
                holder.downloadStatus.setVisibility(View.GONE);
                holder.waitingProgressBar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Only 200 updates the ring's value, taken from the info's own progress.
                holder.progressBar.setProgress(item.getProgress());
                holder.downloadStatus.setText(R.string.str_p_downloading_txt);
                holder.downloadStatus.setSelected(false);
            }
            break;
            case 197: {
                holder.waitingProgressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.seeBtn.setText(R.string.str_p_online_see);
                holder.seeBtn.setTag(R.id.view_playback_see_status, ONLINE_TAG);
                holder.downloadStatus.setVisibility(View.GONE);
                holder.downloadStatus.setText(R.string.str_p_waiting_download_txt);
            }
            break;
            case 199: {
                holder.downloadStatus.setVisibility(View.GONE);
                holder.waitingProgressBar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            break;
            case 202: {
                holder.waitingProgressBar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadStatus.setVisibility(View.VISIBLE);
                holder.downloadStatus.setText(R.string.str_p_download_txt);
                holder.downloadStatus.setSelected(false);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackDelete(PlaybackDownloadInfo playbackDownloadInfo) {
        // Every manager callback does the same thing: it redraws the row from the status held in
        // the info it receives.
        setViewHolder(playbackDownloadInfo);

    }

    @Override
    public void onPlaybackFileExist(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackTaskDownloading(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackAddToWaitingList(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackStartAddTask(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackEndAddTask(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadStart(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadStop(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadProcess(PlaybackDownloadInfo playbackDownloadInfo, int process) {
        // The ring's value comes from the info through setViewHolder, not from the process
        // argument.
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadError(PlaybackDownloadInfo playbackDownloadInfo, String ERRMSG) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadFinish(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    /**
     * Caches one row's children. The layout must supply these ids, and prb must be a
     * CircleProgress, otherwise the cast fails.
     */
    private static class ViewHolder {
        TextView title;
        TextView seeBtn;
        CircleProgress progressBar;
        ProgressBar waitingProgressBar;
        TextView downloadStatus;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.txt_title);
            seeBtn = (TextView) view.findViewById(R.id.txt_see);
            progressBar = (CircleProgress) view.findViewById(R.id.prb);
            waitingProgressBar = (ProgressBar) view.findViewById(R.id.waiting_prb);
            downloadStatus = (TextView) view.findViewById(R.id.txt_download_status);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on attach and unregisters on detach, so updates reach the rows only while the
        // view is in a window.
        PlaybackDownloadManager.getInstance().addListener(this);
        Log.e("PlaybackView", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlaybackDownloadManager.getInstance().removeListener(this);
        Log.e("PlaybackView", "onDetachedFromWindow");
    }
}
