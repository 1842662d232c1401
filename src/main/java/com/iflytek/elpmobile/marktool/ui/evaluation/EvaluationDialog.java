/*
 * Shows an app-rating dialog with three image buttons. Cancel only closes the dialog. "Good"
 * closes it, notifies the caller and opens the store page through AppMarketHelper. "Bad" closes
 * it, notifies the caller and opens CustomServiceActivity. Touching outside the dialog does not
 * dismiss it.
 */
package com.iflytek.elpmobile.marktool.ui.evaluation;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.personal.CustomServiceActivity;

/**
 * @类别: app评分
 */
public class EvaluationDialog extends Dialog implements View.OnClickListener {



    private CallBack callBack;

    private ImageView goodView;
    private ImageView badView;
    private ImageView cancelView;

    private Context context;

    /**
     * initViews runs before the fields are assigned. That is harmless because callBack and context
     * are only read on a click. A null callBack would throw on the good and bad buttons.
     */
    public EvaluationDialog(Context context, CallBack callBack) {
        super(context, R.style.MyDialog);
        initViews();
        this.callBack = callBack;
        this.context = context;
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_evaluation_dialog, null);
        this.setContentView(rootView);

        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        // The dialog window is sized to its content and centred rather than filling the screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        goodView = (ImageView) rootView.findViewById(R.id.evaluation_good);
        badView = (ImageView) rootView.findViewById(R.id.evaluation_bad);
        cancelView = (ImageView) rootView.findViewById(R.id.evaluation_cancel);

        goodView.setOnClickListener(this);
        badView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the three views set up in initViews.
        if(v == cancelView) {
            dismiss();
        } else if(v == goodView) {
            dismiss();
            // The callback fires after dismiss. The empty string passed to openMarket leaves the
            // market intent unpinned to any store.
            callBack.onEvaluate();
            //点赞，酷好来市场去评分
            AppMarketHelper.getInstance(getContext()).openMarket("");
        } else if(v == badView) {
            //提意见
            dismiss();
            callBack.onEvaluate();
            CustomServiceActivity.start(context);
        }
    }

    public interface CallBack {
        void onEvaluate();
    }
}
