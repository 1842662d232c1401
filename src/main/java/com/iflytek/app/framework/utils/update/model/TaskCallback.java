/*
 * Single callback that a task invokes once it has completed.
 */
package com.iflytek.app.framework.utils.update.model;

/**
 * Task 的回调
 */
public interface TaskCallback {

    void onComplete();
}
