/*
 * Plays one LeLe video passed in through the intent and lets the teacher add it to or remove it
 * from a homework basket. loadData reads the video and the type, phase and subject codes, then
 * sets the path, thumbnail and media controller. It then either hides the basket button and starts
 * playback on its own, or shows the button in its current state. Tapping the centre button starts
 * playback and opens a buffering dialog, which the buffering, completion and error callbacks later
 * dismiss. Basket membership is only checked and changed through TopicDetailLauncher, using the
 * same type, phase, subject and video each time.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.iflytek.app.framework.widget.ConfirmDialog;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.LeLeVideo;
import com.iflytek.elpmobile.marktool.ui.online.homework.util.TopicDetailLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 乐乐视频播放
 */
public class LeLeVideoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener{

    /**
     * Package-private views that the delayed start runnable and the media callbacks read.
     */
    VideoView videoView;
    ImageView centerStartButton;
    ImageView thumbnailView;
    private View backButton;
    private TextView titleView;

    private View basketButton;
    private TextView basketTextView;
    private ImageView basketIcon;
    /**
     * True when the caller asked for playback only: the basket button is hidden and the video
     * starts by itself.
     */
    private boolean hideBasket;
    private MediaController mediaController;

    LeLeVideo video;
    LoadingDialog loadingDialog;

    String type;
    String subjectCode;
    String phaseCode;

    int position = 0;

    public static void start(Context context, String type, String phaseCode, String subjectCode, LeLeVideo video, boolean hideBasket){
        Intent intent = new Intent(context, LeLeVideoPlayActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("type", type);
        intent.putExtra("phaseCode", phaseCode);
        intent.putExtra("isHideBasket", hideBasket);

        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_lele_detail);

        bindViews();
        loadData();
        bindListeners();
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        basketButton = findViewById(R.id.btn_manager_basket);
        basketTextView = (TextView) findViewById(R.id.tv_text);
        basketIcon = (ImageView) findViewById(R.id.iv_icon);
        videoView = (VideoView) findViewById(R.id.vv_video);
        centerStartButton = (ImageView) findViewById(R.id.video_play_center_start_big);
        thumbnailView = (ImageView) findViewById(R.id.video_play_thumbnail_big);
    }

    private void loadData(){
        // The video extra must be present, since its name, video path and picture are read right
        // away.
        video = (LeLeVideo)getIntent().getSerializableExtra("video");
        phaseCode = getIntent().getStringExtra("phaseCode");
        subjectCode = getIntent().getStringExtra("subjectCode");
        type = getIntent().getStringExtra("type");
        hideBasket = getIntent().getBooleanExtra("isHideBasket", false);

        loadingDialog = new LoadingDialog(this);

        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        titleView.setText(video.getName() + "");

        videoView.setVideoPath(video.getVideo());

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        ImageLoader.getInstance().displayImage(video.getPic(), thumbnailView);

        if(hideBasket) {
            basketButton.setVisibility(View.GONE);
            // 直接播放
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerStartButton.setVisibility(View.VISIBLE);
                    centerStartButton.performClick();
                }
            }, 500);
        } else {
            basketButton.setVisibility(View.VISIBLE);

            // Shows add or remove depending on whether the video is already in the basket.
            updateBasketState(video);
        }
    }

    private void bindListeners(){
        videoView.setOnPreparedListener(this);
        // Dismisses the buffering dialog on a playback error. Returning false leaves VideoView to
        // apply its own error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingDialog.dismiss();
                return false;
            }
        });
        centerStartButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        basketButton.setOnClickListener(this);
    }

    @Override
    public void onPauseActivity() {
        videoView.pause();
    }

    @Override
    public void onResumeActivity() {
        // Only brings back the play button; it does not restart playback.
        if(!videoView.isPlaying()){
            centerStartButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyActivity() {
        if(videoView.isPlaying()){
            // Only a playing video is stopped; a paused or finished one is left as it is.
            videoView.stopPlayback();
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The listeners are set on the prepared MediaPlayer itself. The dialog closes once
        // buffering reports 100 or playback has begun: a report of 40 while paused keeps it open,
        // while 40 during playback, or 100, closes it.
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                if(percent >= 100 || player.isPlaying()){
                    loadingDialog.dismiss();
                }
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of playback the start button reappears so the video can be played
                // again.
                loadingDialog.dismiss();
                centerStartButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == centerStartButton.getId()){
            // The button is hidden before playback starts, and the buffering dialog opened next
            // stays until one of the media callbacks dismisses it.
            centerStartButton.setVisibility(View.INVISIBLE);
            videoView.start();

            loadingDialog.show("正在缓冲中，请稍后...", true);
        }else if(v.getId() == backButton.getId()){
            finish();
        }else if(v.getId() == basketButton.getId()){
            toggleBasket();
        }
    }

    /**
     * 切换作业框
     */
    private void toggleBasket(){
        // 当作业框中是否含该知识点
        if(TopicDetailLauncher.isInBasket(mContext, type, phaseCode, subjectCode, video)) {
            // Removal happens only after the user confirms; the cancel side gets a null listener,
            // so cancelling removes nothing.
            ConfirmDialog.show(mContext, R.string.activity_lelevideo_basket_delete_msg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TopicDetailLauncher.removeFromBasket(mContext, type, phaseCode, subjectCode, video);
                    // Every path refreshes the button after changing the basket, so its icon and
                    // label match the new membership.
                    updateBasketState(video);
                }
            }, null);
        }else {
            // Adding needs confirmation only when the basket for these codes already holds items;
            // with a count of 0 the video is added directly.
            if(TopicDetailLauncher.getBasketCount(mContext, type, phaseCode, subjectCode) > 0){
                // 作业框内知识点数量大于0
                ConfirmDialog.show(mContext, R.string.activity_lelevideo_detail_add_msg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TopicDetailLauncher.addToBasket(mContext, type, phaseCode, subjectCode, video);
                        updateBasketState(video);
                    }
                }, null);
            } else {
                TopicDetailLauncher.addToBasket(mContext, type, phaseCode, subjectCode, video);
                updateBasketState(video);
            }

        }
    }

    /**
     * 更新作业框状态
     */
    final void updateBasketState(LeLeVideo video){
        // Membership is read fresh on each call rather than tracked in a field, so the button
        // reflects whatever TopicDetailLauncher reports.
        if(!TopicDetailLauncher.isInBasket(mContext, type, phaseCode, subjectCode, video)){
            basketIcon.setImageResource(R.drawable.b_icon_add);
            basketTextView.setText("加入作业框");
            basketTextView.setTextColor(getResources().getColor(R.color.basket_add_text_color));
        }else{
            basketIcon.setImageResource(R.drawable.b_icon_delete);
            basketTextView.setText("移出作业框");
            basketTextView.setTextColor(getResources().getColor(R.color.basket_del_text_color));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When the user comes back from another screen, the thumbnail and start button are shown
        // over a stopped video and hidden while it plays.
        if(!videoView.isPlaying()) {
            centerStartButton.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
        }else{
            thumbnailView.setVisibility(View.INVISIBLE);
            centerStartButton.setVisibility(View.INVISIBLE);
        }
    }
}
