/*
 * Shows a tappable voice-clip bar whose width grows with the clip length and whose icon follows
 * playback state. setAudio stores the source, type and seconds and sizes the bar. A tap toggles
 * playback through a MediaPlayerHandler that is created on first use and reports back through
 * onStatus. Each status becomes one of three messages, and the handler swaps the indicator between
 * a loading animation, a playing animation and a static icon. The playing flag is set when
 * playback starts and cleared only by stopping statuses, and it decides what the next tap does.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.media.MediaPlayerHandler;

public class AudioView extends LinearLayout implements View.OnClickListener, MediaPlayerHandler.IPlayerCommand {
  private View rootView;
  private TextView durationView;
  private Context context;
  private MediaPlayerHandler player;
  private MediaPlayerHandler.PlayType playType;
  private String source;
  ImageView indicator;
  public final int MSG_LOADING = 0;
  public final int MSG_PLAYING = 1;
  public final int MSG_STOPPED = 2;
  /**
   * Created without a looper argument, so it runs on the looper of the thread that constructs the
   * view. Status callbacks only send messages, and every indicator change happens here.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_LOADING:
          indicator.setImageResource(R.anim.talkbar_audio_load_progress);
          final AnimationDrawable an = (AnimationDrawable) indicator.getDrawable();
          // The start is posted to the indicator's queue so it runs after the new animation
          // drawable has been set, not inside this message.
          indicator.post(new Runnable() {
            @Override
            public void run() {
              an.start();
            }
          });
          break;
        case MSG_PLAYING:
          // Whatever animation is showing, usually the loading one, is stopped before it is
          // replaced.
          if (indicator.getDrawable() instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) indicator
              .getDrawable();
            indicator.post(new Runnable() {
              @Override
              public void run() {
                animationDrawable.stop();
              }
            });
          }
          indicator.setImageResource(R.anim.talkbar_audio_play_progress);
          AnimationDrawable progressAnimation = (AnimationDrawable) indicator.getDrawable();
          indicator.post(new Runnable() {
            @Override
            public void run() {
              progressAnimation.start();
            }
          });
          break;
        case MSG_STOPPED:
          if (indicator.getDrawable() instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) indicator.getDrawable();
            indicator.post(new Runnable() {
              @Override
              public void run() {
                animationDrawable.stop();
              }
            });
          }
          indicator.setImageResource(R.drawable.icon_volume_3);
          break;
      }
    }
  };

  private boolean playing = false;
  private int duration = 0;

  public AudioView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public AudioView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    context = getContext();
    // Inflated without a parent and then added as the only child, so updateLayoutWidth later sets
    // its layout params.
    rootView = LayoutInflater.from(context).inflate(R.layout.talkbar_audio_play, null);
    rootView.setClickable(true);
    durationView = (TextView) rootView.findViewById(R.id.audio_duration);
    indicator = (ImageView) rootView.findViewById(R.id.audio_indicator);
    rootView.setOnClickListener(this);
    addView(rootView);
  }

  public void setAudio(final MediaPlayerHandler.PlayType type, final String str, final int second) {
    // The label shows the seconds as given, before any clamping. For example, 150 reads 150" while
    // the width is computed from 120.
    durationView.setText(second + "\"");
    this.playType = type;
    this.source = str;
    this.duration = second;
    // Zero or negative seconds leave the width from the layout unchanged.
    if (duration > 0) {
      updateLayoutWidth();
    }
  }

  // Width grows linearly with the duration (capped at 120 s) between 2/5 and 1/2 of the limit.
  private void updateLayoutWidth() {
    // Clamping writes back into the duration field.
    if (duration > 120) {
      duration = 120;
    } else if (duration < 0) {
      duration = 0;
    }
    int limitWidth = OSUtils.getLimitedWidth();
    int audioViewMinWidth = limitWidth * 2 / 5;
    int audioViewMaxWidth = limitWidth / 2;
    // With a limit of 1000 px the bar ranges from 400 to 500 px, so a 60 s clip gives 400 + 100 *
    // 60 / 120 = 450 px. Multiplying before dividing keeps integer precision.
    int audioViewWidth = audioViewMinWidth + (audioViewMaxWidth - audioViewMinWidth) * duration
      / 120;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(audioViewWidth,
      LayoutParams.MATCH_PARENT);
    rootView.setLayoutParams(lp);
  }

  private void startPlaying() {
    // Set before the player reports anything, so a second tap during loading goes to stopPlaying.
    playing = true;
    handler.sendEmptyMessage(MSG_LOADING);
    // One player is created on the first play and reused afterwards, with this view as its status
    // listener.
    if (player == null) {
      player = new MediaPlayerHandler(context);
      player.setCommandListener(this);
    }
    player.playSource(playType, source);
  }

  private void stopPlaying() {
    // The playing flag is left alone here; it is cleared when the player reports a stopping status
    // through onStatus.
    if (player != null && player.isPlaying()) {
      player.stop();
    }
  }

  @Override
  public void onClick(View v) {
    if (playing) {
      stopPlaying();
    } else {
      startPlaying();
    }
  }

  @Override
  public void onProgress(int progress, long duration) {
  }

  @Override
  public void onStatus(MediaPlayerHandler.MediaPlayerStatus status, Object extra) {
    // Playing and Continue show the playback animation. Every other listed status clears the flag
    // and restores the static icon.
    switch (status) {
      case Idle:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
      case Playing:
        handler.sendEmptyMessage(MSG_PLAYING);
        break;
      case Continue:
        handler.sendEmptyMessage(MSG_PLAYING);
        break;
      case Pause:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
      case Stop:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
      case Completion:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
      case Error:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
      case Release:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
      case RangePlayEnd:
        playing = false;
        handler.sendEmptyMessage(MSG_STOPPED);
        break;
    }

  }

}
