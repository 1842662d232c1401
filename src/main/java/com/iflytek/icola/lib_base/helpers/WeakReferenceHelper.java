package com.iflytek.icola.lib_base.helpers;

import android.content.Context;

import com.iflytek.icola.lib_base.ui.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Holds the view and context weakly, so async callbacks do not keep a closed screen alive. Each
 * method does nothing once the view has been collected.
 */
public class WeakReferenceHelper<T extends IBaseView> implements IBaseView{

    public WeakReference<T> mWeakReference;
    public WeakReference<Context> mContextWeakReference;

    public WeakReferenceHelper(T view, Context context){
        this.mWeakReference = new WeakReference<>(view);
        this.mContextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void showProgress(boolean isCanCanel, String message) {
        if (mWeakReference.get() != null){
            mWeakReference.get().showProgress(isCanCanel,message);
        }
    }

    @Override
    public void showProgress(String message) {
        if (mWeakReference.get() != null){
            mWeakReference.get().showProgress(message);
        }
    }

    @Override
    public void showProgress() {
        if (mWeakReference.get() != null){
            mWeakReference.get().showProgress();
        }
    }

    @Override
    public void showProgress(boolean isCanCancel) {
        if (mWeakReference.get() != null){
            mWeakReference.get().showProgress(isCanCancel);
        }
    }

    @Override
    public void hideProgress() {
        if (mWeakReference.get() != null){
            mWeakReference.get().hideProgress();
        }
    }

    @Override
    public void showToast(int resId) {
        if (mWeakReference.get() != null){
            mWeakReference.get().showToast(resId);
        }
    }

    @Override
    public void showToast(String message) {
        if (mWeakReference.get() != null){
            mWeakReference.get().showToast(message);
        }
    }

    @Override
    public void showLongToast(String message) {
        if (mWeakReference.get() != null){
            mWeakReference.get().showLongToast(message);
        }
    }

    @Override
    public void close() {
        if (mWeakReference.get() != null){
            mWeakReference.get().close();
        }
    }

    /**
     * Returns null once the context has been collected.
     */
    @Override
    public Context getAppContext() {
        return mContextWeakReference.get();
    }

    /**
     * Returns null once the view has been collected. Callers must check before using it.
     */
    public T get(){
       return mWeakReference.get();
    }
}
