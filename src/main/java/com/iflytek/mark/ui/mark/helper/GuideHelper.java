/*
 * Shows a full-screen overlay of guide images on top of the activity's decor view, which the user
 * taps through, once per preference key. setGuide must be called first. show checks a stored flag,
 * and each tap moves the drawable to the next level until the last image; the next tap removes the
 * overlay, stores the flag as false and tells the listener the guide finished.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.mark.R;

public class GuideHelper {
    public static final String TAG = "MarkTooMarkNew";
    private static final String PREF_NAME = "GuideHelperPre";
    public static final int[] GUIDE_IMAGES = {
        R.drawable.mark_guide1, 
        R.drawable.mark_guide2
    };

    
    public interface GuideHelperListener {

        public void finishGuide();
        public void alreadyGuide();
    }

    int[] guideImageIds = null;
    /**
     * The level shown on the overlay; it starts at 0 and is only ever increased, never reset.
     */
    int currentLevel = 0;

    private SharedPreferences prefs = null;
    private Activity activity = null;
    private String prefKey = null;
    GuideHelperListener listener = null;

    public GuideHelper(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setGuide(String key, int[] images) {
        prefKey = key;
        guideImageIds = images;
    }

    public void setListener(GuideHelperListener guideHelperListener) {
        this.listener = guideHelperListener;
    }

    public void show() {
        if (guideImageIds == null) {
            return;
        }
        // The stored flag defaults to true, meaning the guide still needs to be shown. False means
        // it was already completed, so only alreadyGuide is called.
        if (!isGuideShown()) {
            if (listener != null) {
                listener.alreadyGuide();
            }
            return;
        }

        View view = activity.getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;

            final ImageView view2 = new ImageView(activity);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view2.setScaleType(ImageView.ScaleType.FIT_XY);
            
            LevelListDrawable levelList = new LevelListDrawable();
            for (int i = 0; i < guideImageIds.length; ++i) {
                // Image i covers levels i to i+1, so with two images level 1 matches the first and
                // level 2 the second.
                levelList.addLevel(i, i+1, ViewUtils.getDrawable(activity, guideImageIds[i]));
            }
            view2.setImageDrawable(levelList);

            currentLevel++;
            view2.setImageLevel(currentLevel);
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With two images, the first tap moves from level 1 to 2; the next tap finds 2
                    // is not below 2 and closes the overlay.
                    if (currentLevel < guideImageIds.length) {
                        currentLevel++;
                        view2.setImageLevel(currentLevel);
                    } else {
                        group.removeView(view2);
                        saveGuideShown(false);
                        if (listener != null) {
                            listener.finishGuide();
                        }
                    }
                }
            });

            group.addView(view2);
        }
    }

    private void saveGuideShown(boolean need) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefKey, need);
        // commit writes synchronously, so the flag is stored before finishGuide runs.
        editor.commit();
    }
    private boolean isGuideShown() {
        return prefs.getBoolean(prefKey, true);
    }
}
