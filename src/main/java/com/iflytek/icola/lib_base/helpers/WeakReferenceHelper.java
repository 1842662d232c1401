/*
 * Wraps a view and a context in weak references and itself acts as an IBaseView. It forwards each
 * progress, toast and close call to the view only while the view is still reachable. Once the view
 * is collected, every forwarded call does nothing, and get and getAppContext return null. The Mvp
 * observers hold this wrapper so that pending callbacks do not keep the view from being collected.
 */
package com.iflytek.icola.lib_base.helpers;

import android.content.Context;

import com.iflytek.icola.lib_base.ui.IBaseView;

import java.lang.ref.WeakReference;

public class WeakReferenceHelper<T extends IBaseView> implements IBaseView{

    /**
     * Public, so callers can read it directly. get() returns the same referent.
     */
    public WeakReference<T> mWeakReference;
    public WeakReference<Context> mContextWeakReference;

    public WeakReferenceHelper(T view, Context context){
        this.mWeakReference = new WeakReference<>(view);
        this.mContextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void showProgress(boolean isCanCanel, String message) {
        // Reads the referent once into a local, so the null check and the call use the same
        // object. The reference can be cleared between two separate get calls.
        T view = mWeakReference.get();
        if (view != null){
            view.showProgress(isCanCanel,message);
        }
    }

    @Override
    public void showProgress(String message) {
        T view = mWeakReference.get();
        if (view != null){
            view.showProgress(message);
        }
    }

    @Override
    public void showProgress() {
        T view = mWeakReference.get();
        if (view != null){
            view.showProgress();
        }
    }

    @Override
    public void showProgress(boolean isCanCancel) {
        T view = mWeakReference.get();
        if (view != null){
            view.showProgress(isCanCancel);
        }
    }

    @Override
    public void hideProgress() {
        T view = mWeakReference.get();
        if (view != null){
            view.hideProgress();
        }
    }

    @Override
    public void showToast(int resId) {
        T view = mWeakReference.get();
        if (view != null){
            view.showToast(resId);
        }
    }

    @Override
    public void showToast(String message) {
        T view = mWeakReference.get();
        if (view != null){
            view.showToast(message);
        }
    }

    @Override
    public void showLongToast(String message) {
        T view = mWeakReference.get();
        if (view != null){
            view.showLongToast(message);
        }
    }

    @Override
    public void close() {
        T view = mWeakReference.get();
        if (view != null){
            view.close();
        }
    }

    @Override
    public Context getAppContext() {
        // Returns whichever context was passed to the constructor, which is not necessarily the
        // application context, or null once it has been collected.
        return mContextWeakReference.get();
    }

    /**
     * Callers must null-check the result, because it becomes null once the view is collected.
     */
    public T get(){
       return mWeakReference.get();
    }
}
