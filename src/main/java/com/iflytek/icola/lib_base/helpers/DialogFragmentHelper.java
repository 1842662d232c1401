/*
 * Shows and hides a BaseFragment through a FragmentManager. If the fragment is already added, it
 * is only made visible again; otherwise it is added, either by tag or into a container view id.
 * Every transaction is committed with commitAllowingStateLoss, so it does not throw after the host
 * has saved its state, but the change can then be lost.
 */
package com.iflytek.icola.lib_base.helpers;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.icola.lib_base.ui.fragment.BaseFragment;

public class DialogFragmentHelper {

    public static void showFragmentDialog(BaseFragment fragment, FragmentManager manager, String tag) {
        if (fragment != null && manager != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // The isAdded check stops a repeat call from adding the same fragment a second time,
            // which the fragment manager would reject.
            if (fragment.isAdded()){
                fragmentTransaction.show(fragment).commitAllowingStateLoss();
            }else {
                fragmentTransaction.add(fragment,tag).commitAllowingStateLoss();
            }
        }
    }

    public static void showFragmentDialog(BaseFragment fragment, FragmentManager manager, int viewId) {
        if (fragment != null && manager != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (fragment.isAdded()){
                fragmentTransaction.show(fragment).commitAllowingStateLoss();
            }else {
                // viewId must be a container view in the manager's host, because the fragment's
                // view is placed inside it.
                fragmentTransaction.add(viewId,fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Only hides the view and leaves the fragment added, so showFragmentDialog can show it again
     * later. manager must not be null when fragment is non-null.
     */
    public static void hideFragmentDialog(BaseFragment fragment, FragmentManager manager) {
        if (fragment != null) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Dismisses the fragment instead of hiding it, with state loss allowed.
     */
    public static void hideFragmentDialog(BaseFragment fragment) {
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

}
