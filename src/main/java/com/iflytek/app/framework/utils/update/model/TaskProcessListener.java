/*
 * Listener that receives a TaskInfo snapshot as a task progresses.
 */
package com.iflytek.app.framework.utils.update.model;

import com.iflytek.app.framework.utils.update.TaskInfo;

public interface TaskProcessListener {
    void onProcess(TaskInfo processInfo);
}
