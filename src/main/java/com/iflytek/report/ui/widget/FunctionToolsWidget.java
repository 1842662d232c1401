/*
 * A bar that stays hidden until the first action view is added, then holds the action views in a
 * row beside a spread button. Tapping the spread button opens the row by scaling it out from its
 * right edge and hides the button. Tapping either withdraw view shrinks the row back toward that
 * edge and shows the button again.
 */
package com.iflytek.report.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.report.R;

public class FunctionToolsWidget extends LinearLayout implements View.OnClickListener{

    public FunctionToolsWidget(Context context) {
        this(context, null);
    }

    public FunctionToolsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        // Starts GONE; addActionView shows the bar the first time a view is added.
        setVisibility(GONE);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.paper_comment_tools_widget, this);

        bindViews();
    }

    private LinearLayout actionLayout;
    private RelativeLayout spreadLayout;

    private void bindViews() {
        actionLayout = (LinearLayout) findViewById(R.id.ll_action);
        spreadLayout = (RelativeLayout) findViewById(R.id.rl_spread);
        spreadLayout.setOnClickListener(this);
        findViewById(R.id.img_withdraw).setOnClickListener(this);
        findViewById(R.id.ll_withdraw).setOnClickListener(this);
    }

    public void addActionView(View view) {
        if (GONE == getVisibility()) {
            setVisibility(VISIBLE);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLayout.addView(view, lp);
    }


    public void hideActions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The row shrinks to a near-zero horizontal scale and stays VISIBLE, only squeezed.
            ObjectAnimator animator = ObjectAnimator.ofFloat(actionLayout, "scaleX", new float[]{1f, 0.00001f});
            // The pivot on the right edge, read at call time, keeps that edge still while the row
            // shrinks toward it.
            actionLayout.setPivotX(actionLayout.getWidth());
            animator.setDuration(300);
            animator.start();
        }
        spreadLayout.setVisibility(View.VISIBLE);
    }

    private void showActions() {
        // An INVISIBLE spread button means the row is already open, so a repeat call does nothing.
        if (spreadLayout.getVisibility() != View.INVISIBLE) {
            actionLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(actionLayout, "scaleX", new float[]{0.00001f, 1f});
                actionLayout.setPivotX(actionLayout.getWidth());
                animator.setDuration(400);
                animator.start();
            }
            spreadLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_spread) {
            showActions();
        } else if (id == R.id.ll_withdraw || id == R.id.img_withdraw) {
            hideActions();
        }
    }
}
