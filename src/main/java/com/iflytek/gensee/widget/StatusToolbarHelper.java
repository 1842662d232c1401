/*
 * Controls a status toolbar that hides itself. Tapping the root or the toolbar toggles it, and
 * showing it schedules a hide five seconds later on the main looper. The back button finishes the
 * activity. The toolbar starts visible with that timer running.
 */
package com.iflytek.gensee.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.zkk.R;

public class StatusToolbarHelper implements View.OnClickListener {
    private Activity mActivity;
    private View mRoot;
    View mToolbar;
    private Handler mHandler;

    public StatusToolbarHelper(Activity activity, View root) {
        this.mActivity = activity;
        this.mRoot = root;

        mRoot.setOnClickListener(this);
        mToolbar = root.findViewById(R.id.tool_bar_status);

        this.mRoot.findViewById(R.id.tool_bar_status).setOnClickListener(this);
        this.mRoot.findViewById(R.id.btn_back_status).setOnClickListener(this);
        mToolbar.setOnClickListener(this);

        mHandler = new Handler(Looper.getMainLooper());

        showOrHideToolbar(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_back_status == id) {
            mActivity.finish();
        } else if (R.id.tool_bar_status == id || mRoot.getId() == id) {
            // Cancels any pending hide before toggling. A tap on a shown toolbar hides it, and a
            // tap on a hidden one shows it with a fresh five-second timer.
            mHandler.removeCallbacks(mHideRunnable);
            showOrHideToolbar(mToolbar.getVisibility() == View.VISIBLE);
        }
    }

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mToolbar.getVisibility() == View.VISIBLE) {
                showOrHideToolbar(true);
            }
        }
    };

    final void showOrHideToolbar(boolean dismiss) {
        mToolbar.setVisibility(dismiss ? View.GONE : View.VISIBLE);

        if (!dismiss) {
            mHandler.postDelayed(mHideRunnable, 5_000L);
        }
    }

    /**
     * Call when the activity goes away. It removes every pending hide, so the runnable does not
     * run afterwards.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
