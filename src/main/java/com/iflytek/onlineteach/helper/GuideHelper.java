/*
 * Shows a one-time guide overlay on an activity that the user taps through. show covers the decor
 * view with a full-screen image whose LevelListDrawable moves to the next drawable id on each tap.
 * After the last image, the overlay is removed, false is stored under the guide key in private
 * preferences, and the listener is told. setGuide must be called first; a later show for a key
 * that is already stored only calls alreadyGuide.
 */
package com.iflytek.onlineteach.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ViewUtils;

public class GuideHelper {
    int[] levels = null;
    /**
     * The 1-based level of the image on screen. It is 0 until show runs and is never reset, so a
     * second show on the same helper starts one level further on.
     */
    int currentLevel = 0;
    private static final String TAG = "GuideHelperPre";
    private SharedPreferences preferences = null;
    private Activity activity = null;
    private String guideKey = null;
    GuideHelperListener listener = null;

    public GuideHelper(Activity activity) {
        super();
        this.activity = activity;
        preferences = this.activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * 设置每一次的引导图
     *
     * @param guideKey
     * @param levels
     */
    public void setGuide(String guideKey, int[] levels) {
        this.guideKey = guideKey;
        this.levels = levels;
    }

    /**
     * 设置引导监听
     *
     * @param listener
     */
    public void setListener(GuideHelperListener listener) {
        this.listener = listener;
    }

    /**
     * 显示
     */
    public void show() {
        if (levels != null) {
            if (isGuideShown()) {
                // 获取顶层窗口
                ViewParent decorView = (ViewParent) activity.getWindow().getDecorView();
                if (decorView instanceof ViewGroup) {
                    final ViewGroup root = (ViewGroup) decorView;
                    // 在顶层窗口上盖一张引导图片
                    final ImageView guideImage = new ImageView(activity);
                    guideImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    // 设置图片
                    LevelListDrawable levelListDrawable = new LevelListDrawable();
                    // 添加图片资源到
                    for (int i = 0; i < levels.length; i++) {
                        // Image i covers levels i to i+1, so level n first matches image n-1; with
                        // three images, levels 1, 2 and 3 show images 0, 1 and 2.
                        levelListDrawable.addLevel(i, i + 1, ViewUtils.getDrawable(activity, levels[i]));
                    }
                    guideImage.setImageDrawable(levelListDrawable);
                    // 设置res/drawable中定义的Level值
                    currentLevel++;
                    guideImage.setImageLevel(currentLevel);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap raises the level until it equals levels.length, which is
                            // the last image; the tap after that removes the overlay and ends the
                            // guide.
                            if (currentLevel < levels.length) {
                                currentLevel++;
                                guideImage.setImageLevel(currentLevel);
                            } else {
                                // 移除一个图片
                                root.removeView(guideImage);

                                // Writing false makes isGuideShown return false from now on, so
                                // show skips the overlay for this key.
                                saveGuideState(false);
                                if (listener != null) {
                                    listener.finishGuide();
                                }
                            }
                        }
                    });
                    root.addView(guideImage);
                }
            } else {
                if (listener != null) {
                    listener.alreadyGuide();
                }
            }
        }
    }

    /**
     * 保存引导页面的显示状态
     *
     * @param isFirst
     */
    private void saveGuideState(boolean isFirst) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(guideKey, isFirst);
        editor.commit();
    }

    /**
     * 返回引导页面的显示状态，true 表示仍需显示引导
     */
    private boolean isGuideShown() {
        // Defaults to true, so a key that has never been saved still needs the guide.
        return preferences.getBoolean(guideKey, true);
    }

    public interface GuideHelperListener {
        void alreadyGuide();// 已经引导过

        void finishGuide();// 引导结束
    }
}
