/*
 * Marker type for views that presenters attach to.
 */
package com.iflytek.app.framework.mvp;

public interface MvpView {
}
