/*
 * Fragment base that keeps a set of attached presenters and fixes the order of subclass hooks.
 * onCreate runs initData. onCreateView then inflates layoutId() into mRootView and runs initView
 * and initEvent. So arguments can be read in initData, but views exist only from initView on. The
 * $ helper looks views up in mRootView and works only after inflation.
 */
package com.iflytek.icola.lib_base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: Fragment 基类
 */

public abstract class BaseMvpFragment extends BaseFragment implements IAddPresenterView, IMvpFragment {
    /**
     * Created on the first addPresenter call. Being a HashSet, adding the same presenter twice
     * keeps one entry.
     */
    private Set<BasePresenter> mPresenters;
    protected View mRootView;

    /**
     * 添加 Presenter
     */
    @Override
    public void addPresenter(BasePresenter presenter) {
        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is set before initData and before onCreateView inflates with it.
        mActivity = getBaseActivity();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mRootView = LayoutInflater.from(mActivity).inflate(layoutId(), container, false);
        initView();
        initEvent();
        return mRootView;
    }

    /**
     * The result type comes from the assignment target through an unchecked cast. A mismatched
     * view type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T $(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }
}
