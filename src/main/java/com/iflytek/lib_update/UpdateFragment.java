/*
 * Builds a dialog that shows an update description and version name with cancel and confirm
 * buttons. newInstance stores the two texts in the fragment arguments, and initData reads them
 * back. initView applies them together with the flags and label given through the setters, so the
 * setters only take effect if they are called before the view is built. Either button dismisses
 * the dialog, allowing state loss, and then notifies the optional listener.
 */
package com.iflytek.lib_update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.newclass.app_teacher_core.R;

public class UpdateFragment extends BaseDialogFragment {
    private static final String KEY_DESC = "KEY_DESC";
    private static final String KEY_VERSION_NAME = "KEY_VERSION_NAME";
    private String mDesc;
    private String mVersionName;
    /**
     * Controls whether the cancel button is shown; defaults to true and is changed through
     * setCancelEnabled.
     */
    private boolean enabled = true;
    private boolean enabledTitle = true;
    private boolean enabledVersionName = true;
    /**
     * Custom confirm label; when it is null or empty, initView uses its built-in label.
     */
    private String ensureString;
    /**
     * May be null, in which case a button click only dismisses the dialog.
     */
    UpdateDialogButtonClickListener mUpdateDialogButtonClickListener;
    private TextView tv_desc;

    public void setEnabledTitle(boolean enabledTitle) {
        this.enabledTitle = enabledTitle;
    }

    public void setEnabledVersionName(boolean enabledVersionName) {
        this.enabledVersionName = enabledVersionName;
    }

    public void setEnsureString(String ensureString) {
        this.ensureString = ensureString;
    }

    private TextView tv_version_name;

    /**
     * The texts travel in the arguments Bundle, which is restored when the fragment is recreated;
     * the setter flags are plain fields and return to their defaults in that case.
     */
    public static UpdateFragment newInstance(String desc, String versionName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESC, desc);
        bundle.putString(KEY_VERSION_NAME, versionName);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.update_fragment_update;
    }

    @Override
    public void initData() {
        // Requires arguments, so the fragment has to be created through newInstance.
        Bundle bundle = getArguments();
        mDesc = bundle.getString(KEY_DESC);
        mVersionName = bundle.getString(KEY_VERSION_NAME);
    }

    @Override
    public void initView() {
        tv_desc = $(R.id.tv_desc);
        tv_version_name = $(R.id.tv_version_name);
        tv_desc.setText(mDesc);
        tv_version_name.setText("v" + mVersionName);
        if (enabled) {
            $(R.id.btn_cancel).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_cancel).setVisibility(View.GONE);
        }

        if (enabledTitle) {
            $(R.id.tv_title_left).setVisibility(View.VISIBLE);
        } else {
            $(R.id.tv_title_left).setVisibility(View.GONE);
        }
        if (enabledVersionName) {
            $(R.id.tv_version_name).setVisibility(View.VISIBLE);
        } else {
            $(R.id.tv_version_name).setVisibility(View.GONE);
        }
        // An empty or missing custom label falls back to the default confirm text.
        if (TextUtils.isEmpty(ensureString)) {
            ((TextView) $(R.id.btn_ensure)).setText("立即更新");
        } else {
            ((TextView) $(R.id.btn_ensure)).setText("" + ensureString);
        }
    }

    public void setCancelEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initEvent() {
        $(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; allowing state loss lets it close
                // even after the host's state has been saved.
                dismissAllowingStateLoss();
                if (mUpdateDialogButtonClickListener != null) {
                    mUpdateDialogButtonClickListener.onClickCancel();
                }
            }
        });

        $(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mUpdateDialogButtonClickListener != null) {
                    mUpdateDialogButtonClickListener.onClickEnsure();
                }
            }
        });
    }

    public void setUpdateDialogButtonClickListener(UpdateDialogButtonClickListener mUpdateDialogButtonClickListener) {
        this.mUpdateDialogButtonClickListener = mUpdateDialogButtonClickListener;
    }

    /**
     * Callbacks for the two buttons, each invoked after the dialog has been dismissed.
     */
    public interface UpdateDialogButtonClickListener {
        void onClickCancel();

        void onClickEnsure();
    }
}
