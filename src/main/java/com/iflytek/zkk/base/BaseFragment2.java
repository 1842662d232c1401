package com.iflytek.zkk.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the module's fragments: mContext is the host screen from onAttach on; getClassName
 * names the fragment.
 */
public abstract class BaseFragment2 extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public abstract String getClassName();
}
