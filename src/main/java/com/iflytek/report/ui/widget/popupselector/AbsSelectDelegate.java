/*
 * Base for selector delegates: it keeps the data given by setData, the popup window handed over by
 * bindParent, and a listener that receives a typed result. PopupDialogFragment.setDelegate calls
 * bindParent, so getPopupWindow only works once the delegate has been given to a window.
 */
package com.iflytek.report.ui.widget.popupselector;

import android.support.annotation.NonNull;
import android.view.View;

import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;

public abstract class AbsSelectDelegate<T, Result extends BaseResultSelectedEntity> implements SelectDelegate<T> {

    private View view;

    private OnSelectedListener<Result> listener;

    public OnSelectedListener<Result> getListener() {
        return listener;
    }

    public void setListener(OnSelectedListener<Result> listener) {
        this.listener = listener;
    }

    private IPopupWindow popupWindow;

    @Override
    public void bindParent(IPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    private T data;

    /**
     * Throws a RuntimeException instead of returning null, so a delegate used before bindParent
     * fails at once.
     */
    private void checkParent() {
        if (popupWindow == null) {
            throw new RuntimeException("mFragment是null ，需要调用bindparent()");
        }
    }

    public IPopupWindow getPopupWindow() {
        checkParent();
        return popupWindow;
    }

    @Override
    public void setData(@NonNull T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public interface OnSelectedListener<Result extends BaseResultSelectedEntity> {
        void onSelected(Result result);
    }
}
