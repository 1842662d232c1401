/*
 * Shows the video surface for either a Player or a VODPlayer, chosen by which constructor was
 * used. onCreateFragmentView inflates the layout and makes the GSVideoView's background and
 * surface transparent. It then hands the view to the selected player when that player is not null.
 * setVideoVisibility can hide or show the surface afterwards.
 */
package com.iflytek.gensee.fragment.video;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.zkk.R;

/**
 * 直播、回看视频区域
 */
public class VideoFragment extends BaseFragment2 {
    private VODPlayer vodPlayer;
    private Player player;
    private View rootView;
    private GSVideoView videoView;
    /**
     * True only after the VODPlayer constructor; decides which player receives the video view.
     */
    private boolean useVod = false;

    @SuppressLint("ValidFragment")
    public VideoFragment(Player player) {
        this.player = player;
        useVod = false;
    }

    @SuppressLint("ValidFragment")
    public VideoFragment(VODPlayer player) {
        this.vodPlayer = player;
        useVod = true;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gensee_video, null);
        videoView = (GSVideoView) rootView.findViewById(R.id.imvideoview);
        // Transparent background and surface format let whatever lies behind the view show through
        // where no video is drawn.
        videoView.setBackgroundColor(0X00000000);
        if (videoView.getHolder() != null) {
            videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        if(useVod){
            if(vodPlayer!=null){
                vodPlayer.setGSVideoView(videoView);
            }
        }else{
            if(player != null){
                player.setGSVideoView(videoView);
            }
        }
        return rootView;
    }

    /**
     * Takes a View visibility constant such as View.GONE; a call before the view is created does
     * nothing.
     */
    public void setVideoVisibility(int important) {
        if (videoView == null) {
            return;
        }
        videoView.setVisibility(important);
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        // Returns the root view made in onCreateFragmentView, or null if it was never made.
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {
    }

    @Override
    public boolean onMessage(Message msg) {
        // This fragment handles no messages.
        return false;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
