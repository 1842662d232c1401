/*
 * Marker interface that adds no members to IBaseFragment; BaseMvpFragment implements it.
 */
package com.iflytek.icola.lib_base.ui.fragment;

public interface IMvpFragment extends IBaseFragment {
}
