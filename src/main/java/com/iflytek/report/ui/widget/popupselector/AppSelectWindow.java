/*
 * Builds and drives one popup selector. Builder collects a fragment manager, a delegate and window
 * options, build checks that the first two are set, and the private constructor copies everything
 * into a new PopupDialogFragment. Because setDelegate on that fragment binds it back to the
 * delegate, the delegate's getPopupWindow works right after build. show and dismiss only forward
 * to the fragment's showWindow and dismissWindow.
 */
package com.iflytek.report.ui.widget.popupselector;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;

public class AppSelectWindow<T, R extends BaseResultSelectedEntity> {

    private PopupDialogFragment dialog;
    private AbsSelectDelegate<T, R> selectDelegate;

    public AbsSelectDelegate<T, R> getSelectDelegate() {
        return selectDelegate;
    }

    /**
     * Only Builder.build reaches this constructor, so mFm and mSelectDelegate are already non-null
     * here.
     */
    private AppSelectWindow(@NonNull Builder<T, R> builder) {
        selectDelegate = builder.mSelectDelegate;
        dialog = new PopupDialogFragment();

        dialog.setFragmentManager(builder.mFm);
        dialog.setDelegate(builder.mSelectDelegate);
        dialog.setWidth(builder.mWidth);
        dialog.setHeight(builder.mHeight);
        dialog.setCanceled(builder.mCanceled);
        dialog.setCanceledOnTouchOutside(builder.mCanceledOnTouchOutside);
        dialog.setGravity(builder.mGravity);


    }

    public void show() {
        dialog.showWindow();
    }

    public void dismiss() {
        dialog.dismissWindow();
    }


    public static class Builder<T, R extends BaseResultSelectedEntity> {

        private FragmentManager mFm;
        private AbsSelectDelegate<T, R> mSelectDelegate;
        // 默认是 MatchParent;
        private int mWidth = FrameLayout.LayoutParams.MATCH_PARENT;
        /**
         * Width and height end up in the dialog window's LayoutParams in onStart, so pixel sizes
         * as well as MATCH_PARENT or WRAP_CONTENT are accepted.
         */
        private int mHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        // 默认居右
        private int mGravity = Gravity.RIGHT;
        // 对话框外取消对话框
        private boolean mCanceledOnTouchOutside = true;
        // 返回建取消对话框
        private boolean mCanceled = true;

        public Builder<T, R> addSelectDelegate(@NonNull AbsSelectDelegate<T, R> selectDelegate) {
            mSelectDelegate = selectDelegate;
            return this;
        }

        public Builder<T, R> setFragmentManager(FragmentManager fm) {
            this.mFm = fm;
            return this;
        }

        public Builder<T, R> setWidth(int width) {
            this.mWidth = width;
            return this;
        }

        public Builder<T, R> setHeight(int height) {
            this.mHeight = height;
            return this;
        }

        public Builder<T, R> setGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder<T, R> setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder<T, R> setCanceled(boolean canceled) {
            this.mCanceled = canceled;
            return this;
        }

        /**
         * Width, height, gravity and both cancel flags keep their defaults when unset; only the
         * fragment manager and the delegate are required.
         */
        public AppSelectWindow<T, R> build() {
            checkVaule(mFm, "FragmentManager");
            checkVaule(mSelectDelegate, "selectDelegate");
            return new AppSelectWindow<T, R>(this);
        }


        /**
         * The message is the given name followed directly by the fixed text, e.g. a missing
         * manager gives "FragmentManageris null ,plase setT".
         */
        public <V> void checkVaule(V v, String msg) {
            if (v == null) {
                throw new NullPointerException(msg + "is null ,plase setT");
            }
        }
    }

}
