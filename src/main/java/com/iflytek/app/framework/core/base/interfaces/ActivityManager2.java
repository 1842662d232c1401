/*
 * Operations for ending activities as a group and reading the current one, implemented by
 * ActivityStack over its listener list.
 */
package com.iflytek.app.framework.core.base.interfaces;

/**
 *
 * Descriptions: ActivityManager
 */
public interface ActivityManager2 {

    /**
     * 结束所有指定类型的Activity.
     *
     * @param clazz
     */
    public void finishActivitiesOfClass(Class<?> clazz);

    public void finishAll();

    public void finishAllInternal();

    public ActivityHost getCurrentActivity();

}
