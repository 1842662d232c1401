/*
 * Shows a notice that a trial or pro edition ends within 30 days, with the remaining day count
 * picked out in a highlight color. The constructor inflates the layout, wires clicks and sets
 * visibility from EditionManager; updateVisibility can be called again later to recheck. Tapping
 * the notice shows a toast. The close button marks a refresh as pending in EditionManager and
 * hides the view, and that flag keeps updateVisibility hiding it.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.utils.EditionManager;

public class ExpirationTipsView extends LinearLayout implements View.OnClickListener {

    /**
     * The single %d placeholder is filled with the remaining day count.
     */
    private static String EXPIRING_TEXT_FORMAT = "您的功能将在%d天内到期，到期\n后部分功能将无法继续使用";
    private static String CONTACT_VENDOR_TIP = "如需继续使用\n请联系厂商服务人员";

    private TextView expirationText;
    protected View contentView;

    public ExpirationTipsView(Context context) {
        this(context, null);
    }

    public ExpirationTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching, then added explicitly as the only child.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(contentView);
        bindViews();
        updateVisibility();
    }

    private int getLayoutId() {
        return R.layout.view_home_expiration;
    }

    private void bindViews() {
        expirationText = (TextView) contentView.findViewById(R.id.tv_expiration_tips);

        findViewById(R.id.lay_expiration).setOnClickListener(this);
        findViewById(R.id.iv_expiration_close).setOnClickListener(this);

        // Taps on the root itself reach the default branch and do nothing, but the listener keeps
        // them from passing through to views behind.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lay_expiration:
                CustomToast.showLong(v.getContext(), CONTACT_VENDOR_TIP);
                break;
            case R.id.iv_expiration_close:
                EditionManager manager = EditionManager.getInstance();
                manager.setRefreshPending(true);
                setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    public void updateVisibility() {
        EditionManager manager = EditionManager.getInstance();
        // Shown only when no refresh is pending, at most 30 days remain and the edition is trial
        // or pro; for example, a pro edition with 12 days left is shown.
        boolean show = !manager.isRefreshPending() && manager.getRemainDays()<=30 && (manager.isTrialEdition() || manager.isProEdition());
        if (show) {
            String tips = String.format(EXPIRING_TEXT_FORMAT, manager.getRemainDays());
            // The span covers the first occurrence of the day number in the text. Plain text is
            // used when the number is not found or its end reaches the end of the text.
            int start = tips.indexOf(String.valueOf(manager.getRemainDays()));
            int end = start + String.valueOf(manager.getRemainDays()).length();
            if (start<0 || end>=tips.length()) {
                expirationText.setText(tips);
            } else {
                SpannableString fmtTips = new SpannableString(tips);
                fmtTips.setSpan(new ForegroundColorSpan(Color.parseColor("#FCA518")), start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                expirationText.setText(fmtTips);
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
