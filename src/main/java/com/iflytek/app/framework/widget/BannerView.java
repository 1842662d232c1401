/*
 * Rotates a list of image URLs in an ImageSwitcher, with a row of dots marking the current image,
 * and reports taps with the current index. setData must be called to build the switcher, the dots
 * and the auto rotation. currentIndex is the shared position: the timer and horizontal swipes move
 * it, and the click callback reads it. A Timer thread only sends MSG_AUTO_SWITCH, while the
 * handler advances the index and animates on its own thread. Touch handling tells apart taps,
 * horizontal swipes and vertical drags, and hands vertical drags to the enclosing ScrollView.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
  ViewSwitcher.ViewFactory {
  private Context context;
  private ImageSwitcher switcher;
  private LinearLayout tipLayout;
  private ImageView[] tipViews;
  private DisplayImageOptions imageOptions;
  private OnBannerClickListener clickListener;
  /**
   * Runs on the looper of the constructing thread and wraps from the last image to the first; with
   * 3 images, index 2 becomes 0.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case MSG_AUTO_SWITCH:
          if (currentIndex < imageUrls.size() - 1) {
            currentIndex++;
          } else {
            currentIndex = 0;
          }
          showNext();
          break;
      }
      super.handleMessage(msg);
    }
  };
  private TimerTask autoSwitchTask;
  /**
   * Shared between the timer thread and the UI thread. Every shown image resets it, so a manual
   * swipe also delays the next automatic switch.
   */
  long lastSwitchTime;
  public final int MSG_AUTO_SWITCH = 1001;
  private int[] tipDrawables = { R.drawable.ic_hp_point_nor, R.drawable.ic_hp_point_sel };
  private Timer timer;
  int currentIndex = 0;
  private int tipIndex = 0;
  private final int SWITCH_INTERVAL = 5000;
  boolean autoPlaying = false;
  private List<String> imageUrls = new ArrayList<String>();
  private boolean verticalScroll = false;
  private ScrollView scrollParent;
  private long touchDownTime = 0;
  private float downX;
  private float downY;

  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public BannerView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    context = getContext();
    inflate(context, R.layout.banner_view, this);
  }

  /**
   * urls must hold at least one entry, since setupSwitcher shows the first one unconditionally.
   * Calling this again rebuilds the switcher and dots and restarts rotation from index 0.
   */
  public void setData(List<String> urls, ScrollView parent) {
    imageOptions = ImageLoaderHelper.getDisplayOptions(R.drawable.banner_loding);
    imageUrls = urls;
    scrollParent = parent;
    setupSwitcher();
    initTips();
    startAutoSwitch();
  }

  /**
   * A null listener is ignored, so the previous listener stays in place.
   */
  public void setOnBannerClickListener(OnBannerClickListener listener) {
    if (listener != null) {
      clickListener = listener;
    }
  }

  public void pauseAutoSwitch() {
    cancelTimer();
  }

  /**
   * Restarts the timer and resets the last switch time, so the next automatic switch comes a full
   * interval later.
   */
  public void resumeAutoSwitch() {
    startAutoSwitch();
  }

  public void stopAutoSwitch() {
    cancelTimer();
  }

  @Override
  public View makeView() {
    // ImageSwitcher calls this factory for its two child views. showImage later changes the scale
    // type to FIT_XY.
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT));
    return imageView;
  }

  private void setupSwitcher() {
    switcher = (ImageSwitcher) findViewById(R.id.img_switcher);
    switcher.removeAllViews();
    currentIndex = 0;
    switcher.setFactory(this);
    showImage(imageUrls.get(0));
    // With several images, taps arrive through onTouch, so only one of the two listeners is
    // attached. A single image gets a plain click listener and no swiping.
    if (imageUrls.size() > 1) {
      switcher.setOnTouchListener(this);
    } else if (imageUrls.size() == 1) {
      switcher.setOnClickListener(this);
    }
  }

  private void showImage(String url) {
    // Loads the URL into the hidden child and flips to it, so the previous image serves as the
    // outgoing view during the animation.
    ImageView imageView = (ImageView) switcher.getNextView();
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    switcher.showNext();
  }

  private void initTips() {
    int length = imageUrls.size();
    // Old dots are removed before new ones are built. With one image no dots are built and
    // tipViews stays null, which makes updateTip do nothing.
    if (tipLayout != null) {
      tipLayout.removeAllViews();
    }
    tipViews = null;
    tipIndex = 0;
    if (length > 1) {
      tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
      tipViews = new ImageView[length];
      for (int i = 0; i < length; i++) {
        ImageView imageView = new ImageView(context);
        LayoutParams ll = new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT));
        ll.leftMargin = 7;
        imageView.setBackgroundResource(tipDrawables[1]);
        tipLayout.addView(imageView, ll);
        tipViews[i] = imageView;
      }
      updateTip(0);
    }
  }

  private void updateTip(int index) {
    if (tipViews == null || tipViews.length == 0) {
      return;
    }
    // The previously current dot gets the second drawable and the new one gets the first.
    tipViews[tipIndex].setBackgroundResource(tipDrawables[1]);
    tipViews[index].setBackgroundResource(tipDrawables[0]);
    tipIndex = index;
  }

  private void notifyClick() {
    // Guards against an index beyond a list that was replaced by a shorter one.
    if (imageUrls == null || imageUrls.size() <= currentIndex) {
      return;
    }
    if (clickListener != null) {
      clickListener.onBannerClick(currentIndex);
    }
  }

  private void startAutoSwitch() {
    final int imageNums = imageUrls.size();
    // A single image gets no timer.
    if (imageNums > 1) {
      cancelTimer();
      lastSwitchTime = System.currentTimeMillis();
      autoPlaying = true;
      autoSwitchTask = new TimerTask() {
        @Override
        public void run() {
          // cancelTimer clears this flag first, so a run already under way does nothing.
          if (!autoPlaying) {
            return;
          }
          // Switch only when the interval has (almost) elapsed since the last switch.
          if (Math.abs(System.currentTimeMillis() - lastSwitchTime - SWITCH_INTERVAL) < 1000
            || System.currentTimeMillis() - lastSwitchTime - SWITCH_INTERVAL > 0) {
            lastSwitchTime = System.currentTimeMillis();
            handler.sendEmptyMessage(MSG_AUTO_SWITCH);
          }
        }
      };
      timer = new Timer();
      // Runs every 5000 ms starting at once. The run at 0 sees a gap of -5000 and skips, and the
      // run at about 5000 switches. If a swipe at 3000 resets the time, the run at 5000 sees -3000
      // and skips, and the run at 10000 sees 2000 and switches.
      timer.schedule(autoSwitchTask, 0, SWITCH_INTERVAL);
    }
  }

  private void cancelTimer() {
    // Cleared before cancelling so a task run in progress returns without switching.
    autoPlaying = false;
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
    if (autoSwitchTask != null) {
      autoSwitchTask.cancel();
      autoSwitchTask = null;
    }
  }

  private void showPrevious() {
    switcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.banner_left_in));
    switcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.banner_right_out));
    // The modulo leaves the index unchanged, since the touch handler keeps it in range.
    showImage(imageUrls.get(currentIndex % imageUrls.size()));
    lastSwitchTime = System.currentTimeMillis();
    updateTip(currentIndex);
  }

  final void showNext() {
    switcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.banner_right_in));
    switcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.banner_left_out));
    showImage(imageUrls.get(currentIndex));
    lastSwitchTime = System.currentTimeMillis();
    updateTip(currentIndex);
  }

  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    // Every event is consumed except a mostly vertical move.
    boolean result = true;
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        verticalScroll = false;
        touchDownTime = System.currentTimeMillis();
        downX = ev.getX();
        downY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        float moveX = ev.getX();
        float moveY = ev.getY();
        float absX = Math.abs(moveX - downX);
        float absY = Math.abs(moveY - downY);
        // A mostly vertical move is handed back to the enclosing scroll view.
        if (absY > absX * 4) {
          // For example, 5 px sideways and 25 px down counts as vertical because 25 > 5 * 4.
          verticalScroll = true;
          if (scrollParent != null) {
            scrollParent.requestDisallowInterceptTouchEvent(false);
          }
          return false;
        }
        verticalScroll = false;
        if (scrollParent != null) {
          // A horizontal move stops the ScrollView from taking over the gesture.
          scrollParent.requestDisallowInterceptTouchEvent(true);
        }
        break;
      case MotionEvent.ACTION_UP:
        float upX = ev.getX();
        float upY = ev.getY();
        final long currentTime = System.currentTimeMillis();
        if (scrollParent != null) {
          // Interception is blocked again at the end of every gesture.
          scrollParent.requestDisallowInterceptTouchEvent(true);
        }
        if (verticalScroll) {
          return true;
        }
        float deltaX = Math.abs(upX - downX);
        float deltaY = Math.abs(upY - downY);
        // A release within 10 px of the press and under 1000 ms counts as a tap; a longer still
        // press does nothing.
        if (Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= 10.00) {
          if (currentTime - touchDownTime < 1000) {
            notifyClick();
          }
        } else if (upX - downX > 10) {
          // Dragging right goes back and wraps from the first image to the last; with 4 images,
          // index 0 becomes 3.
          if (currentIndex > 0) {
            currentIndex--;
          } else {
            currentIndex = imageUrls.size() - 1;
          }
          showPrevious();
        } else if (downX - upX > 10) {
          if (currentIndex < imageUrls.size() - 1) {
            currentIndex++;
          } else {
            currentIndex = 0;
          }
          showNext();
        }
        break;
      default:
        break;
    }
    return result;
  }

  @Override
  public void onClick(View v) {
    notifyClick();
  }

  public interface OnBannerClickListener {
    public void onBannerClick(int index);
  }

}
